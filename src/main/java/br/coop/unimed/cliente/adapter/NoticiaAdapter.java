/*
 * Binds news entries to cards that show the title, like and comment counts, and an image taken
 * from the first attached file or a default banner. Taps go to INoticiaAdapterCaller. A tap on the
 * row reports the entry stored as the title's tag, while taps on the like and comment counters
 * report the entry captured when the row was bound. setData replaces the list contents in place.
 * isMyCurtidas tells whether the logged-in person, read from Globals.mLogin, appears among the
 * given likes.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.NoticiaEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.Validacao;

import java.util.List;

/**
 * Esta classe possui o adapter da lista dos Banners de Notícias.
 */
public class NoticiaAdapter extends RecyclerView.Adapter<NoticiaAdapter.MyViewHolder> {

    public interface IViverBemRecyclerViewCaller {
        public void onClick(NoticiaEntity.Data data);
    }

    /**
     * Lista de notícias.
     */
    private List<NoticiaEntity.Data> mData;
    /**
     * Receiver for row, like and comment taps; the holder's onClick skips the row tap when it is
     * null.
     */
    private INoticiaAdapterCaller mCaller;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Construtor da Classe.
     */

    public NoticiaAdapter(Context mContext,List<NoticiaEntity.Data> dados, INoticiaAdapterCaller caller) {
        this.mData = dados;
        this.mCaller = caller;
        this.mContext = mContext;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater
                .inflate(R.layout.layout_list_viver_bem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NoticiaEntity.Data dado = mData.get(position);
        // The entry is stored on the title view so the holder's onClick can read it back from the
        // tapped row.
        holder.txt_banner.setTag(dado);
        holder.txt_banner.setText(dado.titulo);
        // Likes and comments of the item: a tap likes or unlikes it, or opens its comments.
        holder.txt_curtidas.setVisibility(View.VISIBLE);
        // A null list counts as zero, so an entry with two likes shows the like label followed by
        // " (2)".
        holder.txt_curtidas.setText(mContext.getString(R.string.curtidas) + " (" + (dado.curtidas == null ? 0 : dado.curtidas.size()) + ")");
        // Listeners are reset on every bind, so a recycled holder always reports the entry it
        // currently shows.
        holder.txt_curtidas.setOnClickListener(v -> mCaller.onClickCurtir(dado));
        holder.txt_comentarios.setVisibility(View.VISIBLE);
        holder.txt_comentarios.setText(mContext.getString(R.string.comentarios) + " (" + (dado.comentarios == null ? 0 : dado.comentarios.size()) + ")");
        holder.txt_comentarios.setOnClickListener(v -> mCaller.onClickComentar(dado));
        // Only the first file is examined. If Validacao.validaImagem accepts its content type, its
        // url is loaded as the image; in every other case, including no files, the default banner
        // is shown.
        if (dado.arquivos != null && dado.arquivos.size() > 0) {
            NoticiaEntity.Data.Arquivos arquivo = dado.arquivos.get(0);
            if (Validacao.validaImagem(arquivo.contentType)) {
                holder.img_banner.setImageURI(Uri.parse(arquivo.url));
            } else {
                holder.img_banner.setImageResource(R.drawable.ic_banner);
            }
        } else {
            holder.img_banner.setImageResource(R.drawable.ic_banner);
        }
    }

    /**
     * Método responsável por retornar o tamanho da lista.
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Classe responsável pelo Holder do layout e eventos da lista.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txt_banner;
        public TextView txt_curtidas;
        public TextView txt_comentarios;
        public RelativeLayout rl_card;
        public ProgressBar progress_bar;
        public ImageView img_banner;

        public MyViewHolder(View view) {
            super(view);
            rl_card = view.findViewById(R.id.rl_card);
            txt_banner = (TextView) view.findViewById(R.id.txt_banner);
            txt_curtidas = (TextView) view.findViewById(R.id.txt_curtidas);
            txt_comentarios = (TextView) view.findViewById(R.id.txt_comentarios);
            img_banner = (ImageView) view.findViewById(R.id.img_banner);
            progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
            view.setOnClickListener(this);
        }

        /**
         * Método que trata o evento de clique em cada item da lista.
         */
        @Override
        public void onClick(View view) {
            // Looks up the title view inside the tapped row and reports its tagged entry. Nothing
            // is reported when there is no caller or the row has no title view.
            if (mCaller != null) {
                TextView txt_banner = view.findViewById(R.id.txt_banner);
                if (txt_banner != null) {
                    mCaller.onClickNoticia((NoticiaEntity.Data) txt_banner.getTag());
                }
            }
        }
    }

    /**
     * Método responsável por retornar o item da posição informada, ou null se a posição for inválida.
     */
    public NoticiaEntity.Data getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * A null list is ignored. Otherwise the contents of the list given to the constructor are
     * replaced, so the caller's list changes too, and the whole list is redrawn.
     */
    public void setData(List<NoticiaEntity.Data> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns true as soon as one like has the pessoaId of the first entry in the logged-in data.
     * With no login, empty login data or a null list it returns false.
     */
    public boolean isMyCurtidas(List<NoticiaEntity.Data.Curtidas> listCurtida) {
        if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0 && listCurtida != null) {
            for (NoticiaEntity.Data.Curtidas curtida : listCurtida) {
                if (curtida.pessoaId == Globals.mLogin.Data.get(0).pessoaId) {
                    return true;
                }
            }
        }
        return false;
    }
}
