/*
 * Response for a set of titulos: Result and Message wrap one Data with a tituloTotal label, a
 * valorTotal and a list of Titulo records. Each Titulo pairs raw double amounts with formatted
 * strings and holds due and updated due dates, a statusId with its status text, a linhaDigitavel,
 * an int exibirBotaoSegundaVia flag, a urlBoleto and a list of Detalhamento lines.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class TituloEntity implements Serializable {

    /**
     * Shares its serialVersionUID value with ReembolsoEntity and SegundaViaMotivoEntity; the UID
     * is compared per class, so the match ties none of them together.
     */
    private static final long serialVersionUID = -6936284451288117254L;

    public int Result;
    public String Message;
    public Data Data;

    public TituloEntity(int result, String message, Data data) {
        Result = result;
        Message = message;
        Data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1109112500331344409L;

        public static class Titulo implements Serializable {
            private static final long serialVersionUID = 3314995949305770313L;

            /**
             * Detalhamento is a non-static inner class of Titulo, so new needs a Titulo instance;
             * each line has a descricao, an int quantidade and a valorFormatado.
             */
            public class Detalhamento implements Serializable{
                public String descricao;
                public int quantidade;
                public String valorFormatado;
            }

            /**
             * Sets ten of the fourteen fields; valorTotal, urlBoleto and detalhamento stay null
             * and exibirBotaoSegundaVia stays 0.
             */
            public Titulo(String tituloId, String dtVencimento, String dtVencimentoAtualizado, int statusId,
                          String status, double valor, String valorFormatado, double valorAtualizado,
                          String valorAtualizadoFormatado, String linhaDigitavel) {
                this.tituloId = tituloId;
                this.dtVencimento = dtVencimento;
                this.dtVencimentoAtualizado = dtVencimentoAtualizado;
                this.statusId = statusId;
                this.status = status;
                this.valor = valor;
                this.valorFormatado = valorFormatado;
                this.valorAtualizado = valorAtualizado;
                this.valorAtualizadoFormatado = valorAtualizadoFormatado;
                this.linhaDigitavel = linhaDigitavel;
            }

            /**
             * The no-argument constructor leaves every field at its default.
             */
            public Titulo() {
            }

            public String tituloId;
            public String valorTotal;
            public String dtVencimento;
            public String dtVencimentoAtualizado;
            public int statusId;
            public String status;
            /**
             * valor and valorAtualizado are doubles kept beside preformatted strings, and nothing
             * here keeps each number and its text in step.
             */
            public double valor;
            public String valorFormatado;
            public double valorAtualizado;
            public String valorAtualizadoFormatado;
            public String linhaDigitavel;
            public int exibirBotaoSegundaVia;
            public String urlBoleto;
            public List<Detalhamento> detalhamento;
        }

        public String tituloTotal;
        public String valorTotal;
        public List<Titulo> titulos;

        public Data(String tituloTotal, String valorTotal, List<Titulo> titulos) {
            this.tituloTotal = tituloTotal;
            this.valorTotal = valorTotal;
            this.titulos = titulos;
        }

    }
}
