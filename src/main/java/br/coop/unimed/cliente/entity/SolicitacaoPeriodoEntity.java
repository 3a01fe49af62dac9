/*
 * Plain id and nome pair, both set through the constructor and left public.
 */
package br.coop.unimed.cliente.entity;

public class SolicitacaoPeriodoEntity {
    public int id;
    public String nome;

    public SolicitacaoPeriodoEntity(int id, String nome) {
        this.id = id;
        this.nome = nome;
    }
}
