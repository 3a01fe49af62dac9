/*
 * Lists the holder followed by their dependants, and each row offers either a new reimbursement
 * request or the history of past ones. Asking for the history fetches it for that row's card and
 * swaps the beneficiary list for the request list on the same screen. Back swaps the two lists
 * again. A server Result of 99 is treated as an invalid session: the warning is tagged, and
 * dismissing it logs the user out. The screen also logs out at once when the stored login is no
 * longer valid.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import br.coop.unimed.cliente.adapter.IReembolsoCaller;
import br.coop.unimed.cliente.adapter.ReembolsoAdapter;
import br.coop.unimed.cliente.adapter.ReembolsoDetalhesAdapter;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.entity.ReembolsoEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reimbursement (service 2007): the holder and dependants, each with a new request and the list
 * of the requests already made, grouped by situation.
 */
public class ReembolsoActivity extends ProgressAppCompatActivity implements IReembolsoCaller, IShowWarningMessageCaller {

    /**
     * Serves both as the server's Result code for an invalid token and as the dialog tag checked
     * in onShowWarningMessage.
     */
    private static final int TAG_TOKEN_INVALIDO = 99;

    private ListView mListBeneficiarios;
    private ListView mListReembolsos;
    /**
     * One adapter serves the whole screen, and each history fetch replaces its data instead of
     * creating a new list.
     */
    private ReembolsoDetalhesAdapter mDetalhesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reembolso, 2007);

        // Returns right after logging out, so the lists are never built and stay null, which
        // onBackPressed checks for.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        // The holder is built as a Dependentes from the first login record, so one adapter type
        // handles both holder and dependants. A null dependants list leaves only the holder.
        LoginEntity.Data login = Globals.mLogin.Data.get(0);
        ArrayList<LoginEntity.Dependentes> beneficiarios = new ArrayList<>();
        beneficiarios.add(new LoginEntity.Dependentes(login.carteira, login.nome, false, true));
        if (login.dependentes != null) {
            beneficiarios.addAll(login.dependentes);
        }

        mListBeneficiarios = (ListView) findViewById(R.id.list_beneficiarios);
        mListBeneficiarios.setAdapter(new ReembolsoAdapter(this, beneficiarios, this));

        mDetalhesAdapter = new ReembolsoDetalhesAdapter(this, new ArrayList<ReembolsoEntity.Data>());
        mListReembolsos = (ListView) findViewById(R.id.list_reembolsos);
        mListReembolsos.setAdapter(mDetalhesAdapter);
    }

    @Override
    public void onClickSolicitar(LoginEntity.Dependentes dependente) {
        Intent intent = new Intent(this, SolicitacaoReembolsoActivity.class);
        // The chosen beneficiary is handed to SolicitacaoReembolsoActivity under the "Dependente"
        // key.
        intent.putExtra("Dependente", dependente);
        startActivity(intent);
    }

    @Override
    public void onClickAcompanhar(LoginEntity.Dependentes dependente) {
        showProgressWheel();
        mGlobals.mSyncService.reembolso(Globals.hashLogin, dependente.carteira, new Callback<ReembolsoEntity>() {
            @Override
            public void success(ReembolsoEntity reembolso, Response response) {
                hideProgressWheel();
                // Result 1 with null Data falls through to the generic message branch, and both
                // lists stay as they were.
                if (reembolso.Result == 1 && reembolso.Data != null) {
                    mDetalhesAdapter.setData(reembolso.Data);
                    mListBeneficiarios.setVisibility(View.GONE);
                    mListReembolsos.setVisibility(View.VISIBLE);
                } else if (reembolso.Result == TAG_TOKEN_INVALIDO) {
                    new ShowWarningMessage(ReembolsoActivity.this, reembolso.Message, TAG_TOKEN_INVALIDO, ReembolsoActivity.this);
                } else {
                    new ShowWarningMessage(ReembolsoActivity.this, reembolso.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(ReembolsoActivity.this, error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back from a beneficiary's requests returns to the beneficiaries.
        if (mListReembolsos != null && mListReembolsos.getVisibility() == View.VISIBLE) {
            // The null check covers the early return in onCreate, where no lists exist.
            mListReembolsos.setVisibility(View.GONE);
            mListBeneficiarios.setVisibility(View.VISIBLE);
        } else {
            // From the beneficiary list, or when the lists were never built, the base class
            // handles back.
            super.onBackPressed(true);
        }
    }

    @Override
    public void onShowWarningMessage(int tag, Object data) {
        if (tag == TAG_TOKEN_INVALIDO) {
            // Dismissing the invalid-token warning logs out through the drawer's exit routine.
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        }
    }

    @Override
    public void onShowWarningCopy(int tag, Object data) {
    }

    @Override
    public void onShowWarningShare(int tag, Object data) {
    }
}
