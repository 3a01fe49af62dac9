/*
 * Shows IRPFEntity.Data.ItensEntity entries as category headers and detail cards in a
 * PinnedSectionListView. Every row inflates the same layout_list_irpf, and getView switches which
 * parts are visible according to the entry's type and contents. Entries of type 1 report a pinned
 * view type, so the current header stays at the top while the list scrolls. irpfItens fills each
 * detail card with one label/value row per DetalhesEntity.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.IRPFEntity;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

public class IRPFAdapter extends ArrayAdapter<IRPFEntity.Data.ItensEntity> implements PinnedSectionListView.PinnedSectionListAdapter {
    private List<IRPFEntity.Data.ItensEntity> mData;
    protected Context mContext;
    private LayoutInflater mInflater;


    public IRPFAdapter(Context context, List<IRPFEntity.Data.ItensEntity> data) {
        super(context, R.layout.layout_list_irpf, data);
        mData = data;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public IRPFEntity.Data.ItensEntity getItem(int position) {
        if(mData != null){
            return mData.get(position);
        }else{
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IRPFEntity.Data.ItensEntity item = getItem(position);

        RecordHolder holder = null;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.layout_list_irpf, parent, false);

            holder = new RecordHolder();
            holder.rl_categoria = (RelativeLayout) convertView.findViewById(R.id.rl_categoria);
            holder.categoria = (TextView) convertView.findViewById(R.id.txt_categoria);
            holder.cv_campos = (CardView) convertView.findViewById(R.id.card);
            holder.ll_itens = (LinearLayout) convertView.findViewById(R.id.ll_itens);
            holder.label_valor = (TextView) convertView.findViewById(R.id.txt_label_valor);
            holder.valor = (TextView) convertView.findViewById(R.id.txt_valor);
            holder.ll_total = (LinearLayout) convertView.findViewById(R.id.ll_total);
            holder.total = (TextView) convertView.findViewById(R.id.txt_total);

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        // type 1 is a category header
        if(item.type == 1){
            holder.cv_campos.setVisibility(View.GONE);
            holder.ll_total.setVisibility(View.GONE);
            holder.rl_categoria.setVisibility(View.VISIBLE);
            holder.categoria.setText(item.categoria);
        }else{
            // An entry that is not a header shows the card only when it has detalhes; without them
            // every section of the row is hidden, which leaves an empty row.
            if (item.detalhes != null) {
                irpfItens(holder.ll_itens,item.detalhes);
                holder.rl_categoria.setVisibility(View.GONE);
                holder.ll_total.setVisibility(View.GONE);
                holder.ll_itens.setVisibility(View.VISIBLE);
                holder.cv_campos.setVisibility(View.VISIBLE);
                // Label and value are toggled together, so a recycled row does not keep showing
                // the previous entry's value when valorFormatado is empty.
                if(TextUtils.isEmpty(item.valorFormatado)){
                    holder.label_valor.setVisibility(View.GONE);
                    holder.valor.setVisibility(View.GONE);
                }else{
                    holder.label_valor.setVisibility(View.VISIBLE);
                    holder.valor.setVisibility(View.VISIBLE);
                    holder.valor.setText(item.valorFormatado);
                }
            } else {
                holder.rl_categoria.setVisibility(View.GONE);
                holder.ll_total.setVisibility(View.GONE);
                holder.cv_campos.setVisibility(View.GONE);
            }
        }

        return convertView;
    }


    /**
     * Clears the container first because a recycled row still holds the child rows of its previous
     * entry, then inflates one layout_list_irpf_item per detail; two DetalhesEntity give two rows,
     * each with Titulo as the label and Campo as the text.
     */
    private void irpfItens(LinearLayout itens, List<IRPFEntity.Data.ItensEntity.DetalhesEntity> dados) {
        itens.removeAllViews();
        if(dados != null){
            for (IRPFEntity.Data.ItensEntity.DetalhesEntity item:dados) {
                View v = mInflater.inflate(R.layout.layout_list_irpf_item, null, false);
                TextView label = (TextView) v.findViewById(R.id.txt_label);
                TextView campo = (TextView) v.findViewById(R.id.txt_descricao);
                label.setText(item.Titulo);
                campo.setText(item.Campo);
                itens.addView(v);
            }
        }
    }

    /**
     * ListView needs this value to be 0 or 1 because getViewTypeCount returns 2, so every entry's
     * type must stay in that range.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    /**
     * Null input is ignored; otherwise the list is cleared and refilled in place before the rows
     * are redrawn.
     */
    public void setData(List<IRPFEntity.Data.ItensEntity> data){
        if(data != null){
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Tells PinnedSectionListView which view type to keep pinned at the top; only type 1
     * qualifies.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    /**
     * Holds the row's views so lookups run once per inflated row; one holder serves both header
     * and card rows.
     */
    static class RecordHolder {
        RelativeLayout rl_categoria;
        TextView categoria;
        CardView cv_campos;
        LinearLayout ll_itens;
        LinearLayout ll_total;
        TextView total;
        TextView label_valor;
        TextView valor;
    }
}
