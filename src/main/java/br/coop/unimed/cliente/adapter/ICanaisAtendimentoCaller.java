/*
 * Callback that receives a CanaisAtendimentoEntity.Data item through onClick.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.CanaisAtendimentoEntity;

public interface ICanaisAtendimentoCaller {
    public void onClick(CanaisAtendimentoEntity.Data item);
}
