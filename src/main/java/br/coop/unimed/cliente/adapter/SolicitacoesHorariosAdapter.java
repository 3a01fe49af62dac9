/*
 * Binds offered appointment times to RecyclerView rows and routes every tap back to an
 * IHorariosCaller with the row's position. Each ViewHolder registers itself as the click listener
 * for its check box, its two buttons and the whole card once, when it is created, and looks up the
 * row only when the tap happens. The adapter keeps the list it was given, and setData empties and
 * refills that same list, so the caller's list and mData stay one object. Selection lives in each
 * entity's selecao flag; the adapter only reads it, when binding and when counting.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaHorarioEntity;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Lists the times offered for a request. The check box, the card and both buttons report to the
 * caller with the row's position; the caller owns the selection flag.
 */
public class SolicitacoesHorariosAdapter extends RecyclerView.Adapter<SolicitacoesHorariosAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<SolicitacaoConsultaHorarioEntity> mData;
    private IHorariosCaller mCaller;

    /**
     * Selection passes only the position; the other three also pass the entity as it is at tap
     * time.
     */
    public interface IHorariosCaller {
        void onClickSelecao(int position);
        void onClickDetalhes(SolicitacaoConsultaHorarioEntity horario, int position);
        void onClickAceitar(SolicitacaoConsultaHorarioEntity horario, int position);
        void onClickRejeitar(SolicitacaoConsultaHorarioEntity horario, int position);
    }

    public SolicitacoesHorariosAdapter(Context context, List<SolicitacaoConsultaHorarioEntity> data, IHorariosCaller caller) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mCaller = caller;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.layout_list_solicitacao_horario, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        SolicitacaoConsultaHorarioEntity horario = mData.get(position);
        holder.tvPrestador.setText(horario.nomePrestador);
        // Formatted with Joda-Time as day/month/year followed by 24-hour hours:minutes.
        holder.tvData.setText(new DateTime(horario.dataHorario).toString("dd/MM/yyyy HH:mm"));
        holder.tvEndereco.setText(horario.descricaoEndereco);
        // Set from the flag on every bind, so a recycled holder never keeps the previous row's
        // tick; a tap shows as a lasting tick only once the caller changes selecao and the row is
        // bound again.
        holder.chkSelecao.setChecked(horario.selecao);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public SolicitacaoConsultaHorarioEntity getItem(int position) {
        return mData.get(position);
    }

    /**
     * Counts by building the full id list, so each call walks every row.
     */
    public int getNumSelecionados() {
        return getIdSelecionados().size();
    }

    /**
     * Ids come in list order; two selected entries with the same id both appear.
     */
    public List<Integer> getIdSelecionados() {
        List<Integer> ids = new ArrayList<>();
        for (SolicitacaoConsultaHorarioEntity horario : mData) {
            if (horario.selecao) ids.add(horario.id);
        }
        return ids;
    }

    public List<Integer> getIds() {
        List<Integer> ids = new ArrayList<>();
        for (SolicitacaoConsultaHorarioEntity horario : mData) {
            ids.add(horario.id);
        }
        return ids;
    }

    /**
     * Null leaves the rows untouched; otherwise the shared list is emptied, refilled in place, and
     * every row is bound again.
     */
    public void setData(List<SolicitacaoConsultaHorarioEntity> data) {
        if (data == null) return;
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CheckBox chkSelecao;
        TextView tvPrestador, tvData, tvEndereco;
        Button btnAceitar, btnRejeitar;

        ViewHolder(View itemView) {
            super(itemView);
            chkSelecao = itemView.findViewById(R.id.chk_selecao);
            tvPrestador = itemView.findViewById(R.id.tv_prestador);
            tvData = itemView.findViewById(R.id.tv_data);
            tvEndereco = itemView.findViewById(R.id.tv_endereco);
            btnAceitar = itemView.findViewById(R.id.button_aceitar);
            btnRejeitar = itemView.findViewById(R.id.button_rejeitar);
            chkSelecao.setOnClickListener(this);
            btnAceitar.setOnClickListener(this);
            btnRejeitar.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap can arrive after its row was removed or before a pending layout gives it a
            // place; NO_POSITION then drops the tap instead of reading an entry at a wrong index.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            SolicitacaoConsultaHorarioEntity horario = mData.get(position);
            if (v == chkSelecao) {
                mCaller.onClickSelecao(position);
            } else if (v == btnAceitar) {
                mCaller.onClickAceitar(horario, position);
            } else if (v == btnRejeitar) {
                mCaller.onClickRejeitar(horario, position);
            } else {
                mCaller.onClickDetalhes(horario, position);
            }
        }
    }
}
