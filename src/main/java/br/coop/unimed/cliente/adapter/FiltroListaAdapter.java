package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import br.coop.unimed.cliente.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Options of one filter field (AbstractFiltroAdapter, BancoFiltroAdapter), shown and searched by
 * the filter dialogs. A tap reports the option with the current search text and this adapter's tag;
 * tapping the option already selected reports null, which clears the field.
 */
public abstract class FiltroListaAdapter<T> extends BaseAdapter implements Filterable {

    private LayoutInflater mInflater;
    protected List<T> mData = new ArrayList<>();
    private List<T> mDataFiltred = new ArrayList<>();
    private int mTag;
    private String mFiltro = "";
    protected T mSelecionado;

    FiltroListaAdapter(Context context, List<T> data, int tag) {
        mInflater = LayoutInflater.from(context);
        mTag = tag;
        setData(data);
    }

    /** The option's row text. */
    protected abstract String texto(T item);

    /** Whether the option matches the search text, trimmed and not empty. */
    protected abstract boolean contem(T item, String busca);

    protected abstract boolean isSelecionado(T item);

    protected abstract void onSelecionar(T item, String filtro, int tag);

    @Override
    public int getCount() {
        return mDataFiltred.size();
    }

    @Override
    public T getItem(int position) {
        return mDataFiltred.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_filtro_item, parent, false);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    T item = (T) view.getTag(R.id.txt_nome);
                    onSelecionar(isSelecionado(item) ? null : item, mFiltro, mTag);
                }
            });
        }
        convertView.setTag(R.id.txt_nome, item);
        ((TextView) convertView.findViewById(R.id.txt_nome)).setText(texto(item));
        convertView.findViewById(R.id.img_check).setVisibility(isSelecionado(item) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * The option the field currently shows, marked in the list; null marks none.
     */
    public void setSelecionado(T selecionado) {
        mSelecionado = selecionado;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Replaces the options with a copy of data (null clears them) and drops any search.
     */
    public void setData(List<T> data) {
        mData = data != null ? new ArrayList<>(data) : new ArrayList<T>();
        mDataFiltred = mData;
        mFiltro = "";
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                String texto = constraint == null ? "" : constraint.toString().trim();
                List<T> filtrados = new ArrayList<>();
                for (T item : mData) {
                    if (texto.isEmpty() || contem(item, texto)) {
                        filtrados.add(item);
                    }
                }
                results.values = filtrados;
                results.count = filtrados.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mFiltro = constraint == null ? "" : constraint.toString();
                mDataFiltred = (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
