/*
 * Plain id and nome pair; unlike most entities here, it is not Serializable.
 */
package br.coop.unimed.cliente.entity;

public class SolicitacaoConsultaCidadeEntity {
    public int id;
    public String nome;
}
