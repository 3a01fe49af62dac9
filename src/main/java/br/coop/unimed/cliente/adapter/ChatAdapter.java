/*
 * Renders a chat thread where each ChatEntity.Data is an opening message, the user's own message
 * or an attendant's message, each with its own layout. Two lists are kept: mPostValues backs the
 * view, and mPostOginal is a copy that setReloadPosts uses to merge a refreshed batch with the
 * posts already held. addPost appends a locally sent message and returns its index. updateId and
 * updateStatus later use that index to fill in the server post id or a status text. Long-pressing
 * a message bubble passes its postId to IChatAdapterCaller.onPrivateConversation.
 */
package br.coop.unimed.cliente.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.ChatEntity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends ArrayAdapter<ChatEntity.Data> {
    private LayoutInflater mInflater;
    private List<ChatEntity.Data> mPostValues;
    /**
     * A separate copy of the posts. setReloadPosts treats its last entry as the newest known post
     * and uses the list to merge refreshed batches.
     */
    private List<ChatEntity.Data> mPostOginal;

    private IChatAdapterCaller caller;
    private Context mContext;
    private Bitmap mBitmapMy;
    private Bitmap mBitmapDestination;

    public ChatAdapter(Context context, List<ChatEntity.Data> data, IChatAdapterCaller caller) {
        super(context, R.layout.layout_minha_mensagem, data);
        this.mContext = context;
        this.mPostValues = data;
        // The list is cast to ArrayList to clone it, so the constructor throws ClassCastException
        // for any other List type. The clone is shallow, so both lists share the same Data
        // objects.
        this.mPostOginal = (List<ChatEntity.Data>) ((ArrayList<ChatEntity.Data>) data).clone();
        this.caller = caller;  //uma referencia do contexto, que sera usada para retorno de metodos
        this.mBitmapMy = null;
        this.mBitmapDestination = null;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatEntity.Data data = mPostValues.get(position);
        // Any message not from an attendant counts as the user's own.
        boolean my = !data.atendente;
        ChatAdapter.RecordHolder holder = null;

        // A view is always inflated because the layout depends on the message kind and sender
        if (data.msgInicial) {
            convertView = mInflater.inflate(R.layout.layout_mensagem_inicial, parent, false);
            holder = new ChatAdapter.RecordHolder();
            holder.msg_inicio = (TextView) convertView.findViewById(R.id.message_inicio);
            holder.data      = (TextView) convertView.findViewById(R.id.message_data);
            holder.hora      = (TextView) convertView.findViewById(R.id.message_hora);
        } else if (my) {
            convertView = mInflater.inflate(R.layout.layout_minha_mensagem, parent, false);
            holder = new ChatAdapter.RecordHolder();
            holder.container_message = (LinearLayout) convertView.findViewById(R.id.container_message);
            holder.nome      = (TextView) convertView.findViewById(R.id.message_nome);
            holder.data_hora = (TextView) convertView.findViewById(R.id.message_data_hora);
            holder.text      = (TextView) convertView.findViewById(R.id.message_text);
            holder.container_message.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    // The bubble's tag holds the postId set during binding. Returning false leaves
                    // the long press unconsumed, so it is not swallowed.
                    Long value = (Long) v.getTag();
                    if (value != null) {
                        caller.onPrivateConversation(value);
                    }
                    return false;
                }
            });
            convertView.setTag(R.id.tag_my_message, holder);
        } else if (data.atendente) {
            convertView = mInflater.inflate(R.layout.layout_destinatario_mensagem, parent, false);
            holder = new ChatAdapter.RecordHolder();
            holder.container_message = (LinearLayout) convertView.findViewById(R.id.container_message);
            holder.nome      = (TextView) convertView.findViewById(R.id.message_nome);
            holder.data_hora = (TextView) convertView.findViewById(R.id.message_data_hora);
            holder.text      = (TextView) convertView.findViewById(R.id.message_text);
            holder.container_message.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    Long value = (Long) v.getTag();
                    if (value != null) {
                        caller.onPrivateConversation(value);
                    }
                    return false;
                }
            });

            convertView.setTag(R.id.tag_destination_message, holder);
        }


        if (data.msgInicial) {
            holder.msg_inicio.setText(data.msg);
            holder.data.setText(data.data);
            holder.hora.setText(data.hora);
        } else {
            // Date and time are joined with one space. After updateId the date is "", so only the
            // time shows. After updateStatus, the status text takes the place of the date.
            holder.data_hora.setText(data.data + " " + data.hora);
            holder.nome.setText(data.nome);
            holder.text.setText(data.msg);

            // The long-press listener reads this tag back. A post still waiting for its server id
            // carries -1 here.
            holder.container_message.setTag(data.postId);
        }

        return convertView;
    }

    /**
     * Returns the postId of the first, oldest loaded post, or 0 when the list is empty.
     */
    public long getPrimeiroPostId() {
        if (mPostValues.size() > 0)
            return mPostValues.get(0).postId;

        return 0;
    }

    /**
     * With my true the user's bitmap field is used, otherwise the destination one. Glide loads
     * uriImage into the view only while that field is null, and then the field's bitmap is set on
     * the view.
     */
    protected void setImage(ImageView view, String uriImage, boolean my) {
        if (my) {
            if (mBitmapMy == null) {
                Glide.with(mContext)
                        .load(uriImage)
                        .into(view);
            }
            view.setImageBitmap(mBitmapMy);
        } else {
            if (mBitmapDestination == null) {
                Glide.with(mContext)
                        .load(uriImage)
                        .into(view);
            }
            view.setImageBitmap(mBitmapDestination);
        }
    }

    public void setOldPosts(List<ChatEntity.Data> data) {
        Log.d("MessageAdapter", "setData() limpa os dados e adiciona os novos");
        // Older posts are inserted at the front. mPostOginal is then rebuilt from the whole list
        // so setReloadPosts counts them as known.
        mPostValues.addAll(0, data);
        mPostOginal.clear();
        mPostOginal = (List<ChatEntity.Data>) ((ArrayList<ChatEntity.Data>) mPostValues).clone();
        notifyDataSetChanged();
    }

    public void setPosts(List<ChatEntity.Data> data) {
        Log.d("MessageAdapter", "setData() limpa os dados e adiciona os novos");
        // The same list object is emptied and refilled because ArrayAdapter's count comes from the
        // list passed to super.
        mPostValues.clear();
        mPostValues.addAll(data);

        mPostOginal.clear();
        mPostOginal = (List<ChatEntity.Data>) ((ArrayList<ChatEntity.Data>) data).clone();

        notifyDataSetChanged();
    }

    public int addPost(ChatEntity.Data data) {
        Log.d("MessageAdapter", "addData() adiciona uma nova mensagem no final da lista.");
        // This is the index the new post will occupy, returned so updateId and updateStatus can
        // address it later.
        int index = mPostValues.size();
        mPostValues.add(data);
        notifyDataSetChanged();
        return index;
    }

    public void updateId(int index, long postId) {
        if (mPostValues != null && index >= 0 && index < mPostValues.size()) {
            ChatEntity.Data data = mPostValues.get(index);
            // Only a post whose postId is still -1 receives the server id, and its date is cleared
            // so the row shows just the time. Any other case is only logged.
            if (data.postId == -1) {
                data.postId = postId;
                data.data = "";
                mPostValues.set(index, data);
                notifyDataSetChanged();
            } else {
                Log.d("MessageAdapter", "ERRO INDEX NEW POST");
            }
        }
    }

    public void updateStatus(int index, String status) {
        if (mPostValues != null && index >= 0 && index < mPostValues.size()) {
            ChatEntity.Data data = mPostValues.get(index);
            // The status text overwrites the date field, which binding shows before the time.
            data.data = status;
            mPostValues.set(index, data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    //Retorna verdadeiro quando novos itens foram adicionados a lista
    public boolean setReloadPosts(List<ChatEntity.Data> data) {
        // Merges refreshed posts. Posts with a postId above the last known one are appended, then
        // both lists are walked from the end and entries with matching ids are replaced. Example:
        // known ids 8,9,10 and data 9,10,11 give 11 appended, making 8,9,10,11. Then 11, 10 and 9
        // each pair with their fresh object and are replaced, and the method returns true.
        boolean onlyNewDataOrientation = false;

        int size = mPostOginal.size();
        if (size > 0) {
            int index = mPostOginal.size() - 1;
            // Appending only happens when the last known index also exists in mPostValues, that
            // is, when mPostValues holds at least as many posts as mPostOginal.
            if (index >= 0 && index < mPostValues.size()) {
                ChatEntity.Data lastPostOginal = mPostOginal.get(index);

                for (ChatEntity.Data p : data) {
                    if (p.postId > lastPostOginal.postId) {
                        mPostOginal.add(p);
                        onlyNewDataOrientation = true;
                    }
                }
            }

            index = data.size() - 1;
            int indexOrginal = mPostOginal.size() - 1;
            // Posts are paired by position from the end, so a post is refreshed only where data
            // lines up with the tail of the known list. Mismatched pairs are skipped, not searched
            // for.
            while (index >= 0 && index != -1 &&
                    indexOrginal >= 0 && indexOrginal != -1) {
                ChatEntity.Data post_data = data.get(index);
                ChatEntity.Data post_oginal = mPostOginal.get(indexOrginal);

                if (post_data.postId == post_oginal.postId) {
                    mPostOginal.set(indexOrginal, post_data);
                }

                index--;
                indexOrginal--;
            }

            mPostValues.clear();
            mPostValues.addAll(mPostOginal);
            Log.d("MessageAdapter", "TAMANHO DA LIST DE DADOS = " + mPostValues.size());
            notifyDataSetChanged();
        } else if (data.size() > 0) {
            mPostValues.clear();
            mPostValues.addAll(data);
            mPostOginal.clear();
            mPostOginal = (List<ChatEntity.Data>) ((ArrayList<ChatEntity.Data>) data).clone();
            notifyDataSetChanged();
        }

        return onlyNewDataOrientation;
    }

    static class RecordHolder {
        public LinearLayout container_message;
        public TextView msg_inicio;
        public TextView data;
        public TextView hora;
        public TextView nome;
        public TextView data_hora;
        public TextView text;

        public long postId;
    }
}
