package br.coop.unimed.cliente.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {

    /**
     * Keeps the keyboard closed when the screen opens and closes it if it is open.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null)
            return;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideKeyboardNew(activity);
    }

    /**
     * Closes the keyboard that is open now, whichever view has the focus.
     */
    public static void hideKeyboardNew(Activity activity) {
        if (activity == null)
            return;
        View view = activity.getCurrentFocus();
        if (view == null)
            view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
