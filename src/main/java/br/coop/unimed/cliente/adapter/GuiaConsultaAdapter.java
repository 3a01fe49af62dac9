/*
 * Lists providers in the provider row layout and sends row and star taps to IGuiaConsultaCaller.
 * Each row's name is chosen by the guide type fixed at construction. When the trade name is null,
 * the provider's name is shown for any guide type. Listeners are attached once per inflated view
 * and read the entry from tags that every bind refreshes. A tap does not change the star here, so
 * the caller must update the entry and refresh for the icon to change.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.GuiaConsultaEntity;

import java.util.List;

/**
 * Favourite providers. Doctors (TIPO_MEDICO) show the provider's name, the accredited network its
 * trade name. The row opens the provider and the star reports onClickFavorito.
 */
public class GuiaConsultaAdapter extends ArrayAdapter<GuiaConsultaEntity.Data> {
    private List<GuiaConsultaEntity.Data> mData;
    private LayoutInflater mInflater;
    private IGuiaConsultaCaller mCaller;
    /**
     * Fixed for the adapter's lifetime; it decides which name field the rows show.
     */
    private int mTipoGuia;

    public GuiaConsultaAdapter(Context context, int tipoGuia, List<GuiaConsultaEntity.Data> data, IGuiaConsultaCaller caller) {
        super(context, R.layout.layout_list_guia_prestador, data);
        this.mData = data;
        this.mTipoGuia = tipoGuia;
        this.mCaller = caller;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public GuiaConsultaEntity.Data getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuiaConsultaEntity.Data row = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_guia_prestador, parent, false);
            convertView.findViewById(R.id.ll_prestador).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCaller.onClick((GuiaConsultaEntity.Data) view.getTag());
                }
            });
            convertView.findViewById(R.id.image_favorito).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCaller.onClickFavorito((GuiaConsultaEntity.Data) view.getTag());
                }
            });
        }
        // Both clickable views are tagged on every bind so listeners made for an earlier entry
        // report the one now shown.
        convertView.findViewById(R.id.ll_prestador).setTag(row);
        ImageView favorito = convertView.findViewById(R.id.image_favorito);
        favorito.setTag(row);
        // Only "S" in either case lights the star; any other value, null included, shows it off,
        // since equalsIgnoreCase returns false for null.
        favorito.setImageResource("S".equalsIgnoreCase(row.favorito) ? R.drawable.ic_star_on : R.drawable.ic_star_off);

        ((TextView) convertView.findViewById(R.id.txt_nome)).setText(mTipoGuia == GuiaConsultaEntity.TIPO_MEDICO || row.nomeFantasia == null ? row.nomePrestador : row.nomeFantasia);
        ((TextView) convertView.findViewById(R.id.txt_especialidades)).setText(row.especialidades);
        ((TextView) convertView.findViewById(R.id.txt_endereco)).setText(String.format("%s, %s - %s - %s/%s",
                row.logradouro, row.numero, row.bairro, row.municipio, row.uf));
        return convertView;
    }

    /**
     * Null is ignored; otherwise the shared list is cleared, refilled and redrawn.
     */
    public void setData(List<GuiaConsultaEntity.Data> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }
}
