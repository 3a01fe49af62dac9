/*
 * Holds a result code, a message and a list of cities, each with a list of CONTATOS entries giving
 * sector, address, phones, hours and coordinates.
 */
package br.coop.unimed.cliente.entity;

import java.util.List;

public class ContatoEntity {

    public int Result;
    public String Message;
    public List<Data> Data;

    public ContatoEntity(int result, String message, List<Data> data) {
        Result = result;
        Message = message;
        Data = data;
    }

    /**
     * Data and CONTATOS are inner classes, so each needs an enclosing instance when built in code.
     */
    public class Data {

        public String CIDADE;
        public int distancia;
        public boolean isExpanable;
        public List<CONTATOS> CONTATOS;

        /**
         * distancia starts at 0 and isExpanable at false.
         */
        public Data(String cidade, List<CONTATOS> contatos) {
            CIDADE = cidade;
            CONTATOS = contatos;
        }

        public class CONTATOS {

            public String SETOR;
            public String ENDERECO;
            public String TELEFONES;
            public String HORARIOS;
            public String COORDENADAS;
            public String latitude;
            public String longitude;
            public int distancia;

            /**
             * COORDENADAS is kept as one string; latitude and longitude stay null and distancia 0
             * unless assigned.
             */
            public CONTATOS(String setor, String endereco, String telefones, String horarios, String coordenadas) {
                SETOR = setor;
                ENDERECO = endereco;
                TELEFONES = telefones;
                HORARIOS = horarios;
                COORDENADAS = coordenadas;
            }
        }
    }
}
