package br.coop.unimed.cliente.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments whose host lets them answer the back key first.
 */
public abstract class AppFragment extends Fragment {

    /**
     * Returns true when the fragment handled the back key itself.
     */
    public abstract boolean onBackPressed();
}
