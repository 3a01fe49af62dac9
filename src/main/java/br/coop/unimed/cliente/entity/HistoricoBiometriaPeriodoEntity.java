/*
 * Holds a biometry-history response made of Result, Message and a Data block. Data carries a chart
 * type, a title, filters, labelled series and a nested history list. Data itself is created
 * eagerly and every Data list starts empty, so a fresh instance has no null collections until
 * something overwrites them.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoricoBiometriaPeriodoEntity {

    public int Result = 0;

    public String Message = "";

    public Data Data = new Data();

    public static class Data {

        /**
         * One chart series: cor and legenda describe it, and pontos holds its values in order; the
         * constructor stores the given list itself.
         */
        public static class Resultados {

            public String cor;

            public String legenda;

            public List<Float> pontos;

            public Resultados(String cor, String legenda, List<Float> pontos){
                this.cor = cor;
                this.legenda = legenda;
                this.pontos = pontos;
            }

        }

        /**
         * Historico, Valores, Detalhes and Filtros are inner classes, so creating one directly
         * needs an enclosing instance, as in data.new Historico().
         */
        public class Historico implements Serializable {

            public long biometriaId;

            public long categoriaId;

            public String data;

            public String subTitulo;

            public int tipo;

            public List<Valores> valores;

            public class Valores {

                public List<Detalhes> detalhes;

                public String unidade;

                public String valor;

                public class Detalhes {

                    public String data;

                    public String subTitulo;

                    public int tipo;

                    public String titulo;

                    public List<Object> valores;

                }

            }

        }

        public class Filtros {

            public String dtAnterior;

            public String dtProxima;

            public String nome;

            public int tipo;

        }

        public int tipoGrafico = 0;

        public List<Filtros> filtros = new ArrayList<>();

        public String titulo = "";

        public List<Resultados> resultados = new ArrayList<>();

        public List<String> rotulos = new  ArrayList<>();

        public List<Historico> historico = new ArrayList<>();

    }

}
