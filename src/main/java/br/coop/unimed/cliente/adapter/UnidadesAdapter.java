/*
 * Shows service locations, one name per row in the filter-item layout, and reports the tapped one
 * to an IUnidadeCaller. The row view carries its location as a tag keyed by R.id.txt_nome,
 * rewritten on every bind, while the click listener is attached only once per inflated view.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.LocaisAtendimentoEntity;

import java.util.List;

/**
 * Service locations by name. A tap hands the location to the caller's onClick.
 */
public class UnidadesAdapter extends ArrayAdapter<LocaisAtendimentoEntity.Data> {
    private List<LocaisAtendimentoEntity.Data> mData;
    private LayoutInflater mInflater;
    private IUnidadeCaller mCaller;

    public UnidadesAdapter(Context context, List<LocaisAtendimentoEntity.Data> data, IUnidadeCaller caller) {
        super(context, R.layout.layout_list_filtro_item, data);
        this.mData = data;
        this.mCaller = caller;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public LocaisAtendimentoEntity.Data getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocaisAtendimentoEntity.Data row = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_filtro_item, parent, false);
            // Attached only on inflation; it takes the location from the tag when tapped, so a
            // recycled view reports the location it displays at that moment.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCaller.onClick((LocaisAtendimentoEntity.Data) view.getTag(R.id.txt_nome));
                }
            });
        }
        // Overwritten on every bind; without it a reused view would keep reporting the location it
        // was first bound to.
        convertView.setTag(R.id.txt_nome, row);
        ((TextView) convertView.findViewById(R.id.txt_nome)).setText(row.nome);
        return convertView;
    }
}
