/*
 * Splits entries into three lists: aguardando, confirmadas and concluidas. Each list has its own
 * record type; Confirmada and Concluida share proposal, place, doctor and time fields, and
 * Concluida adds a status string and an avaliacao.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class SolicitacaoConsultaKanbanEntity implements Serializable {
    public List<Aguardando> aguardando;
    public List<Confirmada> confirmadas;
    public List<Concluida> concluidas;

    /**
     * Aguardando is static, but Confirmada and Concluida are inner classes, so new on those two
     * needs a SolicitacaoConsultaKanbanEntity instance.
     */
    public static class Aguardando implements Serializable{
        public int idSolicitacao;
        public String periodo;
        public String especialidade;
        public String solicitante;
        public String cidade;
        public String dataAbertura;
        public int status;
        public int qtdePropostasAguardando;
    }

    public class Confirmada implements Serializable {
        public int idSolicitacao;
        public int idProposta;
        public String especialidade;
        public String solicitante;
        public String cidade;
        public String bairro;
        public String medico;
        public String horario;
    }

    public class Concluida implements Serializable {
        public int idSolicitacao;
        public int idProposta;
        public String especialidade;
        public String solicitante;
        public String cidade;
        public String bairro;
        public String medico;
        public String horario;
        public String status;
        /**
         * avaliacao is a boxed Integer, so it can be null, unlike the int fields.
         */
        public Integer avaliacao;
    }
}
