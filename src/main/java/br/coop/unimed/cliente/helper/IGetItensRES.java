/*
 * Callback that receives a list of RESItemEntity items together with a message.
 */
package br.coop.unimed.cliente.helper;

import br.coop.unimed.cliente.entity.RESItemEntity;

import java.util.List;

public interface IGetItensRES {
    void onGetItensRES(List<RESItemEntity> itens, String message);
}
