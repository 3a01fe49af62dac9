/*
 * Serializable response listing authorizations. Each one has a guide, request date, status,
 * password and its validity date, history events and requested procedures, plus details such as
 * type, specialty, doctor and an attached ArquivoEntity. ResponseProrrogaSenha is a separate
 * response shape whose Data is a single string.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class AutorizacaoEntity implements Serializable {

    private static final long serialVersionUID = -6936284451288117254L;

    public int Result;
    public String Message;
    public List<Data> Data;
    /**
     * SIM is fixed at 1; no code in this class compares against it.
     */
    public static final int SIM = 1;


    public class ResponseProrrogaSenha {
        public int Result;
        public String Data;
        public String Message;


    }

    /**
     * Sets the three top-level fields as given, storing the list reference itself.
     */
    public AutorizacaoEntity(int result, String message, List<AutorizacaoEntity.Data> dados) {
        this.Result = result;
        this.Message = message;
        this.Data = dados;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1109112500331344409L;

        public long autorizacaoId;
        public String guia;
        public String dtSolicitacao;
        public String status;
        public String senha;
        public String dtValidadeSenha;
        public List<Historico> historico;
        public List<Procedimentos> procedimentos;
        public String tipo;
        public String especialidade;
        public String medico;
        public ArquivoEntity anexo;
        public int exibirBotaoProrrogarSenha;

        /**
         * Fills the core fields only; tipo, especialidade, medico and anexo stay null, and
         * exibirBotaoProrrogarSenha stays 0 unless set later.
         */
        public Data(long autorizacaoId, String guia, String dtSolicitacao, String status, String senha, String dtValidadeSenha, List<AutorizacaoEntity.Data.Historico> historico, List<AutorizacaoEntity.Data.Procedimentos> procedimentos) {
            this.autorizacaoId = autorizacaoId;
            this.guia = guia;
            this.dtSolicitacao = dtSolicitacao;
            this.status = status;
            this.senha = senha;
            this.dtValidadeSenha = dtValidadeSenha;
            this.historico = historico;
            this.procedimentos = procedimentos;

        }

        public Data(){

        }

        /**
         * Historico is one status change with its event date, both kept as strings; the
         * no-argument constructor leaves both null.
         */
        public static class Historico implements Serializable {

            private static final long serialVersionUID = 3314995949305770313L;
            public String status;
            public String dtEvento;

            public Historico(String status, String dtEvento) {
                this.status = status;
                this.dtEvento = dtEvento;
            }

            public Historico(){}
        }

        /**
         * Procedimentos keeps the requested and authorized quantities as doubles, next to the
         * procedure code, name and status.
         */
        public static class Procedimentos implements Serializable {

            private static final long serialVersionUID = 3314995949305770313L;
            public double qtdSolicitada;
            public double qtdAutorizada;
            public String codigo;
            public String nome;
            public String  status;

        }
    }

}
