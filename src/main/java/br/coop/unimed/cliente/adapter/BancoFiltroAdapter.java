package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.BancoEntity;
import br.coop.unimed.cliente.helper.Validacao;

import java.util.ArrayList;
import java.util.List;

/**
 * Banks for the bank dialog, searched by code or name. A tap reports the bank with the search text
 * and this adapter's tag; tapping the selected bank reports null.
 */
public class BancoFiltroAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater mInflater;
    private List<BancoEntity.Data> mData = new ArrayList<>();
    private List<BancoEntity.Data> mDataFiltred = new ArrayList<>();
    private int mTag;
    private String mFiltro = "";
    private BancoEntity.Data mSelecionado;
    private IBancoFiltroCaller mCaller;

    public BancoFiltroAdapter(Context context, List<BancoEntity.Data> data, int tag, IBancoFiltroCaller caller) {
        mInflater = LayoutInflater.from(context);
        mTag = tag;
        mCaller = caller;
        setData(data);
    }

    @Override
    public int getCount() {
        return mDataFiltred.size();
    }

    @Override
    public BancoEntity.Data getItem(int position) {
        return mDataFiltred.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BancoEntity.Data item = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_filtro_item, parent, false);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BancoEntity.Data item = (BancoEntity.Data) view.getTag(R.id.txt_nome);
                    mCaller.onClick(item == mSelecionado ? null : item, mFiltro, mTag);
                }
            });
        }
        convertView.setTag(R.id.txt_nome, item);
        ((TextView) convertView.findViewById(R.id.txt_nome)).setText(TextUtils.isEmpty(item.codigo) ? item.descricao : item.codigo + " - " + item.descricao);
        convertView.findViewById(R.id.img_check).setVisibility(item == mSelecionado ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public void setSelecionado(BancoEntity.Data selecionado) {
        mSelecionado = selecionado;
        notifyDataSetChanged();
    }

    public List<BancoEntity.Data> getData() {
        return mData;
    }

    public void setData(List<BancoEntity.Data> data) {
        mData = data != null ? new ArrayList<>(data) : new ArrayList<BancoEntity.Data>();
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
                List<BancoEntity.Data> filtrados = new ArrayList<>();
                for (BancoEntity.Data item : mData) {
                    if (texto.isEmpty() || Validacao.contains(item.descricao, texto) || Validacao.contains(item.codigo, texto)) {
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
                mDataFiltred = (List<BancoEntity.Data>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
