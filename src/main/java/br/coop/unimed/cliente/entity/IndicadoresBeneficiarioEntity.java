/*
 * Response envelope whose lowercase data list holds indicator groups, each with a tipo, titles, a
 * resumo and items of label, resultado, unidade and valor.
 */
package br.coop.unimed.cliente.entity;

import java.util.List;

public class IndicadoresBeneficiarioEntity {

    public int Result;

    public String Message;

    public List<Data> data;

    public class Data{

        public int tipo;

        public String titulo;

        public String subtitulo;

        public String resumo;

        public List<Itens> itens;

        public class Itens{

            public String label;

            public String resultado;

            public String unidade;

            public String valor;

        }


    }

}
