/*
 * Single click callback that receives the chosen LoginEntity.Contratos entry.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.LoginEntity;

public interface ITrocaPlanoCaller {
	void onClick(LoginEntity.Contratos contrato);
}
