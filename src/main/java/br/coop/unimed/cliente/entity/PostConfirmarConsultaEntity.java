/*
 * Same shape as PostCancelarConsultaEntity: a horarioAtendimentoTicks string and an agendaId, set
 * once by the constructor.
 */
package br.coop.unimed.cliente.entity;

public class PostConfirmarConsultaEntity {

    public String horarioAtendimentoTicks;
    public String agendaId;

    public PostConfirmarConsultaEntity(String horarioAtendimentoTicks, String agendaId) {
        this.horarioAtendimentoTicks = horarioAtendimentoTicks;
        this.agendaId = agendaId;
    }
}
