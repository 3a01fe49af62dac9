/*
 * Groups request and response bodies: Request carries the beneficiary's names, contact fields,
 * city, specialty, period and unit codes plus a notification key; Response returns message, status
 * and entity ids; Avaliacao nests a Request that points to a Solicitacao by id, with a pontuacao
 * and observacao, and a Response of message and status.
 */
package br.coop.unimed.cliente.entity;

import java.util.List;

public class SolicitacaoConsultaEntity {
    public static class Request {
        public String cpfBeneficiario;
        public String codigoCartaoSolicitante;
        public String nomeCidade;
        public int codigoCidade;
        public String nomeEspecialidade;
        public int codigoEspecialidade;
        public int periodoDesejado;
        public String nomeBeneficiario;
        public String celularBeneficiario;
        public String telefoneBeneficiario;
        public long codigoUnimed;
        public String nomeUnimed;
        public String emailBeneficiario;
        public String publicNotificationUnimedKey;
    }

    public static class Response {
        public String message;
        public int status;
        public int idEntidade;
        /**
         * idsEntidade has package access, unlike the public fields, so code outside this package
         * cannot read it directly.
         */
        List<Integer> idsEntidade;
    }

    public static class Avaliacao {
        public static class Request {
            public Solicitacao solicitacao;
            public int pontuacao;
            public String observacao;


            /**
             * The id sits in a nested Solicitacao object rather than directly on Request.
             */
            public static class Solicitacao {
                public int id;
            }
        }

        public static class Response {
            public String message;
            public int status;
        }
    }
}
