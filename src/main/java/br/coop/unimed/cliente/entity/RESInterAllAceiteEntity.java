/*
 * Response with a Result code and Message plus one Data record holding carteira, statusTermo,
 * dtRegistro and mensagem.
 */
package br.coop.unimed.cliente.entity;

public class RESInterAllAceiteEntity {

    public int Result;
    public String Message;
    public Data Data;

    public static class Data {
        public String carteira;
        public int statusTermo;
        public String dtRegistro;
        public String mensagem;
    }

}
