/*
 * Describes chart filters, each with a type, a key and a title. A filter also carries either a
 * list of named values or a range with minimum, maximum and initial value, all kept as strings.
 * Data, Valor and Intervalo are inner classes, so creating them directly needs an enclosing
 * instance.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class GraficoFiltrosEntity implements Serializable {
    public int Result;
    public String Message;
    public List<Data> Data;

    public class Data {

        public class Valor {
            public String nome;
            public String valor;
        }

        public class Intervalo {
            public String minimo;
            public String maximo;
            public String valorInicial;
        }

        public String tipo;
        public String chave;
        public String titulo;
        public List<Valor> valores;
        public Intervalo intervalo;
    }
}
