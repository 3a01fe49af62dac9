/*
 * Host fragment of MainActivity that tints the status bar and places a MainPortalFragment into
 * R.id.container. Each call to openFragment builds a new portal fragment and swaps it in. It also
 * keeps that fragment in the public mMainPortalFragment field so other code can reach it.
 */
package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.MainActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.helper.ActionbarHelper;
import br.coop.unimed.cliente.helper.Globals;

public class MainFragment extends Fragment {

    public MainPortalFragment mMainPortalFragment;
    private MainActivity mActivity;
    private Globals mGlobals;

    public static MainFragment newInstance() {

        MainFragment fragment = new MainFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main, container, false);

        mActivity = (MainActivity) getActivity();
        ActionbarHelper.setColorStatusBar(mActivity, R.color.background_status_bar_orange, "");

        mGlobals = (Globals) mActivity.getApplicationContext();

        openFragment();

        return view;
    }

    public void openFragment() {
        mMainPortalFragment = MainPortalFragment.newInstance();

        // replace removes any fragment already in R.id.container, so repeated calls leave only the
        // newest portal fragment; commit schedules the change rather than running it at once.
        getFragmentManager().beginTransaction().replace(R.id.container, mMainPortalFragment).commit();
    }
}
