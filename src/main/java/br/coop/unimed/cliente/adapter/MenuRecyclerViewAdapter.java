/*
 * Shows menu groups as expandable cards whose bodies list clickable sub-items, and filters those
 * sub-items by a search text. Each bind fills a card's body with one view per sub-row and opens or
 * closes the body with a height animation. A tap on the card or its status strip toggles the body,
 * and a tap on a sub-item hands that row to IMenuCaller. mData is what the list shows, while
 * mClone keeps a shallow copy of the full set, so a search starts from every group rather than
 * from the last result. A non-blank search shows one group with id 106 that holds all matching
 * sub-rows and is opened on bind.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.DrawerLayoutEntity;
import br.coop.unimed.cliente.helper.Validacao;

import java.util.ArrayList;
import java.util.List;

public class MenuRecyclerViewAdapter extends RecyclerView.Adapter<MenuRecyclerViewAdapter.ViewHolder> implements Filterable {

    private LayoutInflater mInflater;
    /**
     * List the RecyclerView reads for count and binding; the filter swaps it for a new list, and
     * setData refills it in place.
     */
    private List<DrawerLayoutEntity> mData;
    private Context mContext;
    private IMenuCaller mCaller;
    /**
     * Shallow copy of the full group list that performFiltering searches; only the constructor and
     * setData refresh it.
     */
    private List<DrawerLayoutEntity> mClone;

    public MenuRecyclerViewAdapter(Context context, List<DrawerLayoutEntity> data, IMenuCaller caller) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mContext = context;
        mCaller = caller;
        // The cast needs an ArrayList, and any other List type throws ClassCastException here. The
        // copy is shallow, so groups are shared with data, but later adds or removes on data do
        // not reach the clone.
        mClone = (ArrayList<DrawerLayoutEntity>) ((ArrayList<DrawerLayoutEntity>) data).clone();
    }

    /**
     * Animates v from almost zero height to its measured height and leaves it at WRAP_CONTENT at
     * the end, so it can resize with its content afterwards.
     */
    public static void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();
        // Set initial height to 1 and show the view
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Increase height to full (wrap-content)
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                // Without a layout request the new height would not be applied on each frame.
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        // The duration is the height converted to dp, so 300 px at density 2 gives 150 ms and
        // taller bodies take longer.
        v.startAnimation(a);
    }

    /**
     * Shrinks v from its current measured height toward zero and hides it with GONE on the last
     * frame, so it then takes no space. Its layout height keeps the last small value, which expand
     * overwrites with 1 before growing again.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Height falls linearly with time: for initialHeight 200 at time 0.25 it is
                    // 200 - 50 = 150.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }


    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params; RecyclerView attaches it itself.
        View view = mInflater.inflate(R.layout.layout_list_menu, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        // Each bind rebuilds the body from g.listRow and then sets its open state. The
        // search-result group (id 106) is always opened, and any other group whose body is still
        // visible from an earlier item is closed, so recycled holders do not carry over an open
        // state.
        DrawerLayoutEntity g = mData.get(position);
        vh.titulo.setText(g.row.nome);
        vh.sub_titulo.setText(g.row.texto);
        fillLayout(vh.ll_menu_itens, g.listRow);
        if (g.row.id == 106) {
            openCard(vh.ll_menu_itens, vh.img_status, vh.ll_status);
        } else {
            if (vh.ll_menu_itens.getVisibility() == View.VISIBLE) {
                closeCard(vh.ll_menu_itens, vh.img_status, vh.ll_status);
            }
        }
    }

    /**
     * Opening expands the body, tints the arrow green, turns it to 180 degrees and gives the
     * status strip the green box background; closeCard reverses each of these steps.
     */
    private void openCard(LinearLayout ll_menu, ImageView img_status, LinearLayout ll_status) {
        expand(ll_menu);
        img_status.setColorFilter(ContextCompat.getColor(mContext, R.color.background_color_green), PorterDuff.Mode.SRC_IN);
        rotateImage(img_status, true);
        ll_status.setBackgroundResource(R.drawable.background_box_green);
    }

    private void closeCard(LinearLayout ll_menu, ImageView img_status, LinearLayout ll_status) {
        collapse(ll_menu);
        img_status.setColorFilter(ContextCompat.getColor(mContext, R.color.background_color_white), PorterDuff.Mode.SRC_IN);
        rotateImage(img_status, false);
        ll_status.setBackgroundResource(R.drawable.shape_button_green_normal);
    }

    private void setColorStatus(LinearLayout ll_status, int color) {
        GradientDrawable mGradientDrawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.shape_button_green_normal);
        mGradientDrawable.mutate();
        mGradientDrawable.setColor(color);
        ll_status.setBackgroundDrawable(mGradientDrawable);
    }

    /**
     * Shows value and makes v visible, or hides v with GONE when value is null or empty, so it
     * leaves no gap.
     */
    public void setText(TextView v, String value)
    {
        if(!TextUtils.isEmpty(value))
        {
            v.setText(value);
            v.setVisibility(View.VISIBLE);
        }
        else
        {
            v.setVisibility(View.GONE);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Cached row views; the constructor also links them through tags so a click handler can
         * reach all three card views from the tapped one.
         */
        TextView titulo, sub_titulo;
        LinearLayout ll_menu_itens, ll_status;
        CardView card_view_menu;
        ImageView img_status;

        ViewHolder(View itemView) {
            super(itemView);
            ll_menu_itens = itemView.findViewById(R.id.ll_menu_itens);
            ll_status = itemView.findViewById(R.id.ll_status);
            // Tag chain: card to status strip, status strip to item body, item body to arrow
            // image, read back in onClick.
            ll_status.setTag(ll_menu_itens);
            card_view_menu = itemView.findViewById(R.id.card_view_menu);
            card_view_menu.setTag(ll_status);
            img_status = itemView.findViewById(R.id.img_status);
            ll_menu_itens.setTag(img_status);
            titulo = itemView.findViewById(R.id.txt_titulo);
            sub_titulo = itemView.findViewById(R.id.txt_sub_titulo);
            itemView.setOnClickListener(this);
            ll_status.setOnClickListener(this);
        }

        /**
         * Finds the three views by following the tags. From a CardView it starts at the card's
         * tag; otherwise it treats the tapped view as the status strip. It then toggles by current
         * visibility, so a visible body collapses and a hidden or GONE one expands.
         */
        @Override
        public void onClick(View view) {
            LinearLayout ll_status = null;
            LinearLayout ll_menu_itens = null;
            ImageView img_status = null;
            if (view instanceof CardView) {
                ll_status = (LinearLayout) view.getTag();
                ll_menu_itens = (LinearLayout) ll_status.getTag();
                img_status = (ImageView) ll_menu_itens.getTag();
            } else {
                ll_status = (LinearLayout) view;
                ll_menu_itens = (LinearLayout) view.getTag();
                img_status = (ImageView) ll_menu_itens.getTag();
            }
            if (ll_menu_itens.getVisibility() == View.VISIBLE) {
                closeCard(ll_menu_itens, img_status, ll_status);
            } else {
                openCard(ll_menu_itens, img_status, ll_status);
            }
        }
    }



    // convenience method for getting data at click position
    public DrawerLayoutEntity getItem(int id) {
        // No bounds check: a position outside mData throws IndexOutOfBoundsException.
        return mData.get(id);
    }

    /**
     * hideView true turns the arrow to 180 degrees and false turns it back to 0. The rotation is
     * absolute, so repeated calls with the same value leave it where it is.
     */
    private void rotateImage(ImageView imageView, boolean hideView) {

        if (hideView) {
            imageView.animate().rotation(180f).start();
        } else {
            imageView.animate().rotation(0f).start();
        }
    }

    // allows clicks events to be caught
    public interface IMenuCaller {
        /**
         * Receives the sub-row whose view was tapped in a card body.
         */
        void onClick(DrawerLayoutEntity.DrawerLayoutRow entity);
    }

    private void fillLayout(LinearLayout parent, List<DrawerLayoutEntity.DrawerLayoutRow> data) {
        // Clearing first keeps a rebound holder from stacking the previous item's sub-rows under
        // the new ones.
        parent.removeAllViews();
        for (DrawerLayoutEntity.DrawerLayoutRow row : data) {
            // With a null parent the item layout's root layout params are not applied; each view
            // gets default params from addView instead.
            View v = mInflater.inflate(R.layout.layout_list_menu_item, null, false);
            v.setTag(row);
            TextView nome = v.findViewById(R.id.txt_item);
            nome.setText(row.nome);
            ImageView icone = v.findViewById(R.id.img_icone);
            icone.setColorFilter(ContextCompat.getColor(mContext, R.color.background_color_green), PorterDuff.Mode.SRC_IN);
            // Icons of 0 or below are skipped and the layout's default image stays, though the
            // green tint is still applied.
            if (row.icone > 0) {
                icone.setImageResource(row.icone);
            }
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The row comes from the view's tag rather than the loop variable, and a view
                    // without a tag does nothing.
                    DrawerLayoutEntity.DrawerLayoutRow entity = (DrawerLayoutEntity.DrawerLayoutRow) v.getTag();
                    if (entity != null) {
                        mCaller.onClick(entity);
                    }
                }
            });
            parent.addView(v);
        }
    }

    @Override
    public Filter getFilter() {
        Filter myFilter = new Filter() {
            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                // Runs on the UI thread with the list built in performFiltering. After a blank
                // query mData is a new list holding every item of mClone.
                if (results.values != null) {
                    mData = (ArrayList<DrawerLayoutEntity>) results.values;
                    notifyDataSetChanged();
                }
            }

            // Runs off the UI thread. The query is lowercased, and a null or blank one yields a
            // new list holding every group of mClone. Otherwise every sub-row of every group whose
            // nome passes Validacao.contains is gathered in order into one group with id 106. That
            // group is returned even with no matches, so the list never empties. Three matches
            // give a count message with 3 and the plural word, and exactly one match gives the
            // singular.
            @Override
            protected FilterResults performFiltering(CharSequence contraint) {
                FilterResults filterResults = new FilterResults();
                String aux = "";
                if (contraint == null) {
                    aux = "";
                } else {
                    aux = contraint.toString().toLowerCase();
                }
                if (!TextUtils.isEmpty(aux.trim())) {
                    List<DrawerLayoutEntity> retorno = new ArrayList<>();
                    ArrayList<DrawerLayoutEntity.DrawerLayoutRow> temp = new ArrayList<>();
                    for (DrawerLayoutEntity entity : mClone) {
                        for (DrawerLayoutEntity.DrawerLayoutRow row : entity.listRow) {
                            if (Validacao.contains(row.nome, aux)) {
                                temp.add(row);
                            }
                        }
                    }
                    String msg_resultado = "Não encontramos resultados";
                    if (temp.size() > 0) {
                        msg_resultado = "Entramos " + temp.size() + (temp.size() == 1 ? " resultado" : " resultados");
                    }
                    retorno.add(new DrawerLayoutEntity(
                            new DrawerLayoutEntity.DrawerLayoutRow(106, mContext.getString(R.string.resultado_busca), msg_resultado, -1, ""), temp));
                    filterResults.values = retorno;
                    filterResults.count = retorno.size();
                } else {
                    List<DrawerLayoutEntity> todos = new ArrayList<>(mClone);
                    filterResults.values = todos;
                    filterResults.count = todos.size();
                }
                return filterResults;
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Supplies the group's row texto as the text for a result.
                DrawerLayoutEntity dado = (DrawerLayoutEntity) resultValue;
                return dado.row.texto;
            }
        };
        return myFilter;
    }

    public List<DrawerLayoutEntity> getData() {
        return mData;
    }

    /**
     * A null list is ignored. Otherwise it clears and refills the list mData currently refers to,
     * which before any filtering is the list given to the constructor. It then rebuilds mClone
     * from it, so later searches use the new set.
     */
    public void setData(List<DrawerLayoutEntity> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            mClone = (ArrayList<DrawerLayoutEntity>) ((ArrayList<DrawerLayoutEntity>) mData).clone();
            notifyDataSetChanged();
        }
    }
}
