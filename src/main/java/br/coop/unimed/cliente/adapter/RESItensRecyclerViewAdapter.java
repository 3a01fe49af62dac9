/*
 * Shows RESItemEntity entries in a RecyclerView, with rows alternating between two background
 * colours. Each row shows a title and subtitle when non-empty, an icon found by name from the
 * item's id, an arrow when the item has child items, and a nested list of title/value pairs. Each
 * holder is its own click listener: it reads the item from the row's tag and hands it to the
 * IRESItensRecyclerViewCaller.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.RESItemEntity;

import java.util.List;

public class RESItensRecyclerViewAdapter
        extends RecyclerView.Adapter<RESItensRecyclerViewAdapter.ViewHolder> {

    private       IRESItensRecyclerViewCaller mCaller;
    private       List<RESItemEntity>         mData;
    private       LayoutInflater              mInflater;
    private final Context                     mContext;

    public RESItensRecyclerViewAdapter(Context context,
                                       List<RESItemEntity> data,
                                       IRESItensRecyclerViewCaller caller) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mCaller = caller;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_res_itens, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final RESItemEntity item = mData.get(position);
        setText(holder.titulo, item.titulo);
        setText(holder.sub_titulo, item.subtitulo);
        // The row's tag is what ViewHolder.onClick reads, so it must be reset on each bind.
        holder.row.setTag(item);

        getIcone(holder.icone, item.id);

        // The arrow shows only when itens is non-null and holds at least one entry.
        holder.img_left.setVisibility(item.itens != null && item.itens.size() > 0
                                      ? View.VISIBLE
                                      : View.GONE);

        // Even positions get white and odd positions get the secondary colour. For example,
        // position 0 is white, 1 is secondary and 2 is white again.
        holder.row.setBackgroundColor(mContext.getResources()
                                              .getColor(position % 2 == 0
                                                        ? android.R.color.white
                                                        : R.color.background_list_secondary));
        fillLayout(holder.ll_valores, item.valores);
    }

    private void fillLayout(LinearLayout container, List<RESItemEntity.RESValores> list) {
        // Clearing comes before the null check, so an item without values leaves the container
        // empty rather than showing a recycled row's pairs.
        container.removeAllViews();
        if (list == null) {return;}
        for (RESItemEntity.RESValores item : list) {
            // With a null parent the inflated root gets the container's default layout params when
            // added.
            View view = mInflater.inflate(R.layout.layout_list_res_valores, null, false);
            TextView titulo = view.findViewById(R.id.txt_titulo);
            titulo.setText(item.titulo);
            TextView valor = view.findViewById(R.id.txt_valor);
            valor.setText(item.valor);

            container.addView(view);
        }

    }

    /**
     * Sets the text and shows the view when the text is non-empty, and otherwise hides the view
     * with GONE.
     */
    public void setText(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the icon by building the name "drawable/ic_res_" plus the id in this app's package.
     * For example, an id of "5" looks up "drawable/ic_res_5". getIdentifier returns 0 when no such
     * drawable exists, and the icon is then hidden.
     */
    private void getIcone(ImageView imageView, String tag) {
        String resourceName = "ic_res_" + tag;
        String resourceSpecif = "drawable/" + resourceName;
        int resourceId = mContext.getResources()
                .getIdentifier(resourceSpecif, null, mContext.getPackageName());

        if (resourceId > 0) {
            imageView.setImageResource(resourceId);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Package-private accessor that throws for an out-of-range index, as List.get does.
     */
    RESItemEntity getItem(int i) {
        return mData.get(i);
    }

    /**
     * Ignores null. Otherwise it replaces the contents of the backing list in place and redraws
     * all rows.
     */
    public void setData(List<RESItemEntity> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public interface IRESItensRecyclerViewCaller {
        void onClick(RESItemEntity item);
    }

    /**
     * Registers itself once on the item view, so binding never creates listeners. The item comes
     * from the tag set in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View row;
        ImageView    icone;
        TextView     titulo;
        TextView     sub_titulo;
        ImageView    img_left;
        LinearLayout ll_valores;

        ViewHolder(View itemView) {
            super(itemView);

            row = itemView;

            icone = itemView.findViewById(R.id.img_icone);
            titulo = itemView.findViewById(R.id.txt_titulo);
            sub_titulo = itemView.findViewById(R.id.txt_sub_titulo);
            img_left = itemView.findViewById(R.id.img_left);
            ll_valores = itemView.findViewById(R.id.ll_valores);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped when no caller was given or the row has no item tag.
            if (mCaller == null) {return;}
            RESItemEntity item = (RESItemEntity) v.getTag();
            if (item == null) {return;}
            mCaller.onClick(item);
        }
    }
}
