/*
 * Binds a flat list in which each entry is either a section header or a procedure, using one
 * layout whose two sub-layouts are toggled by the entry's type. The same type field is reported as
 * the view type, so the list only recycles views between rows of the same kind.
 * PinnedSectionListView asks isItemViewTypePinned to keep section rows stuck at the top while
 * scrolling. The list from the constructor is shared with ArrayAdapter and refilled in place by
 * setData.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.ExtratoEntity;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

/**
 * Usage statement rows as built by ExtratoEntity.createList: SECTION rows carry a group's name and
 * value and are pinned; ITEM rows carry a procedure on its alternating colour.
 */
public class ExtratoDetalhesAdapter extends ArrayAdapter<ExtratoEntity.Data.Procedimentos> implements PinnedSectionListView.PinnedSectionListAdapter {
    private List<ExtratoEntity.Data.Procedimentos> mData;
    private LayoutInflater mInflater;

    public ExtratoDetalhesAdapter(Context context, List<ExtratoEntity.Data.Procedimentos> data) {
        super(context, R.layout.layout_list_extrato_detalhe, data);
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ExtratoEntity.Data.Procedimentos getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExtratoEntity.Data.Procedimentos row = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_extrato_detalhe, parent, false);
        }
        // Both sub-layouts exist in every row; showing one and hiding the other lets one layout
        // serve both kinds of entry.
        boolean secao = row.type == ExtratoEntity.SECTION;
        convertView.findViewById(R.id.ll_secao).setVisibility(secao ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.ll_item).setVisibility(secao ? View.GONE : View.VISIBLE);
        if (secao) {
            ((TextView) convertView.findViewById(R.id.txt_secao_nome)).setText(row.nome);
            ((TextView) convertView.findViewById(R.id.txt_secao_valor)).setText(row.valor);
        } else {
            // row.color is a colour resource id resolved against the context's resources, not a
            // colour value.
            convertView.findViewById(R.id.ll_item).setBackgroundColor(ContextCompat.getColor(getContext(), row.color));
            ((TextView) convertView.findViewById(R.id.txt_procedimento)).setText(row.nomeProcedimento);
            ((TextView) convertView.findViewById(R.id.txt_data)).setText(row.dtRealizacao);
            ((TextView) convertView.findViewById(R.id.txt_prestador)).setText(row.nomePrestador);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Because this reports two view types, getItemViewType must return 0 or 1, so every
        // entry's type has to be one of those two values.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's type doubles as its view type.
        return getItem(position).type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == ExtratoEntity.SECTION;
    }

    /**
     * Null is ignored; otherwise the shared list is cleared and refilled, and the views are
     * redrawn.
     */
    public void setData(List<ExtratoEntity.Data.Procedimentos> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }
}
