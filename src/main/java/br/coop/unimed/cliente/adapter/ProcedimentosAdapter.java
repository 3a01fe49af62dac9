/*
 * Feeds an AdapterView with rows showing the code, name and value of each ProcedimentoEntity.Data.
 * Rows reuse recycled views through a RecordHolder kept in the view's tag. getData exposes the
 * backing list itself, and setData refreshes that list in place.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.ProcedimentoEntity;

import java.text.SimpleDateFormat;
import java.util.List;

public class ProcedimentosAdapter extends ArrayAdapter<ProcedimentoEntity.Data> {
    private Context                 mContext;
    private List<ProcedimentoEntity.Data> mData;
    private SimpleDateFormat        mFormatDate;
    private LayoutInflater          mInflater;

    public ProcedimentosAdapter(Context context, List<ProcedimentoEntity.Data> data) {
        super(context, R.layout.layout_list_procedimento, data);
        this.mData = data;
        this.mContext = context;

        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ProcedimentoEntity.Data getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProcedimentoEntity.Data row = getItem(position);
        RecordHolder holder;
        // The layout is inflated and its text views are looked up only for a new row. A recycled
        // row takes its cached holder from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_procedimento, parent, false);

            holder = new RecordHolder();
            holder.codigo = convertView.findViewById(R.id.txt_codigo);
            holder.nome = convertView.findViewById(R.id.txt_nome);
            holder.valor = convertView.findViewById(R.id.txt_valor);

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        // All three texts are set on every call so that a recycled row never shows the previous
        // record's values.
        holder.nome.setText(row.procedimento);
        holder.codigo.setText(row.codigo);
        holder.valor.setText(row.valor);
        return convertView;
    }

    /**
     * Returns the live backing list rather than a copy, so changes made through it appear after
     * the next notify.
     */
    public List<ProcedimentoEntity.Data> getData() {
        return mData;
    }

    public void setData(List<ProcedimentoEntity.Data> data) {
        if (data != null) {
            // When the caller passes back the very list this adapter holds, clearing it would
            // empty the source before addAll copied from it. In that case the method only
            // notifies.
            if (data != mData) {
                mData.clear();
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }
    }

    static class RecordHolder {
        public TextView codigo;
        public TextView nome;
        public TextView valor;
    }
}
