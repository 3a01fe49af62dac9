/*
 * Response with Result, Message and a Data holding an aceiteId, plus an AceiteRequest shape
 * carrying tipo, data, detalhe and pessoaId.
 */
package br.coop.unimed.cliente.entity;

public class AceiteEntity{

    public Data data;
    public String Message;
    public int Result;

    public class Data {
        String aceiteId;
    }

    public class AceiteRequest {
        public int tipo;
        public String data;
        public String detalhe;
        public int pessoaId;
    }
}
