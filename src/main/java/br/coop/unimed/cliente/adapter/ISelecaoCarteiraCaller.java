/*
 * Two callbacks: a click passing a dependent with logo and cor strings, and a share click.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.LoginEntity;

public interface ISelecaoCarteiraCaller {
	void onClick(LoginEntity.Dependentes dependentes, String logo, String cor);
	void onClickCompartilhar(LoginEntity.Dependentes dependente);
}
