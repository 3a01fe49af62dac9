/*
 * Backs a ListView of the procedures in an authorisation: code, name, a status button, and the
 * authorised and requested quantities. getView inflates layout_list_autorizacoes_procedimentos
 * only when no view is recycled and keeps a RecordHolder as the row's tag. It hands each status to
 * setStatus, which sets the button's colour, text and visibility. The status button's own tag
 * holds the layout's default background, which setStatus reads back for statuses it does not know.
 * setData clears and refills the list given at construction.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.AutorizacaoEntity;

import java.text.NumberFormat;
import java.util.List;

public class AutorizacoesProcedimentosAdapter extends ArrayAdapter<AutorizacaoEntity.Data.Procedimentos> {

    static class RecordHolder {
        public TextView codigo;
        public TextView nome;
        public Button btnStatus;
        public TextView autorizada;
        public TextView solicitada;
    }

    private Context mContext;
    private LayoutInflater mInflater;
    private List<AutorizacaoEntity.Data.Procedimentos> mData;

    public AutorizacoesProcedimentosAdapter(Context context, List<AutorizacaoEntity.Data.Procedimentos> objects) {
        super(context, R.layout.layout_list_autorizacoes_procedimentos, objects);
        mData = objects;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public AutorizacaoEntity.Data.Procedimentos getItem(int position) {
        if (mData != null) {
            return mData.get(position);
        }
        return null;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final AutorizacaoEntity.Data.Procedimentos item = getItem(position);

        RecordHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_autorizacoes_procedimentos, parent, false);

            holder = new RecordHolder();
            holder.codigo = (TextView) convertView.findViewById(R.id.txt_codigo);
            holder.nome = (TextView) convertView.findViewById(R.id.txt_nome);
            holder.btnStatus = (Button) convertView.findViewById(R.id.btn_status);
            // Saves the background before any bind changes it. setStatus casts this tag back to
            // Drawable, so nothing else may reuse the button's tag.
            holder.btnStatus.setTag(holder.btnStatus.getBackground());
            holder.autorizada = (TextView) convertView.findViewById(R.id.txt_autorizada);
            holder.solicitada = (TextView) convertView.findViewById(R.id.txt_solicitada);

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        holder.codigo.setText(item.codigo);
        holder.nome.setText(item.nome);
        // Runs on every bind so the recycled button's background, text and visibility are all
        // reset.
        setStatus(holder.btnStatus, item.status);
        // NumberFormat.getInstance() uses the device's default locale. A quantity of 1500 shows as
        // "1,500" under an English locale or "1.500" under Brazilian Portuguese.
        holder.autorizada.setText(NumberFormat.getInstance().format(item.qtdAutorizada));
        holder.solicitada.setText(NumberFormat.getInstance().format(item.qtdSolicitada));

        return convertView;
    }

    /**
     * Hides the button for a null or empty status. Known statuses get a colour. Unknown ones get
     * the layout's default background.
     */
    private void setStatus(Button button, String status) {
        if (!TextUtils.isEmpty(status)) {
            if (status.equalsIgnoreCase("Cancelada") || status.equalsIgnoreCase("Negada")) {
                button.setBackground(mContext.getResources().getDrawable(R.drawable.background_button_red));
            } else if (status.equalsIgnoreCase("Aprovada")) {
                button.setBackground(mContext.getResources().getDrawable(R.drawable.background_button_green));
            } else if (status.equalsIgnoreCase("Executada")) {
                button.setBackground(mContext.getResources().getDrawable(R.drawable.background_button_grey));
            } else if (status.equalsIgnoreCase("Em estudo") || status.equalsIgnoreCase("Em an\u00e1lise")) {
                button.setBackground(mContext.getResources().getDrawable(R.drawable.background_button_orange));
            } else {
                // Restores the default saved at row creation, so an unknown status removes any
                // colour a previous row left on this recycled button.
                button.setBackground((Drawable) button.getTag());
            }
            button.setText(status);
            // Visibility is set again because a recycled button may have been hidden by an earlier
            // row with an empty status.
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * A null argument is ignored. Otherwise the caller's list is cleared and refilled in place,
     * and the ListView redraws.
     */
    public void setData(List<AutorizacaoEntity.Data.Procedimentos> param_data) {
        if (param_data != null) {
            mData.clear();
            mData.addAll(param_data);
            this.notifyDataSetChanged();
        }
    }
}
