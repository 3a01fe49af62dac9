/*
 * Serializable slot record joining ids for request, provider, specialty and address with display
 * names, date text, and latitude and longitude held as strings.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class SolicitacaoConsultaHorarioEntity implements Serializable {
    public int id;
    public int idSolicitacao;
    public int idPrestador;
    public int codigoEspecialidade;
    public int idEndereco;
    public String nomeEspecialidade;
    public String nomePrestador;
    public String nomeCooperado;
    public String dataHorario;
    public String descricaoEndereco;
    public String bairro;
    public String cidade;
    public String latitude;
    public String longitude;

    /**
     * selecao is the only field with an initializer and starts false on every new instance.
     */
    public boolean selecao = false;
}
