/*
 * Binds bills into rows of the shared text layout: date in the title, value in the description,
 * status in the detail. mLiquidados is fixed at construction and is false with the three-argument
 * constructor; it decides whether updated figures may replace the originals. mValorTotal arrives
 * with each setData and feeds the heading. Taps on the fields area report the bill kept in that
 * area's tag.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.TituloEntity;

import java.util.List;

/**
 * Bills: due date, value and status. Open bills show the updated date and value when the server
 * sends them; liquidated ones keep the original. A non-empty total heads the first row.
 */
public class TitulosAdapter extends ArrayAdapter<TituloEntity.Data.Titulo> {
    private List<TituloEntity.Data.Titulo> mData;
    private LayoutInflater mInflater;
    private ITitulosCaller mCaller;
    private boolean mLiquidados;
    private String mValorTotal;

    public TitulosAdapter(Context context, List<TituloEntity.Data.Titulo> data, ITitulosCaller caller) {
        this(context, data, false, caller);
    }

    public TitulosAdapter(Context context, List<TituloEntity.Data.Titulo> data, boolean liquidados, ITitulosCaller caller) {
        super(context, R.layout.layout_list_textos, data);
        this.mData = data;
        this.mLiquidados = liquidados;
        this.mCaller = caller;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public TituloEntity.Data.Titulo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TituloEntity.Data.Titulo row = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_textos, parent, false);
            // Set once per inflated view; it reads the tag at tap time, so a recycled view reports
            // the bill it currently shows.
            convertView.findViewById(R.id.ll_campos).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCaller.onClick((TituloEntity.Data.Titulo) view.getTag());
                }
            });
        }
        convertView.findViewById(R.id.ll_campos).setTag(row);

        TextView cabecalho = convertView.findViewById(R.id.txt_cabecalho);
        // Visibility is set on every bind because views are recycled: a view that carried the
        // heading at position 0 may come back for a later row.
        cabecalho.setVisibility(position == 0 && !TextUtils.isEmpty(mValorTotal) ? View.VISIBLE : View.GONE);
        cabecalho.setText(getContext().getString(R.string.total_x, mValorTotal));

        // Updated figures need an open bill and a non-empty updated value; for example, an open
        // bill whose valorAtualizadoFormatado is empty still shows dtVencimento and
        // valorFormatado, even when dtVencimentoAtualizado is filled.
        boolean atualizado = !mLiquidados && !TextUtils.isEmpty(row.valorAtualizadoFormatado);
        ((TextView) convertView.findViewById(R.id.txt_titulo)).setText(atualizado ? row.dtVencimentoAtualizado : row.dtVencimento);
        ((TextView) convertView.findViewById(R.id.txt_descricao)).setText(atualizado ? row.valorAtualizadoFormatado : row.valorFormatado);
        ((TextView) convertView.findViewById(R.id.txt_detalhe)).setText(row.status);
        return convertView;
    }

    /**
     * Null data is ignored. The total may be null, which hides the heading.
     */
    public void setData(List<TituloEntity.Data.Titulo> data, String valorTotal) {
        // The list given to the constructor is the one cleared and refilled, so the caller's list
        // changes with it.
        if (data != null) {
            mValorTotal = valorTotal;
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }
}
