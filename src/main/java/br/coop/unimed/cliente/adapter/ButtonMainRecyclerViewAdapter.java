/*
 * Builds the bottom menu buttons from DrawerLayoutEntity items. Each bound row stores its entity
 * as the view tag, and the holder's click listener reads that tag back to pass the entity to the
 * caller. The list given to the constructor is kept and later refilled in place by setData.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.DrawerLayoutEntity;

import java.util.List;

/**
 * Bottom menu buttons, one icon and name per DrawerLayoutEntity. A tap hands the entity to the
 * caller.
 */
public class ButtonMainRecyclerViewAdapter extends RecyclerView.Adapter<ButtonMainRecyclerViewAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<DrawerLayoutEntity> mData;
    private IButonMainCaller mCaller;

    public ButtonMainRecyclerViewAdapter(Context context, List<DrawerLayoutEntity> data, IButonMainCaller caller) {
        mInflater = LayoutInflater.from(context);
        // The list is kept, not copied, so setData clears and refills the caller's own list
        // object.
        mData = data;
        mCaller = caller;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.layout_button_main, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DrawerLayoutEntity entity = mData.get(position);
        holder.texto.setText(entity.row.nome);
        // An icon of 0 or less counts as none, and the image is cleared so a recycled row doesn't
        // keep the icon from its previous entity.
        if (entity.row.icone > 0) {
            holder.imagem.setImageResource(entity.row.icone);
        } else {
            holder.imagem.setImageDrawable(null);
        }
        // The entity is stored on the row view itself, so a click always gets the entity last
        // bound to that row, whatever its position now.
        holder.itemView.setTag(entity);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Null is ignored. The list is refilled in place.
     */
    public void setData(List<DrawerLayoutEntity> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView texto;
        ImageView imagem;

        ViewHolder(View itemView) {
            super(itemView);
            texto = itemView.findViewById(R.id.text_button);
            imagem = itemView.findViewById(R.id.image_button);
            // The listener is set once per holder rather than on every bind, since the tag carries
            // the current entity.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            DrawerLayoutEntity entity = (DrawerLayoutEntity) view.getTag();
            // A row that has not been bound yet has no tag, and a click on it is ignored.
            if (entity != null) {
                mCaller.onClick(entity);
            }
        }
    }

    public interface IButonMainCaller {
        void onClick(DrawerLayoutEntity entity);
    }
}
