/*
 * Holds a scheduling-history response: a result code, a message and a list of appointment Data
 * entries, plus int constants for row kinds and statuses.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class HistoricoAgendamentoEntity implements Serializable {
    /**
     * ITEM and CANCELADO_ID are both 0, the default of an unset int field such as type or
     * statusId, so a value that was never filled matches them.
     */
    public static final int SECTION = 1;
    public static final int ITEM = 0;

    public static final int AGENDADO_ID = 1;
    public static final int CONFIRMADO_ID = 2;
    public static final int CANCELADO_ID = 0;
    public int Result;
    public String Message;
    public List<Data> Data;

    public static class Data implements Serializable {

        public String horarioAtendimentoText;
        public String horarioAtendimentoTicks;
        public String statusTexto;
        public String agendaId;
        public String matricula;
        public String nome;
        public int statusId;
        public int type;
        public long prestadorId;


    }

    public HistoricoAgendamentoEntity() {
    }


}
