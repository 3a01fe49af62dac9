/*
 * Serializable response listing service channels, each with an id, a name, the opening period as
 * text and an online flag.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class CanaisAtendimentoEntity implements Serializable {

    private static final long serialVersionUID = -6986899313196582780L;
    public int Result;
    public String Message;
    public List<Data> Data;

    public static class Data implements Serializable {

        private static final long serialVersionUID = 9113201450999431111L;
        public long canalId;
        public String nomeCanal;
        public String periodoAtendimento;
        public boolean online;

        /**
         * Sets all four fields; Data has no no-argument constructor, so every entry built in code
         * is complete.
         */
        public Data(long canalId, String nomeCanal, String periodoAtendimento, boolean online) {
            this.canalId = canalId;
            this.nomeCanal = nomeCanal;
            this.periodoAtendimento = periodoAtendimento;
            this.online = online;
        }
    }

}
