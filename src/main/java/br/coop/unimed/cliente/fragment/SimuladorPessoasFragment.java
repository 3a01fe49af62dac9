/*
 * Collects the ages of the holder and dependants and saves them in Globals for the next visit. It
 * then sends one pricing request for each plan, all at once. mPendentes counts the requests still
 * open. Each successful answer lowers it through fimSimulacao, which opens the plans step when the
 * count reaches zero. The first failure or a Result other than 1 sets it to zero through
 * interrompe, so later answers neither open the step nor show another message.
 */
package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.SimuladorPlanosActivity;
import br.coop.unimed.cliente.entity.SimuladorPlanoEntity;
import br.coop.unimed.cliente.entity.SimuladorValorEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Third step of the simulator: the ages of the holder and dependants. Each plan is priced for
 * them and the plans step is shown again with the values.
 */
public class SimuladorPessoasFragment extends Fragment {

    private SimuladorPlanosActivity mActivity;
    private Globals mGlobals;
    private SimuladorPlanoEntity.Response mPlano;
    private EditText mEdtIdadeTitular;
    private LinearLayout mLlDependentes;
    /**
     * Number of pricing requests still waiting for an answer. Zero also marks a stopped
     * simulation, and the count goes below zero when successes arrive after a stop.
     */
    private int mPendentes;

    public static SimuladorPessoasFragment newInstance(SimuladorPlanoEntity.Response plano) {
        SimuladorPessoasFragment fragment = new SimuladorPessoasFragment();
        Bundle args = new Bundle();
        args.putSerializable("plano", plano);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simulador_pessoas, container, false);
        mActivity = (SimuladorPlanosActivity) getActivity();
        mGlobals = (Globals) mActivity.getApplicationContext();
        mPlano = (SimuladorPlanoEntity.Response) getArguments().getSerializable("plano");

        mEdtIdadeTitular = view.findViewById(R.id.edt_idade_titular);
        mLlDependentes = view.findViewById(R.id.ll_dependentes);

        // The ages of the last simulation come back, the holder's first.
        List<Integer> idades = mGlobals.getDadosSimuladorPlanos();
        // Entry 0 is the holder. For example, saved ages [40, 12, 8] put 40 in the holder field
        // and add two dependant fields holding 12 and 8.
        for (int i = 0; i < idades.size(); i++) {
            if (i == 0) {
                mEdtIdadeTitular.setText(String.valueOf(idades.get(i)));
            } else {
                addDependente(String.valueOf(idades.get(i)));
            }
        }

        view.findViewById(R.id.btn_adicionar_dependente).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDependente("");
            }
        });
        view.findViewById(R.id.btn_simular).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simular();
            }
        });
        return view;
    }

    private void addDependente(String idade) {
        EditText edt = new EditText(mActivity);
        edt.setInputType(InputType.TYPE_CLASS_NUMBER);
        edt.setHint(R.string.idade_dependente);
        edt.setText(idade);
        mLlDependentes.addView(edt);
    }

    private void simular() {
        KeyboardHelper.hideKeyboardNew(mActivity);
        // Only the holder's age is required; dependant fields may stay empty.
        if (TextUtils.isEmpty(mEdtIdadeTitular.getText().toString().trim())) {
            mEdtIdadeTitular.setError(getString(R.string.informe_idade));
            return;
        }

        // Empty dependant fields are left out.
        List<Integer> idades = new ArrayList<>();
        idades.add(Integer.valueOf(mEdtIdadeTitular.getText().toString().trim()));
        for (int i = 0; i < mLlDependentes.getChildCount(); i++) {
            String idade = ((EditText) mLlDependentes.getChildAt(i)).getText().toString().trim();
            if (!TextUtils.isEmpty(idade)) {
                idades.add(Integer.valueOf(idade));
            }
        }
        // The ages are saved before any request is sent, so they come back on the next visit even
        // if pricing fails.
        mGlobals.saveDadosSimuladorPlanos(idades);

        // The counter starts at the number of plans, so the step opens only after every plan has
        // answered.
        mPendentes = mPlano.Data.size();
        mActivity.showProgress();
        for (final SimuladorPlanoEntity.Response.Data plano : mPlano.Data) {
            SimuladorValorEntity.Request request = new SimuladorValorEntity.Request();
            request.nroANS = plano.nroANS;
            // Every plan is priced for the same list of ages and the same head count.
            request.qtdBeneficiarios = idades.size();
            request.idades = idades;

            mGlobals.mSyncService.postSimuladorValor(Globals.hashLogin, request, new Callback<SimuladorValorEntity.Response>() {
                @Override
                public void success(SimuladorValorEntity.Response response, Response response2) {
                    // The value is written into the plan object inside mPlano, which is the
                    // response handed to the plans step.
                    if (response.Result == 1 && response.Data != null) {
                        plano.valor = response.Data.valorPlano;
                    }
                    // A Result of 1 without Data still counts as answered, and that plan keeps its
                    // previous value.
                    if (response.Result == 1) {
                        fimSimulacao();
                    } else if (interrompe()) {
                        new ShowWarningMessage(mActivity, response.Message);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (interrompe()) {
                        mGlobals.showMessageService(mActivity, error);
                    }
                }
            });
        }
    }

    /**
     * After the last plan is priced the plans are shown again, now with their values.
     */
    private void fimSimulacao() {
        // With 3 plans the count goes 3, 2, 1, 0, and only the third success opens the plans step,
        // and only while the fragment is still attached.
        if (--mPendentes == 0 && isAdded()) {
            mActivity.hideProgress();
            mActivity.openSimuladorPlanoFragment(mPlano);
        }
    }

    /**
     * The first failure stops the simulation; it returns true only for that one, so a single
     * message is shown.
     */
    private boolean interrompe() {
        // Once the simulation is stopped the count is 0 or below, so every later failure returns
        // false and shows nothing.
        if (mPendentes <= 0) {
            return false;
        }
        mPendentes = 0;
        mActivity.hideProgress();
        return true;
    }
}
