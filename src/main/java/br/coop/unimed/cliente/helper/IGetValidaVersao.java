/*
 * Callback contract delivering a ValidaVersaoEntity result to whichever class implements it.
 */
package br.coop.unimed.cliente.helper;

import br.coop.unimed.cliente.entity.ValidaVersaoEntity;

public interface IGetValidaVersao {
    void onGetValidaVersao(ValidaVersaoEntity entity);
}
