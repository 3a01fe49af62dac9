/*
 * If no token is cached, logs in to the scheduling host first, then builds four tabs whose lists
 * come from one kanban fetch for the holder's card. The activity owns two RecyclerView adapters
 * that feed the waiting and concluded tabs through ListaFragment. The confirmed tab receives its
 * list through its postOk listener, and the latest kanban stays in kanbanEntity. Cancelling,
 * rating and answering proposals go to the server with Globals.accessToken, and each completed
 * action reloads the kanban. A filter bar above the pager narrows the specialties shown on the
 * request tab.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.coop.unimed.cliente.adapter.SolicitacoesAguardandoAdapter;
import br.coop.unimed.cliente.adapter.SolicitacoesConcluidoAdapter;
import br.coop.unimed.cliente.dialog.DuplaEscolhasDialog;
import br.coop.unimed.cliente.dialog.OkDialog;
import br.coop.unimed.cliente.dialog.SolicitacaoConsultaAvaliacaoAtendimentoDialog;
import br.coop.unimed.cliente.dialog.SolicitacaoConsultaDetalhesDialog;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaCancelarEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaHorarioEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaKanbanEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaLoginEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.fragment.SolicitacaoConsultaConfirmadoFragment;
import br.coop.unimed.cliente.fragment.SolicitacaoConsultaSolicitarFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IGetPublicAppKey;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.ViewPagerAdapter;

import com.hold1.pagertabsindicator.PagerTabsIndicator;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Appointment requests (service 2025) as a kanban of four tabs: request by specialty, waiting for
 * proposals, confirmed and concluded. The scheduling host is reached with its own token, obtained
 * from /keycloak/login with the user's credentials.
 */
