/*
 * Serializable response with Result, Message and a list of provider entries. Each entry gives an
 * id, a name, a matricula, specialties as text and a location made of bairro, municipio and uf.
 * The outer constructor sets the three top-level fields directly, and a Data entry can be built
 * empty or filled in a single call.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class AgendamentoPrestador implements Serializable {
    private static final long serialVersionUID = 3097100640112272832L;

    /**
     * Type codes 0 and 1 are declared here as constants; no code in this class reads them.
     */
    public static final int TIPO_MEDICO = 0;
    public static final int TIPO_REDE_CREDENCIADA = 1;

    public int Result;
    public String Message;
    public List<Data> Data;


    public AgendamentoPrestador(int result, String message, List<AgendamentoPrestador.Data> dados) {
        this.Result = result;
        this.Message = message;
        this.Data = dados;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 6568698703685496592L;
        public String prestadorId;
        public String nome;
        public String matricula;
        public String especialidades;
        public String bairro;
        public String municipio;
        public String uf;

        public Data() {

        }

        public Data(String prestadorId, String nome, String matricula, String especialidades, String bairro, String municipio, String uf) {
            this.prestadorId = prestadorId;
            this.nome = nome;
            this.matricula = matricula;
            this.especialidades = especialidades;
            this.bairro = bairro;
            this.municipio = municipio;
            this.uf = uf;
        }
    }

    /**
     * Qualificacoes is a separate serializable holder with only a tipo string; Data does not
     * reference it.
     */
    public static class Qualificacoes implements Serializable {
        private static final long serialVersionUID = -720567517143849632L;
        public String tipo;
    }


}
