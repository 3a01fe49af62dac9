/*
 * Callback that receives a selected option index and its form attribute.
 */
package br.coop.unimed.cliente.layout;

import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;

public interface ICheckBoxCustomCaller {
    void onClickSelect(int index, FormularioDinamicoEntity.Data.attrs attrs);
}
