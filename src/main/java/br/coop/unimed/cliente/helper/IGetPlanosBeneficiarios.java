/*
 * Callback that receives a PlanoBeneficiarioEntity together with a message string.
 */
package br.coop.unimed.cliente.helper;

import br.coop.unimed.cliente.entity.PlanoBeneficiarioEntity;

public interface IGetPlanosBeneficiarios {
    void onGetPlanosBeneficiarios(PlanoBeneficiarioEntity planos, String message);
}
