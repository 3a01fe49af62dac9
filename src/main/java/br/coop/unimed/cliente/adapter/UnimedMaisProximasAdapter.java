/*
 * Shows a list of nearby Unimed entries, one row per Data item, each built from one row layout.
 * getView inflates a row only when none is passed in for reuse, caches its views in a RecordHolder
 * kept as the row's tag, and attaches three click listeners once at that point. On every bind it
 * stores the current item, phone and site as view tags, so the listeners act on whatever the row
 * now shows and forward it to the caller's onClickMapa, onClickTelefone or onClickSite. setData
 * replaces the contents of the constructor's list in place and redraws.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.UnimedMaisProximaEntity;

import java.util.List;

public class UnimedMaisProximasAdapter extends ArrayAdapter<UnimedMaisProximaEntity.Data> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The same list reference handed to super; getCount and getItem read this field directly, so
     * changes made through setData show up on the next layout.
     */
    private List<UnimedMaisProximaEntity.Data> mData;
    private IUnimedMaisProximaCaller mCaller;

    public UnimedMaisProximasAdapter(@NonNull Context context, @NonNull List<UnimedMaisProximaEntity.Data> objects,
            IUnimedMaisProximaCaller caller) {
        super(context, R.layout.layout_list_unimed_mais_proxima, objects);
        mData = objects;
        mCaller = caller;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Nullable
    @Override
    public UnimedMaisProximaEntity.Data getItem(int position) {
        // Returns null only when mData is null; a position outside the list still throws from
        // List.get.
        return mData != null ? mData.get(position) : null;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        final UnimedMaisProximaEntity.Data item = getItem(position);

        RecordHolder holder = null;
        // A null convertView means a fresh row; otherwise the holder saved on a recycled row is
        // reused and only the bind steps below run.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.layout_list_unimed_mais_proxima, parent, false);

            holder = new RecordHolder();
            holder.nome = (TextView) convertView.findViewById(R.id.txt_nome);
            holder.site = (TextView) convertView.findViewById(R.id.txt_site);
            holder.endereco = (TextView) convertView.findViewById(R.id.txt_endereco);
            holder.bairro_cidade_uf = (TextView) convertView.findViewById(R.id.txt_bairro_cidade_uf);

            holder.ll_telefone = (LinearLayout) convertView.findViewById(R.id.ll_telefone);
            holder.telefone = (TextView) convertView.findViewById(R.id.txt_telefone);

            holder.ll_ver_mapa = (LinearLayout) convertView.findViewById(R.id.ll_mapa);
            // Listeners are attached once per inflated row and read the view's tag at click time
            // instead of capturing item, because the row may later be rebound to a different
            // position.
            holder.ll_ver_mapa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UnimedMaisProximaEntity.Data item = (UnimedMaisProximaEntity.Data) view.getTag();
                    if (item != null) {
                        mCaller.onClickMapa(item);
                    }
                }
            });

            holder.ll_telefone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the phone string set on each bind, so a null phone makes the
                    // click do nothing.
                    String telefone = (String) view.getTag();
                    if (telefone != null) {
                        mCaller.onClickTelefone(telefone);
                    }
                }
            });

            holder.site.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String site = (String) view.getTag();
                    if (site != null) {
                        mCaller.onClickSite(site);
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        holder.nome.setTag(item);

        holder.nome.setText(item.nmUnimed);
        holder.site.setText(item.site);
        holder.endereco.setText(item.endereco);
        // For bairro "Centro", cidade "Natal", uf "RN" this gives "Centro - Natal / RN"; a null
        // field appears as "null" through string concatenation.
        holder.bairro_cidade_uf.setText(item.bairro + " - " + item.cidade + " / " + item.uf);
        holder.telefone.setText(item.telefone);


        // Tags are rewritten on every bind, replacing the values a recycled row held for its
        // previous item.
        holder.ll_ver_mapa.setTag(item);
        holder.ll_telefone.setTag(item.telefone);
        holder.site.setTag(item.site);

        return convertView;
    }

    /**
     * A null argument is ignored and the current rows stay; passing the adapter's own list empties
     * it, since it is cleared before being copied.
     */
    public void setData(List<UnimedMaisProximaEntity.Data> data) {

        if (data != null) {

            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    static class RecordHolder {

        public TextView nome;
        public TextView site;
        public TextView endereco;
        public TextView bairro_cidade_uf;

        public LinearLayout ll_ver_mapa;

        public LinearLayout ll_telefone;
        public TextView telefone;
    }

}
