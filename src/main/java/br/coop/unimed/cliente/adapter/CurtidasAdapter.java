/*
 * Shows the likes as rows of name and date and sends taps and long presses to
 * ICurtidasAdapterCaller. Listeners are attached only when a row is first inflated. They read the
 * entry from a view tag that getView rewrites on every bind. The list given to the constructor
 * serves both ArrayAdapter and this class's getCount and getItem.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.NoticiaEntity;

import java.util.List;

/**
 * Likes of a news item: name and date. A tap calls onClick and a long press onClickDelete.
 */
public class CurtidasAdapter extends ArrayAdapter<NoticiaEntity.Data.Curtidas> {
    /**
     * The same list is passed to super; it is not copied.
     */
    private List<NoticiaEntity.Data.Curtidas> mData;
    private LayoutInflater mInflater;
    private ICurtidasAdapterCaller mCaller;

    public CurtidasAdapter(Context context, List<NoticiaEntity.Data.Curtidas> data, ICurtidasAdapterCaller caller) {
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
    public NoticiaEntity.Data.Curtidas getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticiaEntity.Data.Curtidas row = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_textos, parent, false);
            // Because the listeners read the tag rather than capturing row, the listeners attached
            // at inflation serve every entry the view is recycled for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCaller.onClick((NoticiaEntity.Data.Curtidas) view.getTag(R.id.txt_titulo));
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mCaller.onClickDelete((NoticiaEntity.Data.Curtidas) view.getTag(R.id.txt_titulo));
                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire for the same touch.
                    return true;
                }
            });
        }
        // The row's entity rides on the view under the title's id, so recycled rows report the
        // like they currently show.
        convertView.setTag(R.id.txt_titulo, row);
        ((TextView) convertView.findViewById(R.id.txt_titulo)).setText(row.nome);
        ((TextView) convertView.findViewById(R.id.txt_descricao)).setText(row.dtCurtida);
        return convertView;
    }
}
