/*
 * Two callbacks for a LocaisAtendimentoEntity.Data location: a plain click, and a click that also
 * passes an AgendamentoPrestador.Data.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.AgendamentoPrestador;
import br.coop.unimed.cliente.entity.LocaisAtendimentoEntity;

public interface IUnidadeCaller {
	void onClick(LocaisAtendimentoEntity.Data entity);
	void onClickHorarios(AgendamentoPrestador.Data agendamento, LocaisAtendimentoEntity.Data entity);
}
