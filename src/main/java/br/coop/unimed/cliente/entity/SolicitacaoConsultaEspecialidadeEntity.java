/*
 * Simple id and nome pair set through the constructor; both fields stay public and writable.
 */
package br.coop.unimed.cliente.entity;

public class SolicitacaoConsultaEspecialidadeEntity {
    public int id;
    public String nome;

    public SolicitacaoConsultaEspecialidadeEntity(int id, String nome) {
        this.id = id;
        this.nome = nome;
    }
}
