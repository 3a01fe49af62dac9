/*
 * Collects the contact phone and e-mail for a step of the refund request and keeps them in the
 * host activity's shared mReembolso object. Fields are filled from mReembolso in init and again in
 * onStart, written back in onStop when that object exists, and written by salvaCamposPreenchidos,
 * which creates the object if needed. validaCamposPreenchidos checks the fields through the
 * activity's helpers.
 */
package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.SolicitacaoReembolsoActivity;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.layout.EditTextCustom;
import br.coop.unimed.cliente.layout.FoneEditTextCustom;

public class ReembolsoContatosFragment extends Fragment {

    /**
     * The dependent is stored under "beneficiario", the key onCreateView reads back.
     */
    public static ReembolsoContatosFragment newInstance(LoginEntity.Dependentes dependente) {
        ReembolsoContatosFragment fragment = new ReembolsoContatosFragment();
        Bundle args = new Bundle();
        args.putSerializable("beneficiario", dependente);
        fragment.setArguments(args);
        return fragment;
    }

    public Globals mGlobals;
    public LoginEntity.Dependentes mDependente;

    private SolicitacaoReembolsoActivity mActivity;

    private FoneEditTextCustom mTelefone;
    private EditTextCustom mEmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_reembolso_contatos, container, false);

        // Requires a SolicitacaoReembolsoActivity host; its mReembolso and validation helpers are
        // used directly.
        mActivity = (SolicitacaoReembolsoActivity) getActivity();
        mGlobals = (Globals) getActivity().getApplicationContext();

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mDependente = (LoginEntity.Dependentes) bundle.getSerializable("beneficiario");
        }

        init(view);

        return view;
    }

    private void init(View view) {

        mTelefone = (FoneEditTextCustom) view.findViewById(R.id.edt_telefone);
        mEmail = (EditTextCustom) view.findViewById(R.id.edt_email);

        if (mActivity.mReembolso != null) {
            mTelefone.setText(mActivity.mReembolso.telefone);
            mEmail.setText(mActivity.mReembolso.email);
        }

        KeyboardHelper.hideKeyboard(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Refills on every start, so values kept by onStop reappear when the user returns to this
        // step.
        if (mActivity.mReembolso != null) {
            mTelefone.setText(mActivity.mReembolso.telefone);
            mEmail.setText(mActivity.mReembolso.email);
        }
    }

    @Override
    public void onStop() {
        // Writes only into an existing mReembolso; unlike salvaCamposPreenchidos it never creates
        // one.
        if (mActivity != null && mActivity.mReembolso != null) {
            mActivity.mReembolso.telefone = mTelefone.getText();
            mActivity.mReembolso.email = mEmail.getText();
        }

        super.onStop();
    }

    public boolean validaCamposPreenchidos() {
        // All checks run before returning so both fields can show their errors together; the phone
        // is checked first for presence, then for format, with the same message.
        boolean result = true;

        if (!mActivity.validaCampo(mTelefone.getEditText(), getString(R.string.informe_telefone))) {
            result = false;
        }

        if (!mActivity.validaTelefone(mTelefone.getEditText(), getString(R.string.informe_telefone))) {
            result = false;
        }

        if (!mActivity.validaCampo(mEmail.getEditText(), getString(R.string.informe_email))) {
            return false;
        }

        return result;
    }

    public void salvaCamposPreenchidos() {
        if (mActivity != null) {

            // Creates the shared object on first save so later steps and onStop have somewhere to
            // write.
            if (mActivity.mReembolso == null) {
                mActivity.mReembolso = new SolicitacaoReembolsoActivity.Reembolso();
            }

            mActivity.mReembolso.telefone = mTelefone.getText();
            mActivity.mReembolso.email = mEmail.getText();
        }
    }
}
