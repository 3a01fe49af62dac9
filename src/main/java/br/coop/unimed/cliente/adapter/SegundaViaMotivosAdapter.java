/*
 * Shows a list of reasons (motivos), each with an optional note, and lets the user pick one. The
 * selection is kept in each Data item's selecionado flag, so it survives view recycling and
 * getView re-reads it on every bind. A tap finds the bound item through view tags.
 * onClickSeleciona then sets the flag on every entry with a matching motivo, clears it on all
 * others, and rebinds the list. Only after that is the item forwarded to ISegundaViaMotivosCaller.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.SegundaViaMotivoEntity.Data;

import java.util.List;

public class SegundaViaMotivosAdapter extends ArrayAdapter<Data> {

    /**
     * This is the same list reference handed to the ArrayAdapter constructor, so setData and
     * update change the superclass's backing list in place.
     */
    private List<Data> mData;
    private LayoutInflater mInflater;
    private ISegundaViaMotivosCaller mCaller;

    public SegundaViaMotivosAdapter(Context context, List<Data> data, ISegundaViaMotivosCaller caller) {
        super(context, R.layout.layout_list_segunda_via_motivos, data);
        this.mData = data;
        this.mCaller = caller;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Data getItem(int i) {
        return mData != null ? mData.get(i) : null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        RecordHolder holder = null;

        final Data item = getItem(position);

        // The click listener is attached only when a row is first inflated. It reads the holder
        // from the view tag and the item from the motivo TextView's tag, which is rebound below,
        // so a recycled row reports the item it currently shows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_segunda_via_motivos, parent, false);
            holder = new RecordHolder();
            holder.segunda_via_list_motivos_motivo = convertView.findViewById(R.id.segunda_via_list_motivos_motivo);
            holder.segunda_via_list_motivos_observacao = convertView.findViewById(R.id.segunda_via_list_motivos_observacao);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final RecordHolder holder = (RecordHolder) view.getTag();

                    if (holder != null) {

                        final Data item = (Data) holder.segunda_via_list_motivos_motivo.getTag();

                        onClickSeleciona(item);

                        mCaller.onClick(item);
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        // The background is set on every bind because a recycled view may still carry the previous
        // row's selected look.
        if (item.selecionado) {
            convertView.setBackgroundResource(R.drawable.shape_list_item_background_pressed);
        } else {
            convertView.setBackgroundResource(R.drawable.selector_list_item_background);
        }

        holder.segunda_via_list_motivos_motivo.setTag(item);
        holder.segunda_via_list_motivos_motivo.setText(item.motivo);

        // A null or empty note hides the view with GONE, so the row collapses to the motivo line
        // alone.
        if (item.obs != null && !item.obs.isEmpty()) {
            holder.segunda_via_list_motivos_observacao.setVisibility(View.VISIBLE);
            holder.segunda_via_list_motivos_observacao.setText(item.obs);
        } else {
            holder.segunda_via_list_motivos_observacao.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * A null list is ignored, and the current contents are replaced in place.
     */
    public void setData(List<Data> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void update(final Data objMotivo, int position) {
        if (mData != null && position >= 0 && position < mData.size()) {
            mData.set(position, objMotivo);
        }
    }

    /**
     * The comparison trims and ignores case. For example, with "Perda", " perda " and "Roubo",
     * clicking "Perda" selects the first two and clears "Roubo". update writes the same object
     * back at its own index, and the final notifyDataSetChanged repaints every row.
     */
    private void onClickSeleciona(Data objClicado) {

        int position = 0;

        for (Data objMotivo : mData) {
            if (objMotivo.motivo.trim().equalsIgnoreCase(objClicado.motivo.trim())) {
                if (!objMotivo.selecionado) {
                    objMotivo.selecionado = true;

                    update(objMotivo, position);
                }
            } else {
                if (objMotivo.selecionado) {
                    objMotivo.selecionado = false;

                    update(objMotivo, position);
                }
            }

            position++;
        }

        notifyDataSetChanged();
    }

    static class RecordHolder {
        public TextView segunda_via_list_motivos_motivo;
        public TextView segunda_via_list_motivos_observacao;
    }
}
