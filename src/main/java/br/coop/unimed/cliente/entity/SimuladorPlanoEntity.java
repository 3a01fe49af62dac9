/*
 * Turns one- or two-letter plan codes into localized labels read from Context string resources,
 * and defines the Request of filter fields and the Response of plan Data rows. Each static getter
 * tests the code with equals in a fixed chain and returns an empty string when no branch matches.
 * Every getter calls equals on its argument, so a null code throws NullPointerException before any
 * branch runs.
 */
package br.coop.unimed.cliente.entity;

import android.content.Context;

import br.coop.unimed.cliente.R;

import java.io.Serializable;
import java.util.List;

public class SimuladorPlanoEntity {

    public static String getTipoContratacao(final Context context, final String tipoContratacao) {
        if (tipoContratacao.equals("E")) {
            return context.getString(R.string.coletivo_empresarial);
        } else if (tipoContratacao.equals("A")) {
            return context.getString(R.string.coletivo_por_adesao);
        } else if (tipoContratacao.equals("I")) {
            return context.getString(R.string.individual_familiar);
        }

        return "";
    }

    /**
     * N, E and M select the nacional, estadual and municipal resources; any other value gives an
     * empty string.
     */
    public static String getAbrangencia(final Context context, final String abrangencia) {
        if (abrangencia.equals("N")) {
            return context.getString(R.string.nacional);
        } else if (abrangencia.equals("E")) {
            return context.getString(R.string.estadual);
        } else if (abrangencia.equals("M")) {
            return context.getString(R.string.municipal);
        }

        return "";
    }

    /**
     * Each of C, P, S and X selects one resource; for example "X" returns R.string.sem_acomodacao
     * and "Z" returns "".
     */
    public static String getAcomodacao(final Context context, final String acomodacao) {
        if (acomodacao.equals("C")) {
            return context.getString(R.string.coletivo);
        } else if (acomodacao.equals("P")) {
            return context.getString(R.string.privativo);
        } else if (acomodacao.equals("S")) {
            return context.getString(R.string.standart);
        } else if (acomodacao.equals("X")) {
            return context.getString(R.string.sem_acomodacao);
        }

        return "";
    }

    /**
     * Only the exact codes VD and CO match; a single letter such as "V" matches neither and yields
     * "".
     */
    public static String getFormacaoPreco(final Context context, final String formacaoPreco) {
        if (formacaoPreco.equals("VD")) {
            return context.getString(R.string.pre_estabelecido);
        } else if (formacaoPreco.equals("CO")) {
            return context.getString(R.string.custo_operacional);
        }

        return "";
    }

    public static class Request implements Serializable {
        public String ambulatorial;
        public String hospitalarComObstetricia;
        public String hospitalarSemObstetricia;
        public String odontologia;
        public String abrangencia;
        public String acomodacao;
        public String formacaoPreco;
        public String tipoContratacao;
        public String tipoCoparticipacao;
    }

    public static class Response implements Serializable {
        public int Result;
        public String Message;
        public List<Data> Data;

        /**
         * Each row echoes the Request filter fields and adds nomePlano, coparticipacao, valor and
         * nroANS.
         */
        public static class Data implements Serializable {
            public String ambulatorial;
            public String hospitalarComObstetricia;
            public String hospitalarSemObstetricia;
            public String odontologia;
            public String abrangencia;
            public String acomodacao;
            public String formacaoPreco;
            public String tipoContratacao;
            public String tipoCoparticipacao;
            public String nomePlano;
            public String coparticipacao;
            public String valor;
            public String nroANS;
        }
    }

}
