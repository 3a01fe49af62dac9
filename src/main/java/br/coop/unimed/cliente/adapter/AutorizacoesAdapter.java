/*
 * Backs a ListView of authorisation requests. Each row shows guia number, request date, doctor and
 * a coloured status button, or just a placeholder label when the item has no status. getView
 * inflates layout_list_autorizacoes only when no view is recycled, keeps a RecordHolder as the
 * row's tag and attaches one click listener per created row. Each bind refreshes the guia view's
 * tag, and that tag is how a click finds the item it passes to IAutorizacoesCaller.onClick.
 * getCorStatus turns the status text into a background drawable, and setData clears and refills
 * the list given at construction.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.AutorizacaoEntity;
import br.coop.unimed.cliente.helper.Validacao;

import java.util.List;

public class AutorizacoesAdapter extends ArrayAdapter<AutorizacaoEntity.Data> {

    /**
     * Caches the row's child views so recycled rows skip findViewById. The click listener reads it
     * back from the row view's tag.
     */
    static class RecordHolder {
        public TextView autorizacao_guia;
        public TextView autorizacao_data_solicitacao;
        public Button autorizacao_status;
        public TextView autorizacao_label;
        public TextView autorizacao_medico;
    }

    private Context mContext;
    private LayoutInflater mInflater;
    private List<AutorizacaoEntity.Data> mData;

    /**
     * Called with the clicked item. It must be non-null, because the listener calls it without a
     * check.
     */
    private IAutorizacoesCaller mCaller;

    public AutorizacoesAdapter(Context context, List<AutorizacaoEntity.Data> objects, IAutorizacoesCaller param_caller) {
        super(context, R.layout.layout_list_autorizacoes, objects);
        mData = objects;
        mCaller = param_caller;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public AutorizacaoEntity.Data getItem(int position) {
        if (mData != null) {
            return mData.get(position);
        }
        return null;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final AutorizacaoEntity.Data item = getItem(position);

        RecordHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_autorizacoes, parent, false);

            holder = new RecordHolder();
            holder.autorizacao_guia = (TextView) convertView.findViewById(R.id.autorizacao_guia);
            holder.autorizacao_data_solicitacao = (TextView) convertView.findViewById(R.id.autorizacao_data_solicitacao);
            holder.autorizacao_status = (Button) convertView.findViewById(R.id.autorizacao_status);
            holder.autorizacao_label = (TextView) convertView.findViewById(R.id.autorizacao_label);
            holder.autorizacao_medico = (TextView) convertView.findViewById(R.id.autorizacao_medico);

            // The listener is attached only at creation. It finds the item through the guia view's
            // tag, which each bind refreshes, so a click reports the row's current item. A
            // placeholder row's tag is null, so its click does nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final RecordHolder holder = (RecordHolder) view.getTag();
                    if (holder != null && holder.autorizacao_guia.getTag() != null) {
                        final AutorizacaoEntity.Data item = (AutorizacaoEntity.Data)holder.autorizacao_guia.getTag();
                        mCaller.onClick(item);
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        // A null status marks a placeholder row: the data views are hidden and only the label
        // shows. Both branches set all five visibilities because the recycled view may come from
        // either kind of row.
        if (item.status!=null) {
            holder.autorizacao_label.setVisibility(View.GONE);
            holder.autorizacao_guia.setVisibility(View.VISIBLE);
            holder.autorizacao_data_solicitacao.setVisibility(View.VISIBLE);
            holder.autorizacao_status.setVisibility(View.VISIBLE);
            holder.autorizacao_medico.setVisibility(View.VISIBLE);

            // Without this tag the creation-time listener would have no item to report for this
            // row.
            holder.autorizacao_guia.setTag(item);

            holder.autorizacao_guia.setText(item.guia);
            // The doctor's name gets the localised medico_ string and ": " in front of it. A null
            // medico would appear as the text "null".
            holder.autorizacao_medico.setText(mContext.getResources().getString(R.string.medico_)+": "+item.medico);

            // The background is replaced on every bind, so a recycled button never keeps another
            // status's colour.
            holder.autorizacao_status.setBackground(mContext.getResources().getDrawable(getCorStatus(item.status)));
            holder.autorizacao_status.setText(item.status);
            holder.autorizacao_data_solicitacao.setText(item.dtSolicitacao);
        } else {
            holder.autorizacao_guia.setVisibility(View.GONE);
            holder.autorizacao_data_solicitacao.setVisibility(View.GONE);
            holder.autorizacao_status.setVisibility(View.GONE);
            holder.autorizacao_medico.setVisibility(View.GONE);
            holder.autorizacao_label.setVisibility(View.VISIBLE);

            holder.autorizacao_guia.setTag(null);
        }

        return convertView;
    }

    /**
     * Returns a drawable resource id. The "CANCELADA"/"CANCELADO"/"NEGADA"/"NEGADO" forms give
     * red, and the "APROVADA", "ABERTA" and "AUTORIZADA" forms in both endings give green. "EM
     * ESTUDO" and "EM ANALISE" give orange, and anything else gives grey. For example, a status
     * normalised to "AUTORIZADO" passes the second test and yields background_button_green, while
     * "EXECUTADA" matches nothing and yields grey.
     */
    private int getCorStatus(String status) {
        // The literals below are compared against the output of Validacao.normalizeString, not the
        // raw status. That is why "EM ANALISE" appears here without the accent the detail adapters
        // use.
        String param_status = Validacao.normalizeString(status);

        if (param_status.equalsIgnoreCase("CANCELADA") ||
            param_status.equalsIgnoreCase("CANCELADO") ||
            param_status.equalsIgnoreCase("NEGADA") ||
            param_status.equalsIgnoreCase("NEGADO")) {
            return R.drawable.background_button_red;
        }

        if (param_status.equalsIgnoreCase("APROVADA") ||
            param_status.equalsIgnoreCase("APROVADO") ||
            param_status.equalsIgnoreCase("ABERTA") ||
            param_status.equalsIgnoreCase("ABERTO") ||
            param_status.equalsIgnoreCase("AUTORIZADA") ||
            param_status.equalsIgnoreCase("AUTORIZADO")) {
            return R.drawable.background_button_green;
        }

        if (param_status.equalsIgnoreCase("EM ESTUDO") ||
            param_status.equalsIgnoreCase("EM ANALISE")) {
            return R.drawable.background_button_orange;
        }

        return R.drawable.background_button_grey;
    }

    /**
     * A null argument is ignored. Otherwise the list given at construction is cleared and refilled
     * in place, and the ListView redraws.
     */
    public void setData(List<AutorizacaoEntity.Data> param_data) {
        if (param_data != null) {
            mData.clear();
            mData.addAll(param_data);
            this.notifyDataSetChanged();
        }
    }
}
