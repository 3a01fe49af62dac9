/*
 * Two click callbacks, each handed the clicked LoginEntity.Dependentes entry.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.LoginEntity;

public interface IReembolsoCaller {
	void onClickSolicitar(LoginEntity.Dependentes dependente);
	void onClickAcompanhar(LoginEntity.Dependentes dependente);
}
