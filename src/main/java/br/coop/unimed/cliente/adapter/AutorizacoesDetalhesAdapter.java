/*
 * Backs a ListView of an authorisation's history, with the event date and a coloured status button
 * on each row. getView inflates layout_list_autorizacoes_detalhes only when no view is recycled
 * and keeps a RecordHolder as the row's tag. That holder also saves the button's background as
 * first inflated, so unmatched statuses can fall back to it. Rows here have no click handling and
 * no placeholder branch. setData clears and refills the list given at construction.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.AutorizacaoEntity;

import java.util.List;

public class AutorizacoesDetalhesAdapter extends ArrayAdapter<AutorizacaoEntity.Data.Historico> {

    static class RecordHolder {
        public TextView autorizacao_detalhe_data;
        public TextView autorizacao_detalhe_status;
        /**
         * Captured once per created row before any status colour is applied, so it always holds
         * the layout's own background.
         */
        public Drawable autorizacao_detalhe_status_default;
    }

    private Context mContext;
    private LayoutInflater mInflater;
    private List<AutorizacaoEntity.Data.Historico> mData;

    public AutorizacoesDetalhesAdapter(Context context, List<AutorizacaoEntity.Data.Historico> objects) {
        super(context, R.layout.layout_list_autorizacoes_detalhes, objects);
        mData = objects;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public AutorizacaoEntity.Data.Historico getItem(int position) {
        if (mData != null) {
            return mData.get(position);
        }
        return null;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final AutorizacaoEntity.Data.Historico item = getItem(position);

        RecordHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_autorizacoes_detalhes, parent, false);

            holder = new RecordHolder();
            holder.autorizacao_detalhe_data = (TextView) convertView.findViewById(R.id.autorizacao_detalhe_data);
            // Looked up as a Button but stored in a TextView field. Only TextView and View methods
            // are used on it afterwards.
            holder.autorizacao_detalhe_status = (Button) convertView.findViewById(R.id.autorizacao_detalhe_status);
            // This has to happen at creation, because on a recycled row an earlier bind has
            // already replaced the background.
            holder.autorizacao_detalhe_status_default = holder.autorizacao_detalhe_status.getBackground();

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        // The date text is shown as received, with no parsing or formatting.
        holder.autorizacao_detalhe_data.setText(item.dtEvento);

        // Matches exact statuses case-insensitively, and "Em análise" needs its accent. Other
        // statuses get the layout's original background.
        if (item.status.equalsIgnoreCase("Cancelada") || item.status.equalsIgnoreCase("Negada")) {
            holder.autorizacao_detalhe_status.setBackground(mContext.getResources().getDrawable(R.drawable.background_button_red));
        } else if (item.status.equalsIgnoreCase("Aprovada")) {
            holder.autorizacao_detalhe_status.setBackground(mContext.getResources().getDrawable(R.drawable.background_button_green));
        } else if (item.status.equalsIgnoreCase("Executada")) {
            holder.autorizacao_detalhe_status.setBackground(mContext.getResources().getDrawable(R.drawable.background_button_grey));
        } else if (item.status.equalsIgnoreCase("Em estudo") || item.status.equalsIgnoreCase("Em an\u00e1lise")) {
            holder.autorizacao_detalhe_status.setBackground(mContext.getResources().getDrawable(R.drawable.background_button_orange));
        } else {
            // Restoring the saved default matters because the recycled button may still carry a
            // colour from another row.
            holder.autorizacao_detalhe_status.setBackground(holder.autorizacao_detalhe_status_default);
        }
        holder.autorizacao_detalhe_status.setText(item.status);

        return convertView;
    }

    /**
     * A null argument is ignored. Otherwise the held list itself is cleared and refilled, and the
     * ListView redraws.
     */
    public void setData(List<AutorizacaoEntity.Data.Historico> param_data) {
        if (param_data != null) {
            mData.clear();
            mData.addAll(param_data);
            this.notifyDataSetChanged();
        }
    }
}
