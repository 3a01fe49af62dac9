/*
 * Response holder with a single Data. Data has three boolean flags, SOS, AloDr and SAMU, each with
 * its own string list (FonesSOS, FonesAloDr, FonesSAMU), plus a SOSForaAreaCobertura flag and a
 * list of Prestadores. Each Prestadores entry holds address fields, fones, an int option, a
 * foraArea flag, and latitude, longitude and distanciaString as strings.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class UrgenciaEntity implements Serializable {

    public int Result;

    public String Message;

    public Data Data;

    public static class Data implements Serializable {

        public boolean SOS;

        public boolean SOSForaAreaCobertura;

        public List<String> FonesSOS;

        public boolean AloDr;

        public List<String> FonesAloDr;

        public boolean SAMU;

        public List<String> FonesSAMU;

        public List<Prestadores> prestadores;

        public static class Prestadores implements Serializable {

            public int option;

            public boolean foraArea;

            public List<String> fones;

            public String nomeFantasia;

            public String logradouro;

            public String numero;

            public String bairro;

            public String municipio;

            public String uf;

            public String ddd;

            public String telefone;

            public String latitude;

            public String longitude;

            public String distanciaString;
        }
    }

}
