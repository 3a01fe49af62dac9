/*
 * Shows the confirmed appointment requests kept in the hosting SolicitacaoConsultaActivity's
 * kanbanEntity as a single-column list, or an empty-state text when there are none. onCreateView
 * fills the adapter once from mActivity.kanbanEntity.confirmadas and installs postOk, through
 * which a fresh list can be pushed later. Taps on a row come back through IConfirmadoCaller:
 * onClickSolicitacaoConfirmado fetches the request's proposals and opens a details dialog, and
 * onClickCancelar asks for confirmation before posting a cancellation. Each server call shows the
 * activity's progress wheel first and hides it in both success and failure.
 */
package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.SolicitacaoConsultaActivity;
import br.coop.unimed.cliente.adapter.SolicitacoesConfirmadoAdapter;
import br.coop.unimed.cliente.dialog.CancelarConsultaDialog;
import br.coop.unimed.cliente.dialog.OkDialog;
import br.coop.unimed.cliente.dialog.SolicitacaoConsultaDetalhesDialog;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaHorarioEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaKanbanEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaPropostaEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.TextViewCustom;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import retrofit.Callback;
import retrofit.RetrofitError;

public class SolicitacaoConsultaConfirmadoFragment extends Fragment implements SolicitacoesConfirmadoAdapter.IConfirmadoCaller {
    private Globals mGlobals;

    /**
     * Receives a replacement list of confirmed requests. An empty list and null are handled the
     * same way.
     */
    public interface IListConfirmadaOk {
        void postOk(List<SolicitacaoConsultaKanbanEntity.Confirmada> ok);
    }

    private SolicitacaoConsultaActivity mActivity;
    private RecyclerView mRvConfirmado;
    private SolicitacoesConfirmadoAdapter mSolicitacaoConfirmadoAdapter;
    private TextViewCustom tvSemAgendamento;


    @SuppressWarnings("unused")
    public static SolicitacaoConsultaConfirmadoFragment newInstance() {
        return new SolicitacaoConsultaConfirmadoFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Views and the activity reference are bound here, so postOk and the click handlers work
        // only after this method has run.
        View view = inflater.inflate(R.layout.fragment_consulta_confirmado, container, false);
        this.mGlobals = (Globals) this.getActivity().getApplicationContext();

        mActivity = (SolicitacaoConsultaActivity) getActivity();

        tvSemAgendamento = (TextViewCustom) view.findViewById(R.id.tv_nao_ha_solicitacoes);
        mRvConfirmado = (RecyclerView) view.findViewById(R.id.rv_confirmado);
        // A span count of 1 gives a plain one-column list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mActivity, 1);

        // The adapter starts empty and gets its rows through setData below or through postOk.
        // Passing this makes the fragment the target of the adapter's click callbacks.
        mSolicitacaoConfirmadoAdapter = new SolicitacoesConfirmadoAdapter(mActivity, new ArrayList<SolicitacaoConsultaKanbanEntity.Confirmada>(), this);
        mRvConfirmado.setAdapter(mSolicitacaoConfirmadoAdapter);
        mRvConfirmado.setLayoutManager(mLayoutManager);
        // Turning nested scrolling off lets an enclosing scrolling parent do the scrolling instead
        // of the list.
        mRvConfirmado.setNestedScrollingEnabled(false);

        postOk = new IListConfirmadaOk() {
            @Override
            public void postOk(List<SolicitacaoConsultaKanbanEntity.Confirmada> ok) {
                if (ok != null) {
                    // With an empty list, setData is not called, so the adapter keeps its previous
                    // rows, but the list itself is hidden.
                    if (ok.size() > 0) {
                        tvSemAgendamento.setVisibility(View.GONE);
                        mRvConfirmado.setVisibility(View.VISIBLE);
                        mSolicitacaoConfirmadoAdapter.setData(ok);
                        mSolicitacaoConfirmadoAdapter.notifyDataSetChanged();
                    } else {
                        tvSemAgendamento.setVisibility(View.VISIBLE);
                        mRvConfirmado.setVisibility(View.GONE);
                    }
                } else {
                    tvSemAgendamento.setVisibility(View.VISIBLE);
                    mRvConfirmado.setVisibility(View.GONE);
                }
            }
        };

        // When kanbanEntity or its confirmadas list is null, neither view's visibility is changed,
        // so both keep the state set by the layout.
        if (mActivity.kanbanEntity != null) {
            if (mActivity.kanbanEntity.confirmadas != null) {
                if (mActivity.kanbanEntity.confirmadas.size() > 0) {
                    tvSemAgendamento.setVisibility(View.GONE);
                    mRvConfirmado.setVisibility(View.VISIBLE);
                    mSolicitacaoConfirmadoAdapter.setData(mActivity.kanbanEntity.confirmadas);
                    mSolicitacaoConfirmadoAdapter.notifyDataSetChanged();
                } else {
                    tvSemAgendamento.setVisibility(View.VISIBLE);
                    mRvConfirmado.setVisibility(View.GONE);
                }
            }
        }


        return view;
    }

