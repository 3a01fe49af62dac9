/*
 * Binds ExamesEntity.Data.Guias records to rows inflated from layout_list_guias and passes row
 * taps to an IGuiasCaller. getView reuses recycled rows through a RecordHolder kept in the row
 * tag, fills the texts, and stores the current record as the tag of the details button. Both click
 * listeners read that tag when tapped, so a recycled row reports the record it shows now. setData
 * refills the same list object in place, then redraws.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.ExamesEntity;
import br.coop.unimed.cliente.layout.ButtonCustom;

import java.util.List;

public class GuiasAdapter extends ArrayAdapter<ExamesEntity.Data.Guias>{

    private final Context mContext;
    private List<ExamesEntity.Data.Guias> mData;
    private LayoutInflater mInflater;
    private IGuiasCaller mCaller;

    public GuiasAdapter(Context context, List<ExamesEntity.Data.Guias> data, IGuiasCaller caller) {
        super(context, R.layout.layout_list_guias, data);
        mContext = context;
        mData = data;
        mCaller = caller;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ExamesEntity.Data.Guias getItem(int position) {
        if(mData != null){
            return mData.get(position);
        }else{
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExamesEntity.Data.Guias item = getItem(position);
        RecordHolder holder = null;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.layout_list_guias, parent, false);

            holder = new RecordHolder();
            holder.numero = (TextView) convertView.findViewById(R.id.numero_guia);
            holder.data = (TextView) convertView.findViewById(R.id.data_guia);
            holder.nome = (TextView) convertView.findViewById(R.id.txt_nome_medico);
            holder.detalhes = (Button) convertView.findViewById(R.id.button_detalhes);
            holder.status = (ButtonCustom) convertView.findViewById(R.id.btn_status);

            // Attached only once per inflated row, so the record is read from the button tag that
            // is refreshed on every bind rather than fixed when the row was created.
            holder.detalhes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button b = (Button) v;
                    ExamesEntity.Data.Guias n = (ExamesEntity.Data.Guias) b.getTag();
                    if (n != null) {
                        mCaller.onClick(n);
                    }
                }
            });

            // A tap anywhere on the row finds the same record through the details button's tag;
            // this still works when that button is GONE, because the tag is set before the status
            // branch below.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button b = v.findViewById(R.id.button_detalhes);
                    if(b != null){
                        ExamesEntity.Data.Guias n = (ExamesEntity.Data.Guias) b.getTag();
                        if (n != null) {
                            mCaller.onClick(n);
                        }
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        holder.numero.setText(item.guia);
        holder.data.setText(item.dtAtendimento);
        holder.detalhes.setTag(item);
        holder.nome.setText(item.solicitante);

        // TextUtils.isEmpty treats null and "" alike, so a record without a status shows the
        // details button, while any non-empty status replaces it with a status button coloured
        // from item.getCorStatus over the green background drawable.
        if(!TextUtils.isEmpty(item.status)){
            holder.status.setText(item.status);
            holder.status.setColor(item.getCorStatus(mContext), R.drawable.background_button_green);
            holder.status.setVisibility(View.VISIBLE);
            holder.detalhes.setVisibility(View.GONE);
        }else{
            holder.status.setVisibility(View.GONE);
            holder.detalhes.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Null input is ignored; otherwise the list is cleared and refilled in place, keeping the list
     * object given to the constructor, and notifyDataSetChanged redraws the rows.
     */
    public void setData(List<ExamesEntity.Data.Guias> data){
        if(data != null){
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    static class RecordHolder {
        TextView numero;
        TextView data;
        TextView nome;
        Button detalhes;
        ButtonCustom status;
    }
}
