/*
 * Response holder with Result, Message and a list of Data entries, each an id and a nome string.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class PeriodoEntity implements Serializable {

    public int Result;

    public String Message;

    public List<Data> Data;

    public static class Data implements Serializable {

        public String id;

        public String nome;
    }

}
