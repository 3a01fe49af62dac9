/*
 * Callback that receives an ExamesEntity.Data.Guias item through onClick.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.ExamesEntity;

public interface IGaleriaCaller {
    void onClick(ExamesEntity.Data.Guias item);
}
