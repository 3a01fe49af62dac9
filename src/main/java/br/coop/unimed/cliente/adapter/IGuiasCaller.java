/*
 * GuiasAdapter calls onClick with a row's record on a button tap or a row tap.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.ExamesEntity;

public interface IGuiasCaller {
    public void onClick(ExamesEntity.Data.Guias item);
}
