/*
 * Single click callback that receives the clicked TituloEntity.Data.Titulo entry.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.TituloEntity;

public interface ITitulosCaller {
	void onClick(TituloEntity.Data.Titulo titulo);
}
