/*
 * Response envelope listing alerts; each Data has an id, date text, titulo, alerta body, a
 * navegacao string and a lido flag.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class NotificacoesEntity {

    public int Result;

    public String Message;

    public List<Data> Data;

    public static class Data {

        /**
         * Navegacao is Serializable though Data is not, and Data keeps navegacao as a String
         * rather than as this type.
         */
        public static class Navegacao implements Serializable{

            public Navegacao(int id, String name, long navId){
                this.id = id;
                this.name = name;
                this.navId = navId;
            }

            private static final long serialVersionUID = -4778906106139018029L;

            public int id;

            public String name;

            public long navId;

        }

        /**
         * Maps alId to alertaId and dtAl to dtAlerta; every field is set here.
         */
        public Data(long alId, String dtAl, String titulo, String alerta, String navegacao, boolean lido){
            alertaId = alId;
            dtAlerta = dtAl;
            this.titulo = titulo;
            this.alerta = alerta;
            this.navegacao = navegacao;
            this.lido = lido;
        }

        public long alertaId;

        public String dtAlerta;

        public String titulo;

        public String alerta;

        public String navegacao;

        public boolean lido;

    }


}
