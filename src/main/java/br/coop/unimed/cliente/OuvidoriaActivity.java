/*
 * Shows the logged-in user's ouvidoria request history and opens the details of a tapped request.
 * Without a valid login, onCreate logs the user out and stops before building the screen. onResume
 * fetches the history into the adapter. A tap runs two requests in a row, first the protocol
 * details and then the request types that supply the type description, before opening
 * OuvidoriaDetalheActivity. The progress wheel stays up from the tap until that chain ends.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.adapter.OuvidoriaAdapter;
import br.coop.unimed.cliente.entity.OuvidoriaEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.TitleCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OuvidoriaActivity extends ProgressAppCompatActivity implements OuvidoriaAdapter.IOuvidoriaCaller {

    private RecyclerView mRvOuvidoria;
    private OuvidoriaAdapter mOuvidoriaAdapter;
    private TextView tvHistorico;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 2030 is passed on to the base class's setContentView.
        setContentView(R.layout.activity_ouvidoria, 2030);
        TitleCustom titleCustom = (TitleCustom) findViewById(R.id.titleCustom);
        titleCustom.setTitle(getString(R.string.ouvidoria));

        boolean statusLogin = mGlobals.validaLogin();
        //se o usuario não estiver logado desloga e volta para o menu
        if (!statusLogin) {
            // Returns before any view or adapter is set up.
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        tvHistorico = (TextView) findViewById(R.id.tv_histórico);
        findViewById(R.id.tv_saiba_mais_ouvidoria).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OuvidoriaActivity.this, OuvidoriaSaibaMaisActivity.class);
                startActivity(intent);
            }
        });

        View iniciarSolicitacao = findViewById(R.id.btn_adicionar_solicitacao);
        iniciarSolicitacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OuvidoriaActivity.this, OuvidoriaSolicitacaoActivity.class);
                startActivity(intent);
            }
        });

        mRvOuvidoria = (RecyclerView) findViewById(R.id.rv_ouvidoria);
        // Starts empty and is filled by init.
        mOuvidoriaAdapter = new OuvidoriaAdapter(this, new ArrayList<OuvidoriaEntity.Lista.Data>(), this);
        mRvOuvidoria.setAdapter(mOuvidoriaAdapter);
        mRvOuvidoria.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        Globals.logEventAnalytics(getResources().getString(R.string.access_page),
                getResources().getString(R.string.page),
                getResources().getString(R.string.ouvidoria),
                false,
                this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    private void init() {
        showProgressWheel();
        // Runs on every resume, so a request added in OuvidoriaSolicitacaoActivity shows up on
        // return.
        mGlobals.mSyncService.historicoOuvidoria(Globals.hashLogin, new Callback<OuvidoriaEntity.Lista>() {
            @Override
            public void success(OuvidoriaEntity.Lista entity, Response response) {
                hideProgressWheel();
                if (entity.Result == 1) {
                    // An empty list leaves the views and the adapter data as they were; the header
                    // and list become visible only when there are items.
                    if (entity.Data.size() > 0) {
                        tvHistorico.setVisibility(View.VISIBLE);
                        mRvOuvidoria.setVisibility(View.VISIBLE);
                        mOuvidoriaAdapter.setData(entity.Data);
                        mOuvidoriaAdapter.notifyDataSetChanged();
                    }
                } else {
                    new ShowWarningMessage(OuvidoriaActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(OuvidoriaActivity.this, error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);

    }

    @Override
    public void onClickOuvidoria(final OuvidoriaEntity.Lista.Data pedido) {
        // Every path hides the wheel: a missing or empty protocol at once, a failed or rejected
        // request in its callback, and the success path just before opening the detail screen.
        showProgressWheel();
        if (pedido.protocolo != null && pedido.protocolo.length() > 0) {

            mGlobals.mSyncService.protocoloOuvidoria(Globals.hashLogin, pedido.protocolo, new Callback<OuvidoriaEntity.SolicitacaoDetalhe>() {
                @Override
                public void success(OuvidoriaEntity.SolicitacaoDetalhe solicitacaoDetalhe, Response response) {
                    // Needs Result 1 and non-null Data. The wheel stays visible while
                    // loadTipoSolicitacao runs.
                    if (solicitacaoDetalhe.Result == 1 && solicitacaoDetalhe.Data != null) {
                        loadTipoSolicitacao(pedido, solicitacaoDetalhe);
                    } else {
                        hideProgressWheel();
                        new ShowWarningMessage(OuvidoriaActivity.this, solicitacaoDetalhe.Message);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressWheel();
                    mGlobals.showMessageService(OuvidoriaActivity.this, error);
                }
            });
        } else {
            hideProgressWheel();
        }
    }

    private void loadTipoSolicitacao(final OuvidoriaEntity.Lista.Data pedido, final OuvidoriaEntity.SolicitacaoDetalhe solicitacaoDetalhe) {
        mGlobals.mSyncService.tipoSolicitacaoOuvidoria(Globals.hashLogin, new Callback<OuvidoriaEntity.TipoSolicitacao>() {
            @Override
            public void success(OuvidoriaEntity.TipoSolicitacao tipoSolicitacao, Response response) {
                if (tipoSolicitacao.Result == 1 && tipoSolicitacao.Data != null) {
                    // Matches types by tipoSolicitacaoId using equals and copies the description.
                    // The loop does not stop early, so the last match wins, and with no match the
                    // description stays as it was.
                    for (OuvidoriaEntity.TipoSolicitacao.Data data : tipoSolicitacao.Data) {
                        if (data.tipoSolicitacaoId.equals(solicitacaoDetalhe.Data.tipoSolicitacaoId)) {
                            solicitacaoDetalhe.Data.tipoSolicitacaoDescicao = data.descricao;
                        }
                    }
                    hideProgressWheel();

                    Intent intent = new Intent(OuvidoriaActivity.this, OuvidoriaDetalheActivity.class);
                    // The detail screen gets the details with the type description filled in, plus
                    // the list item that was tapped.
                    intent.putExtra("SolicitacaoDetalhe", solicitacaoDetalhe);
                    intent.putExtra("Solicitacao", pedido);
                    startActivity(intent);
                } else {
                    hideProgressWheel();
                    new ShowWarningMessage(OuvidoriaActivity.this, tipoSolicitacao.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(OuvidoriaActivity.this, error);
            }
        });
    }
}
