package br.coop.unimed.cliente.dialog;

import android.os.Parcelable;

import br.coop.unimed.cliente.entity.HistoricoAgendamentoEntity;

/**
 * Parcelable so ConsultaDialogFragment can carry it in its arguments.
 */
public interface IConsultaDialogCaller extends Parcelable {
    void onClickConfirmar(HistoricoAgendamentoEntity.Data data);
    void onClickCancelar(HistoricoAgendamentoEntity.Data data);
}
