/*
 * Shows articles as RecyclerView cards with a title and a cover image. onCreateViewHolder inflates
 * one card layout per holder, and onBindViewHolder writes the title and stores the Artigo as the
 * title view's tag. The holder's click listener on the whole card reads that tag back and passes
 * the article to the caller. setData replaces the list contents in place, and getItem offers a
 * bounds-checked lookup.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.ViverBemEntity;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ViverBemRecyclerViewAdapter extends RecyclerView.Adapter<ViverBemRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ViverBemEntity.Artigo> mData;
    private IViverBemRecyclerViewCaller mCaller;

    /**
     * Receives the article of the card the user tapped.
     */
    public interface IViverBemRecyclerViewCaller {

        public void onClick(ViverBemEntity.Artigo item);
    }

    public ViverBemRecyclerViewAdapter(Context context, List<ViverBemEntity.Artigo> data, IViverBemRecyclerViewCaller caller) {
        mData = data;
        mCaller = caller;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;

        view = mInflater.inflate(R.layout.layout_list_viver_bem, viewGroup, false);

        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, final int position) {

        // The position comes from RecyclerView and stays below getItemCount, so no bounds check is
        // made here.
        ViverBemEntity.Artigo item = mData.get(position);

        // The tag is how MyViewHolder.onClick finds the bound article, so it must be set on every
        // bind.
        viewHolder.txt_banner.setTag(item);
        viewHolder.txt_banner.setText(item.titulo);

        // Both branches set an image because holders are recycled; a card without a cover URL
        // would otherwise keep the previous article's picture. A null or empty URL falls back to
        // the local banner drawable.
        if (!TextUtils.isEmpty(item.imagemDeCapa)) {
            viewHolder.img_banner.setImageURI(item.imagemDeCapa);
        } else {
            viewHolder.img_banner.setImageResource(R.drawable.ic_banner);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A null argument is ignored; otherwise the contents are replaced and the whole list is
     * redrawn.
     */
    public void setData(List<ViverBemEntity.Artigo> data) {

        if (data != null) {

            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Out-of-range positions return null instead of throwing: with 3 articles, positions 3 and -1
     * both give null.
     */
    public ViverBemEntity.Artigo getItem(int position) {

        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        } else {
            return null;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RelativeLayout rl_card;
        public TextView txt_banner;
        public SimpleDraweeView img_banner;
        public ProgressBar progress_bar;

        public MyViewHolder(View view) {
            super(view);
            rl_card = (RelativeLayout) view.findViewById(R.id.rl_card);
            txt_banner = (TextView) view.findViewById(R.id.txt_banner);
            img_banner = (SimpleDraweeView) view.findViewById(R.id.img_banner);
            progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);

            // The listener is attached once per holder, on the card's root view, when the holder
            // is created.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Does nothing without a caller. The article is taken from the title view's tag, so it
            // is whatever was last bound to this card.
            if (mCaller != null) {
                TextView txt_banner = (TextView) view.findViewById(R.id.txt_banner);
                if (txt_banner != null) {
                    mCaller.onClick((ViverBemEntity.Artigo) txt_banner.getTag());
                }
            }
        }
    }

}
