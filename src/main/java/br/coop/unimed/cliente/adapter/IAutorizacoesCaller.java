/*
 * Callback that receives an AutorizacaoEntity.Data item through onClick.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.AutorizacaoEntity;

public interface IAutorizacoesCaller {
    void onClick(AutorizacaoEntity.Data item);
}
