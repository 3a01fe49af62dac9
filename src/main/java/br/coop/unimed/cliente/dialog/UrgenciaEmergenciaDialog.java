/*
 * Shows the fixed dialog_urgencia_emergencia layout in an untitled dialog with a rounded-corner
 * background that closes on an outside touch. onCreateView requests the untitled window before
 * inflation, and onViewCreated then sets the window's input mode, cancel behavior and background.
 * onResume sizes the window to 80% of the visible display width with content height, centered.
 */
package br.coop.unimed.cliente.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import br.coop.unimed.cliente.R;

public class UrgenciaEmergenciaDialog extends DialogFragment  {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getDialog().setCanceledOnTouchOutside(true);
        // The background is set after the view exists so the shape_round_corners drawable replaces
        // the default window background.
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_corners));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        final View view = inflater.inflate(R.layout.dialog_urgencia_emergencia, container, false);

        return view;
    }

    public static UrgenciaEmergenciaDialog newInstance() {
        UrgenciaEmergenciaDialog fragmentDialog = new UrgenciaEmergenciaDialog();
        return fragmentDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        Rect displayRectangle = new Rect();
        Window window = getDialog().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // Example: a visible frame 1080 px wide gives a window width of (int)(1080 * 0.8) = 864
        // px; this is recalculated on every resume.
        final int width = (int) (displayRectangle.width() * 0.80f);
        final int height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
    }
}
