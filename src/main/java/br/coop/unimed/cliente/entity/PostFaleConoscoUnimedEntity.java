/*
 * Plain holder with no constructor; every field, codes such as cdUnimed and cdAssunto included, is
 * a public string set one by one.
 */
package br.coop.unimed.cliente.entity;

public class PostFaleConoscoUnimedEntity {

    public String cpf;
    public String idBenef;
    public String cdUnimed;
    public String nroAns;
    public String uf;
    public String cdCidade;
    public String telefone;
    public String mensagem;
    public String cdManifestacao;
    public String cdAssunto;
    public String cdUnimedSelecionada;

}
