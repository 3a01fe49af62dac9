/*
 * Response with Result, Message and a Data record of versao and pdf strings.
 */
package br.coop.unimed.cliente.entity;

public class TermoAceitoEntity {

    public int Result;
    public String Message;
    public Data Data;

    public class Data {
        public String versao;
        public String pdf;
    }
}
