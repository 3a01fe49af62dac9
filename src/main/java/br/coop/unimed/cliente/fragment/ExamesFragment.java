/*
 * Lists the exams held by the hosting ResultadoExamesActivity, grouped by their tipo, and opens an
 * exam's history when the adapter reports a tap. onCreateView wires the adapter with an empty
 * list. loadView, called through the CustomFragment contract, later reads mActivity.mExamesEntity
 * and either fills the list or shows the entity's message in the information panel. A tap goes
 * through onClick to loadExamesHistorico, which queries the sync service with the login hash, the
 * card number and the exam code. On success it starts ResultadoExamesHistoricoActivity with the
 * returned data.
 */
package br.coop.unimed.cliente.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.ResultadoExamesActivity;
import br.coop.unimed.cliente.ResultadoExamesHistoricoActivity;
import br.coop.unimed.cliente.adapter.ExamesAdapter;
import br.coop.unimed.cliente.adapter.IExamesCaller;
import br.coop.unimed.cliente.entity.ExameHistoricoEntity;
import br.coop.unimed.cliente.entity.ExamesEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.AlertScreenCustom;
import br.coop.unimed.cliente.layout.CustomFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ExamesFragment extends CustomFragment implements IExamesCaller {

    private ListView mListView;
    private ExamesAdapter mAdapter;
    private ResultadoExamesActivity mActivity;
    private Globals mGlobals;
    private AlertScreenCustom mInformacao;

    public static ExamesFragment newInstance() {
        ExamesFragment fragment = new ExamesFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_exames, container, false);
        // The host must be a ResultadoExamesActivity or this cast throws; both loadView and the
        // history request read their data from it.
        mActivity = (ResultadoExamesActivity) getActivity();
        mGlobals = (Globals) getActivity().getApplicationContext();
        mInformacao = (AlertScreenCustom)v.findViewById(R.id.informacao);
        mAdapter = new ExamesAdapter(getActivity(), new ArrayList<ListExames>(), this);
        mListView = (ListView) v.findViewById(R.id.list_exames);
        mListView.setAdapter(mAdapter);
        return v;
    }

    @Override
    public void loadView() {
        // loadView can run before onCreateView has built the adapter, and in that case it returns
        // without touching views that do not exist yet.
        if(mAdapter == null)return;
        if(mActivity.mExamesEntity != null && mActivity.mExamesEntity.Data != null &&
                mActivity.mExamesEntity.Data.exames != null && mActivity.mExamesEntity.Data.exames.size() > 0) {
            if(mAdapter == null)return;

            HashMap<String, ListExames> exams = new HashMap<String, ListExames>();
            // Group rows are built with style 0 and every copied exam with style 1, so the two
            // kinds of row carry different style values into the adapter.
            final int categoryStyle = 0;
            final int itemStyle = 1;

            // Each exam is copied with the item style and appended to the group for its tipo; the
            // group is created the first time that tipo is seen. For example, tipos A, B, A give
            // two groups: A with two exams and B with one.
            for (ExamesEntity.Data.Exames exame : mActivity.mExamesEntity.Data.exames) {
                if(exams.get(exame.tipo) == null) {
                    List<ExamesEntity.Data.Exames> subExams = new ArrayList<>();
                    subExams.add(new ExamesEntity.Data.Exames(exame.codigo, exame.descricao, exame.tipo,
                            itemStyle, exame.status, exame.corStatus));
                    ListExames listExames = new ListExames(exame.tipo, categoryStyle, subExams);
                    exams.put(exame.tipo, listExames);
                } else {
                    ListExames listExames = exams.get(exame.tipo);
                    listExames.exames.add(new ExamesEntity.Data.Exames(exame.codigo, exame.descricao, exame.tipo,
                            itemStyle, exame.status, exame.corStatus));
                    exams.put(exame.tipo, listExames);
                }
            }

            // Groups come out in HashMap iteration order, which need not match the order of the
            // exams in the response.
            List<ListExames> resultado = new ArrayList<>(exams.values());
            mAdapter.setData(resultado);
            mInformacao.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            // Without an entity the panel is still shown, keeping whatever text it already had.
            if (mActivity.mExamesEntity != null) {
                mInformacao.setText(mActivity.mExamesEntity.Message);
            }
            mInformacao.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean salvarDados(boolean pIsPular) {
        return false;
    }

    @Override
    public boolean pularTela() {
        return false;
    }

    @Override
    public void onClick(ExamesEntity.Data.Exames exams) {
        loadExamesHistorico(exams);
    }

    private void loadExamesHistorico(final ExamesEntity.Data.Exames exams) {
        String carteira = mActivity.getCarteira();
        // Without an exam or a card number nothing is requested and the progress indicator is
        // never shown.
        if(exams == null || TextUtils.isEmpty(carteira)) return;

        mActivity.showProgress();
        mActivity.mGlobals.mSyncService.exameHistorico(Globals.hashLogin, carteira, exams.codigo,
                new Callback<ExameHistoricoEntity>() {
                    @Override
                    public void success(ExameHistoricoEntity exameHistoricoEntity, Response response) {

                        // Result 1 means success. If Data is null, the activity is not started,
                        // but progress is still hidden below.
                        if (exameHistoricoEntity.Result == 1) {
                            final Intent intent = new Intent(getActivity(), ResultadoExamesHistoricoActivity.class);
                            if (exameHistoricoEntity.Data != null) {
                                intent.putExtra("examesHistorico", exameHistoricoEntity.Data);
                                mActivity.startActivity(intent);
                            }
                        } else {
                            new ShowWarningMessage(mActivity, getString(R.string.alerta),
                                    getString(R.string.ok), R.drawable.ic_alert_warning, exameHistoricoEntity.Message);
                            // The list stays visible so another exam can be chosen.
                            mListView.setVisibility(View.VISIBLE);
                        }
                        mActivity.hideProgress();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mActivity.hideProgress();
                        // Progress is hidden before the error message so the indicator does not
                        // stay over it.
                        mGlobals.showMessageService(getActivity(), error);
                    }
                });
    }

    /**
     * This is an inner class, so each instance keeps a reference to the enclosing fragment. One
     * instance is a tipo group whose exam list loadView appends to in place.
     */
    public class ListExames {
        public String tipo;
        public int style;
        public List<ExamesEntity.Data.Exames> exames;

        public ListExames(String tipo,int style, List<ExamesEntity.Data.Exames> exames){
            this.tipo = tipo;
            this.style = style;
            this.exames = exames;
        }
    }
}
