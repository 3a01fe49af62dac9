/*
 * Shows periods as cards that the user picks one at a time. checkedPosition holds the selected
 * adapter index, and NO_POSITION means nothing is selected. A tap stores the new index and asks
 * for a full rebind. onBindViewHolder then paints the selected card, shows its check mark and
 * notifies IPeriodoCaller. A caller can preselect a row with setCheckedPosition before binding.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.SolicitacaoPeriodoEntity;
import br.coop.unimed.cliente.layout.TextViewCustom;

import java.util.List;

public class SolicitacaoPeriodoAdapter extends RecyclerView.Adapter<SolicitacaoPeriodoAdapter.ViewHolder> {

    private List<SolicitacaoPeriodoEntity> mData;
    private LayoutInflater mInflater;

    private ColorStateList oldColors;
    private Typeface oldTypeface;

    private IPeriodoCaller mCaller;
    private Context mContext;

    /**
     * Selection is kept by index, not by item, so after setData the same index stays selected
     * unless setCheckedPosition changes it.
     */
    private int checkedPosition = RecyclerView.NO_POSITION;

    /**
     * This returns the live list, so changes made through it alter what the adapter shows.
     */
    public List<SolicitacaoPeriodoEntity> getData() {
        return mData;
    }

    public SolicitacaoPeriodoAdapter(Context context, List<SolicitacaoPeriodoEntity> data,IPeriodoCaller caller) {

        this.mData = data;
        this.mContext = context;
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mCaller = caller;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_solicitacao_periodo, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Only a null list is guarded; an out-of-range position still throws from List.get.
     */
    public SolicitacaoPeriodoEntity getItem(int position) {

        if (mData != null) {
            return mData.get(position);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        SolicitacaoPeriodoEntity item = getItem(position);

        holder.periodo.setText(item.nome);
        holder.periodo.setTag(item);


        // The caller is notified from binding, so it hears about the selected period each time
        // that row is bound, not only once per tap.
        if(checkedPosition != RecyclerView.NO_POSITION) {
            if (checkedPosition == position){
                holder.cardView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_card_selected_round));
                holder.confirmado.setVisibility(View.VISIBLE);
                mCaller.onClick((SolicitacaoPeriodoEntity) holder.periodo.getTag());
            }else{
                holder.cardView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_card_disable_round));
                holder.confirmado.setVisibility(View.GONE);
            }
        }else{
            holder.cardView.setBackground(mContext.getDrawable(R.drawable.shape_card_disable_round));
            holder.confirmado.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind and captures the position from that bind.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Tapping the selected card again changes nothing, so there is no way to deselect.
              // notifyDataSetChanged only schedules the rebind, so by the time rows are bound,
              // checkedPosition already holds the new index.
              if(checkedPosition != position) {
                  notifyDataSetChanged();
                  checkedPosition = position;
                }
            }
        });

    }


    public void setData(List<SolicitacaoPeriodoEntity> data) {

        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * This method does not refresh the list, so call it before the first layout or follow it with
     * a notify call.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout cardView;
        public View confirmado;
        public TextViewCustom periodo;

        ViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.card_view);
            periodo = view.findViewById(R.id.tv_periodo);
            confirmado = view.findViewById(R.id.confirmado);
        }
    }

    public interface IPeriodoCaller {
        void onClick(SolicitacaoPeriodoEntity item);
    }
}
