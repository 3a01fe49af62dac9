/*
 * Feeds an AdapterView with one row per PlanoEntity.Data.atributos section. Each row shows the
 * section title above a stacked list of label/value views, built from the section's attrs entries.
 * Rows reuse recycled views through a RecordHolder stored in the view's tag, and setData swaps the
 * contents of the backing list before refreshing.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;
import br.coop.unimed.cliente.entity.PlanoEntity;

import java.util.List;

public class PlanoAdapter extends ArrayAdapter<PlanoEntity.Data.atributos> {

    private List<PlanoEntity.Data.atributos> mData;

    private LayoutInflater mInflater;

    public PlanoAdapter(Context context, List<PlanoEntity.Data.atributos> data) {
        super(context, R.layout.layout_list_plano, data);
        mData = data;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PlanoEntity.Data.atributos getItem(int position) {
        // Returns null only when no list is held; an out-of-range position throws from List.get.
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlanoEntity.Data.atributos row = getItem(position);
        RecordHolder holder;
        // A fresh view is inflated only when there is nothing to recycle, and its looked-up
        // children are cached in the tag. A recycled view reuses the cached holder instead.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_plano, parent, false);
            holder = new RecordHolder();
            holder.titulo = convertView.findViewById(R.id.titulo_plano);
            holder.container_header = convertView.findViewById(R.id.container_header);
            holder.container = convertView.findViewById(R.id.container_valor);

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        // A section without a name shows an empty title and hides its values. A named section
        // needs a non-null attrs list, because fillLayout iterates it directly.
        if (!TextUtils.isEmpty(row.sectionName)) {
            holder.container.setVisibility(View.VISIBLE);
            holder.titulo.setText(row.sectionName);
            fillLayout(holder.container, row.attrs);
        } else {
            holder.titulo.setText("");
            holder.container.setVisibility(View.GONE);
        }

        return convertView;
    }

    private void fillLayout(LinearLayout container,
                            List<FormularioDinamicoEntity.Data.attrs> itens) {
        // Old pairs are removed first because a recycled row still holds the pairs of the section
        // it showed before.
        container.removeAllViews();
        for (FormularioDinamicoEntity.Data.attrs i : itens) {
            // Inflating with a null parent drops the root layout params from the XML, so addView
            // later gives each pair the container's default params.
            View view = mInflater.inflate(R.layout.layout_list_plano_valor, null, false);
            TextView label = view.findViewById(R.id.label);
            label.setText(i.attrName);
            TextView valor = view.findViewById(R.id.valor);
            valor.setText(i.attrValue);
            container.addView(view);
        }

    }

    /**
     * Ignores null. Otherwise it clears and refills the backing list and notifies the view to
     * redraw every row.
     */
    public void setData(List<PlanoEntity.Data.atributos> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's views so that getView does not search the hierarchy again on recycled
     * views.
     */
    static class RecordHolder {
        public RelativeLayout container_header;
        public LinearLayout   container;
        public TextView       titulo;

    }
}
