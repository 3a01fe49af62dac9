// Stand-in for ActionBar-PullToRefresh's PullToRefreshLayout: watches its pullable views and starts a refresh when one at its top is pulled down.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {
    private boolean mRefreshing;
    private float mDownY;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    void setup(View[] views, final OnRefreshListener listener) {
        final float distance = 64 * getResources().getDisplayMetrics().density;
        for (View view : views) {
            view.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mDownY = event.getY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing
                        && !v.canScrollVertically(-1) && event.getY() - mDownY > distance) {
                    setRefreshing(true);
                    if (listener != null) listener.onRefreshStarted(v);
                }
                return false;
            });
        }
    }

    public void setRefreshing(boolean refreshing) {
        // Only a flag here; the library also shows or hides its action-bar progress header.
        mRefreshing = refreshing;
    }

    public void setRefreshComplete() {
        setRefreshing(false);
    }
}
