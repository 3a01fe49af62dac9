/*
 * Fills one list with several kinds of urgency rows, chosen by each Prestadores item's option: 0
 * to 3 show a SOS, Alô Dr, provider or SAMU block, and 4 to 6 show a text label. Every row
 * inflates the same layout holding all blocks; getView hides them all and then reveals the one the
 * option selects. The adapter itself handles clicks for the SOS, Alô Dr, SAMU and call buttons,
 * all forwarding the tagged item to onClickPhone. The map and distance buttons have their own
 * listeners that call onClickMapa and onClickDistancia. setData swaps the list contents in place.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.UrgenciaEntity;

import java.util.List;

public class UrgenciaAdapter extends ArrayAdapter<UrgenciaEntity.Data.Prestadores> implements Filterable, View.OnClickListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<UrgenciaEntity.Data.Prestadores> mData;
    private IUrgenciaAdapterCaller mCaller;

    public UrgenciaAdapter(@NonNull Context context, @NonNull List<UrgenciaEntity.Data.Prestadores> objects, IUrgenciaAdapterCaller caller) {

        super(context, R.layout.layout_list_urgencia, objects);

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
    public UrgenciaEntity.Data.Prestadores getItem(int position) {
        // Returns null only when mData is null; getView uses the result without a null check.
        return mData != null ? mData.get(position) : null;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        final UrgenciaEntity.Data.Prestadores item = getItem(position);

        RecordHolder holder;
        // Views are looked up and listeners attached only for a freshly inflated row; recycled
        // rows reuse the holder stored in their tag.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.layout_list_urgencia, parent, false);

            holder = new RecordHolder();

            holder.container_sos = (LinearLayout) convertView.findViewById(R.id.container_sos);
            holder.button_sos = (Button) convertView.findViewById(R.id.button_sos);
            holder.fora_da_area_sos = (TextView) convertView.findViewById(R.id.label_sos);

            holder.container_alo_dr = (LinearLayout) convertView.findViewById(R.id.container_alo_dr);
            holder.button_alo_dr = (Button) convertView.findViewById(R.id.button_alo_dr);

            holder.container_samu = (LinearLayout) convertView.findViewById(R.id.container_samu);
            holder.button_samu = (Button) convertView.findViewById(R.id.button_samu);

            holder.label_locais_proximos = (TextView) convertView.findViewById(R.id.label_locais_proximos);

            holder.container_prestadores = (LinearLayout) convertView.findViewById(R.id.container_prestadores);
            holder.urgencia_nome_fantasia = (TextView) convertView.findViewById(R.id.urgencia_nome_fantasia);
            holder.urgencia_endereco = (TextView) convertView.findViewById(R.id.urgencia_endereco);
            holder.urgencia_endereco_complemento = (TextView) convertView.findViewById(R.id.urgencia_endereco_complemento);
            holder.button_ligar = (Button) convertView.findViewById(R.id.button_ligar);

            holder.button_ver_mapa = (Button) convertView.findViewById(R.id.button_ver_mapa);
            holder.button_distancia = (Button) convertView.findViewById(R.id.button_distancia);

            // These four buttons share this adapter's onClick, so each of them ends in
            // onClickPhone; which one the user can press depends on the block the option makes
            // visible.
            holder.button_sos.setOnClickListener(this);
            holder.button_alo_dr.setOnClickListener(this);
            holder.button_samu.setOnClickListener(this);
            holder.button_ligar.setOnClickListener(this);

            // Reads the item from the button's tag at click time, because the row may have been
            // rebound since the listener was attached.
            holder.button_ver_mapa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrgenciaEntity.Data.Prestadores item = (UrgenciaEntity.Data.Prestadores) view.getTag();
                    if (item != null) {
                        mCaller.onClickMapa(item);
                    }
                }
            });

            holder.button_distancia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrgenciaEntity.Data.Prestadores item = (UrgenciaEntity.Data.Prestadores) view.getTag();
                    if (item != null) {
                        mCaller.onClickDistancia(item);
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        // Every block is hidden first because rows are recycled. Without this, a row that last
        // showed a provider (option 2) and is rebound as option 4 would show both the provider
        // block and the label.
        holder.container_sos.setVisibility(View.GONE);
        holder.container_alo_dr.setVisibility(View.GONE);
        holder.container_samu.setVisibility(View.GONE);
        holder.container_prestadores.setVisibility(View.GONE);
        holder.label_locais_proximos.setVisibility(View.GONE);
        holder.fora_da_area_sos.setVisibility(View.GONE);

        // Any option value other than 0 to 6 leaves every block hidden, giving an empty row.
        switch (item.option) {

            case 0:

                holder.container_sos.setVisibility(View.VISIBLE);
                holder.button_sos.setTag(item);

                // The out-of-area label shows only when foraArea is true; it was hidden above, so
                // a recycled row never keeps it by mistake.
                holder.fora_da_area_sos.setVisibility(item.foraArea ? View.VISIBLE : View.GONE);

                break;

            case 1:

                holder.container_alo_dr.setVisibility(View.VISIBLE);
                holder.button_alo_dr.setTag(item);
                break;

            case 2:

                holder.container_prestadores.setVisibility(View.VISIBLE);
                holder.container_prestadores.setTag(item);

                holder.urgencia_nome_fantasia.setText(item.nomeFantasia);
                // For logradouro "Rua A" and numero "12" this reads "Rua A, 12"; null fields print
                // as "null".
                holder.urgencia_endereco.setText(item.logradouro + ", " + item.numero);
                holder.urgencia_endereco_complemento.setText(item.bairro + " - " + item.municipio + " / " + item.uf);

                // These tags are set only for option 2 rows, and the click listeners read them
                // back to find the provider.
                holder.button_ligar.setTag(item);
                holder.button_ver_mapa.setTag(item);
                holder.button_distancia.setTag(item);

                // TextUtils.isEmpty treats null and "" alike, hiding the distance button;
                // visibility is set in both branches so a recycled row can't keep the previous
                // provider's state.
                if (TextUtils.isEmpty(item.distanciaString)) {
                    holder.button_distancia.setVisibility(View.GONE);
                } else {
                    holder.button_distancia.setVisibility(View.VISIBLE);
                    holder.button_distancia.setText(item.distanciaString);
                }
                break;

            case 3:

                holder.container_samu.setVisibility(View.VISIBLE);
                holder.button_samu.setTag(item);
                break;


            // Options 4 to 6 all reuse the single label view and differ only in the string
            // resource shown.
            case 4:
                holder.label_locais_proximos.setVisibility(View.VISIBLE);
                holder.label_locais_proximos.setText(mContext.getString(R.string.locais_proximos));
                break;

            case 5:
                holder.label_locais_proximos.setVisibility(View.VISIBLE);
                holder.label_locais_proximos.setText(mContext.getString(R.string.msg_gps));
                break;

            case 6:
                holder.label_locais_proximos.setVisibility(View.VISIBLE);
                holder.label_locais_proximos.setText(mContext.getString(R.string.nenhum_local_proximos));
                break;
        }

        return convertView;
    }

    /**
     * A null argument is ignored; otherwise the list is cleared, refilled and the view told to
     * redraw.
     */
    public void setData(List<UrgenciaEntity.Data.Prestadores> data) {

        if (data != null) {

            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        UrgenciaEntity.Data.Prestadores item = (UrgenciaEntity.Data.Prestadores) view.getTag();
        if (item != null) {
            mCaller.onClickPhone(item);
        }
    }

    /**
     * Holds every block of the combined layout so each bind can toggle them without new lookups.
     */
    static class RecordHolder {

        public LinearLayout container_sos;
        public Button button_sos;
        public TextView fora_da_area_sos;

        public LinearLayout container_alo_dr;
        public Button button_alo_dr;

        public LinearLayout container_samu;
        public Button button_samu;

        public TextView label_locais_proximos;

        public LinearLayout container_prestadores;
        public TextView urgencia_nome_fantasia;
        public TextView urgencia_endereco;
        public TextView urgencia_endereco_complemento;
        public Button button_ligar;
        public Button button_ver_mapa;
        public Button button_distancia;

    }
}
