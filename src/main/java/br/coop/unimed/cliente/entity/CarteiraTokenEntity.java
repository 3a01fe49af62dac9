/*
 * Holds a result code, a message and a Data payload carrying a token, its codigo, the cpf, a
 * qrcode string and an int expira.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class CarteiraTokenEntity implements Serializable{
    private static final long serialVersionUID = 6540075396287074819L;

    public int Result;
    public String Message;
    public Data Data;

    public CarteiraTokenEntity(int result, String message, Data data) {
        Result = result;
        Message = message;
        Data = data;
    }

    public static class Data implements Serializable{
        private static final long serialVersionUID = 3081617932062655797L;
        public String token;
        public String codigo;
        public String cpf;
        public String qrcode;
        /**
         * expira is a primitive int, so it reads 0 until a value is assigned.
         */
        public int expira;
    }
}
