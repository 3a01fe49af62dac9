/*
 * Response holder with a single Data. Data groups attribute sections, each a sectionName over
 * dynamic-form attrs from FormularioDinamicoEntity, and a list of Carencias that each pair a
 * cobertura text with a carencia text.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class PlanoEntity implements Serializable {

    public int Result;

    public String Message;

    public Data Data;

    public static class Data implements Serializable {

        public List<atributos> atributos;

        public List<Carencias> carencias;

        public static class atributos implements Serializable {

            public String sectionName;

            public List<FormularioDinamicoEntity.Data.attrs> attrs;
        }

        public static class Carencias implements Serializable {

            public String cobertura;

            public String carencia;
        }
    }

}
