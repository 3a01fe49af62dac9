/*
 * Base dialog fragment that lets subclasses show and spin, or hide and stop, a shared progress
 * wheel; both calls do nothing while the wheel field is null.
 */
package br.coop.unimed.cliente.layout;

import android.view.View;

import androidx.fragment.app.DialogFragment;

public class DialogTermoFragment extends DialogFragment {

    protected ProgressWheel mProgressWheel;

    public void startProgressWheel() {
        if (this.mProgressWheel != null) {
            mProgressWheel.setVisibility(View.VISIBLE);
            mProgressWheel.spin();
        }
    }

    public void stopProgressWheel() {
        if (this.mProgressWheel != null) {
            mProgressWheel.setVisibility(View.GONE);
            mProgressWheel.stopSpinning();
        }
    }
}
