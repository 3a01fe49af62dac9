/*
 * Binds city entries to an expandable list: the group count comes from the outer list, and each
 * city's children come from its CONTATOS list, which may be null. The group view compares the
 * expansion state it is drawn with against the isExpanable flag stored on the entry, so detection
 * is driven by drawing rather than by a click listener. Child rows pass their contact to the
 * caller for phone and map actions, and the map action also gets the city. setData mutates the
 * list given to the constructor, so the caller and the adapter share that list.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.coop.unimed.cliente.ContatoActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.ContatoEntity;

import java.util.List;

/**
 * Contacts grouped by city. A group row shows the city with an add or remove icon; its children
 * show each sector with phone and map buttons. Expanding a group reports onClickExpanable once
 * until it is collapsed again.
 */
public class ContatoExpanableAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Kept as given, not copied; setData clears and refills it, so it must be a modifiable list.
     */
    private List<ContatoEntity.Data> mData;
    private IContatoAdapterCaller mCaller;

    public ContatoExpanableAdapter(Context context, List<ContatoEntity.Data> data, IContatoAdapterCaller caller) {
        mContext = context;
        mData = data;
        mCaller = caller;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null CONTATOS counts as zero children, so the list never asks getChild or getChildView
        // for that group.
        List<ContatoEntity.Data.CONTATOS> contatos = mData.get(groupPosition).CONTATOS;
        return contatos != null ? contatos.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // There is no null guard here; it relies on getChildrenCount reporting 0 for a null list.
        return mData.get(groupPosition).CONTATOS.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group; this is tolerated because hasStableIds is false,
        // so the list does not key anything on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ContatoEntity.Data item = mData.get(groupPosition);
        if (convertView == null) {
            // A recycled row is reused as is; the text and icon are set again below, so nothing
            // from the previous city stays.
            convertView = mInflater.inflate(R.layout.layout_list_row_ouvidoria_saiba_mais, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.contato_cidade)).setText(item.CIDADE);
        ((ImageView) convertView.findViewById(R.id.open_contato)).setImageResource(isExpanded ? R.drawable.ic_content_remove : R.drawable.ic_content_add);
        // Only a change from false to true fires the callback. Example: five draws of one group
        // with isExpanded false, true, true, false, true fire at the second and fifth draw only. A
        // group expanded while off screen reports when it is next drawn.
        if (isExpanded && !item.isExpanable) {
            mCaller.onClickExpanable(groupPosition);
        }
        // Stored after the check so the next draw is compared with this one.
        item.isExpanable = isExpanded;
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ContatoEntity.Data.CONTATOS item = (ContatoEntity.Data.CONTATOS) getChild(groupPosition, childPosition);
        // Read here so the map listener can hand the city over together with the contact.
        final String cidade = mData.get(groupPosition).CIDADE;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_contato, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_setor)).setText(item.SETOR);
        ((TextView) convertView.findViewById(R.id.txt_endereco)).setText(item.ENDERECO);
        ((TextView) convertView.findViewById(R.id.txt_telefones)).setText(item.TELEFONES);
        ((TextView) convertView.findViewById(R.id.txt_horarios)).setText(item.HORARIOS);

        // -1 means no distance is known, so the line is hidden.
        int distancia = ContatoActivity.getDistance(item.latitude, item.longitude);
        TextView txtDistancia = convertView.findViewById(R.id.txt_distancia);
        txtDistancia.setVisibility(distancia >= 0 ? View.VISIBLE : View.GONE);
        // The text is still formatted when the line is hidden, using the distancia_km string with
        // the distance as its argument.
        txtDistancia.setText(mContext.getString(R.string.distancia_km, distancia));

        // Listeners are set on every bind because they capture this bind's item; a recycled row
        // therefore reports the contact it now shows.
        convertView.findViewById(R.id.img_telefone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCaller.onClickPhone(item);
            }
        });
        convertView.findViewById(R.id.img_mapa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCaller.onClickMapa(item, cidade);
            }
        });
        return convertView;
    }

    /**
     * Null is ignored. The list is refilled in place.
     */
    public void setData(List<ContatoEntity.Data> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }
}
