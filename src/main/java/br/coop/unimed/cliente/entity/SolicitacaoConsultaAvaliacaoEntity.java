/*
 * Serializable record of an id, an integer pontuacao and a free-text observacao.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class SolicitacaoConsultaAvaliacaoEntity implements Serializable {
    public int id;
    public int pontuacao;
    public String observacao;
}
