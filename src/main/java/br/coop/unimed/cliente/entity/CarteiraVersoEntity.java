/*
 * Holds a result code, a message and a Data payload of card details: coverage area, carteira and
 * CNS numbers, a list of cobertura/carencia pairs, free-text complements and messages, SAC,
 * urgency and site text, the Unimed name, marca, a risk-sharing destination and ANS plan data. The
 * three nested types are inner classes of Data, so each needs an enclosing Data instance when
 * built in code.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class CarteiraVersoEntity implements Serializable {
    private static final long serialVersionUID = -5496643507110067836L;

    public int Result;
    public String Message;
    public Data Data;

    public CarteiraVersoEntity(int result, String message, Data data) {
        Result = result;
        Message = message;
        Data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = -999671351615763626L;
        public String areaAtuacao;
        public String carteira;
        public String CNS;
        public List<Carencias> carencias;
        public String complemento1;
        public String complemento2;
        public String mensagem;
        /**
         * compartilhamentoRisco gives the destination Unimed by name, code and ANS number, and
         * stays null unless assigned.
         */
        public CompartilhamentoRisco compartilhamentoRisco;
        public String SACInfo;
        public String SAC;
        public String msgUrgencia;
        public String site;
        public String nomeUnimed;
        public ANS ans;
        public String areaAcao;
        public String marca;

        public class CompartilhamentoRisco implements Serializable {
            private static final long serialVersionUID = 8854528745572680744L;
            public String nomeUnimedDestino;
            public String unimedDestino;
            public String ansUnimedDestino;
        }

        public class ANS implements Serializable {
            private static final long serialVersionUID = 8854528745572680744L;
            public String plano;
            public String fone;
            public String operadora;
        }

        public class Carencias implements Serializable {
            private static final long serialVersionUID = 986353760874641464L;
            public String cobertura;
            public String carencia;
        }
    }
}
