/*
 * Response envelope listing the base years on offer, each as an ano with a display titulo.
 */
package br.coop.unimed.cliente.entity;

import java.util.List;

public class IRPFAnoBaseEntity {

    public List<Data> Data;

    public String Message;

    public int Result;

    public static class Data {

        public String ano;

        public String titulo;

    }
}
