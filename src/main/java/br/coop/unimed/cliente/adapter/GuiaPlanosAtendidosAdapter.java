package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.GuiaPlanosAtendidosEntity;

import java.util.List;

/**
 * Plans a provider accepts, loaded a page at a time. A full page ends with a progress row, and
 * binding that row asks the caller for the next page.
 */
public class GuiaPlanosAtendidosAdapter extends ArrayAdapter<GuiaPlanosAtendidosEntity.Data> {
    private static final int TAMANHO_PAGINA = 20;
    private List<GuiaPlanosAtendidosEntity.Data> mData;
    private LayoutInflater mInflater;
    private IGuiaPlanosAtendidosCaller mCaller;
    private int mPagina;

    public GuiaPlanosAtendidosAdapter(Context context, List<GuiaPlanosAtendidosEntity.Data> data, IGuiaPlanosAtendidosCaller caller) {
        super(context, R.layout.layout_list_textos, data);
        this.mData = data;
        this.mCaller = caller;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public GuiaPlanosAtendidosEntity.Data getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuiaPlanosAtendidosEntity.Data row = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_textos, parent, false);
            convertView.findViewById(R.id.ll_campos).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCaller.onClickLink((GuiaPlanosAtendidosEntity.Data) view.getTag());
                }
            });
        }
        View campos = convertView.findViewById(R.id.ll_campos);
        View progress = convertView.findViewById(R.id.progress_bar);
        if (row.progress) {
            // Asked once per placeholder: the bar is already visible when the row is rebound.
            if (progress.getVisibility() != View.VISIBLE) {
                mCaller.newPage(mPagina + 1);
            }
            progress.setVisibility(View.VISIBLE);
            campos.setVisibility(View.GONE);
        } else {
            progress.setVisibility(View.GONE);
            campos.setVisibility(View.VISIBLE);
            campos.setTag(row);
            ((TextView) convertView.findViewById(R.id.txt_titulo)).setText(row.nmProduto);
            ((TextView) convertView.findViewById(R.id.txt_descricao)).setText(row.regAns);
            ((TextView) convertView.findViewById(R.id.txt_detalhe)).setText(row.tpContratacao);
        }
        return convertView;
    }

    /**
     * Page 1 or limpar replaces the list; later pages are appended in place of the progress row.
     * A full page gets a new progress row at the end.
     */
    public void setData(int pagina, boolean limpar, List<GuiaPlanosAtendidosEntity.Data> data) {
        if (data == null) return;
        mPagina = pagina;
        if (limpar || pagina <= 1) mData.clear();
        if (mData.size() > 0 && mData.get(mData.size() - 1).progress) {
            mData.remove(mData.size() - 1);
        }
        mData.addAll(data);
        if (data.size() >= TAMANHO_PAGINA) {
            mData.add(new GuiaPlanosAtendidosEntity.Data(true));
        }
        notifyDataSetChanged();
    }
}