    /**
     * Stays null until onCreateView assigns it, so callers must wait for the view to be created.
     */
    public IListConfirmadaOk postOk;

    @Override
    public void onClickSolicitacaoConfirmado(SolicitacaoConsultaKanbanEntity.Confirmada confirmada) {
        mActivity.showProgressWheel();
        // Proposals are looked up by the request's idSolicitacao. Only the first item of the
        // returned list is shown.
        mGlobals.mSyncService.getPropostas(Globals.accessToken, confirmada.idSolicitacao, new Callback<List<SolicitacaoConsultaHorarioEntity>>() {
            @Override
            public void success(List<SolicitacaoConsultaHorarioEntity> res, retrofit.client.Response response) {
                // The wheel is hidden before the isAdded check so that it does not stay visible
                // when the user has already left.
                mActivity.hideProgressWheel();
                // Nothing is shown once the user has left the screen.
                if (!isAdded()) {
                    return;
                }
                if (res != null && !res.isEmpty()) {
                    // With a list of, say, three proposals, only res.get(0) reaches the dialog. An
                    // empty or null list falls through to the error message.
                    SolicitacaoConsultaDetalhesDialog _dialog = SolicitacaoConsultaDetalhesDialog.newInstance(res.get(0));
                    _dialog.show(getFragmentManager(), "AlertDialog");
                } else {
                    new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.hideProgressWheel();
                // After detachment, getResources would have no host, so the handler stops here.
                if (!isAdded()) {
                    return;
                }
                new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
            }
        });

    }

    @Override
    public void onClickCancelar(final SolicitacaoConsultaKanbanEntity.Confirmada confirmada) {
        // The appointment time becomes a date plus a short weekday name. For example, a pt-BR day
        // name "segunda-feira" becomes "Seg": the first letter is upper-cased, then characters 1
        // to 2 are appended, giving text like "10/03/2025 Seg". A day name shorter than three
        // characters would make substring throw.
        DateTime dia = new DateTime(confirmada.horario);
        String diaSemana = dia.dayOfWeek().getAsText(new Locale("pt", "BR"));
        String diaForm = dia.toString("dd/MM/yyyy") + " " + diaSemana.substring(0, 1).toUpperCase() + diaSemana.substring(1, 3);

        CancelarConsultaDialog _dialog = CancelarConsultaDialog.newInstance(confirmada.medico, diaForm, dia.toString("HH:mm"));
        // Nothing is sent unless the user picks the dialog's right-hand button (respostaDir). Any
        // other choice just closes the dialog.
        _dialog.setCaller(new CancelarConsultaDialog.iResponse() {
            @Override
            public void respostaDir() {

                mActivity.showProgressWheel();
                SolicitacaoConsultaPropostaEntity.Cancelar.Request request = new SolicitacaoConsultaPropostaEntity.Cancelar.Request();
                // The cancellation is identified only by the proposal id, not by the request id
                // that onClickSolicitacaoConfirmado uses.
                request.idProposta = confirmada.idProposta;

                mGlobals.mSyncService.postCancelarProposta(Globals.accessToken, request, new Callback<SolicitacaoConsultaPropostaEntity.Cancelar.Response>() {
                    @Override
                    public void success(SolicitacaoConsultaPropostaEntity.Cancelar.Response res, retrofit.client.Response response) {
                        mActivity.hideProgressWheel();
                        if (res != null) {

                            // The same object the adapter passed in is removed from the activity's
                            // shared list. That list is then handed back to the adapter, which
                            // keeps the activity and this screen in step.
                            mActivity.kanbanEntity.confirmadas.remove(confirmada);
                            mSolicitacaoConfirmadoAdapter.setData(mActivity.kanbanEntity.confirmadas);
                            mSolicitacaoConfirmadoAdapter.notifyDataSetChanged();

                            OkDialog dlg = OkDialog.newInstance("", res.message, getString(R.string.entendi), false);
                            // The acknowledgement callback is empty, so dismissing the message
                            // triggers nothing else.
                            dlg.setCaller(new OkDialog.iResponse() {
                                @Override
                                public void resposta(boolean ok) {

                                }
                            });
                            dlg.show(getFragmentManager(), "AlertDialog");
                        } else {
                            new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mActivity.hideProgressWheel();
                        new ShowWarningMessage(mActivity, getResources().getString(R.string.erro_solicitacao));
                    }

                });

            }
        });
        _dialog.show(getFragmentManager(), "AlertDialog");
    }
}
