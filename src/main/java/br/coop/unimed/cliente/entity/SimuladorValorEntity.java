/*
 * Request sends an nroANS, a qtdBeneficiarios count and an idades list; Response returns Result,
 * Message and a Data record whose valorPlano is a string.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class SimuladorValorEntity {

    public static class Request {
        public String nroANS;
        /**
         * The count is set separately from idades, so nothing here keeps it equal to the list
         * size.
         */
        public int qtdBeneficiarios;
        public List<Integer> idades;
    }

    public static class Response implements Serializable {
        public int Result;
        public String Message;
        public Data Data;

        public static class Data implements Serializable {
           public String valorPlano;
        }
    }

}
