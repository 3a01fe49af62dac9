/*
 * Collects the account holder's name, CPF, birth date, bank, branch, account and check digit for
 * one step of the refund request, keeping everything in the host activity's shared mReembolso
 * object. The bank field cannot be typed into: taps open a BancoDialogFragment over an adapter
 * that loadBanco fills from the sync service, and each pick comes back through onClick, which
 * stores the chosen entity as a tag on the field. onStart refills fields from mReembolso, while
 * onStop and salvaCamposPreenchidos write them back. validaCamposPreenchidos marks every invalid
 * field before reporting failure.
 */
package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.SolicitacaoReembolsoActivity;
import br.coop.unimed.cliente.adapter.BancoFiltroAdapter;
import br.coop.unimed.cliente.adapter.IBancoFiltroCaller;
import br.coop.unimed.cliente.dialog.BancoDialogFragment;
import br.coop.unimed.cliente.entity.BancoEntity;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.CPFEditTextCustom;
import br.coop.unimed.cliente.layout.DataEditTextCustom;
import br.coop.unimed.cliente.layout.EditTextCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Dados Bancários
 */
public class ReembolsoBancarioFragment extends Fragment  implements IBancoFiltroCaller, IShowWarningMessageCaller {

    /**
     * Stores the dependent under the "beneficiario" key, the same key onCreateView reads back.
     */
    public static ReembolsoBancarioFragment newInstance(LoginEntity.Dependentes dependente) {
        ReembolsoBancarioFragment fragment = new ReembolsoBancarioFragment();
        Bundle args = new Bundle();
        args.putSerializable("beneficiario", dependente);
        fragment.setArguments(args);
        return fragment;
    }

    public Globals mGlobals;
    public LoginEntity.Dependentes mDependente;

    private SolicitacaoReembolsoActivity mActivity;

    private BancoFiltroAdapter mAdapterBanco;

    private BancoDialogFragment mFiltrosFragment;

    private EditTextCustom mNome;
    private CPFEditTextCustom mCpf;
    private DataEditTextCustom mDataNascimento;

