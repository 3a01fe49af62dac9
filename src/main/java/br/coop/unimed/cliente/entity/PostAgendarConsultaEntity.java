/*
 * Value object filled in one constructor call from an agendaId and the celular and email strings.
 */
package br.coop.unimed.cliente.entity;

public class PostAgendarConsultaEntity {

    public String agendaId;
    public String celular;
    public String email;

    public PostAgendarConsultaEntity(String agendaId, String celular, String email) {
        this.agendaId = agendaId;
        this.celular = celular;
        this.email = email;
    }
}
