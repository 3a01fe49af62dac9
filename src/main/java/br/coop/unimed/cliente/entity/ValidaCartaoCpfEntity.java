/*
 * Response holder whose single Data carries four identifier strings, cpf, idBenef, cdUnimed and
 * nroANS, beside Result and Message.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class ValidaCartaoCpfEntity implements Serializable {

    public int Result;

    public String Message;

    public Data Data;

    public static class Data implements Serializable {

        public String cpf;

        public String idBenef;

        public String cdUnimed;

        public String nroANS;
    }

}
