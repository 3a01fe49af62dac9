package br.coop.unimed.cliente.entity;

import java.util.List;

/**
 * Response envelope. Each entry in Data carries a localAtendimentoId and a nome.
 */
public class LocaisAtendimentoEntity {

    public List<Data> Data;

    public String Message;

    public int Result;

    public class Data {

        public String localAtendimentoId;

        public String nome;

    }
}
