/*
 * Loads the user's remocao registration, lists its sections followed by a search section, and lets
 * the user look up one service by number and access code. onCreate starts the registration load;
 * on Result 1 with data, initCadastro copies the sections, appends the "secao_buscar" entry and
 * builds the RecyclerView. The adapter calls onClickAcompanhar, which checks both inputs, queries
 * the service, logs an analytics event and opens AeromedicaDetalhesActivity. A server Result equal
 * to TAG_TOKEN_INVALIDO is shown as a warning carrying that tag, and onShowWarningMessage logs out
 * for it.
 */
package br.coop.unimed.cliente;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.adapter.AeromedicaRecyclerViewAdapter;
import br.coop.unimed.cliente.entity.RemocaoEntity;
import br.coop.unimed.cliente.entity.Secao;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AeromedicaActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller, AeromedicaRecyclerViewAdapter.IAeromedicaRecyclerViewCaller {

    /**
     * Server Result code that is also used as the warning tag which triggers logout.
     */
    private static final int TAG_TOKEN_INVALIDO = 99;

    private AeromedicaRecyclerViewAdapter mAdapter;
    private RecyclerView mRv;
    /**
     * Assigned only when the registration load returns Result 1 with non-null Data.
     */
    private RemocaoEntity.Cadastro mCadastro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeromedica, 2027);

        init();

        KeyboardHelper.hideKeyboardNew(this);

        // Records a page-access analytics event each time the screen is created.
        Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page), getResources().getString(R.string.remocao), false, this);
    }

    private void init(){
        loadCadastroRemocao();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    private void loadCadastroRemocao(){
        showProgressWheel();
        mGlobals.mSyncService.getRemocao(Globals.hashLogin, new Callback<RemocaoEntity.Cadastro>() {
            @Override
            public void success(RemocaoEntity.Cadastro entity, Response response) {
                hideProgressWheel();
                // Result 1 with null Data leaves the screen empty and shows no warning.
                if (entity.Result == 1){
                    if (entity.Data != null){
                        mCadastro = entity;
                        initCadastro();
                    }
                } else {
                    if (entity.Result == TAG_TOKEN_INVALIDO) {
                        new ShowWarningMessage(AeromedicaActivity.this, entity.Message, TAG_TOKEN_INVALIDO, AeromedicaActivity.this);
                    } else {
                        new ShowWarningMessage(AeromedicaActivity.this, entity.Message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(AeromedicaActivity.this, error);
            }
        });
    }
    /**
     * The list is built only when at least one section exists; otherwise the RecyclerView never
     * gets an adapter. The sections are copied so the added entry stays out of mCadastro: three
     * sections give four rows, the search row last.
     */
    private void initCadastro(){
        if (mCadastro != null && mCadastro.Data != null) {
            if (mCadastro.Data.secoes != null && mCadastro.Data.secoes.size() > 0) {
                List<Secao> items = new ArrayList<>(mCadastro.Data.secoes);
                // Search section goes after the registered sections
                items.add(new Secao("secao_buscar"));

                // Looked up here, not in onCreate, so mRv stays null until sections arrive.
                mRv = (RecyclerView) findViewById(R.id.rv_secoes);
                mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                mAdapter = new AeromedicaRecyclerViewAdapter(this, items, this);
                mRv.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void onShowWarningMessage(int tag, Object object) {
        if (tag == TAG_TOKEN_INVALIDO) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        }
    }

    @Override
    public void onShowWarningCopy(int tag, Object object) {

    }

    @Override
    public void onShowWarningShare(int tag, Object object) {

    }

    /**
     * Hands the activity to the adapter as its context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClickAcompanhar(final String atendimento, final String codigoAcesso) {
        if (!TextUtils.isEmpty(atendimento) && !TextUtils.isEmpty(codigoAcesso)){

            showProgressWheel();
            mGlobals.mSyncService.getRemocaoAtendimento(Globals.hashLogin, atendimento, codigoAcesso, new Callback<RemocaoEntity.Atendimento>() {
                @Override
                public void success(RemocaoEntity.Atendimento entity, Response response) {
                    hideProgressWheel();
                    // The success event is logged only for Result 1, just before the details
                    // screen opens.
                    if (entity.Result == 1){
                        Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action), getResources().getString(R.string.remocao_visualizou_acompanhamento), false, AeromedicaActivity.this);
                        startAeromedicaDetalhes(entity);
                    } else {
                        if (entity.Result == TAG_TOKEN_INVALIDO) {
                            new ShowWarningMessage(AeromedicaActivity.this, entity.Message, TAG_TOKEN_INVALIDO, AeromedicaActivity.this);
                        } else {
                            new ShowWarningMessage(AeromedicaActivity.this, entity.Message);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressWheel();
                    mGlobals.showMessageService(AeromedicaActivity.this, error);
                }
            });

        } else {
            new ShowWarningMessage(this, getString(TextUtils.isEmpty(atendimento) ? R.string.digite_numero_atendimento : R.string.digite_codigo_acesso));
        }
    }

    /**
     * Passes the whole reply to the details screen under the "detalhes" key.
     */
    private void startAeromedicaDetalhes(RemocaoEntity.Atendimento atendimento){
        Intent it = new Intent(AeromedicaActivity.this, AeromedicaDetalhesActivity.class);
        it.putExtra("detalhes", atendimento);
        startActivity(it);
    }
}
