/*
 * Callback with two events: a CEPAutocompletarEntity result, or a tap on onClickNaoSabeCEP.
 */
package br.coop.unimed.cliente.helper;

import br.coop.unimed.cliente.entity.CEPAutocompletarEntity;

public interface IGetCEPAutocompletarEntity {
    void onGetCEPEntity(CEPAutocompletarEntity entity);
    void onClickNaoSabeCEP();
}
