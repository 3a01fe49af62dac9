/*
 * Callback that receives a RESRevogacaoTermoEntity together with a message string.
 */
package br.coop.unimed.cliente.helper;

import br.coop.unimed.cliente.entity.RESRevogacaoTermoEntity;

public interface IGetRESRevogacaoTermo {
    void onGetRESRevogacaoTermo(RESRevogacaoTermoEntity entity, String message);
}
