/*
 * Callback that receives a BancoEntity.Data item with a type string and its position.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.BancoEntity;

public interface IBancoFiltroCaller {
    void onClick(BancoEntity.Data item, String tipo, int position);
}
