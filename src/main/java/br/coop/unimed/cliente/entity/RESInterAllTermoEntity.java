/*
 * Response with a Result code, a Message and one Data record describing a term document by codigo,
 * mimeType, path, dtInicio, dtFim and file64.
 */
package br.coop.unimed.cliente.entity;

public class RESInterAllTermoEntity {

    public int Result;
    public String Message;
    public Data Data;

    public static class Data {
        public String codigo;
        public String mimeType;
        public String path;
        public String dtInicio;
        public String dtFim;
        public String file64;
    }

}
