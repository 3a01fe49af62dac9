/*
 * Shows comments on a news item in a list, each row with the author name, a date text and the
 * comment body. A tap on a row calls IComentarAdapterCaller.onClick and a long press calls
 * onClickDelete, each with the Comentarios stored on the row's name view at bind time. returnData
 * and returnHora split a "day time" string. isMyComentarios checks whether any comment belongs to
 * the logged-in person in Globals.mLogin.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.NoticiaEntity;
import br.coop.unimed.cliente.helper.Globals;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ComentarAdapter extends ArrayAdapter<NoticiaEntity.Data.Comentarios> implements Filterable {
    /**
     * One formatter is shared, and returnData switches its pattern during each call. The parse
     * pattern therefore has to be applied again at the start of every call.
     */
    private SimpleDateFormat mFormatDate;
    private List<NoticiaEntity.Data.Comentarios> mData;
    private LayoutInflater mInflater;
    private IComentarAdapterCaller mCaller;

    public ComentarAdapter(Context context, List<NoticiaEntity.Data.Comentarios> data, IComentarAdapterCaller caller) {
        super(context, R.layout.layout_list_comentarios, data);
        this.mData = data;
        this.mCaller = caller;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getInstance returns a formatter for the default locale, and the cast requires it to be a
        // SimpleDateFormat.
        this.mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public NoticiaEntity.Data.Comentarios getItem(int position) {
        if (mData != null)
            return mData.get(position);
        else
            return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NoticiaEntity.Data.Comentarios row = getItem(position);
        RecordHolder holder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_comentarios, parent, false);
            holder = new RecordHolder();
            holder.nome = (TextView) convertView.findViewById(R.id.nome_comentario);
            holder.data = (TextView) convertView.findViewById(R.id.data_comentario);
            holder.texto = (TextView) convertView.findViewById(R.id.texto_comentario);

            // Listeners are attached only when a row is first inflated. They read the holder from
            // the row tag and the comment from the name view, so they follow whatever comment the
            // recycled row currently shows.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    RecordHolder holder = (RecordHolder) view.getTag();
                    if (holder != null) {
                        mCaller.onClickDelete((NoticiaEntity.Data.Comentarios) holder.nome.getTag());
                    }
                    // Returning true consumes the long press, so releasing the touch does not
                    // deliver the regular click.
                    return true;
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecordHolder holder = (RecordHolder) view.getTag();
                    if (holder != null) {
                        mCaller.onClick((NoticiaEntity.Data.Comentarios) holder.nome.getTag());
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        holder.nome.setText(row.nome);
        // The comment is stored on every bind so both listeners act on the comment currently
        // displayed.
        holder.nome.setTag(row);
        holder.data.setText(row.dtComentario);
        holder.texto.setText(row.comentario);


        return convertView;
    }

    /**
     * Parses the text with "dd/MM/yyyy hh:mm", then formats the result with "dd/MM/yyyy", which
     * drops the time. Text that cannot be parsed gives "".
     */
    public String returnData(String data) {
        mFormatDate.applyPattern("dd/MM/yyyy hh:mm");
        String s_data = data;
        try {
            Date date = mFormatDate.parse(s_data);
            mFormatDate.applyPattern("dd/MM/yyyy");
            return mFormatDate.format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Returns the second space-separated piece, for example "x 10:30" gives "10:30". Input without
     * a space gives "".
     */
    public String returnHora(String data) {
        String s_data = data;
        String[] splitStr = s_data.split(" ");
        if(splitStr != null && splitStr.length > 1)
            return splitStr[1];
        else
            return "";
    }

    public List<NoticiaEntity.Data.Comentarios> getData() {
        return mData;
    }

    /**
     * A null list is ignored. Otherwise the list shared with ArrayAdapter is cleared and refilled
     * in place, then redrawn.
     */
    public void setData(List<NoticiaEntity.Data.Comentarios> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns true on the first comment whose pessoaId equals that of the first entry in
     * Globals.mLogin.Data. Returns false when there is no login data or no comment matches, which
     * includes an empty list.
     */
    public boolean isMyComentarios(List<NoticiaEntity.Data.Comentarios> data) {
        if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0) {
            for (NoticiaEntity.Data.Comentarios c : data) {
                if (c.pessoaId == Globals.mLogin.Data.get(0).pessoaId)
                    return true;
            }
        }

        return false;
    }

    //Classe estatica para controlar o RecordHolder
    static class RecordHolder {
        public TextView nome;
        public TextView data;
        public TextView texto;
    }
}
