/*
 * Shows each waiting consultation request as a card in a RecyclerView and lets the list be
 * narrowed by specialty text. The full list lives in mData and the shown list in mDataFiltred;
 * binding, the item count and getItem read only the shown list, setData refills both, and the
 * filter rebuilds the shown list from the full one. Taps on the card, the cancel text and the view
 * text go to the IAguardandoCaller with the item held in the card's tag. The card's look changes
 * with how many proposals are waiting: none, exactly one, or several.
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
import br.coop.unimed.cliente.layout.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class SolicitacoesAguardandoAdapter extends RecyclerView.Adapter<SolicitacoesAguardandoAdapter.ViewHolder> implements Filterable {

    private LayoutInflater mInflater;
    /**
     * Full, unfiltered list; the constructor stores the caller's list itself, so setData's clear
     * and addAll change that same list object.
     */
    private List<SolicitacaoConsultaKanbanEntity.Aguardando> mData;
    /**
     * List actually displayed; it starts as the very same object as mData and only becomes a
     * separate list once a non-empty filter is published.
     */
    private List<SolicitacaoConsultaKanbanEntity.Aguardando> mDataFiltred;
    private IAguardandoCaller mCaller;
    private Context mContext;

    /**
     * Callbacks for the three tap targets on a row; each receives the item bound to that row when
     * the tap happens.
     */
    public interface IAguardandoCaller {
        void onClickSolicitacaoAguardando(SolicitacaoConsultaKanbanEntity.Aguardando solicitacao);
        void onClickCancelar(SolicitacaoConsultaKanbanEntity.Aguardando solicitacao);
        void onClickVer(SolicitacaoConsultaKanbanEntity.Aguardando solicitacao);
    }

    public SolicitacoesAguardandoAdapter(Context context, List<SolicitacaoConsultaKanbanEntity.Aguardando> mData, IAguardandoCaller iAguardandoCaller) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = mData;
        this.mDataFiltred = mData;
        this.mCaller = iAguardandoCaller;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_row_solicitacao_aguardando, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Position indexes the filtered list, so it refers to the item currently on screen, not to
        // mData.
        final SolicitacaoConsultaKanbanEntity.Aguardando aguardando = mDataFiltred.get(position);
        // The item is stored on the card so the listeners below can read it back when a tap
        // happens.
        holder.cardSolicitacaoAguardando.setTag(aguardando);
        holder.tvTitulo.setText(aguardando.especialidade);
        holder.tvEndereco.setText(aguardando.cidade);
        holder.tvPeriodo.setText(aguardando.periodo);
        // dataAbertura goes straight into the Joda DateTime constructor and is shown as dd/MM/yyyy
        // after the emissao label and a space.
        DateTime dataEmissao = new DateTime(aguardando.dataAbertura);
        holder.tvEmissao.setText(String.format("%s %s", mContext.getResources().getString(R.string.emissao), dataEmissao.toString("dd/MM/yyyy")));
        holder.tvNumeroHorarios.setText(String.valueOf(aguardando.qtdePropostasAguardando));

        // ao clicar no card para obter os detalhes da solicitação
        holder.cardSolicitacaoAguardando.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the tag when the tap happens, rather than keeping the bound item, makes
                // a recycled holder report whatever item it shows now; the null check skips a card
                // that was never tagged.
                SolicitacaoConsultaKanbanEntity.Aguardando aguardando = (SolicitacaoConsultaKanbanEntity.Aguardando) holder.cardSolicitacaoAguardando.getTag();
                if (aguardando != null) {
                    mCaller.onClickSolicitacaoAguardando(aguardando);
                }
            }
        });
        // ao clicar no botão cancelar para cancelar uma consulta
        holder.tvCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolicitacaoConsultaKanbanEntity.Aguardando aguardando = (SolicitacaoConsultaKanbanEntity.Aguardando) holder.cardSolicitacaoAguardando.getTag();
                if (aguardando != null) {
                    mCaller.onClickCancelar(aguardando);
                }
            }
        });
        // ao clicar no botão ver para Ver e Aprovar os horários disponíveis
        holder.tvVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolicitacaoConsultaKanbanEntity.Aguardando aguardando = (SolicitacaoConsultaKanbanEntity.Aguardando) holder.cardSolicitacaoAguardando.getTag();
                if (aguardando != null) {
                    mCaller.onClickVer(aguardando);
                }
            }
        });

        // Zero or negative counts mean nothing to review yet, so the view action and the counter
        // are hidden. For example, a count of 0 takes this branch, 1 takes the singular text, and
        // 3 takes the plural text with the counter showing "3".
        if (aguardando.qtdePropostasAguardando <= 0) {
            holder.clCard.setBackgroundColor(mContext.getResources().getColor(R.color.background_main_titulo));
            holder.tvVer.setVisibility(View.GONE);
            holder.tvNumeroHorarios.setVisibility(View.GONE);
            holder.tvAguardando.setText(R.string.aguardando_horarios);
        } else if (aguardando.qtdePropostasAguardando == 1) {
            // Every branch sets background, visibility and text again because holders are reused
            // and would otherwise keep the previous row's state.
            holder.clCard.setBackgroundColor(mContext.getResources().getColor(R.color.background_color_white));
            holder.tvVer.setVisibility(View.VISIBLE);
            holder.tvNumeroHorarios.setVisibility(View.VISIBLE);
            holder.tvAguardando.setText(R.string.horario_disponivel);
        } else {
            holder.clCard.setBackgroundColor(mContext.getResources().getColor(R.color.background_color_white));
            holder.tvVer.setVisibility(View.VISIBLE);
            holder.tvNumeroHorarios.setVisibility(View.VISIBLE);
            holder.tvAguardando.setText(R.string.horarios_disponiveis);
        }
    }

    @Override
    public int getItemCount() {
        // Follows the filtered list, so the RecyclerView shows only matching rows.
        return mDataFiltred.size();
    }

    /**
     * Package-private lookup by position in the displayed list, consistent with onBindViewHolder.
     */
    SolicitacaoConsultaKanbanEntity.Aguardando getItem(int id) {
        return mDataFiltred.get(id);
    }

    /**
     * Método para atualizar os dados do adaptador
     */
    public void setData(List<SolicitacaoConsultaKanbanEntity.Aguardando> data) {
        // A null argument leaves the current contents and display unchanged.
        if (data == null) return;
        // Locks the adapter so filtering, which holds the same lock while it walks mData, never
        // sees the list partly rebuilt.
        synchronized (this) {
            mData.clear();
            mData.addAll(data);
            // While both fields share one list, this clear empties the list just filled, and the
            // next addAll leaves it holding data exactly once; when they differ, each list is
            // rebuilt on its own.
            mDataFiltred.clear();
            mDataFiltred.addAll(data);
        }
        // Full refresh, because the whole contents may have changed.
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated layout so that binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView cardSolicitacaoAguardando;
        ConstraintLayout clCard;
        TextViewCustom tvTitulo;
        TextViewCustom tvEndereco;
        TextViewCustom tvPeriodo;
        TextViewCustom tvEmissao;
        TextViewCustom tvCancelar;
        TextViewCustom tvVer;
        TextViewCustom tvNumeroHorarios;
        TextViewCustom tvAguardando;

        ViewHolder(View itemView) {
            super(itemView);
            cardSolicitacaoAguardando = itemView.findViewById(R.id.card_solicitacao_aguardando);
            clCard = itemView.findViewById(R.id.cl_card);
            tvTitulo = itemView.findViewById(R.id.tv_titulo);
            tvEndereco = itemView.findViewById(R.id.tv_endereco);
            tvPeriodo = itemView.findViewById(R.id.tv_periodo);
            tvEmissao = itemView.findViewById(R.id.tv_emissao);
            tvCancelar = itemView.findViewById(R.id.tv_cancelar);
            tvVer = itemView.findViewById(R.id.tv_ver);
            tvNumeroHorarios = itemView.findViewById(R.id.tv_numero_horarios);
            tvAguardando = itemView.findViewById(R.id.tv_aguardando);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                // Matching is a case-insensitive substring test on especialidade, so "card"
                // matches "Cardiologia".
                String charString = constraint.toString();

                if (charString.isEmpty()) {
                    // An empty query hands back mData itself, so after publishing, both fields
                    // point to the same list again.
                    filterResults.values = mData;
                } else {
                    List<SolicitacaoConsultaKanbanEntity.Aguardando> filteredList = new ArrayList<>();

                    // Runs on the Filter's worker thread; the lock keeps setData from changing
                    // mData during the loop.
                    synchronized (SolicitacoesAguardandoAdapter.this) {
                    for (final SolicitacaoConsultaKanbanEntity.Aguardando row : mData) {

                        if (row.especialidade.toLowerCase().contains(charString.toLowerCase()))
                            filteredList.add(row);

                    }
                    }

                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread once filtering finishes; swapping the reference and
                // refreshing makes the adapter show the new result.
                mDataFiltred = (ArrayList<SolicitacaoConsultaKanbanEntity.Aguardando>) results.values;
                notifyDataSetChanged();
            }
        };
    }

}
