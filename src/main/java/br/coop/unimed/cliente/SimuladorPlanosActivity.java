/*
 * Runs a three-step plan simulator inside one activity. The start step and the people step go into
 * the scroll view, the plans step goes into the linear layout, and only the container in use is
 * visible. Each open method removes the current step first, then replaces its container with the
 * new fragment. The plan is kept in mPlano so that back from the people step can reopen the plans
 * step. After recreation, restoreFragments recovers whichever step the fragment manager still
 * holds.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.coop.unimed.cliente.entity.SimuladorPlanoEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.fragment.SimuladorFragment;
import br.coop.unimed.cliente.fragment.SimuladorPessoasFragment;
import br.coop.unimed.cliente.fragment.SimuladorPlanosFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;

public class SimuladorPlanosActivity extends ProgressAppCompatActivity {
    private LinearLayout mLinearLayout;
    private ScrollView mScrollView;

    private SimuladorFragment mSimuladorFragment;
    private SimuladorPlanosFragment mSimuladorPlanosFragment;
    private SimuladorPessoasFragment mSimuladorPessoasFragment;
    private SimuladorPlanoEntity.Response mPlano;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulador, 2026);
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mScrollView = (ScrollView) findViewById(R.id.scroll_simulador_planos);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_simulador_planos);
        // Created on every onCreate; restoreFragments swaps in the surviving instance when the
        // start step was restored, otherwise this new one is shown.
        mSimuladorFragment = SimuladorFragment.newInstance();

        Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page),
                getResources().getString(R.string.simulador_planos_evento), false, this);

        // The start step is opened only on a fresh start, or when the restore found no known
        // fragment.
        if (savedInstanceState == null || !restoreFragments())
            openSimuladorFragment();
    }

    private boolean restoreFragments() {
        Fragment planos = getSupportFragmentManager().findFragmentById(R.id.ll_simulador_planos);
        Fragment atual = getSupportFragmentManager().findFragmentById(R.id.scroll_simulador_planos);
        // The plans container is checked first; the scroll view's fragment is identified only when
        // that container holds no plans fragment.
        if (planos instanceof SimuladorPlanosFragment) {
            mSimuladorPlanosFragment = (SimuladorPlanosFragment) planos;
        } else if (atual instanceof SimuladorPessoasFragment) {
            mSimuladorPessoasFragment = (SimuladorPessoasFragment) atual;
            // The plan the pessoas step was opened with, so back can rebuild the planos step. The
            // fragment's arguments survive both recreation and process death.
            mPlano = (SimuladorPlanoEntity.Response) atual.getArguments().getSerializable("plano");
        } else if (atual instanceof SimuladorFragment) {
            mSimuladorFragment = (SimuladorFragment) atual;
        } else {
            return false;
        }
        // Visibility depends only on whether the plans step was found, so a restored people or
        // start step shows the scroll view.
        boolean isPlanos = planos instanceof SimuladorPlanosFragment;
        mScrollView.setVisibility(isPlanos ? View.GONE : View.VISIBLE);
        mLinearLayout.setVisibility(isPlanos ? View.VISIBLE : View.GONE);
        return true;
    }

    private void openSimuladorFragment() {
        closeFragment();
        mScrollView.setVisibility(View.VISIBLE);
        mLinearLayout.setVisibility(View.GONE);

        getSupportFragmentManager().beginTransaction().replace(
                R.id.scroll_simulador_planos, mSimuladorFragment).commit();
    }

    public void openSimuladorPlanoFragment(SimuladorPlanoEntity.Response plano) {
        closeFragment();
        // Kept so that back from a later people step can rebuild this step with the same plan.
        mPlano = plano;
        mScrollView.setVisibility(View.GONE);
        mLinearLayout.setVisibility(View.VISIBLE);

        mSimuladorPlanosFragment = SimuladorPlanosFragment.newInstance(plano);
        getSupportFragmentManager().beginTransaction().replace(
                R.id.ll_simulador_planos, mSimuladorPlanosFragment).commit();
    }

    public void openSimuladorPessoasFragment(SimuladorPlanoEntity.Response plano) {
        closeFragment();
        mPlano = plano;
        mScrollView.setVisibility(View.VISIBLE);
        mLinearLayout.setVisibility(View.GONE);

        mSimuladorPessoasFragment = SimuladorPessoasFragment.newInstance(plano);
        getSupportFragmentManager().beginTransaction().replace(
                R.id.scroll_simulador_planos, mSimuladorPessoasFragment).commit();
    }


    @Override
    public void onBackPressed() {
        // The isAdded checks matter because the fields still point at instances after they are
        // removed, so only the attached step decides where back goes. Plans goes back to start,
        // people goes back to plans, and otherwise the activity handles back itself.
        if (mSimuladorPlanosFragment != null && mSimuladorPlanosFragment.isAdded())
            openSimuladorFragment();
        else if (mSimuladorPessoasFragment != null && mSimuladorPessoasFragment.isAdded())
            openSimuladorPlanoFragment(mPlano);
        else
            super.onBackPressed();
    }

    /**
     * Removes the attached step, checking start, then people, then plans, and commits only when
     * one is found. The caller's replace follows as its own transaction.
     */
    private void closeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mSimuladorFragment != null && mSimuladorFragment.isAdded()) {
            transaction.remove(mSimuladorFragment);
            transaction.commit();
        } else if (mSimuladorPessoasFragment != null && mSimuladorPessoasFragment.isAdded()) {
            transaction.remove(mSimuladorPessoasFragment);
            transaction.commit();
        } else if (mSimuladorPlanosFragment != null && mSimuladorPlanosFragment.isAdded()) {
            transaction.remove(mSimuladorPlanosFragment);
            transaction.commit();
        }
    }
}
