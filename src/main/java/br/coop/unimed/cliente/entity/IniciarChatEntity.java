/*
 * Response envelope for starting a chat, whose Data carries posicaoFila, atendimentoId and online.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class IniciarChatEntity implements Serializable {

    private static final long serialVersionUID = -4456531107496400443L;

    public int Result;

    public String Message;

    public Data Data;

    public class Data implements Serializable {

        private static final long serialVersionUID = -5960336505132159982L;

        public int posicaoFila;

        public long atendimentoId;

        public boolean online;

        /**
         * Sets only atendimentoId and online, leaving posicaoFila at 0; Data is an inner class, so
         * callers write entity.new Data(id, online).
         */
        public Data(long atendimentoId, boolean online){
            this.atendimentoId = atendimentoId;
            this.online = online;
        }

    }
}
