/*
 * Callback that receives an ExamesEntity.Data.Exames item through onClick.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.ExamesEntity;

public interface IExamesCaller {
    public void onClick(ExamesEntity.Data.Exames item);
}
