/*
 * Holds a result code, a message and a list of events, each with an id, name, description, place,
 * speaker, start and end date strings and a list of images with an id, a name and an imagem
 * string.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class EventoEntity implements Serializable {
    private static final long serialVersionUID = -6936284451288117254L;

    public int Result;
    public String Message;
    public List<Data> Data;

    public EventoEntity(int result, String message, List<Data> data) {
        Result = result;
        Message = message;
        Data = data;
    }

    /**
     * Data is an inner class, so it keeps a reference to its EventoEntity, and serializing one
     * Data also serializes that enclosing instance; the same holds for ListaImagens and its Data.
     */
    public class Data implements Serializable {
        private static final long serialVersionUID = 1109112500331344409L;

        public int id;
        public String nome;
        public String descricao;
        public String local;
        public String palestrante;
        public String dataInicioEvento;
        public String dataFimEvento;
        public List<ListaImagens> listaImagens;

        /**
         * Stores listaImagens as passed, so later changes to that list show through.
         */
        public Data(int id, String nome, String descricao,
                    String local, String palestrante, String dataInicioEvento,
                    String dataFimEvento, List<ListaImagens> listaImagens) {
            this.id = id;
            this.nome = nome;
            this.descricao = descricao;
            this.local = local;
            this.palestrante = palestrante;
            this.dataInicioEvento = dataInicioEvento;
            this.dataFimEvento = dataFimEvento;
            this.listaImagens = listaImagens;
        }

        public class ListaImagens implements Serializable {

            private static final long serialVersionUID = 3314995949305770313L;
            public int id;
            public String nome;
            public String imagem;

            public ListaImagens(int id, String nome, String imagem) {
                this.id = id;
                this.nome = nome;
                this.imagem = imagem;
            }
        }
    }
}
