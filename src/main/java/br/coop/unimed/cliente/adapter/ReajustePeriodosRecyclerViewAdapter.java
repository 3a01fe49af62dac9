/*
 * Shows ReajustesEntity.Data groups in a RecyclerView, each titled by its categoria or by a
 * default string. Each group's container is rebuilt with one row per period, showing a percentage
 * or currency value, the period text and a PDF button that only appears when the period's flag
 * allows it. The button passes the period text to the caller. Rows with details also get a tap
 * handler that expands or collapses their detail section with a height animation and turns an
 * arrow. The static expand and collapse methods drive that animation and work on any view.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.ReajustesEntity;
import br.coop.unimed.cliente.layout.TitleCustom;

import java.util.List;

public class ReajustePeriodosRecyclerViewAdapter
        extends RecyclerView.Adapter<ReajustePeriodosRecyclerViewAdapter.ViewHolder> {

    private Context                                       mContext;
    private List<ReajustesEntity.Data>                    mData;
    private IReajustePeriodosRecyclerViewAdapterCaller    mCaller;
    private LayoutInflater                                mInflater;

    public ReajustePeriodosRecyclerViewAdapter(Context context,
                                               IReajustePeriodosRecyclerViewAdapterCaller caller,
                                               List<ReajustesEntity.Data> itens) {

        mContext = context;
        mData = itens;
        mCaller = caller;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_reajuste_periodos, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ReajustesEntity.Data item = mData.get(position);
        // TitleCustom.setTitle ignores an empty title, so a missing category falls back to the
        // layout's default title instead of keeping the one a recycled holder showed before.
        holder.tv_titulo.setTitle(item != null && !TextUtils.isEmpty(item.categoria)
                                  ? item.categoria
                                  : mContext.getString(R.string.reajuste_plano));
        // A null item or one without periods hides the periods container and returns.
        if (item == null ||
                item.periodos == null ||
                item.periodos.size() < 1) {
            holder.ll_periodos.setVisibility(View.GONE);
            return;
        }
        holder.ll_periodos.setTag(item);
        holder.ll_periodos.setVisibility(View.VISIBLE);
        // The periods container is rebuilt from scratch on every bind, so a recycled holder shows
        // only the current item's periods.
        fillLayoutPeriodos(holder.ll_periodos, item.periodos);
        holder.tv_titulo.setTag(item);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Delegating to the superclass keeps a single view type, because RecyclerView.Adapter returns
     * 0 for every position.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public ReajustesEntity.Data getItem(int position) {
        return mData.get(position);
    }

    private void fillLayoutPeriodos(LinearLayout container,
                                    List<ReajustesEntity.Periodo> itens) {
        // Removing old rows first keeps recycled containers from stacking periods from earlier
        // binds.
        container.removeAllViews();
        for (final ReajustesEntity.Periodo i : itens) {
            final View row = mInflater
                    .inflate(R.layout.layout_list_reajuste, null, false);
            row.setTag(i);

            TextView valor_reajuste = row.findViewById(R.id.txt_reajuste_valor);
            // A non-empty percentage wins; otherwise the fixed value is shown as currency. For
            // example, percentualReajuste "8.5" displays "8.5%". An empty percentage with
            // valorReajuste "120,00" displays "R$ 120,00".
            valor_reajuste.setText(!TextUtils.isEmpty(i.percentualReajuste)
                                   ? i.percentualReajuste + "%"
                                   : "R$ " + i.valorReajuste);

            TextView txt_periodo = row.findViewById(R.id.txt_periodo_valor);
            txt_periodo.setText(i.periodo);

            Button extrato = row.findViewById(R.id.btn_download_pdf);
            // Only a flag equal to 1 shows the PDF button; any other value hides it.
            boolean baixar_extrato = i.exibirBotaoExtratoPdf == 1;
            extrato.setVisibility(baixar_extrato ? View.VISIBLE : View.GONE);

            // Only periods with at least one detail get their details filled and a tap handler.
            // Rows without details are inflated fresh with no listener, so tapping them does
            // nothing.
            if (i.detalhes != null && i.detalhes.size() > 0) {
                LinearLayout ll_reajuste = row.findViewById(R.id.ll_itens_reajuste);
                fillLayoutItensPeriodo(ll_reajuste, i.detalhes);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The current visibility of the detail section decides the direction of
                        // the toggle. A visible section collapses, and any other state expands.
                        ImageView right = row.findViewById(R.id.img_status);
                        LinearLayout ll_itens = row.findViewById(R.id.ll_itens);
                        if (ll_itens.getVisibility() == View.VISIBLE) {
                            closeCard(ll_itens, right);
                        } else {
                            openCard(ll_itens, right);
                        }
                    }
                });
            }

            // The listener is attached even when the button is hidden. It needs a non-null caller
            // when it fires, and it sends the period text, not the period object.
            extrato.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    mCaller.onClickPDF(i.periodo);
                }
            });
            container.addView(row);
        }
    }

    private void fillLayoutItensPeriodo(LinearLayout container,
                                        List<ReajustesEntity.Detalhe> itens) {
        // Builds one title/value view per detail, replacing whatever the container held before.
        container.removeAllViews();
        for (ReajustesEntity.Detalhe i : itens) {
            View view = mInflater.inflate(R.layout.layout_list_reajuste_item, null, false);

            view.setTag(i);
            TextView titulo = view.findViewById(R.id.titulo_item);
            titulo.setText(i.Titulo);

            view.setTag(i);
            TextView valor = view.findViewById(R.id.tv_item);
            valor.setText(i.Campo);

            container.addView(view);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TitleCustom  tv_titulo;
        LinearLayout ll_periodos;

        ViewHolder(View itemView) {
            super(itemView);
            ll_periodos = itemView.findViewById(R.id.ll_periodos);
            tv_titulo = itemView.findViewById(R.id.titleCustom);
        }
    }

    /**
     * With no backing list yet, the given list is adopted by reference. Otherwise its contents are
     * copied into the existing list. A null argument is ignored in both cases.
     */
    public void setData(List<ReajustesEntity.Data> data) {
        if (data != null) {
            if (mData != null) {
                mData.clear();
                mData.addAll(data);
            } else {
                mData = data;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Measures the view to find its full height, then starts it at 1 px and visible so it grows
     * from almost nothing. Each frame sets the height to target times progress. The last frame
     * switches to WRAP_CONTENT so the view can resize afterwards. The duration is the height in dp
     * as milliseconds: 300 px at density 2 takes 150 ms.
     */
    public static void expand(final View v) {
        v.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                                             ? LinearLayout.LayoutParams.WRAP_CONTENT
                                             : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (targetHeight / v.getContext().getResources()
                .getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks from the current measured height toward zero and marks the view GONE on the final
     * frame. The duration uses the same height-in-dp rule as expand, so taller views take longer.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (initialHeight / v.getContext().getResources()
                .getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Expanding pairs with turning the arrow to 180 degrees, and closing turns it back to 0.
     */
    private void openCard(LinearLayout container, ImageView status) {
        expand(container);
        rotateImage(status, true);
    }

    private void closeCard(LinearLayout container, ImageView status) {
        collapse(container);
        rotateImage(status, false);
    }

    /**
     * Shows the text when non-empty, and otherwise hides the view with GONE.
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
     * The rotation targets are absolute, so opening twice leaves the arrow at 180 rather than
     * adding another half turn.
     */
    private void rotateImage(ImageView button, boolean open) {
        if (open) {
            button.animate().rotation(180).start();
        } else {
            button.animate().rotation(0).start();
        }
    }

    /**
     * Receives the period text of the row whose PDF button was tapped.
     */
    public interface IReajustePeriodosRecyclerViewAdapterCaller {
        void onClickPDF(String periodo);
    }
}
