/*
 * Binds a list of OuvidoriaEntity.Lista.Data records into RecyclerView cards, showing protocol,
 * status and beneficiary text only when present and the record's date on a green button. Tapping a
 * card passes the record bound to it to the IOuvidoriaCaller given at construction. The list
 * passed to the constructor is the one the adapter reads, and setData clears and refills that same
 * list in place, so the caller's list changes with it.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.OuvidoriaEntity;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.TextViewCustom;

import java.util.List;

public class OuvidoriaAdapter extends RecyclerView.Adapter<OuvidoriaAdapter.ViewHolder> {
    private List<OuvidoriaEntity.Lista.Data> mData;
    private LayoutInflater           mInflater;
    private IOuvidoriaCaller         mCaller;
    private Context                  mContext;

    public OuvidoriaAdapter(Context context, List<OuvidoriaEntity.Lista.Data> data,
                            IOuvidoriaCaller caller) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mCaller = caller;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_row_ouvidoria, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final OuvidoriaEntity.Lista.Data data = mData.get(position);
        // The record is stored as the card's tag so that the click listener reads whatever record
        // the holder currently shows. Each bind overwrites the tag, so a recycled holder never
        // reports the record of its previous position.
        holder.cardPedido.setTag(data);
        // Each optional text is hidden with GONE when it is null or empty, and it is made VISIBLE
        // again when present. Both branches are needed because holders are recycled and would
        // otherwise keep the visibility left by another row.
        if (data.protocolo != null && data.protocolo.length() > 0) {
            holder.tvProtocolo.setText(data.protocolo);
            holder.tvProtocolo.setVisibility(View.VISIBLE);
        } else {
            holder.tvProtocolo.setVisibility(View.GONE);
        }
        if (data.status != null && data.status.length() > 0) {
            holder.tvStatus.setText(data.status);
            holder.tvStatus.setVisibility(View.VISIBLE);
        } else {
            holder.tvStatus.setVisibility(View.GONE);
        }
        if (data.beneficiario != null && data.beneficiario.length() > 0) {
            holder.tvCliente.setText(data.beneficiario);
            holder.tvCliente.setVisibility(View.VISIBLE);
        } else {
            holder.tvCliente.setVisibility(View.GONE);
        }

        // The background drawable is reapplied on every bind, even though it does not depend on
        // the record.
        holder.data.setBackground(mContext.getResources()
                                          .getDrawable(R.drawable.background_button_green));
        holder.data.setText(data.data);
        // A new listener is created on each bind and replaces the one set earlier on this card.
        holder.cardPedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                OuvidoriaEntity.Lista.Data pedido = (OuvidoriaEntity.Lista.Data) holder.cardPedido
                        .getTag();
                // A card whose tag is null does nothing when tapped.
                if (pedido == null) {
                    return;
                }
                mCaller.onClickOuvidoria(pedido);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Reads the list directly, so an index outside 0..size-1 throws just like List.get.
     */
    public OuvidoriaEntity.Lista.Data getItem(int i) {
        return mData.get(i);
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets their
     * contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ButtonCustom         data;
        CardView             cardPedido;
        TextViewCustom       tvProtocolo;
        TextViewCustom       tvCliente;
        TextViewCustom       tvStatus;

        ViewHolder(View itemView) {
            super(itemView);

            cardPedido = itemView.findViewById(R.id.card_pedido);
            tvProtocolo = itemView.findViewById(R.id.tv_protocolo);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvCliente = itemView.findViewById(R.id.tv_beneficiario);
            data = itemView.findViewById(R.id.status_pedido);
        }
    }

    /**
     * A null argument is ignored and keeps the current rows. Otherwise the backing list is
     * emptied, refilled with the new records, and the whole list is redrawn.
     */
    public void setData(List<OuvidoriaEntity.Lista.Data> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Receives the record of the tapped card.
     */
    public interface IOuvidoriaCaller {
        void onClickOuvidoria(OuvidoriaEntity.Lista.Data data);
    }
}
