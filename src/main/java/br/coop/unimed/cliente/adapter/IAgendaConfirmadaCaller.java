/*
 * Callback that receives a HistoricoAgendamentoEntity.Data item through onClickAgenda.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.HistoricoAgendamentoEntity;

public interface IAgendaConfirmadaCaller {
    void onClickAgenda(HistoricoAgendamentoEntity.Data item);
}
