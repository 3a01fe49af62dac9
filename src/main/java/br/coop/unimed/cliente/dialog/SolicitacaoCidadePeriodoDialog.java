/*
 * Cities can arrive before or after the view exists. setListCidades stores them and fills the
 * spinner only when it is present, and onCreateView replays the stored list once the spinner is
 * found. A period tap from the adapter records mPeriodo and enables "Solicitar". "Solicitar"
 * builds the request from the spinner position, which indexes mListCidades, and from the period.
 * The tap on "Solicitar" does not dismiss the dialog.
 */
package br.coop.unimed.cliente.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.SolicitacaoPeriodoAdapter;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaEntity;
import br.coop.unimed.cliente.entity.SolicitacaoPeriodoEntity;
import br.coop.unimed.cliente.fragment.SolicitacaoConsultaSolicitarFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Second step of an appointment request: a city and a period. "Solicitar" reports resposta(true)
 * and hands a request with both to onCriarSolicitacao; the caller closes the dialog when the
 * request succeeds. "Voltar" closes it and reports resposta(false).
 */
public class SolicitacaoCidadePeriodoDialog extends DialogFragment implements SolicitacaoPeriodoAdapter.IPeriodoCaller {

    private iResponse mCaller;
    /**
     * Starts empty, so a dialog shown before setListCidades gets an empty spinner instead of a
     * null list.
     */
    private List<GuiaMedicoEntity.Data> mListCidades = new ArrayList<>();
    private Spinner mSpnCidade;
    private View mBtnSolicitar;
    /**
     * Null until a period is tapped. "Solicitar" does nothing while it is null.
     */
    private SolicitacaoPeriodoEntity mPeriodo;

    public interface iResponse {
        void resposta(boolean ok);
    }

    public static SolicitacaoCidadePeriodoDialog newInstance(SolicitacaoConsultaSolicitarFragment.ICriarSolicitacao criarSolicitacao) {
        SolicitacaoCidadePeriodoDialog dialog = new SolicitacaoCidadePeriodoDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("criar", criarSolicitacao);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setCaller(iResponse caller) {
        mCaller = caller;
    }

    public void setListCidades(List<GuiaMedicoEntity.Data> cidades) {
        mListCidades = cidades;
        // Before onCreateView the spinner does not exist yet, and only the list is kept.
        if (mSpnCidade != null) {
            List<String> nomes = new ArrayList<>();
            for (GuiaMedicoEntity.Data cidade : cidades) {
                nomes.add(cidade.nome);
            }
            // Spinner positions match list indices, which the "Solicitar" handler relies on to
            // find the city.
            mSpnCidade.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, nomes));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_solicitacao_cidade_periodo, container, false);
        mSpnCidade = view.findViewById(R.id.spn_cidade);
        setListCidades(mListCidades);

        List<SolicitacaoPeriodoEntity> periodos = new ArrayList<>();
        // Ids 1, 2 and 3 stand for morning, afternoon and night, and are sent as periodoDesejado.
        periodos.add(new SolicitacaoPeriodoEntity(1, getString(R.string.periodo_manha)));
        periodos.add(new SolicitacaoPeriodoEntity(2, getString(R.string.periodo_tarde)));
        periodos.add(new SolicitacaoPeriodoEntity(3, getString(R.string.periodo_noite)));
        RecyclerView rvPeriodos = view.findViewById(R.id.rv_periodos);
        rvPeriodos.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPeriodos.setAdapter(new SolicitacaoPeriodoAdapter(getContext(), periodos, this));

        view.findViewById(R.id.btn_voltar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // mCaller may be unset, so each report is null-checked.
                if (mCaller != null) mCaller.resposta(false);
            }
        });
        mBtnSolicitar = view.findViewById(R.id.btn_solicitar);
        mBtnSolicitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posicao = mSpnCidade.getSelectedItemPosition();
                // The position is -1 when the spinner has no items. Either missing choice makes
                // the tap a no-op.
                if (posicao < 0 || mPeriodo == null) return;
                GuiaMedicoEntity.Data cidade = mListCidades.get(posicao);
                SolicitacaoConsultaEntity.Request request = new SolicitacaoConsultaEntity.Request();
                // cidade.id must hold an integer string; otherwise parseInt throws
                // NumberFormatException.
                request.codigoCidade = Integer.parseInt(cidade.id);
                request.nomeCidade = cidade.nome;
                request.periodoDesejado = mPeriodo.id;
                // The caller hears resposta(true) before the request is handed to
                // onCriarSolicitacao, and the dialog stays open.
                if (mCaller != null) mCaller.resposta(true);
                ((SolicitacaoConsultaSolicitarFragment.ICriarSolicitacao) getArguments().getParcelable("criar")).onCriarSolicitacao(request);
            }
        });
        return view;
    }

    @Override
    public void onClick(SolicitacaoPeriodoEntity periodo) {
        // A later tap replaces the chosen period.
        mPeriodo = periodo;
        mBtnSolicitar.setEnabled(true);
    }
}