public class SolicitacaoConsultaActivity extends ProgressAppCompatActivity implements SolicitacoesAguardandoAdapter.IAguardandoCaller,
        SolicitacoesConcluidoAdapter.IConcluidoCaller {

    /**
     * Tab positions; getItem, getPageTitle and getRegisteredFragment all depend on this order.
     */
    private static final int PAGINA_SOLICITAR = 0;
    private static final int PAGINA_AGUARDANDO = 1;
    private static final int PAGINA_CONFIRMADO = 2;
    private static final int PAGINA_CONCLUIDO = 3;
    /**
     * Request code for SolicitacaoHorariosActivity, whose return reloads the kanban whatever the
     * result.
     */
    private static final int REQUEST_HORARIOS = 100;

    /**
     * Copy of Globals.accessToken, set just before the tabs are built; the server calls here send
     * Globals.accessToken itself.
     */
    public String accessToken;
    /**
     * Last kanban received; it stays null until the first successful load and is replaced on each
     * reload.
     */
    public SolicitacaoConsultaKanbanEntity kanbanEntity;
    public ViewPager mViewPager;

    private ViewPagerAdapter mPagerAdapter;
    private SolicitacoesAguardandoAdapter mAguardandoAdapter;
    private SolicitacoesConcluidoAdapter mConcluidoAdapter;
    private View mLlFiltro;
    private EditText mEdtFiltro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitacao_consulta, 2025);

        // Returns right after logging out, so no adapters, filter or tabs are set up.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        // The adapters start empty and live as long as the activity, so a tab created later shows
        // whatever data was already set.
        mAguardandoAdapter = new SolicitacoesAguardandoAdapter(this, new ArrayList<SolicitacaoConsultaKanbanEntity.Aguardando>(), this);
        mConcluidoAdapter = new SolicitacoesConcluidoAdapter(this, new ArrayList<SolicitacaoConsultaKanbanEntity.Concluida>(), this);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        mLlFiltro = findViewById(R.id.ll_filtro);
        mEdtFiltro = (EditText) findViewById(R.id.edt_filtro);
        mEdtFiltro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change to the text is passed to the request tab; while the tabs don't exist
                // yet, getSolicitarFragment returns null and the text is ignored.
                SolicitacaoConsultaSolicitarFragment solicitar = getSolicitarFragment();
                if (solicitar != null) {
                    solicitar.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.iv_fechar_filtro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fechaFiltro();
            }
        });

        // The tabs are built inside loginSolicitacao, only once a token is known.
        loginSolicitacao();
    }

    /**
     * The tabs are built only once the token exists, because the request tab loads the
     * specialties with it as soon as its view is created.
     */
    private void loginSolicitacao() {
        // A token already kept in Globals is reused, so a later visit skips the login call.
        if (!TextUtils.isEmpty(Globals.accessToken)) {
            accessToken = Globals.accessToken;
            criaAbas();
            return;
        }

        // The login uses the matricula and password kept in Globals.
        SolicitacaoConsultaLoginEntity.Request request = new SolicitacaoConsultaLoginEntity.Request();
        request.username = Globals.currentMatricula;
        request.password = Globals.currentSenha;

        showProgressWheel();
        mGlobals.mSyncService.postSolicitacaoConsultaLogin(request, new Callback<SolicitacaoConsultaLoginEntity.Response>() {
            @Override
            public void success(SolicitacaoConsultaLoginEntity.Response response, Response response2) {
                hideProgressWheel();
                // An answer without access_token counts as a failure: the error is shown, no tabs
                // are built, and the pager stays empty.
                if (response != null && !TextUtils.isEmpty(response.access_token)) {
                    // Stored in Globals so later visits and the other calls here reuse it.
                    Globals.accessToken = response.access_token;
                    accessToken = response.access_token;
                    criaAbas();
                } else {
                    new ShowWarningMessage(SolicitacaoConsultaActivity.this, getString(R.string.erro_solicitacao));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                new ShowWarningMessage(SolicitacaoConsultaActivity.this, getString(R.string.erro_solicitacao));
            }
        });
    }

    private void criaAbas() {
        mPagerAdapter = new SolicitacaoConsultaPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // All four tabs stay alive, so the kanban can refresh any of them.
        mViewPager.setOffscreenPageLimit(3);
        ((PagerTabsIndicator) findViewById(R.id.tabs)).setViewPager(mViewPager);
        // The first load shows the wheel.
        loadKanban(true);
    }

    /**
     * Passing false refreshes without showing the wheel, yet both callbacks still call
     * hideProgressWheel.
     */
    public void loadKanban(boolean exibeProgresso) {
        if (exibeProgresso) {
            showProgressWheel();
        }
        // The query uses the card from the first login record.
        mGlobals.mSyncService.getKanban(Globals.accessToken, Globals.mLogin.Data.get(0).carteira, new Callback<SolicitacaoConsultaKanbanEntity>() {
            @Override
            public void success(SolicitacaoConsultaKanbanEntity kanban, Response response) {
                hideProgressWheel();
                // A null body shows the error and keeps both the previous lists and kanbanEntity.
                if (kanban == null) {
                    new ShowWarningMessage(SolicitacaoConsultaActivity.this, getString(R.string.erro_solicitacao));
                    return;
                }
                kanbanEntity = kanban;
                // A missing list becomes an empty one, so the tab is cleared instead of keeping
                // old data.
                mAguardandoAdapter.setData(kanban.aguardando != null ? kanban.aguardando : new ArrayList<SolicitacaoConsultaKanbanEntity.Aguardando>());
                mConcluidoAdapter.setData(kanban.concluidas != null ? kanban.concluidas : new ArrayList<SolicitacaoConsultaKanbanEntity.Concluida>());
                // The confirmed tab receives its list only if its fragment is registered and has
                // set postOk; otherwise nothing is pushed to it this time, though kanbanEntity
                // still holds the list.
                Fragment confirmado = mPagerAdapter.getRegisteredFragment(PAGINA_CONFIRMADO);
                if (confirmado != null && ((SolicitacaoConsultaConfirmadoFragment) confirmado).postOk != null) {
                    ((SolicitacaoConsultaConfirmadoFragment) confirmado).postOk.postOk(kanban.confirmadas);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                new ShowWarningMessage(SolicitacaoConsultaActivity.this, getString(R.string.erro_solicitacao));
            }
        });
    }

    /**
     * Fetches the key sent with new requests; Globals keeps it in publicAppKey.
     */
    public void getPublicAppKey() {
        mGlobals.getPublicAppKey(this, new IGetPublicAppKey() {
            @Override
            public void onGetPublicAppKey(String publicKey) {
            }
        });
    }

    /**
     * Opens the specialty search bar in place of the request tab's filter button.
     */
    public void setFiltro() {
        // The request fragment receives false while the bar is open and true once fechaFiltro
        // closes it.
        mLlFiltro.setVisibility(View.VISIBLE);
        SolicitacaoConsultaSolicitarFragment solicitar = getSolicitarFragment();
        if (solicitar != null) {
            solicitar.setFiltro(false);
        }
    }

    private void fechaFiltro() {
        // Clearing the text first fires onTextChanged with an empty string, so the request tab is
        // unfiltered before the bar hides.
        mEdtFiltro.setText("");
        mLlFiltro.setVisibility(View.GONE);
        SolicitacaoConsultaSolicitarFragment solicitar = getSolicitarFragment();
        if (solicitar != null) {
            solicitar.setFiltro(true);
        }
    }

    private SolicitacaoConsultaSolicitarFragment getSolicitarFragment() {
        // Returns null until criaAbas has set the pager adapter, and also while the request
        // fragment is not registered.
        return mPagerAdapter == null ? null : (SolicitacaoConsultaSolicitarFragment) mPagerAdapter.getRegisteredFragment(PAGINA_SOLICITAR);
    }

    RecyclerView.Adapter getAdapter(int pagina) {
        // Any page other than PAGINA_AGUARDANDO gets the concluded adapter; getItem creates
        // ListaFragment only for pages 1 and 3.
        return pagina == PAGINA_AGUARDANDO ? mAguardandoAdapter : mConcluidoAdapter;
    }

    // region Aguardando

    @Override
    public void onClickSolicitacaoAguardando(SolicitacaoConsultaKanbanEntity.Aguardando solicitacao) {
        // Tapping the card does the same as its view button.
        onClickVer(solicitacao);
    }

    /**
     * The proposed times are answered in SolicitacaoHorariosActivity; the kanban is reloaded on
     * return.
     */
    @Override
    public void onClickVer(SolicitacaoConsultaKanbanEntity.Aguardando solicitacao) {
        // When no proposals are waiting, the tap does nothing.
        if (solicitacao.qtdePropostasAguardando > 0) {
            Intent intent = new Intent(this, SolicitacaoHorariosActivity.class);
            intent.putExtra("aguardando", solicitacao);
            startActivityForResult(intent, REQUEST_HORARIOS);
        }
    }

    @Override
    public void onClickCancelar(final SolicitacaoConsultaKanbanEntity.Aguardando solicitacao) {
        DuplaEscolhasDialog dialog = DuplaEscolhasDialog.newInstance(getString(R.string.cancelar_solicitacao), getString(R.string.deseja_cancelar_solicitacao),
                getString(R.string.voltar), getString(R.string.cancelar), false);
        dialog.setCaller(new DuplaEscolhasDialog.iResponse() {
            @Override
            public void respostaDir() {
                // Only the right-hand button, labelled cancel, sends the cancellation; the
                // left-hand one does nothing here.
                cancelarSolicitacao(solicitacao.idSolicitacao);
            }

            @Override
            public void respostaEsq() {
            }
        });
        dialog.show(getSupportFragmentManager(), "AlertDialog");
    }

    private void cancelarSolicitacao(int idSolicitacao) {
        SolicitacaoConsultaCancelarEntity.Request request = new SolicitacaoConsultaCancelarEntity.Request();
        // The request carries only the id. The answer's message is shown, and the kanban reloads
        // once the message is acknowledged.
        request.id = idSolicitacao;
        showProgressWheel();
        mGlobals.mSyncService.postCancelarSoliitacao(Globals.accessToken, request, new Callback<SolicitacaoConsultaCancelarEntity.Response>() {
            @Override
            public void success(SolicitacaoConsultaCancelarEntity.Response response, Response response2) {
                hideProgressWheel();
                if (response != null) {
                    mostraMensagem(response.message);
                } else {
                    new ShowWarningMessage(SolicitacaoConsultaActivity.this, getString(R.string.erro_solicitacao));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                new ShowWarningMessage(SolicitacaoConsultaActivity.this, getString(R.string.erro_solicitacao));
            }
        });
    }

    // endregion

    // region Concluido

    @Override
    public void onClickSolicitacaoConcluido(SolicitacaoConsultaKanbanEntity.Concluida solicitacao) {
        showProgressWheel();
        // Asks for the proposals of the concluded request, using the scheduling token.
        mGlobals.mSyncService.getPropostas(Globals.accessToken, solicitacao.idSolicitacao, new Callback<List<SolicitacaoConsultaHorarioEntity>>() {
            @Override
            public void success(List<SolicitacaoConsultaHorarioEntity> res, Response response) {
                hideProgressWheel();
                // Only the first proposal in the list is shown in the details dialog, and an empty
                // or null list counts as an error.
                if (res != null && !res.isEmpty()) {
                    SolicitacaoConsultaDetalhesDialog.newInstance(res.get(0)).show(getSupportFragmentManager(), "AlertDialog");
                } else {
                    new ShowWarningMessage(SolicitacaoConsultaActivity.this, getString(R.string.erro_solicitacao));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                new ShowWarningMessage(SolicitacaoConsultaActivity.this, getString(R.string.erro_solicitacao));
            }
        });
    }

    @Override
    public void onClickAvaliar(final SolicitacaoConsultaKanbanEntity.Concluida solicitacao) {
        final SolicitacaoConsultaAvaliacaoAtendimentoDialog dialog = SolicitacaoConsultaAvaliacaoAtendimentoDialog.newInstance(solicitacao);
        dialog.setCaller(new SolicitacaoConsultaAvaliacaoAtendimentoDialog.iResponse() {
            @Override
            public void resposta(String comentario, int nota) {
                // The dialog is dismissed before the post, so it closes even if the post then
                // fails.
                dialog.dismiss();
                avaliar(solicitacao.idSolicitacao, comentario, nota);
            }
        });
        dialog.show(getSupportFragmentManager(), "AlertDialog");
    }

    private void avaliar(int idSolicitacao, String comentario, int nota) {
        SolicitacaoConsultaEntity.Avaliacao.Request request = new SolicitacaoConsultaEntity.Avaliacao.Request();
        request.solicitacao = new SolicitacaoConsultaEntity.Avaliacao.Request.Solicitacao();
        request.solicitacao.id = idSolicitacao;
        // The grade goes as pontuacao and the comment as observacao, attached to the request's
        // solicitacao id.
        request.pontuacao = nota;
        request.observacao = comentario;
        showProgressWheel();
        mGlobals.mSyncService.postAvaliacao(Globals.accessToken, request, new Callback<SolicitacaoConsultaEntity.Avaliacao.Response>() {
            @Override
            public void success(SolicitacaoConsultaEntity.Avaliacao.Response response, Response response2) {
                hideProgressWheel();
                if (response != null) {
                    mostraMensagem(response.message);
                } else {
                    new ShowWarningMessage(SolicitacaoConsultaActivity.this, getString(R.string.erro_solicitacao));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                new ShowWarningMessage(SolicitacaoConsultaActivity.this, getString(R.string.erro_solicitacao));
            }
        });
    }

    // endregion

    /**
     * Shows the server's answer and refreshes the kanban once it is acknowledged.
     */
    private void mostraMensagem(String mensagem) {
        OkDialog dlg = OkDialog.newInstance("", mensagem, getString(R.string.entendi), false);
        dlg.setCaller(new OkDialog.iResponse() {
            @Override
            public void resposta(boolean ok) {
                // The reload runs whatever the dialog reports in ok.
                loadKanban(true);
            }
        });
        dlg.show(getSupportFragmentManager(), "AlertDialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_HORARIOS) {
            // Any result code triggers the reload, so returning without answering also refreshes
            // the tabs.
            loadKanban(true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // An open filter bar is closed first, and the next back press leaves the screen.
        if (mLlFiltro != null && mLlFiltro.getVisibility() == View.VISIBLE) {
            fechaFiltro();
        } else {
            super.onBackPressed(true);
        }
    }

    /**
     * An inner class, so getItem and getPageTitle can use the activity's strings and page
     * constants.
     */
    public class SolicitacaoConsultaPagerAdapter extends ViewPagerAdapter {

        public SolicitacaoConsultaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case PAGINA_SOLICITAR:
                    return SolicitacaoConsultaSolicitarFragment.newInstance();
                case PAGINA_CONFIRMADO:
                    return SolicitacaoConsultaConfirmadoFragment.newInstance();
                default:
                    // The default case covers PAGINA_AGUARDANDO and PAGINA_CONCLUIDO; the position
                    // is stored so the list can pick its adapter.
                    return ListaFragment.newInstance(position);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case PAGINA_SOLICITAR:
                    return getString(R.string.solicitar);
                case PAGINA_AGUARDANDO:
                    return getString(R.string.aguardando);
                case PAGINA_CONFIRMADO:
                    return getString(R.string.confirmadas);
                default:
                    return getString(R.string.concluidas);
            }
        }

        @Override
        public int getCount() {
            // Matches the four page constants, and setOffscreenPageLimit(3) keeps the other three
            // pages alive.
            return 4;
        }
    }

    /**
     * The waiting and concluded tabs: a list bound to the activity's adapter for that tab.
     */
    public static class ListaFragment extends Fragment {

        public static ListaFragment newInstance(int pagina) {
            ListaFragment fragment = new ListaFragment();
            Bundle args = new Bundle();
            // The page is kept in the arguments so a recreated fragment still knows which list it
            // shows.
            args.putInt("pagina", pagina);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            RecyclerView lista = new RecyclerView(getActivity());
            // The list is built in code and shares the activity's adapter, so setData in
            // loadKanban updates it directly.
            lista.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The host must be SolicitacaoConsultaActivity, since getActivity is cast to it to
            // reach getAdapter.
            lista.setAdapter(((SolicitacaoConsultaActivity) getActivity()).getAdapter(getArguments().getInt("pagina")));
            return lista;
        }
    }
}
