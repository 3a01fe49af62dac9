/*
 * Provides static helpers that install a layout Toolbar as the activity's support action bar, with
 * hidden titles and different up-button styles. Another helper colors the status bar. Up to
 * UPSIDE_DOWN_CAKE it sets the window's status bar color. On later releases it registers a decor
 * insets listener that paints a tagged view as tall as the status bar inset.
 */
package br.coop.unimed.cliente.helper;

import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.R;

public class ActionbarHelper {

    /**
     * The tag lets applyStatusBarColor find the view it added earlier, so repeated insets passes
     * reuse one view.
     */
    private static final String TAG_STATUS_BAR = "TAG_STATUS_BAR";

    /**
     * Shows the dark back arrow as the up button; if no action bar results, nothing else is
     * configured.
     */
    public static void setCustomToolbar(AppCompatActivity activity, int resToolbar, String customTitle) {
        activity.setSupportActionBar((Toolbar) activity.findViewById(resToolbar));
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_toolbar_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Plain variant with the up button and the title both hidden.
     */
    public static void setCustomToolbar(AppCompatActivity activity, int resToolbar) {
        activity.setSupportActionBar((Toolbar) activity.findViewById(resToolbar));
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * color is a packed ARGB value, not a resource id; isLightBack picks the dark arrow, otherwise
     * the white one.
     */
    public static void setCustomToolbar(AppCompatActivity activity, int resToolbar, String customTitle, int color, boolean isLightBack) {
        activity.setSupportActionBar((Toolbar) activity.findViewById(resToolbar));
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(color));
        if (isLightBack) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_toolbar_back);
        } else {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_toolbar_back_white);
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * The toolbar is looked up in the fragment's view, and the host activity must be an
     * AppCompatActivity for the cast.
     */
    public static void setCustomToolbar(Fragment fragment, View view, int resToolbar, String customTitle) {
        Toolbar toolbar = (Toolbar) view.findViewById(resToolbar);
        ((AppCompatActivity) fragment.getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) fragment.getActivity()).getSupportActionBar();

        actionBar.setHomeAsUpIndicator(R.drawable.ic_toolbar_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

    }

    /**
     * colorAbb is a color resource id, resolved through getColor in both branches.
     */
    public static void setColorStatusBar (AppCompatActivity activity, final int colorAbb, String type) {
        final Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            window.setStatusBarColor(activity.getResources().getColor(colorAbb));
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // newer releases draw edge-to-edge, so paint a view behind the status bar instead
            window.getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                        // The top status bar inset is its height in pixels; the listener runs on
                        // every insets dispatch, so the color is applied again each time.
                        Insets inset = insets.getInsets(WindowInsets.Type.statusBars());
                        applyStatusBarColor(window, activity.getResources().getColor(colorAbb), true, inset.top);
                        return insets;
                    }
            });
        }
    }

    /**
     * Reuses the tagged view when it exists, making it visible again if it is GONE and recoloring
     * it. Otherwise it creates the view and appends it to the decor view.
     */
    private static View applyStatusBarColor(Window window, int color, boolean decorAvailable, int statusBarHeight) {
        ViewGroup decorView = decorAvailable ? (ViewGroup) window.getDecorView() : null;
        View statusBarBackView = decorView.findViewWithTag(TAG_STATUS_BAR);
        if (statusBarBackView != null) {
            if (statusBarBackView.getVisibility() == View.GONE) {
                statusBarBackView.setVisibility(View.VISIBLE);
            }
            statusBarBackView.setBackgroundColor(color);
            return statusBarBackView;
        }

        statusBarBackView = createStatusBarView(window, color, statusBarHeight);
        decorView.addView(statusBarBackView);
        return statusBarBackView;
    }

    private static View createStatusBarView(Window window, int color, int statusBarHeight) {
        View statusBarView = new View(window.getContext());
        // The view spans the full width and is as tall as the status bar inset, so it covers only
        // the status bar area.
        statusBarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        statusBarView.setBackgroundColor(color);
        statusBarView.setTag(TAG_STATUS_BAR);
        return statusBarView;
    }


}
