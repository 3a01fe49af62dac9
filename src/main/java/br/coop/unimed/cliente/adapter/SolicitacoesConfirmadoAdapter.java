/*
 * Shows confirmed consultation appointments as RecyclerView cards that can be filtered by the
 * doctor's name. mData keeps every item and mDataFiltred the ones shown; binding, the item count
 * and getItem read the shown list, setData refills both, and the filter builds the shown list from
 * mData. Taps on the card or the cancel button reach the IConfirmadoCaller with the item saved in
 * the card's tag.
 */
package br.coop.unimed.cliente.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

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

public class SolicitacoesConfirmadoAdapter extends RecyclerView.Adapter<SolicitacoesConfirmadoAdapter.ViewHolder> implements Filterable {

    private LayoutInflater mInflater;
    /**
     * Complete list, held as the caller's own list object; setData rewrites it in place.
     */
    private List<SolicitacaoConsultaKanbanEntity.Confirmada> mData;
    /**
     * Rows actually shown; this is the same object as mData until a non-empty filter result is
     * published.
     */
    private List<SolicitacaoConsultaKanbanEntity.Confirmada> mDataFiltred;
    private IConfirmadoCaller mCaller;
    private Context mContext;

    /**
     * Two callbacks, for opening the details and for cancelling, each given the item bound to the
     * tapped row.
     */
    public interface IConfirmadoCaller {
        void onClickSolicitacaoConfirmado(SolicitacaoConsultaKanbanEntity.Confirmada solicitacao);
        void onClickCancelar(SolicitacaoConsultaKanbanEntity.Confirmada solicitacao);
    }

    /**
     * Both list fields start as the argument, so at first the full list and the shown list are one
     * object.
     */
    public SolicitacoesConfirmadoAdapter(Context context, List<SolicitacaoConsultaKanbanEntity.Confirmada> mData, IConfirmadoCaller iConfirmadoCaller) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = mData;
        this.mDataFiltred = mData;
        this.mCaller = iConfirmadoCaller;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_row_solicitacao_confirmado, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Position indexes the filtered list, the same list getItemCount measures.
        final SolicitacaoConsultaKanbanEntity.Confirmada confirmada = mDataFiltred.get(position);
        holder.cardSolicitacaoConfirmado.setTag(confirmada);
        holder.tvTitulo.setText(confirmada.medico);
        DateTime dataHorario = new DateTime(confirmada.horario);
        // The full pt-BR weekday name is taken, for example "sexta-feira".
        String diaSemana = dataHorario.dayOfWeek().getAsText(new Locale("pt", "BR"));
        // The name is cut to its capitalised first three letters, so "sexta-feira" shows as
        // "dd/MM/yyyy Sex".
        holder.tvData.setText(dataHorario.toString("dd/MM/yyyy") + " " + diaSemana.substring(0, 1).toUpperCase() + diaSemana.substring(1, 3));
        holder.tvHorario.setText(dataHorario.toString("HH:mm"));
        // Shown as city, then a comma and a space, then the neighbourhood.
        holder.tvEndereco.setText(String.format("%s, %s", confirmada.cidade, confirmada.bairro));

        // ao clicar no card para obter os detalhes da solicitação
        holder.cardSolicitacaoConfirmado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read when the tap happens, so a reused holder reports the item it
                // currently displays.
                SolicitacaoConsultaKanbanEntity.Confirmada confirmada = (SolicitacaoConsultaKanbanEntity.Confirmada) holder.cardSolicitacaoConfirmado.getTag();
                if (confirmada != null) {
                    mCaller.onClickSolicitacaoConfirmado(confirmada);
                }
            }
        });
        // ao clicar no botão cancelar para cancelar uma consulta
        holder.btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling takes the item from the same tag as the card tap, keeping both
                // actions on one row's data.
                SolicitacaoConsultaKanbanEntity.Confirmada confirmada = (SolicitacaoConsultaKanbanEntity.Confirmada) holder.cardSolicitacaoConfirmado.getTag();
                if (confirmada != null) {
                    mCaller.onClickCancelar(confirmada);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts only the rows that pass the current filter.
        return mDataFiltred.size();
    }

    SolicitacaoConsultaKanbanEntity.Confirmada getItem(int id) {
        // Package-private lookup by displayed position, matching onBindViewHolder.
        return mDataFiltred.get(id);
    }

    /**
     * Método para atualizar os dados do adaptador
     */
    public void setData(List<SolicitacaoConsultaKanbanEntity.Confirmada> data) {
        // Passing null leaves the adapter unchanged.
        if (data == null) return;
        mData.clear();
        mData.addAll(data);
        // When both fields are one list, this clear empties what was just added, and the next line
        // refills it with data once.
        mDataFiltred.clear();
        mDataFiltred.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Finds the row's child views once when the layout is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView cardSolicitacaoConfirmado;
        ConstraintLayout clCard;
        TextViewCustom tvTitulo;
        TextViewCustom tvHorario;
        TextViewCustom tvData;
        TextViewCustom tvEndereco;
        ButtonCustom btnCancelar;

        ViewHolder(View itemView) {
            super(itemView);
            cardSolicitacaoConfirmado = itemView.findViewById(R.id.card_solicitacao_confirmado);
            clCard = itemView.findViewById(R.id.cl_card);
            tvTitulo = itemView.findViewById(R.id.tv_titulo);
            tvHorario = itemView.findViewById(R.id.tv_horario);
            tvData = itemView.findViewById(R.id.tv_data);
            tvEndereco = itemView.findViewById(R.id.tv_endereco);
            btnCancelar = itemView.findViewById(R.id.button_cancelar);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                // A case-insensitive substring match on medico; an empty query returns mData
                // itself.
                String charString = constraint.toString();

                if (charString.isEmpty()) {
                    filterResults.values = mData;
                } else {
                    List<SolicitacaoConsultaKanbanEntity.Confirmada> filteredList = new ArrayList<>();

                    // Runs on the Filter's worker thread.
                    for (final SolicitacaoConsultaKanbanEntity.Confirmada row : mData) {

                        if (row.medico.toLowerCase().contains(charString.toLowerCase()))
                            filteredList.add(row);

                    }

                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread; the result list becomes the displayed list and the view
                // is refreshed.
                mDataFiltred = (ArrayList<SolicitacaoConsultaKanbanEntity.Confirmada>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
