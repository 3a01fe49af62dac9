/*
 * Holds five history lists (peso, altura, passos, calorias, frequenciaCardiaca) of Data samples,
 * each with a name, value, description, start and end time, registration date and count.
 */
package br.coop.unimed.cliente.entity;

import java.util.ArrayList;
import java.util.List;

public class DadosHistoricoBiometricosEntity {

    public List<Data> peso;
    public List<Data> altura;
    public List<Data> passos;
    public List<Data> calorias;
    public List<Data> frequenciaCardiaca;

    /**
     * Starts every list empty so callers can add samples without null checks.
     */
    public DadosHistoricoBiometricosEntity() {
        peso = new ArrayList<>();
        altura = new ArrayList<>();
        passos = new ArrayList<>();
        calorias = new ArrayList<>();
        frequenciaCardiaca = new ArrayList<>();
    }

    public static class Data {
        public String nome;
        public float valor;
        public String descricao;
        public String startTime;
        public String endTime;
        public String dtRegistro;
        public int count;

        /**
         * Defaults the strings to "" and the numbers to 0, so a new sample has no null fields.
         */
        public Data() {
            this.nome = "";
            this.valor = 0;
            this.descricao = "";
            this.startTime = "";
            this.endTime = "";
            this.dtRegistro = "";
            this.count = 0;
        }
    }
}
