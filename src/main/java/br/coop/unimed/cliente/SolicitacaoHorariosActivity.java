/*
 * Shows the appointment times offered for one pending consultation request and lets the user
 * accept one time or reject some or all of them. onCreate reads the request passed in the intent,
 * fills the header, and sets up the list and the reject button, then loadHorarios fetches the
 * offers into the adapter. The adapter reports taps back through the IHorariosCaller methods,
 * which toggle selection, switch the list between vertical and horizontal layout, or post an
 * accept or reject. An accept ends with RESULT_OK and an optional calendar entry; a reject ends
 * with RESULT_CANCELED.
 */
package br.coop.unimed.cliente;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.adapter.SolicitacoesHorariosAdapter;
import br.coop.unimed.cliente.dialog.ConsultaMarcadaDialog;
import br.coop.unimed.cliente.dialog.DuplaEscolhasDialog;
import br.coop.unimed.cliente.dialog.OkDialog;
import br.coop.unimed.cliente.dialog.SalvarAgendaDialog;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaHorarioEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaKanbanEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaPropostaEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SolicitacaoHorariosActivity extends ProgressAppCompatActivity implements SolicitacoesHorariosAdapter.IHorariosCaller {
    private RecyclerView mRvHorariosVertical;
    private SolicitacoesHorariosAdapter mSolicitacaoHorariosAdapter;
    private ButtonCustom mBtnRejeitar;
    /**
     * True while the list is in the horizontal detail layout; flipped only by onClickDetalhes and
     * read whenever a layout manager is rebuilt, so accept and reject keep the current
     * orientation.
     */
    private boolean isHorizontal = false;
    private List<SolicitacaoConsultaHorarioEntity> listSolicitacao = new ArrayList<>();
    /**
     * The pending request this screen serves; its idSolicitacao drives both loading the offers and
     * accepting one.
     */
    private SolicitacaoConsultaKanbanEntity.Aguardando aguardando;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setColorStatusBar(R.layout.activity_solicitacao_horarios, 0, R.color.background_color_orange);
        setContentView(R.layout.activity_solicitacao_horarios, 0, getResources().getColor(R.color.background_color_orange), false);

        Intent intent = getIntent();
        // The launching screen must put a serializable Aguardando under "aguardando": its fields
        // are read below with no null check on the object itself.
        aguardando = (SolicitacaoConsultaKanbanEntity.Aguardando) intent.getSerializableExtra("aguardando");

        if (aguardando.especialidade != null && !aguardando.especialidade.isEmpty()) {
            final TextViewCustom tvTitle = (TextViewCustom) findViewById(R.id.title_custom_title);
            tvTitle.setText(aguardando.especialidade);
        }

        // The subtitle changes only for one or more offers; for zero it keeps the layout's default
        // text. For example, a count of 3 gives "3 " followed by the plural horarios_disponiveis
        // and ate_momento strings.
        if (aguardando.qtdePropostasAguardando>1) {
            TextViewCustom mSubTitle = (TextViewCustom) findViewById(R.id.tv_subtitle);
            mSubTitle.setText(String.format("%s %s %s", String.valueOf(aguardando.qtdePropostasAguardando), getResources().getString(R.string.horarios_disponiveis), getResources().getString(R.string.ate_momento)));

        }

        // Exactly one offer uses the singular horario_disponivel string instead.
        if (aguardando.qtdePropostasAguardando==1) {
            TextViewCustom mSubTitle = (TextViewCustom) findViewById(R.id.tv_subtitle);
            mSubTitle.setText(String.format("%s %s %s", String.valueOf(aguardando.qtdePropostasAguardando), getResources().getString(R.string.horario_disponivel), getResources().getString(R.string.ate_momento)));
        }


        // A one-column grid behaves as a plain vertical list; the adapter starts empty and is
        // filled only when loadHorarios succeeds.
        int SPAN_COUNT = 1;

        mRvHorariosVertical = (RecyclerView) findViewById(R.id.rv_horarios);
        GridLayoutManager lLayout = new GridLayoutManager(this, SPAN_COUNT);
        mSolicitacaoHorariosAdapter = new SolicitacoesHorariosAdapter(this, new ArrayList<SolicitacaoConsultaHorarioEntity>(), this);
        mRvHorariosVertical.setAdapter(mSolicitacaoHorariosAdapter);
        mRvHorariosVertical.setLayoutManager(lLayout);
        mRvHorariosVertical.setNestedScrollingEnabled(false);

        mBtnRejeitar = (ButtonCustom) findViewById(R.id.button_rejeitar);
        mBtnRejeitar.setText(R.string.rejeitar_todos_horarios);
        mBtnRejeitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The title is chosen from the selection count at the moment of the click, so it
                // matches what rejeitarPropostas will send. Only the right-hand "rejeitar" answer
                // acts; "voltar" does nothing.
                DuplaEscolhasDialog duplaEscolhasDialog = DuplaEscolhasDialog.newInstance(mSolicitacaoHorariosAdapter.getNumSelecionados() > 0 ? getResources().getString(R.string.titulo_rejeitar_selecionados) : getResources().getString(R.string.titulo_rejeitar_todos), getResources().getString(R.string.mensagem_rejeitar), getString(R.string.voltar), getString(R.string.rejeitar), false);
                duplaEscolhasDialog.setCaller(new DuplaEscolhasDialog.iResponse() {
                    @Override
                    public void respostaDir() {
                        // Passing -1 as the id tells rejeitarPropostas to use the selected ids, or
                        // every id when nothing is selected.
                        rejeitarPropostas(mSolicitacaoHorariosAdapter.getNumSelecionados() > 0, -1);
                    }

                    @Override
                    public void respostaEsq() {
                    }

                });
                duplaEscolhasDialog.show(getSupportFragmentManager(), "AlertDialog");
            }
        });

        loadHorarios(aguardando.idSolicitacao);
    }

    /**
     * Shows the progress wheel and hides it in both callbacks. A null list or a network failure
     * shows a warning and leaves the adapter with whatever it already holds, which is empty on
     * first load.
     */
    private void loadHorarios(long idSolicitacao) {

        showProgressWheel();

        mGlobals.mSyncService.getPropostas(Globals.accessToken, idSolicitacao, new Callback<List<SolicitacaoConsultaHorarioEntity>>() {

            @Override
            public void success(List<SolicitacaoConsultaHorarioEntity> listSolicitacaoConsultaHorarioEntities, Response response) {
                hideProgressWheel();

                if (listSolicitacaoConsultaHorarioEntities != null) {
                    mSolicitacaoHorariosAdapter.setData(listSolicitacaoConsultaHorarioEntities);
                    mSolicitacaoHorariosAdapter.notifyDataSetChanged();
                } else
                    new ShowWarningMessage(SolicitacaoHorariosActivity.this, getResources().getString(R.string.erro_solicitacao));
            }

            @Override
            public void failure(RetrofitError error) {

                hideProgressWheel();
                new ShowWarningMessage(SolicitacaoHorariosActivity.this, getResources().getString(R.string.erro_solicitacao));
            }
        });
    }



    @Override
    public void onClickSelecao(int position) {

        // Flips the item's selecao flag in place. notifyItemChanged redraws only that row, and the
        // button label is then recomputed from the new count. Selecting one of three rows switches
        // the label to the "selected" text, and clearing it switches it back to "all".
        if (mSolicitacaoHorariosAdapter.getItem(position).selecao)
            mSolicitacaoHorariosAdapter.getItem(position).selecao = false;
        else
            mSolicitacaoHorariosAdapter.getItem(position).selecao = true;

        mSolicitacaoHorariosAdapter.notifyItemChanged(position);

        if (mSolicitacaoHorariosAdapter.getNumSelecionados() > 0)
            mBtnRejeitar.setText(R.string.rejeitar_horarios_selecionados);
        else
            mBtnRejeitar.setText(R.string.rejeitar_todos_horarios);

    }



    /**
     * On a non-null reply, chains two dialogs. First ConsultaMarcadaDialog shows the server
     * message. Any answer there, whatever its ok value, opens SalvarAgendaDialog, whose answer
     * decides whether a calendar entry is offered before the screen closes. A null reply only
     * hides the progress wheel and leaves the screen open. A failure shows the standard warning.
     */
    private void aceitarProposta(SolicitacaoConsultaPropostaEntity.Aceitar.Request aceitarPropostaRequest, final SolicitacaoConsultaHorarioEntity horarioEntity ) {

        showProgressWheel();
        mGlobals.mSyncService.postAceitarProposta(Globals.accessToken, aceitarPropostaRequest, new Callback<SolicitacaoConsultaPropostaEntity.Aceitar.Response>() {
            @Override
            public void success(SolicitacaoConsultaPropostaEntity.Aceitar.Response response, Response response2) {

                hideProgressWheel();
                if (response != null) {

                    final ConsultaMarcadaDialog dialog = ConsultaMarcadaDialog.newInstance(response.message);

                    dialog.setCaller(new ConsultaMarcadaDialog.iResponse() {
                        @Override
                        public void resposta(boolean ok) {

                            final SalvarAgendaDialog dialog2 = SalvarAgendaDialog.newInstance();

                            dialog2.setCaller(new SalvarAgendaDialog.iResponse() {
                                @Override
                                public void resposta(boolean salvar) {
                                    final Intent resultIntent = new Intent();
                                    // The result is set before either finish call, so the caller
                                    // gets RESULT_OK whether or not the user saved to the
                                    // calendar.
                                    setResult(Activity.RESULT_OK, resultIntent);

                                    if (salvar) {
                                        // The calendar editor is started before finish, so it
                                        // still opens on top after this activity closes.
                                        insertEvent(horarioEntity);
                                        finish();
                                    }
                                    else
                                        finish();
                                }
                            });
                             dialog2.show(getSupportFragmentManager(), "AlertDialog");
                        }
                    });

                    dialog.show(getSupportFragmentManager(), "AlertDialog");
                }}

            @Override
            public void failure(RetrofitError error) {

                hideProgressWheel();
                new ShowWarningMessage(SolicitacaoHorariosActivity.this, getResources().getString(R.string.erro_solicitacao));

            }
        });
    }

    /**
     * Builds the list of proposal ids to reject. A real idProposta wins over everything, and -1
     * falls through to the adapter. For example, id 42 gives [42]. With -1 and two rows selected,
     * getIdSelecionados returns those two ids; with -1 and none selected, getIds returns every
     * loaded id.
     */
    private void rejeitarPropostas( boolean temSelecionados, int idProposta) {


        showProgressWheel();

        SolicitacaoConsultaPropostaEntity.Rejeitar.Request request = new SolicitacaoConsultaPropostaEntity.Rejeitar.Request();
        request.listaIdPropostas = new ArrayList<>();

        if (idProposta !=-1)
            request.listaIdPropostas.add(idProposta);
        else
        if (temSelecionados)
            request.listaIdPropostas = mSolicitacaoHorariosAdapter.getIdSelecionados();
        else
            request.listaIdPropostas = mSolicitacaoHorariosAdapter.getIds();


        // Only the id list is sent, not the Request object built above.
        mGlobals.mSyncService.postRejeitarPropostas(Globals.accessToken, request.listaIdPropostas, new Callback<SolicitacaoConsultaPropostaEntity.Rejeitar.Response>() {
            @Override
            public void success(SolicitacaoConsultaPropostaEntity.Rejeitar.Response result, Response response) {

                hideProgressWheel();
                // Success needs a non-null result with status 1. Any other status just hides the
                // progress wheel and keeps the screen open with no message. On success, closing
                // the dialog returns RESULT_CANCELED to the caller, which marks this outcome apart
                // from an accept.
                if (result != null && result.status == 1) {

                    final OkDialog dialog = OkDialog.newInstance("Horários rejeitados", result.message, getString(R.string.entendi), false);
                    dialog.setCaller(new OkDialog.iResponse() {
                        @Override
                        public void resposta(boolean ok) {

                            final Intent resultIntent = new Intent();
                            setResult(Activity.RESULT_CANCELED, resultIntent);
                            finish();

                        }
                    });
                    dialog.show(getSupportFragmentManager(), "AlertDialog");
                }
            }

            @Override
            public void failure(RetrofitError error) {

                hideProgressWheel();
                new ShowWarningMessage(SolicitacaoHorariosActivity.this, getResources().getString(R.string.erro_solicitacao));

            }
        });
    }


    /**
     * Toggles between the vertical list and a horizontal detail strip. A new layout manager must
     * be built because orientation is fixed per manager. The adapter is reattached, and the tapped
     * position is scrolled to so the same item stays in view. The reject button is hidden while
     * horizontal.
     */
    @Override
    public void onClickDetalhes(SolicitacaoConsultaHorarioEntity horarioEntity, int position) {

        if (isHorizontal) {
            mRvHorariosVertical.setPadding(0, 0, 0, 0);
            isHorizontal = false;
            mBtnRejeitar.setVisibility(View.VISIBLE);
        }
        else {
            // Converts 30dp to pixels for side padding. At density 2.0 this gives 60px on each
            // side; the cast truncates any fraction.
            int dpValue = 30;
            float d = getResources().getDisplayMetrics().density;
            int margin = (int) (dpValue * d);
            mRvHorariosVertical.setPadding(margin, 0, margin, 0);
            isHorizontal = true;
            mBtnRejeitar.setVisibility(View.GONE);
        }
        RecyclerView.LayoutManager layoutManager = isHorizontal ? new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) : new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvHorariosVertical.setLayoutManager(layoutManager);
        mRvHorariosVertical.setAdapter(mSolicitacaoHorariosAdapter);
        mRvHorariosVertical.getLayoutManager().scrollToPosition(position);

    }

    @Override
    public void onClickAceitar(SolicitacaoConsultaHorarioEntity horarioEntity, int position) {

        // The analytics event is logged before the request is sent, so it is recorded even if the
        // accept later fails.
        Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action),
                                  getResources().getString(R.string.solicitacao_consulta_confirmou_consulta), true, this);

        SolicitacaoConsultaPropostaEntity.Aceitar.Request aceitarPropostaRequest = new SolicitacaoConsultaPropostaEntity.Aceitar.Request();
        aceitarPropostaRequest.idProposta = horarioEntity.id;
        // The request carries both the chosen proposal id and the parent request id taken from the
        // intent extra.
        aceitarPropostaRequest.idSolicitacao = aguardando.idSolicitacao;

        this.aceitarProposta(aceitarPropostaRequest, horarioEntity);

        // Rebuilds the layout manager in the current orientation right after starting the request;
        // unlike onClickDetalhes, no scroll position is restored, so the list returns to its
        // start.
        RecyclerView.LayoutManager layoutManager = isHorizontal ? new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) : new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvHorariosVertical.setLayoutManager(layoutManager);
        mRvHorariosVertical.setAdapter(mSolicitacaoHorariosAdapter);
    }

    @Override
    public void onClickRejeitar(SolicitacaoConsultaHorarioEntity horarioEntity, int position) {

        // A single-row reject sends only this row's id, whatever other rows are selected.
        this.rejeitarPropostas(false, horarioEntity.id);

        RecyclerView.LayoutManager layoutManager = isHorizontal ? new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) : new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvHorariosVertical.setLayoutManager(layoutManager);
        mRvHorariosVertical.setAdapter(mSolicitacaoHorariosAdapter);
    }



    /**
     * Opens the device calendar's event editor prefilled rather than writing the event directly,
     * so the user confirms it there. dataHorario is parsed by Joda's DateTime and passed as epoch
     * milliseconds for the start. No end time is set, and the title is "Consulta em: " plus the
     * provider name.
     */
    public void insertEvent(SolicitacaoConsultaHorarioEntity horarioEntity){

        DateTime dataIni = new DateTime(horarioEntity.dataHorario);

        Intent calIntent = new Intent(Intent.ACTION_EDIT);
        calIntent.setType("vnd.android.cursor.item/event");
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, (long) dataIni.getMillis());
        calIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, horarioEntity.descricaoEndereco);
        calIntent.putExtra(CalendarContract.Events.TITLE, "Consulta em: " + horarioEntity.nomePrestador);

        startActivity(calIntent);
    }

}
