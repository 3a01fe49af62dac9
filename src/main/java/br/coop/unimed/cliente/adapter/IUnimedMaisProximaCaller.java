/*
 * Three callbacks: the phone and site clicks pass a string, and the map click passes the
 * UnimedMaisProximaEntity.Data entry.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.UnimedMaisProximaEntity;

public interface IUnimedMaisProximaCaller {
	void onClickTelefone(String telefone);
	void onClickSite(String site);
	void onClickMapa(UnimedMaisProximaEntity.Data entity);
}
