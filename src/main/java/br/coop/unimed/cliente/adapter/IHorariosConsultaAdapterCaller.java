/*
 * HorariosConsultaAdapter calls onClick with the slot whose agendar button was tapped.
 */
package br.coop.unimed.cliente.adapter;

import br.coop.unimed.cliente.entity.HorariosConsultaEntity;

public interface IHorariosConsultaAdapterCaller {
    public void onClick(HorariosConsultaEntity.Data.Horarios item);
}
