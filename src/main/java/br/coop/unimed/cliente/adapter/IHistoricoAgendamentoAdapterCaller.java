/*
 * Callback that receives a HistoricoAgendamentoEntity.Data item through onClick.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.HistoricoAgendamentoEntity;

public interface IHistoricoAgendamentoAdapterCaller {
    public void onClick(HistoricoAgendamentoEntity.Data item);
}
