/*
 * Response holder listing Data entries of codigo, procedimento and valor; valor is kept as a
 * string, not as a number.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class ProcedimentoEntity implements Serializable {

    public int Result;

    public String Message;

    public List<Data> Data;

    public static class Data implements Serializable {

        public String codigo;

        public String procedimento;

        public String valor;
    }

}
