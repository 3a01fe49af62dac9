/*
 * Shows a filter list in a RecyclerView, drawing each item as a separator line, a heading or
 * selectable text according to its line and titulo flags. Only plain text items report a click,
 * passing their texto to IGuiaMedicoFiltroAdapterCaller. setData replaces the contents of the
 * shared list in place and redraws it.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;

import java.util.List;

public class GuiaMedicoFiltroAdapter extends RecyclerView.Adapter<GuiaMedicoFiltroAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;

    public IGuiaMedicoFiltroAdapterCaller mCaller;
    /**
     * Kept by reference: setData clears and refills it, so the list given to the constructor
     * changes too.
     */
    protected List<GuiaMedicoEntity.GuiaMedicoList> mData;

    public GuiaMedicoFiltroAdapter(Context context, List<GuiaMedicoEntity.GuiaMedicoList> values, IGuiaMedicoFiltroAdapterCaller caller) {
        this.mData = values;
        this.mCaller = caller;
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ConstraintLayout clAutocomplete;
        public TextView titulo, texto;
        public View linha;

        public MyViewHolder(View view) {
            super(view);
            clAutocomplete = view.findViewById(R.id.cl_autocomplete);
            titulo = view.findViewById(R.id.titulo);
            texto = view.findViewById(R.id.texto);
            linha = view.findViewById(R.id.linha);
        }

        /**
         * Looks up the item by the holder's position and ignores headings and separators.
         */
        @Override
        public void onClick(View view) {
            if (mCaller != null) {
                GuiaMedicoEntity.GuiaMedicoList data = getItemPosition(getPosition());
                if (!data.titulo && !data.line)
                    mCaller.onGuiaMedicoFiltroAdapterClick(data.texto);
            }
        }
    }

    @Override
    public GuiaMedicoFiltroAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_guia_medico, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GuiaMedicoEntity.GuiaMedicoList item = mData.get(position);
        // All three parts are hidden first so a recycled holder never keeps a part from its
        // previous item. Exactly one is then shown.
        holder.linha.setVisibility(View.GONE);
        holder.titulo.setVisibility(View.GONE);
        holder.texto.setVisibility(View.GONE);

        if (item.line) {
            holder.linha.setVisibility(View.VISIBLE);
        } else {
            if (item.titulo) {
                holder.titulo.setText(item.texto);
                holder.titulo.setVisibility(View.VISIBLE);
            } else {
                holder.texto.setText(item.texto);
                holder.texto.setVisibility(View.VISIBLE);
            }
        }
        holder.clAutocomplete.setTag(item);
        // The listener captures this bound item directly instead of reading the tag, and only
        // plain text items reach the caller.
        holder.clAutocomplete.setOnClickListener(new View.OnClickListener() {
            private GuiaMedicoEntity.GuiaMedicoList data;
            @Override
            public void onClick(View v) {
                data = item;
                if (data != null) {
                    if (!data.titulo && !data.line)
                        mCaller.onGuiaMedicoFiltroAdapterClick(data.texto);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, and a null item yields -1.
        return (mData != null && mData.get(position) != null) ? position : -1;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<GuiaMedicoEntity.GuiaMedicoList> getData()
    {
        return mData;
    }

    public void setData(List<GuiaMedicoEntity.GuiaMedicoList> response) {
        mData.clear();
        mData.addAll(response);
        this.notifyDataSetChanged();
    }

    public GuiaMedicoEntity.GuiaMedicoList getItemPosition(int position) {
        // Out-of-range positions, such as -1 for a holder that is no longer bound, return null
        // instead of throwing.
        return (position >= 0 && position < mData.size()) ? mData.get(position) : null;
    }

    public interface IGuiaMedicoFiltroAdapterCaller {
        void onGuiaMedicoFiltroAdapterClick(String texto);
    }
}
