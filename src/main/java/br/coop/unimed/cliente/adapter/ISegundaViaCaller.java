/*
 * Single click callback that receives the clicked LoginEntity.Dependentes entry.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.LoginEntity;

public interface ISegundaViaCaller {
	void onClick(LoginEntity.Dependentes dependente);
}
