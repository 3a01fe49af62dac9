/*
 * Shows the detail of one exam result that was passed in through the fragment arguments under the
 * key "exame". onCreateView inflates the layout, reads the exam back from the arguments and hands
 * the view to init. init fills each text row, or hides its container when the field is empty. When
 * the exam has no analyte list but has both a result and a reference, init builds a one-row list
 * from them so the RecyclerView shows single-value exams the same way as multi-analyte ones.
 */
package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.AnalitoRecyclerViewAdapter;
import br.coop.unimed.cliente.entity.ExamesGuiaEntity;

import java.util.ArrayList;

public class ExameResultadosFragment extends Fragment {

    private ExamesGuiaEntity.Data.Exames mExame;
    private AnalitoRecyclerViewAdapter mAdapter;
    private RecyclerView mRvList;

    /**
     * Build the fragment through this factory, because onCreateView looks for the exam only in the
     * argument bundle.
     */
    public static ExameResultadosFragment newInstance(ExamesGuiaEntity.Data.Exames exam) {
        ExameResultadosFragment fragment = new ExameResultadosFragment();
        Bundle args = new Bundle();
        args.putSerializable("exame", exam);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_exame_resultados, container, false);
        Bundle args = getArguments();
        // With no arguments, or no exam under the key, mExame stays null and init leaves the
        // inflated layout exactly as declared in the XML.
        if(args != null) {
            ExamesGuiaEntity.Data.Exames exam = ( ExamesGuiaEntity.Data.Exames)args.getSerializable("exame");
            if(exam != null) {
                mExame = exam;
            }
        }
        init(v);
        return v;
    }

    private void init(View v) {
        if(mExame != null) {
            // The status text also takes its colour from the exam. When the status is empty, the
            // whole status row is hidden, not just the text.
            if(!TextUtils.isEmpty(mExame.status)) {
                ((TextView) v.findViewById(R.id.tv_status)).setText(mExame.status);
                ((TextView) v.findViewById(R.id.tv_status)).setTextColor(mExame.getCorStatus(getContext()));
            }else {
                v.findViewById(R.id.ll_status).setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(mExame.localExecucao)){
                ((TextView) v.findViewById(R.id.tv_local)).setText(
                        mExame.localExecucao);
            }else {
                ((TextView) v.findViewById(R.id.tv_local)).setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(mExame.dtAtendimento)){
                ((TextView) v.findViewById(R.id.tv_data)).setText(mExame.dtAtendimento);
            }else {
                ((TextView) v.findViewById(R.id.tv_data)).setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(mExame.descricao)){
                ((TextView) v.findViewById(R.id.tv_exame)).setText(mExame.descricao);
            }else {
                ((LinearLayout) v.findViewById(R.id.ll_exame)).setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(mExame.material)){
                ((TextView) v.findViewById(R.id.tv_material)).setText(mExame.material);
            }else {
                ((LinearLayout) v.findViewById(R.id.ll_material)).setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(mExame.metodo)){
                ((TextView) v.findViewById(R.id.tv_metodo)).setText(mExame.metodo);
            }else {
                ((LinearLayout) v.findViewById(R.id.ll_metodo)).setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(mExame.equipamento)){
                ((TextView) v.findViewById(R.id.tv_equipamento)).setText(mExame.equipamento);
            }else {
                ((LinearLayout) v.findViewById(R.id.ll_equipamento)).setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(mExame.observacoes)) {
                ((TextView) v.findViewById(R.id.tv_observacao)).setText(mExame.observacoes);
            }else {
                ((LinearLayout) v.findViewById(R.id.ll_observacao)).setVisibility(View.GONE);
            }

            // This is decided before the synthesized row is added below, so it reflects the raw
            // data. It is false only when there are no analytes, both reference and result are
            // set, and observations are empty. For example, analitos null, resultado "5.0",
            // referencia "4-6" and observacoes "" give !(true && true && true) || false = false,
            // so the lone synthesized row gets no divider.
            boolean hasDivider = !((mExame.analitos == null || mExame.analitos.size() == 0)
                    && !TextUtils.isEmpty(mExame.referencia)
                    && !TextUtils.isEmpty(mExame.resultado))
                    || !TextUtils.isEmpty(mExame.observacoes);

            if(mExame.analitos == null || mExame.analitos.size() == 0){
                if(!TextUtils.isEmpty(mExame.referencia) && !TextUtils.isEmpty(mExame.resultado)){
                    // The new list is written onto mExame itself, so the adapter and divider
                    // checks below see one analyte instead of none. That analyte has an empty
                    // first value.
                    mExame.analitos = new ArrayList<>();
                    mExame.analitos.add(new ExamesGuiaEntity.Data.Exames.Analito("", mExame.resultado, mExame.referencia));
                }
            }

            // The adapter starts empty and gets data only when there is something to show;
            // otherwise the list is hidden.
            mAdapter = new AnalitoRecyclerViewAdapter(getActivity(), new ArrayList<ExamesGuiaEntity.Data.Exames.Analito>());
            mRvList = ((RecyclerView) v.findViewById(R.id.rv_analito));
            mRvList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            if(hasDivider) {
                mRvList.addItemDecoration(new DividerItemDecoration(mRvList.getContext(),
                        DividerItemDecoration.VERTICAL));
            }
            mRvList.setAdapter(mAdapter);
            if(mExame.analitos != null && mExame.analitos.size() > 0){
                mAdapter.setData(mExame.analitos);
            }else{
                mRvList.setVisibility(View.GONE);
            }

            // This runs after the synthesis step, so the divider view is hidden only when there
            // are no observations and no analyte row, whether real or built from result and
            // reference.
            if(TextUtils.isEmpty(mExame.observacoes) && (mExame.analitos == null || mExame.analitos.size() == 0)) {
                v.findViewById(R.id.view_divider).setVisibility(View.GONE);
            }
        }

    }
}
