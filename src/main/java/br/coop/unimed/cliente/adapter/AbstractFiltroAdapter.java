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
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.helper.Validacao;
import br.coop.unimed.cliente.layout.EditTextCustomDropDown;

import java.util.ArrayList;
import java.util.List;

/**
 * Options of one filter field, shown and searched by the filter dialogs. A tap reports the item
 * with the current search text and this adapter's tag; tapping the item already selected reports
 * null, which clears the field.
 */
public class AbstractFiltroAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater mInflater;
    private List<GuiaMedicoEntity.Data> mData = new ArrayList<>();
    private List<GuiaMedicoEntity.Data> mDataFiltred = new ArrayList<>();
    private int mTag;
    private String mTitulo;
    private String mFiltro = "";
    private GuiaMedicoEntity.Data mSelecionado;
    private EditTextCustomDropDown mEditText;
    private IAbstractFiltroCaller mCaller;

    public AbstractFiltroAdapter(Context context, List<GuiaMedicoEntity.Data> data, int tag, String titulo, IAbstractFiltroCaller caller) {
        this(context, data, tag, titulo, null, caller);
    }

    public AbstractFiltroAdapter(Context context, List<GuiaMedicoEntity.Data> data, int tag, String titulo, EditTextCustomDropDown editText, IAbstractFiltroCaller caller) {
        mInflater = LayoutInflater.from(context);
        mTag = tag;
        mTitulo = titulo;
        mEditText = editText;
        mCaller = caller;
        setData(data);
    }

    @Override
    public int getCount() {
        return mDataFiltred.size();
    }

    @Override
    public GuiaMedicoEntity.Data getItem(int position) {
        return mDataFiltred.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuiaMedicoEntity.Data item = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_filtro_item, parent, false);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuiaMedicoEntity.Data item = (GuiaMedicoEntity.Data) view.getTag(R.id.txt_nome);
                    onSelecionar(isSelecionado(item) ? null : item, mFiltro, mTag);
                }
            });
        }
        convertView.setTag(R.id.txt_nome, item);
        ((TextView) convertView.findViewById(R.id.txt_nome)).setText(item.nome);
        convertView.findViewById(R.id.img_check).setVisibility(isSelecionado(item) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    protected void onSelecionar(GuiaMedicoEntity.Data item, String filtro, int tag) {
        mCaller.onClick(item, filtro, tag);
    }

    private boolean isSelecionado(GuiaMedicoEntity.Data item) {
        return mSelecionado != null && TextUtils.equals(mSelecionado.id, item.id) && TextUtils.equals(mSelecionado.nome, item.nome);
    }

    /**
     * The item the field currently shows, marked in the list; null marks none.
     */
    public void setSelecionado(GuiaMedicoEntity.Data selecionado) {
        mSelecionado = selecionado;
        notifyDataSetChanged();
    }

    public EditTextCustomDropDown getEditText() {
        return mEditText;
    }

    public String getTitulo() {
        return mTitulo;
    }

    public List<GuiaMedicoEntity.Data> getData() {
        return mData;
    }

    /**
     * Replaces the options with a copy of data (null clears them) and drops any search.
     */
    public void setData(List<GuiaMedicoEntity.Data> data) {
        mData = data != null ? new ArrayList<>(data) : new ArrayList<GuiaMedicoEntity.Data>();
        mDataFiltred = mData;
        mFiltro = "";
        notifyDataSetChanged();
    }

    public void clearData() {
        setData(null);
    }

    /**
     * Option at a position of the full list, or null past its end.
     */
    public GuiaMedicoEntity.Data getItemPosition(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public GuiaMedicoEntity.Data getTag(int position) {
        return getItemPosition(position);
    }

    /**
     * First option whose id, or else whose name, equals the text ignoring case; null if none.
     */
    public GuiaMedicoEntity.Data getItemId(String id) {
        if (id != null) {
            for (GuiaMedicoEntity.Data item : mData) {
                if (id.equalsIgnoreCase(item.id) || id.equalsIgnoreCase(item.nome)) return item;
            }
        }
        return null;
    }

    /**
     * First option whose name equals the text ignoring case; null if none.
     */
    public GuiaMedicoEntity.Data getItemNome(String nome) {
        if (nome != null) {
            for (GuiaMedicoEntity.Data item : mData) {
                if (nome.equalsIgnoreCase(item.nome)) return item;
            }
        }
        return null;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                String texto = constraint == null ? "" : constraint.toString();
                List<GuiaMedicoEntity.Data> filtrados = new ArrayList<>();
                for (GuiaMedicoEntity.Data item : mData) {
                    if (TextUtils.isEmpty(texto.trim()) || Validacao.contains(item.nome, texto.trim())) {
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
                mDataFiltred = (List<GuiaMedicoEntity.Data>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
