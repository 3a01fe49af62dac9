/*
 * Binds procedure entries to a RecyclerView. onCreateViewHolder inflates one row layout, and the
 * ViewHolder looks up its three text views once. onBindViewHolder then only copies code, name and
 * value from the entry at the position. The list from the constructor is kept and refilled in
 * place by setData.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.ProcedimentoEntity;

import java.util.List;

/**
 * RecyclerView form of ProcedimentosAdapter: the same row, code, name and value of each procedure.
 */
public class FatorModeradorRecyclerViewAdapter extends RecyclerView.Adapter<FatorModeradorRecyclerViewAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Not copied; the caller's list is the adapter's data and is cleared by setData.
     */
    private List<ProcedimentoEntity.Data> mData;

    public FatorModeradorRecyclerViewAdapter(Context context, List<ProcedimentoEntity.Data> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because there is only one kind of row.
        return new ViewHolder(mInflater.inflate(R.layout.layout_list_procedimento, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProcedimentoEntity.Data row = mData.get(position);
        holder.codigo.setText(row.codigo);
        holder.nome.setText(row.procedimento);
        holder.valor.setText(row.valor);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Null is ignored; an empty list clears the rows.
     */
    public void setData(List<ProcedimentoEntity.Data> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            // Reports a change to the whole data set rather than to individual items, so every
            // visible row is rebound.
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the view lookups so binding does no findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView codigo, nome, valor;

        ViewHolder(View itemView) {
            super(itemView);
            codigo = itemView.findViewById(R.id.txt_codigo);
            nome = itemView.findViewById(R.id.txt_nome);
            valor = itemView.findViewById(R.id.txt_valor);
        }
    }
}
