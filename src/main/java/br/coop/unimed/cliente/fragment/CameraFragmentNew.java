package br.coop.unimed.cliente.fragment;

import br.coop.unimed.cliente.FormularioDinamicoNewActivity;

/**
 * The same chooser for the new dynamic form, which also hands over its activity.
 */
public class CameraFragmentNew extends CameraFragment {

    private FormularioDinamicoNewActivity mActivity;

    public void setActivity(FormularioDinamicoNewActivity activity) {
        mActivity = activity;
    }
}
