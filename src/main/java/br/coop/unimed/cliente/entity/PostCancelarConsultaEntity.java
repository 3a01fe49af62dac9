/*
 * Value object built by its constructor from a horarioAtendimentoTicks string and an agendaId,
 * both kept as text.
 */
package br.coop.unimed.cliente.entity;

public class PostCancelarConsultaEntity {

    public String horarioAtendimentoTicks;
    public String agendaId;

    public PostCancelarConsultaEntity(String horarioAtendimentoTicks, String agendaId) {
        this.horarioAtendimentoTicks = horarioAtendimentoTicks;
        this.agendaId = agendaId;
    }
}
