/*
 * Response holder: a numeric Result, a Message, and a Data that pairs a nome with file64 text.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class PDFEntity implements Serializable {

    public int Result;

    public String Message;

    public Data Data;

    public static class Data implements Serializable {

        public String nome;

        public String file64;
    }

}
