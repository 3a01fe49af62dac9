/*
 * Shows the dashboard's cards in a RecyclerView. Each row is inflated from one layout that holds
 * three card variants (tipo 1, 2, 3), each with its own shimmering skeleton. onBindViewHolder
 * picks one variant by the card's tipo. It shows the skeleton while carregar is 1, and otherwise
 * fills the variant from the card's keyed values. The ViewHolder captures default backgrounds and
 * text colors once at inflation so binding can restore them on recycled rows. It also routes taps
 * to the IDashboardCaller through the card stored as the title's tag, while setData and updateCard
 * change the card list in place and then redraw every row.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.DrawerLayoutEntity;
import br.coop.unimed.cliente.entity.LoginEntity;

import com.facebook.drawee.view.SimpleDraweeView;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.List;

public class DashboardRecyclerViewAdapter extends RecyclerView.Adapter<DashboardRecyclerViewAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so setData and updateCard change the list the caller passed
     * to the constructor.
     */
    private List<LoginEntity.Card> mData;
    private LayoutInflater mInflater;
    /**
     * May be null; onClick then ignores every tap.
     */
    private IDashboardCaller mCaller;
    private Context mContext;

    // data is passed into the constructor
    public DashboardRecyclerViewAdapter(Context context, List<LoginEntity.Card> data, IDashboardCaller caller) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        mContext = context;
        mCaller = caller;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_dashboard_cards, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // binds the card data to each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LoginEntity.Card card = mData.get(position);

        // These are the row's current params, which a recycled holder may carry over from an
        // earlier bind; only the last branch edits them in place instead of replacing them.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.linearLayout.getLayoutParams();

        // Margins are in pixels. A card with orientacao 1 fills the width with 24 on each side,
        // and a lone card fills the list in both directions. Otherwise cards sit side by side and
        // only the first gets a left margin, so positions 0, 1, 2 get left margins 24, 0, 0.
        if (card.orientacao == 1) {
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(24, 0, 24, 0);
            holder.linearLayout.setLayoutParams(params);
        } else if (mData.size() == 1) {
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(24, 0, 24, 0);
            holder.linearLayout.setLayoutParams(params);
        } else {
            if (position == 0) {
                params.setMargins(24, 0, 0, 0);
                holder.linearLayout.setLayoutParams(params);
            } else {
                params.setMargins(0, 0, 0, 0);
                holder.linearLayout.setLayoutParams(params);
            }
        }

        // While carregar is 1 the title is replaced by a shimmer and its tag is cleared, which is
        // what makes onClick ignore taps on a loading card.
        if (card.carregar == 1) {
            holder.shimmerText.startShimmerAnimation();
            holder.shimmerText.setVisibility(View.VISIBLE);
            holder.titulo.setVisibility(View.GONE);
            holder.titulo.setTag(null);
        } else {
            holder.shimmerText.setVisibility(View.GONE);
            holder.titulo.setVisibility(View.VISIBLE);
            holder.titulo.setText(card.titulo);
            holder.titulo.setTag(card);
        }

        // Each branch hides the other two variants and their skeletons, since a recycled row may
        // have shown any of them before.
        if (card.tipo == 1) {
            holder.cvTipo2.setVisibility(View.GONE);
            holder.cvTipo3.setVisibility(View.GONE);

            holder.cvTipo2_skeleton.setVisibility(View.GONE);
            holder.cvTipo3_skeleton.setVisibility(View.GONE);

            if (card.carregar == 1) {
                holder.cvTipo1.setVisibility(View.GONE);
                holder.cvTipo1_skeleton.setVisibility(View.VISIBLE);
                holder.shimmer_tipo1_skeleton.startShimmerAnimation();
            } else {
                holder.cvTipo1.setVisibility(View.VISIBLE);
                holder.cvTipo1_skeleton.setVisibility(View.GONE);

                // INVISIBLE for a missing value keeps that line's space, so the tipo 1 layout does
                // not shift; setText leaves the old text in place but hidden.
                setText(holder.cvTipo1_txt_1, card.getValor("DT"), View.INVISIBLE);
                setText(holder.cvTipo1_txt_2, card.getValor("PROC"), View.INVISIBLE);
                setText(holder.cvTipo1_txt_3, card.getValor("MEDICO"), View.INVISIBLE);
                setText(holder.cvTipo1_status, card.getValor("STATUS"), View.INVISIBLE);

                // STATUS_COR must be in a form Color.parseColor accepts, such as #RRGGBB, or it
                // throws IllegalArgumentException. Without a color the background saved at
                // inflation is restored, so a recycled row does not keep the previous card's
                // status color.
                if (!TextUtils.isEmpty(card.getValor("STATUS_COR"))) {
                    String cor = card.getValor("STATUS_COR");
                    setColorStatus(holder.ll_status, Color.parseColor(cor), R.drawable.shape_button_green_normal);
                } else {
                    holder.ll_status.setBackgroundDrawable(holder.ll_status_background);
                }
            }

        } else if (card.tipo == 2) {
            holder.cvTipo1.setVisibility(View.GONE);
            holder.cvTipo3.setVisibility(View.GONE);

            holder.cvTipo1_skeleton.setVisibility(View.GONE);
            holder.cvTipo3_skeleton.setVisibility(View.GONE);

            if (card.carregar == 1) {
                holder.cvTipo2.setVisibility(View.GONE);
                holder.cvTipo2_skeleton.setVisibility(View.VISIBLE);
                holder.shimmer_tipo2_skeleton.startShimmerAnimation();
            } else {
                holder.cvTipo2.setVisibility(View.VISIBLE);
                holder.cvTipo2_skeleton.setVisibility(View.GONE);

                // Tipo 2 passes GONE, so a missing value collapses its space instead of leaving a
                // gap.
                setText(holder.cvTipo2_txt_1, card.getValor("VALOR"), View.GONE);
                setText(holder.cvTipo2_txt_2, card.getValor("DETALHE"), View.GONE);

                // The icon is looked up by servicoId first and falls back to iconeId; a result
                // above zero is used as a drawable resource. SRC_IN tints it white while keeping
                // only its shape's alpha. When neither id gives an icon, the icon is hidden but
                // keeps its space.
                int iconeId = DrawerLayoutEntity.getIconeServicos(card.servicoId, 2);
                if (iconeId > 0) {
                    holder.cvTipo2_icone.setImageDrawable(mContext.getResources().getDrawable(iconeId));
                    holder.cvTipo2_icone.setColorFilter(ContextCompat.getColor(mContext, R.color.button_white_background), PorterDuff.Mode.SRC_IN);
                    holder.cvTipo2_icone.setVisibility(View.VISIBLE);
                } else {
                    iconeId = DrawerLayoutEntity.getIconeServicos(card.iconeId, 2);
                    if (iconeId > 0) {
                        holder.cvTipo2_icone.setImageDrawable(mContext.getResources().getDrawable(iconeId));
                        holder.cvTipo2_icone.setColorFilter(ContextCompat.getColor(mContext, R.color.button_white_background), PorterDuff.Mode.SRC_IN);
                        holder.cvTipo2_icone.setVisibility(View.VISIBLE);
                    } else {
                        holder.cvTipo2_icone.setVisibility(View.INVISIBLE);
                    }
                }

                // COR tints both the value text and the icon background; with no COR both go back
                // to the defaults captured when the ViewHolder was built.
                String cor = card.getValor("COR");
                if (!TextUtils.isEmpty(cor)) {
                    holder.cvTipo2_txt_1.setTextColor(Color.parseColor(cor));
                    setCorTipo2(holder.cvTipo2_ll_icone, Color.parseColor(cor));
                } else {
                    holder.cvTipo2_txt_1.setTextColor(holder.cvTipo2_txt_1_colors);
                    holder.cvTipo2_ll_icone.setBackgroundDrawable(holder.cvTipo2_ll_icone_background);
                }
            }
        } else if (card.tipo == 3) {
            holder.cvTipo1.setVisibility(View.GONE);
            holder.cvTipo2.setVisibility(View.GONE);

            holder.cvTipo1_skeleton.setVisibility(View.GONE);
            holder.cvTipo2_skeleton.setVisibility(View.GONE);

            if (card.carregar == 1) {
                holder.cvTipo3.setVisibility(View.GONE);
                holder.cvTipo3_skeleton.setVisibility(View.VISIBLE);

                holder.shimmer_img_banner_skeleton.startShimmerAnimation();
                holder.shimmer_txt_banner_skeleton.startShimmerAnimation();
            } else {
                holder.cvTipo3_skeleton.setVisibility(View.GONE);
                holder.cvTipo3.setVisibility(View.VISIBLE);

                setText(holder.cvTipo3_txt_banner, card.getValor("DETALHE"), View.INVISIBLE);

                // A null URI clears the SimpleDraweeView, so a recycled row does not keep showing
                // the previous card's banner.
                String img = card.getValor("IMG");
                if (!TextUtils.isEmpty(img)) {
                    holder.cvTipo3_image.setImageURI(img);
                } else {
                    holder.cvTipo3_image.setImageURI((String) null);
                }
            }
        }
    }

    /**
     * The resource must inflate to a GradientDrawable or the cast throws. mutate() gives this
     * drawable its own state, so setColor does not recolor other uses of the same resource.
     */
    private void setColorStatus(LinearLayout linearLayout, int cor, int resourceID) {
        GradientDrawable shape = (GradientDrawable) mContext.getResources().getDrawable(resourceID);
        shape.mutate();
        shape.setColor(cor);
        linearLayout.setBackgroundDrawable(shape);
    }

    private void setCorTipo2(LinearLayout linearLayout, int cor) {
        // The resource must be a LayerDrawable holding a GradientDrawable layer with id
        // shape_btn_orange; only that layer's color changes, the other layers keep theirs.
        LayerDrawable backgroundShape = (LayerDrawable) mContext.getResources().getDrawable(R.drawable.shape_button_orange_normal);
        // mutate() keeps setColor off the shared state, so the layout's default background kept in
        // the holder stays orange.
        backgroundShape.mutate();
        GradientDrawable shape = (GradientDrawable) backgroundShape.findDrawableByLayerId(R.id.shape_btn_orange);
        shape.setColor(cor);
        linearLayout.setBackgroundDrawable(backgroundShape);
    }

    /**
     * A non-empty value is shown and the view made visible; for null or empty the view gets the
     * given visibility and keeps whatever text it had.
     */
    public void setText(TextView view, String valor, int visibility) {
        if (!TextUtils.isEmpty(valor)) {
            view.setText(valor);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(visibility);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout linearLayout;
        TextView titulo;
        ShimmerLayout shimmerText;

        CardView cvTipo1;
        TextView cvTipo1_txt_1;
        TextView cvTipo1_txt_2;
        TextView cvTipo1_txt_3;
        LinearLayout ll_status;
        TextView cvTipo1_status;
        /**
         * The saved backgrounds and text colors are read right after inflation, before any bind
         * changes them, and serve as the defaults onBindViewHolder restores when a card has no
         * color.
         */
        Drawable ll_status_background;

        CardView cvTipo1_skeleton;
        ShimmerLayout shimmer_tipo1_skeleton;

        CardView cvTipo2;
        TextView cvTipo2_txt_1;
        TextView cvTipo2_txt_2;
        ImageView cvTipo2_icone;
        LinearLayout cvTipo2_ll_icone;
        ColorStateList cvTipo2_txt_1_colors;
        Drawable cvTipo2_ll_icone_background;

        CardView cvTipo2_skeleton;
        ShimmerLayout shimmer_tipo2_skeleton;

        CardView cvTipo3;
        SimpleDraweeView cvTipo3_image;
        TextView cvTipo3_txt_banner;

        CardView cvTipo3_skeleton;
        ShimmerLayout shimmer_img_banner_skeleton;
        ShimmerLayout shimmer_txt_banner_skeleton;

        ViewHolder(View itemView) {
            super(itemView);

            linearLayout = itemView.findViewById(R.id.ll_dash_card);
            titulo = itemView.findViewById(R.id.txt_titulo);
            shimmerText = itemView.findViewById(R.id.shimmer_text);

            cvTipo1 = itemView.findViewById(R.id.card_view_tipo1);
            cvTipo1_txt_1 = itemView.findViewById(R.id.txt_1);
            cvTipo1_txt_2 = itemView.findViewById(R.id.txt_2);
            cvTipo1_txt_3 = itemView.findViewById(R.id.txt_3);
            ll_status = itemView.findViewById(R.id.ll_status);
            ll_status_background = ll_status.getBackground();
            cvTipo1_status = itemView.findViewById(R.id.txt_status);

            cvTipo1_skeleton = itemView.findViewById(R.id.card_view_tipo1_skeleton);
            shimmer_tipo1_skeleton = itemView.findViewById(R.id.shimmer_tipo1_skeleton);

            cvTipo2 = itemView.findViewById(R.id.card_view_tipo2);
            cvTipo2_txt_1 = itemView.findViewById(R.id.cv_tipo2_txt_1);
            cvTipo2_txt_2 = itemView.findViewById(R.id.cv_tipo2_txt_2);
            cvTipo2_icone = itemView.findViewById(R.id.cv_tipo2_icone);
            cvTipo2_ll_icone = itemView.findViewById(R.id.ll_icone);
            cvTipo2_txt_1_colors = cvTipo2_txt_1.getTextColors();
            cvTipo2_ll_icone_background = cvTipo2_ll_icone.getBackground();

            cvTipo2_skeleton = itemView.findViewById(R.id.card_view_tipo2_skeleton);
            shimmer_tipo2_skeleton = itemView.findViewById(R.id.shimmer_tipo2_skeleton);

            cvTipo3 = itemView.findViewById(R.id.card_view_tipo3);
            cvTipo3_image = itemView.findViewById(R.id.img_banner);
            cvTipo3_txt_banner = itemView.findViewById(R.id.txt_banner);

            cvTipo3_skeleton = itemView.findViewById(R.id.card_view_tipo3_skeleton);
            shimmer_img_banner_skeleton = itemView.findViewById(R.id.shimmer_img_banner_skeleton);
            shimmer_txt_banner_skeleton = itemView.findViewById(R.id.shimmer_txt_banner_skeleton);

            // The whole row is the click target; onClick searches inside it for the title to read
            // the bound card.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The tag is null while this view shows a loading card or has never been bound to a
            // loaded card. Such a tap is ignored.
            if (mCaller != null) {
                TextView txtTitulo = view.findViewById(R.id.txt_titulo);
                if (txtTitulo != null && txtTitulo.getTag() != null) {
                    mCaller.onClickCard((LoginEntity.Card) txtTitulo.getTag());
                }
            }
        }
    }

    /**
     * A null list is ignored. Otherwise the held list is cleared and refilled in place, then every
     * row is rebound.
     */
    public void setData(List<LoginEntity.Card> data) {
        if (data == null)
            return;

        mData.clear();
        mData.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public LoginEntity.Card getItem(int posicao) {
        return mData.get(posicao);
    }

    // implemented to respond to card click events
    public interface IDashboardCaller {
        void onClickCard(LoginEntity.Card card);
    }

    /**
     * card is matched against servicoId, not against a position. Only the first match is replaced,
     * or removed when data is null; the loop stops there because a removal shifts later indices.
     * Every row is rebound even when nothing matched, and nothing happens at all when the list is
     * null.
     */
    public void updateCard(int card, LoginEntity.Card data) {
        if (mData != null){
            for (int i = 0; i < mData.size(); i++){
                if(mData.get(i).servicoId == card){
                    if(data != null)
                        mData.set(i, data);
                    else
                        mData.remove(i);

                    break;
                }
            }

            notifyDataSetChanged();
        }
    }
}
