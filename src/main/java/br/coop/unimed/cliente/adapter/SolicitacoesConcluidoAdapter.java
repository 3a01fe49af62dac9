/*
 * Lists finished consultation requests as RecyclerView cards with a filter on the doctor's name.
 * mData holds every item and mDataFiltred the shown ones; binding, the count and getItem use the
 * shown list, setData refills both lists, and the filter builds the shown list from mData. Taps on
 * the card and on the rate button reach the IConcluidoCaller with the item stored in the card's
 * tag. Each card shows the date with a short Portuguese weekday, the time, the place, and either a
 * rate button, the given rating, or a status button, chosen by status and by whether a rating
 * exists.
 */
package br.coop.unimed.cliente.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaKanbanEntity;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.TextViewCustom;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public class SolicitacoesConcluidoAdapter extends RecyclerView.Adapter<SolicitacoesConcluidoAdapter.ViewHolder> implements Filterable {

    private LayoutInflater mInflater;
    /**
     * Complete list, kept as the caller's list object; setData clears and refills it in place.
     */
    private List<SolicitacaoConsultaKanbanEntity.Concluida> mData;
    /**
     * Displayed list; the same object as mData until a non-empty filter publishes its own list.
     */
    private List<SolicitacaoConsultaKanbanEntity.Concluida> mDataFiltred;
    private IConcluidoCaller mCaller;
    private Context mContext;

    public interface IConcluidoCaller {
        void onClickSolicitacaoConcluido(SolicitacaoConsultaKanbanEntity.Concluida solicitacao);
        void onClickAvaliar(SolicitacaoConsultaKanbanEntity.Concluida solicitacao);
    }

    /**
     * The list argument is stored without copying, so the caller and the adapter share it.
     */
    public SolicitacoesConcluidoAdapter(Context context, List<SolicitacaoConsultaKanbanEntity.Concluida> mData, IConcluidoCaller iConcluidoCaller) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = mData;
        this.mDataFiltred = mData;
        this.mCaller = iConcluidoCaller;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_row_solicitacao_concluido, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Position indexes the filtered list, matching getItemCount.
        final SolicitacaoConsultaKanbanEntity.Concluida concluida = mDataFiltred.get(position);
        holder.cardSolicitacaoConfirmado.setTag(concluida);
        holder.tvTitulo.setText(concluida.medico);
        DateTime dataHorario = new DateTime(concluida.horario);
        // The weekday comes back as its full pt-BR name, such as "quarta-feira".
        String diaSemana = dataHorario.dayOfWeek().getAsText(new Locale("pt", "BR"));
        // The first letter is capitalised and the next two are appended, so "quarta-feira" becomes
        // "Qua", giving "dd/MM/yyyy Qua".
        holder.tvData.setText(dataHorario.toString("dd/MM/yyyy") + " " + diaSemana.substring(0, 1).toUpperCase() + diaSemana.substring(1, 3));
        holder.tvHorario.setText(dataHorario.toString("HH:mm"));
        // The city and neighbourhood are joined with a comma and a space.
        holder.tvEndereco.setText(String.format("%s, %s", concluida.cidade, concluida.bairro));

        // ao clicar no card para obter os detalhes da solicitação
        holder.cardSolicitacaoConfirmado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the tag when the tap happens, so a reused holder passes the item it shows
                // now.
                SolicitacaoConsultaKanbanEntity.Concluida concluida = (SolicitacaoConsultaKanbanEntity.Concluida) holder.cardSolicitacaoConfirmado.getTag();
                if (concluida != null) {
                    mCaller.onClickSolicitacaoConcluido(concluida);
                }
            }
        });

        holder.btnAvaliar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rate button uses the card's tag too, so both actions always refer to the
                // same item.
                SolicitacaoConsultaKanbanEntity.Concluida concluida = (SolicitacaoConsultaKanbanEntity.Concluida) holder.cardSolicitacaoConfirmado.getTag();
                if (concluida != null) {
                    mCaller.onClickAvaliar(concluida);
                }
            }
        });

        // The status is compared ignoring case, so "REALIZADA" also counts. Only completed visits
        // with no rating get the rate button, visits already rated show stars, and any other
        // status shows the status button.
        if (concluida.status.equalsIgnoreCase("Realizada")) {
            if (concluida.avaliacao == null) {
                holder.btnAvaliar.setVisibility(View.VISIBLE);
                holder.btnStatus.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.GONE);
            } else {
                holder.btnAvaliar.setVisibility(View.GONE);
                holder.btnStatus.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.VISIBLE);
                // intValue drops any fractional part, so a value of 4.7 would show four stars.
                holder.ratingBar.setRating(concluida.avaliacao.intValue());
            }
        } else {
            // All three views are set in every branch because reused holders keep the visibility
            // from their previous row.
            holder.btnAvaliar.setVisibility(View.GONE);
            holder.btnStatus.setVisibility(View.VISIBLE);
            holder.ratingBar.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mDataFiltred.size();
    }

    SolicitacaoConsultaKanbanEntity.Concluida getItem(int id) {
        // Package-private lookup by displayed position, consistent with binding.
        return mDataFiltred.get(id);
    }

    /**
     * Método para atualizar os dados do adaptador
     */
    public void setData(List<SolicitacaoConsultaKanbanEntity.Concluida> data) {
        // A null list is ignored and the current rows stay as they are.
        if (data == null) return;
        mData.clear();
        mData.addAll(data);
        // If both fields are the same list, this clear undoes the previous two lines, and the next
        // addAll restores data exactly once.
        mDataFiltred.clear();
        mDataFiltred.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views once per inflated layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView cardSolicitacaoConfirmado;
        ConstraintLayout clCard;
        TextViewCustom tvTitulo;
        TextViewCustom tvHorario;
        TextViewCustom tvData;
        TextViewCustom tvEndereco;
        ButtonCustom btnAvaliar;
        ButtonCustom btnStatus;
        RatingBar ratingBar;

        ViewHolder(View itemView) {
            super(itemView);
            cardSolicitacaoConfirmado = itemView.findViewById(R.id.card_solicitacao_confirmado);
            clCard = itemView.findViewById(R.id.cl_card);
            tvTitulo = itemView.findViewById(R.id.tv_titulo);
            tvHorario = itemView.findViewById(R.id.tv_horario);
            tvData = itemView.findViewById(R.id.tv_data);
            tvEndereco = itemView.findViewById(R.id.tv_endereco);
            btnAvaliar = itemView.findViewById(R.id.button_avaliar);
            btnStatus = itemView.findViewById(R.id.button_status);
            ratingBar = itemView.findViewById(R.id.rating_bar);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                // The query is matched as a lowercase substring of the doctor's name, so "sil"
                // matches "Dra. Silva".
                String charString = constraint.toString();
                List<SolicitacaoConsultaKanbanEntity.Concluida> resultList;

                if (charString.isEmpty()) {
                    // An empty query returns the full list object itself, not a copy.
                    resultList = mData;
                } else {
                    List<SolicitacaoConsultaKanbanEntity.Concluida> filteredList = new ArrayList<>();

                    // Runs on the Filter's worker thread while reading mData.
                    for (final SolicitacaoConsultaKanbanEntity.Concluida row : mData) {

                        if (row.medico.toLowerCase().contains(charString.toLowerCase()))
                            filteredList.add(row);

                    }

                    resultList = filteredList;
                }

                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread; swapping the displayed list and refreshing shows the
                // filter result.
                mDataFiltred = (ArrayList<SolicitacaoConsultaKanbanEntity.Concluida>) results.values;
                notifyDataSetChanged();
            }
        };
    }

}
