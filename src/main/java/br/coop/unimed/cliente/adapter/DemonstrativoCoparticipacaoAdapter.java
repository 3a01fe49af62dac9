/*
 * Feeds a PinnedSectionListView with coparticipation statement rows built from one layout,
 * layout_list_irpf, whose sections are shown or hidden per row. getView turns each item into one
 * of three rows. A type 1 item becomes a category header, an item with a non-empty total becomes a
 * subtotal row, and any other item becomes a detail card listing its detalhes plus a formatted
 * value. Views are recycled through a RecordHolder kept in the row's tag, so the branches hide
 * sections that a previous item may have shown.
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
import br.coop.unimed.cliente.entity.CoparticipacaoEntity;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

public class DemonstrativoCoparticipacaoAdapter extends ArrayAdapter<CoparticipacaoEntity.Data.Itens> implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * The same list given to super, so ArrayAdapter and this class see the same items, and setData
     * changes the caller's list in place.
     */
    private List<CoparticipacaoEntity.Data.Itens> mData;
    protected Context mContext;
    private LayoutInflater mInflater;

    public DemonstrativoCoparticipacaoAdapter(Context context, List<CoparticipacaoEntity.Data.Itens> objects) {
        super(context, R.layout.layout_list_irpf, objects);
        mData = objects;
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CoparticipacaoEntity.Data.Itens getItem(int position) {
        if (mData != null) {
            return mData.get(position);
        }
        return null;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CoparticipacaoEntity.Data.Itens data = getItem(position);
        RecordHolder holder;

        // A row is inflated and its views cached in a RecordHolder only when there is no view to
        // reuse; otherwise the holder comes back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_irpf, parent, false);
            holder = new RecordHolder();

            holder.rl_categoria = convertView.findViewById(R.id.rl_categoria);
            holder.categoria = (TextView) convertView.findViewById(R.id.txt_categoria);

            holder.rl_campos = convertView.findViewById(R.id.rl_campos);

            holder.ll_itens = convertView.findViewById(R.id.ll_itens);

            holder.label_valor = (TextView) convertView.findViewById(R.id.txt_label_valor);
            holder.valor = (TextView) convertView.findViewById(R.id.txt_valor);

            holder.ll_total = convertView.findViewById(R.id.ll_total);
            holder.total = (TextView) convertView.findViewById(R.id.txt_total);
            holder.card = convertView.findViewById(R.id.card);

            holder.subtotal = (TextView) convertView.findViewById(R.id.txt_subtotal);
            holder.card_subtotal = convertView.findViewById(R.id.card_subtotal);

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        // A type 1 item is a section header whose row shows only the category name.
        if (data.type == 1) {
            if (data.categoria != null && !data.categoria.isEmpty()) {
                holder.rl_campos.setVisibility(View.GONE);
                holder.ll_total.setVisibility(View.GONE);
                holder.card.setVisibility(View.GONE);
                holder.card_subtotal.setVisibility(View.GONE);

                holder.rl_categoria.setVisibility(View.VISIBLE);
            }
            holder.categoria.setText(data.categoria);

            return convertView;

        } else {
            // A non-empty total marks a subtotal row, which shows just the subtotal card and
            // returns before the detail lines are built.
            if (!TextUtils.isEmpty(data.total)) {
                holder.rl_categoria.setVisibility(View.GONE);
                holder.rl_campos.setVisibility(View.GONE);
                holder.ll_total.setVisibility(View.GONE);
                holder.card.setVisibility(View.GONE);
                holder.card_subtotal.setVisibility(View.VISIBLE);

                holder.subtotal.setText(data.total);
                return convertView;
            }

            // Rebuilt on every bind, since a recycled row's container still holds the previous
            // item's lines.
            irpfItens(holder.ll_itens, data.detalhes);

            holder.rl_categoria.setVisibility(View.GONE);

            holder.ll_total.setVisibility(View.GONE);

            holder.card_subtotal.setVisibility(View.GONE);

            if (data.detalhes != null && data.detalhes.size() > 0) {
                holder.ll_itens.setVisibility(View.VISIBLE);
            } else {
                holder.ll_itens.setVisibility(View.GONE);
            }

            holder.rl_campos.setVisibility(View.VISIBLE);
            holder.card.setVisibility(View.VISIBLE);
            holder.valor.setText(data.valorFormatado);
        }

        return convertView;
    }

    private void irpfItens(LinearLayout detalhes, List<CoparticipacaoEntity.Data.Itens.Detalhes> itens) {
        // Removing old children first stops lines from piling up across recycling. A null list
        // leaves the container empty; otherwise each entry adds one label and value line taken
        // from Titulo and Campo.
        detalhes.removeAllViews();

        if (itens == null)
            return;

        for (CoparticipacaoEntity.Data.Itens.Detalhes item : itens) {
            View convertView = mInflater.inflate(R.layout.layout_list_irpf_item, null, false);

            TextView txtLabel = convertView.findViewById(R.id.txt_label);
            TextView txtDescricao = convertView.findViewById(R.id.txt_descricao);

            txtLabel.setText(item.Titulo);
            txtDescricao.setText(item.Campo);

            detalhes.addView(convertView);
        }
    }

    static class RecordHolder {

        public RelativeLayout rl_categoria;
        public TextView categoria;
        public RelativeLayout rl_campos;
        public LinearLayout ll_itens;

        public TextView label_valor;
        public TextView valor;

        public LinearLayout ll_total;
        public TextView total;
        public CardView card;

        public TextView subtotal;
        public CardView card_subtotal;

    }

    @Override
    public int getItemViewType(int position) {
        // ListView needs a value from 0 to getViewTypeCount() - 1, so type must be 0 or 1 here,
        // with 1 marking a header.
        CoparticipacaoEntity.Data.Itens data = getItem(position);
        return data.type;
    }

    public void setData(List<CoparticipacaoEntity.Data.Itens> data) {
        if (data == null)
            return;

        // If the list passed is the one already held, clearing it would empty both before the
        // copy, so only the redraw runs.
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        return position == 1;
    }

}
