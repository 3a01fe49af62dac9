/*
 * Single click callback that receives the chosen SegundaViaMotivoEntity.Data item.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.SegundaViaMotivoEntity;

public interface ISegundaViaMotivosCaller {
	void onClick(SegundaViaMotivoEntity.Data dependente);
}
