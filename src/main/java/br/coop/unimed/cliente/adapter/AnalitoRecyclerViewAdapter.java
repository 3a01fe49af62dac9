/*
 * Shows an exam's analytes as RecyclerView rows, each with a bulleted description, a result and a
 * reference value. RecyclerView sizes the list through getItemCount and calls onCreateViewHolder
 * to inflate layout_list_analito for a new row. It calls onBindViewHolder to fill the holder's
 * three text views from the list entry at that position. setData replaces the contents of the list
 * held since construction and redraws, while getItem gives callers a bounds-checked read.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.ExamesGuiaEntity;

import java.util.List;

public class AnalitoRecyclerViewAdapter extends RecyclerView.Adapter<AnalitoRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * This is the caller's list reference, not a copy, so both setData and the caller's own edits
     * change what the adapter shows.
     */
    private List<ExamesGuiaEntity.Data.Exames.Analito> mData;
    private LayoutInflater mInflater;

    public AnalitoRecyclerViewAdapter(Context param_context, List<ExamesGuiaEntity.Data.Exames.Analito> param_data) {
        mData = param_data;
        mContext = param_context;
        mInflater = (LayoutInflater) param_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_analito, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ExamesGuiaEntity.Data.Exames.Analito analito = mData.get(position);
        holder.tv_descricao.setTag(analito);

        // A null or empty description hides the view with GONE instead of showing a bare bullet.
        // The VISIBLE call is needed because a recycled holder may still be hidden from an earlier
        // row.
        if (!TextUtils.isEmpty(analito.descricaoAnalito)) {
            holder.tv_descricao.setVisibility(View.VISIBLE);
            holder.tv_descricao.setText("\u2022 " + analito.descricaoAnalito);
        } else {
            holder.tv_descricao.setVisibility(View.GONE);
        }
        // Result and reference are written on every bind, so a recycled row never keeps the
        // previous analyte's values.
        holder.tv_resultado.setText(analito.resultadoAnalito);
        holder.tv_referencia.setText(analito.referenciaAnalito);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A null argument leaves the data untouched. Otherwise the held list is cleared and refilled,
     * and notifyDataSetChanged rebinds every visible row.
     */
    public void setData(List<ExamesGuiaEntity.Data.Exames.Analito> param_data) {
        if (param_data != null) {
            mData.clear();
            mData.addAll(param_data);
            this.notifyDataSetChanged();
        }
    }

    public ExamesGuiaEntity.Data.Exames.Analito getItem(int param_position) {
        // Negative or past-the-end positions return null instead of throwing.
        if (param_position >= 0 && param_position < mData.size()) {
            return mData.get(param_position);
        }
        return null;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tv_descricao, tv_resultado, tv_referencia;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_descricao = (TextView) itemView.findViewById(R.id.tv_descricao);
            tv_resultado = (TextView) itemView.findViewById(R.id.tv_vlr_resultado);
            tv_referencia = (TextView) itemView.findViewById(R.id.tv_vlr_referencia);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }

    }
}
