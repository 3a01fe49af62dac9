/*
 * Holds a result code, a message and a list of chat entries, each with a date, a time and message
 * text.
 */
package br.coop.unimed.cliente.entity;

import java.util.List;

public class ChatEntity {

    public int Result;
    public String Message;
    public List<Data> Data;

    public static class Data {

        public long postId;
        public String data;
        public String hora;
        public String msg;
        public boolean atendente;
        public boolean msgInicial;
        public String nome;

        /**
         * Builds a posted entry with its id, author name and atendente flag; msgInicial stays
         * false.
         */
        public Data(long postId, String data, String hora, String msg, boolean atendente, String nome) {
            this.postId = postId;
            this.data = data;
            this.hora = hora;
            this.msg = msg;
            this.atendente = atendente;
            this.nome = nome;
        }

        /**
         * Builds an entry flagged msgInicial: postId stays 0, atendente false and nome null.
         */
        public Data(String data, String hora, String msg, boolean msgInicial) {
            this.data = data;
            this.hora = hora;
            this.msg = msg;
            this.msgInicial = msgInicial;
        }
    }
}
