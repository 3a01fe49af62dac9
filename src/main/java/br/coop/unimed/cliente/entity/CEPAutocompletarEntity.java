/*
 * Serializable response for a single CEP result; Data holds one address with cep, uf, cidade,
 * bairro, logradouro and estado, all as strings.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class CEPAutocompletarEntity implements Serializable {

    private static final long serialVersionUID = 6540075396287074819L;

    public String Message;
    public int Result;
    public Data Data;

    public static class Data implements Serializable {
        public String cep;
        public String uf;
        public String cidade;
        public String bairro;
        public String logradouro;
        public String estado;
    }
}
