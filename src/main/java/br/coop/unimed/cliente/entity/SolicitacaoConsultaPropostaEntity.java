/*
 * Request/response pairs for three proposal actions: Aceitar sends one idProposta with its
 * idSolicitacao, Rejeitar sends a list of proposal ids, and Cancelar sends a single boxed id.
 * Every Response has message and status.
 */
package br.coop.unimed.cliente.entity;

import java.util.List;

public class SolicitacaoConsultaPropostaEntity {
    public static class Aceitar {
        public static class Request {
            public int idProposta;
            public int idSolicitacao;
        }

        public static class Response{
            public String message;
            public int status;
        }
    }

    public static class Rejeitar {
        public static class Request {
            public List<Integer> listaIdPropostas;
        }

        public static class Response{
            public String message;
            public int status;
        }
    }

    public static class Cancelar {
        public static class Request {
            /**
             * idProposta is a boxed Integer, so it defaults to null rather than 0.
             */
            public Integer idProposta;
        }

        public static class Response{
            public String message;
            public int status;
        }
    }
}