    private EditTextCustom mBanco;
    private EditTextCustom mAgencia;
    private EditTextCustom mConta;
    private EditTextCustom mContaDV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_reembolso_bancarios, container, false);

        // The cast fails unless the host is a SolicitacaoReembolsoActivity, whose mReembolso and
        // validation helpers this fragment uses throughout.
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

        mNome = (EditTextCustom) view.findViewById(R.id.edt_nome);
        mCpf = (CPFEditTextCustom) view.findViewById(R.id.edt_cpf);
        mDataNascimento = (DataEditTextCustom) view.findViewById(R.id.edt_data_nascimento);
        mAgencia = (EditTextCustom) view.findViewById(R.id.edt_agencia);
        mConta = (EditTextCustom) view.findViewById(R.id.edt_conta);
        mContaDV = (EditTextCustom) view.findViewById(R.id.edt_conta_dv);

        // The adapter starts empty, so openFiltrosDialogFragment ignores taps until loadBanco
        // delivers the list.
        mAdapterBanco = new BancoFiltroAdapter(getActivity(), new ArrayList<BancoEntity.Data>(), 0, this);
        mBanco = (EditTextCustom) view.findViewById(R.id.edt_banco);
        mBanco.setDown();
        // Disabling typing and keeping the field clickable means a bank can only be set through
        // the dialog, so the tag set by setFiltro always matches the text.
        mBanco.setEnable(false);
        mBanco.setClickable(true);

        mBanco.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current selection and search text are read from the field's tags so the
                // dialog reopens with the previous choice.
                openFiltrosDialogFragment(mAdapterBanco, getString(R.string.selecione_banco), (BancoEntity.Data) v.getTag(R.id.tag_abs_filtro), (String) v.getTag(R.id.tag_search_filtro));
            }
        });
        mBanco.getDown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow has no tags of its own, so it reads them from the edit text, exactly
                // as the first listener does.
                View campo = mBanco.getEditText();
                openFiltrosDialogFragment(mAdapterBanco, getString(R.string.selecione_banco), (BancoEntity.Data) campo.getTag(R.id.tag_abs_filtro), (String) campo.getTag(R.id.tag_search_filtro));
            }
        });

        loadBanco();

        KeyboardHelper.hideKeyboard(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, including a return from another step. It refills the fields from
        // what salvaCamposPreenchidos or onStop saved.
        if (mActivity.mReembolso != null) {
            mNome.setText(mActivity.mReembolso.nome);
            mCpf.setText(mActivity.mReembolso.cpf);
            mDataNascimento.setText(mActivity.mReembolso.dataNascimento);
            mAgencia.setText(mActivity.mReembolso.agencia);
            mConta.setText(mActivity.mReembolso.conta);
            mContaDV.setText(mActivity.mReembolso.contaDV);

            if (mAdapterBanco != null) {
                // Selects the saved bank if the list is already loaded when onStart runs again;
                // loadBanco covers the case where the list arrives after onStart.
                for (BancoEntity.Data data : mAdapterBanco.getData()) {
                    if (data.codigo.equals(mActivity.mReembolso.codBanco)) {
                        onClick(data, "", 0);
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Keeps what was typed, so the next onStart does not put older saved values back. The
        // bank is kept only when one is chosen, so an empty code never selects "outro banco".
        if (mActivity != null && mActivity.mReembolso != null) {
            mActivity.mReembolso.nome = mNome.getText();
            mActivity.mReembolso.dataNascimento = mDataNascimento.getText();
            mActivity.mReembolso.cpf = mCpf.getText();
            mActivity.mReembolso.agencia = mAgencia.getText();
            mActivity.mReembolso.conta = mConta.getText();
            mActivity.mReembolso.contaDV = mContaDV.getText();
            BancoEntity.Data banco = (BancoEntity.Data) mBanco.getEditText().getTag(R.id.tag_abs_filtro);
            if (banco != null) {
                mActivity.mReembolso.codBanco = banco.codigo;
                mActivity.mReembolso.banco = banco.codigo + " - " + banco.descricao;
            }
        }

        super.onStop();
    }

    private void openFiltrosDialogFragment(BancoFiltroAdapter adapter, String tituloNome, BancoEntity.Data absFiltroEntity, String filtro) {

        // A selection with an empty description is passed to the dialog as no selection.
        if (absFiltroEntity != null && TextUtils.isEmpty(absFiltroEntity.descricao)) {
            absFiltroEntity = null;
        }

        if (adapter == null || adapter.getCount() == 0) {
            return;
        }

        mFiltrosFragment = new BancoDialogFragment();

        mFiltrosFragment.mAdapter = adapter;
        mFiltrosFragment.mFiltro = filtro;
        mFiltrosFragment.mTituloNome = tituloNome;
        mFiltrosFragment.mAbsFiltroEntity = absFiltroEntity;
        mFiltrosFragment.show(getChildFragmentManager(), "FiltrosFragment");
    }

    private void loadBanco() {
        mBanco.startProgressBar();

        mGlobals.mSyncService.bancos(new Callback<BancoEntity>() {
            @Override
            public void success(BancoEntity data, Response response) {
                // Result 1 means success; 99 shows a warning whose request code 99 sends
                // onShowWarningMessage to log out; any other value, like a network failure, sends
                // the user to the activity's default form.
                if (data.Result == 1) {
                    // The extra entry, with an empty code, is appended last so it appears after
                    // every bank from the service.
                    data.Data.add(new BancoEntity.Data("", getString(R.string.outro_banco)));
                    mAdapterBanco.setData(data.Data);

                    // Reapplies the bank saved in mReembolso once the list exists, because onStart
                    // may have run while the adapter was still empty.
                    if (mActivity.mReembolso != null && data.Data != null) {
                        for (BancoEntity.Data banco : data.Data) {
                            if (banco.codigo.equals(mActivity.mReembolso.codBanco)) {
                                onClick(banco, "", 0);
                            }
                        }
                    }
                } else if (data.Result == 99) {
                    new ShowWarningMessage(getActivity(), data.Message, 99, ReembolsoBancarioFragment.this);
                } else {
                    mActivity.encaminhaFormularioPadrao(mActivity);
                }

                // Placed after all three branches so the spinner stops whatever the result.
                mBanco.stopProgressBar();
            }

            @Override
            public void failure(RetrofitError error) {
                mBanco.stopProgressBar();
                mActivity.encaminhaFormularioPadrao(mActivity);
            }
        });
    }

    private void setFiltro(EditTextCustom campo, BancoEntity.Data absFiltro, String mFiltro) {

        // The entity goes into tag_abs_filtro and the search text into tag_search_filtro;
        // validation, saving and onStop read the bank only from that tag, never from the visible
        // text. Passing null clears both tags.
        if (absFiltro != null) {
            campo.setText(absFiltro.descricao);
            campo.getEditText().setTag(R.id.tag_abs_filtro, absFiltro);
            campo.getEditText().setTag(R.id.tag_search_filtro, mFiltro);
        } else {
            campo.setText("");
            campo.getEditText().setTag(R.id.tag_abs_filtro, null);
            campo.getEditText().setTag(R.id.tag_search_filtro, null);
        }
    }

    // Implementação para o FiltroFragment
    @Override
    public void onClick(BancoEntity.Data entityFilter, String filtro, int position) {

        setFiltro(mBanco, entityFilter, filtro);

        if (mFiltrosFragment != null) {
            mFiltrosFragment.dismiss();
        }
    }

    @Override
    public void onShowWarningShare(int requestCode, Object params) {
    }

    @Override
    public void onShowWarningCopy(int requestCode, Object params) {
    }

    @Override
    public void onShowWarningMessage(int requestCode, Object params) {
        switch (requestCode) {
            case 99:
                // Request code 99 comes from the warning raised by loadBanco and logs the user
                // out.
                NavigationDrawerFragment.onClickSair(mGlobals, mActivity, true);
                break;
        }
    }

    public boolean validaCamposPreenchidos() {
        // Each check runs even after one fails, so every invalid field shows its error at the same
        // time rather than only the first.
        boolean result = true;

        if (!mActivity.validaCampo(mNome.getEditText(), getString(R.string.informe_nome))) {
            result = false;
        }

        if (!mActivity.validaCampo(mDataNascimento.getEditText(), getString(R.string.informe_data_nascimento))) {
            result = false;
        }

        if (!SolicitacaoReembolsoActivity.validaData(mDataNascimento.getEditText(), getString(R.string.data_nascimento_invalida))) {
            result = false;
        }

        if (!mActivity.validaCampo(mCpf.getEditText(), getString(R.string.informe_cpf))) {
            result = false;
        }

        if (!mActivity.validaCpf(mCpf.getEditText(), getString(R.string.informe_cpf))) {
            result = false;
        }

        if (!mActivity.validaCampo(mBanco.getEditText(), getString(R.string.informe_nome_banco))) {
            result = false;
        }

        // Text alone is not enough: a bank counts only when the tag holds a chosen entity,
        // otherwise the field gets the same error as an empty one.
        BancoEntity.Data banco = (BancoEntity.Data) mBanco.getEditText().getTag(R.id.tag_abs_filtro);
        if (banco != null) {
            String codigoBanco = banco.codigo;
            String nomeBanco = banco.descricao;
        } else {
            mBanco.getEditText().setError(getString(R.string.informe_nome_banco));
            result = false;
        }

        if (!mActivity.validaCampo(mAgencia.getEditText(), getString(R.string.informe_agencia))) {
            result = false;
        }

        if (!mActivity.validaCampo(mConta.getEditText(), getString(R.string.informe_conta))) {
            result = false;
        }

        if (!mActivity.validaCampo(mContaDV.getEditText(), getString(R.string.informe_conta_dv))) {
            return false;
        }

        return result;
    }

    /**
     * Unlike onStop, this creates mReembolso when it is missing, so it starts the saved state.
     */
    public void salvaCamposPreenchidos() {
        if (mActivity != null) {

            if (mActivity.mReembolso == null) {
                mActivity.mReembolso = new SolicitacaoReembolsoActivity.Reembolso();
            }

            // When no bank is chosen, both bank values are saved as empty strings, which clears
            // any earlier choice.
            String codigoBanco = "";
            String nomeBanco = "";

            BancoEntity.Data banco = (BancoEntity.Data) mBanco.getEditText().getTag(R.id.tag_abs_filtro);
            if (banco != null) {
                codigoBanco = banco.codigo;
                // The display form joins code and description, e.g. code "12" and description
                // "Banco A" give "12 - Banco A".
                nomeBanco = banco.codigo + " - " + banco.descricao;
            }

            mActivity.mReembolso.nome = mNome.getText();
            mActivity.mReembolso.dataNascimento = mDataNascimento.getText();
            mActivity.mReembolso.cpf = mCpf.getText();
            mActivity.mReembolso.codBanco = codigoBanco;
            mActivity.mReembolso.banco = nomeBanco;
            mActivity.mReembolso.agencia = mAgencia.getText();
            mActivity.mReembolso.conta = mConta.getText();
            mActivity.mReembolso.contaDV = mContaDV.getText();
        }
    }
}
