/*
 * Holds lookup lists for the medical guide: a result code, a message and a list of Data options.
 * Each option is an id and name with optional coordinates, icon, selection state and an attached
 * arbitrary object. AutoCompleteResponse carries its own nested Data, made of a title and a list
 * of item strings. GuiaMedicoList describes a text row flagged as a title or as a line.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuiaMedicoEntity {

    public int Result;
    public String Message;
    public ArrayList<Data> Data;

    public static class AutoCompleteResponse implements Serializable{
        public int Result;
        public String Message;
        /**
         * Inside AutoCompleteResponse the name Data means its own nested class, so this list holds
         * title/items groups, not the outer Data options.
         */
        public ArrayList<Data> Data;

        public static class Data implements Serializable{
            public String titulo;
            public List<String> itens;

            public Data(String titulo, List<String> itens) {
                this.titulo = titulo;
                this.itens = itens;
            }
        }

        public AutoCompleteResponse() { }
    }

    public static class Data implements Serializable {

        public Object object;
        public String id;
        public String nome;
        public String descricao;
        public boolean selecionado;
        public String icone;
        public String latitude;
        public String longitude;
        public boolean msgAtencao;

        public int coopId;
        public String idAux;

        public Data(String id, String nome, boolean msgAtencao) {
            this.id = id;
            this.nome = nome;
            this.msgAtencao = msgAtencao;
        }

        public Data(String id, String nome) {
            this.id = id;
            this.nome = nome;
            this.msgAtencao = false;
        }

        public Data(String id, String nome, Object object) {
            this.id = id;
            this.nome = nome;
            this.object = object;
            this.msgAtencao = false;
        }

        /**
         * This constructor leaves msgAtencao at its default false without setting it. No
         * constructor sets icone, descricao, selecionado, coopId or idAux.
         */
        public Data(String id, String nome, String latitude, String longitude) {
            this.id = id;
            this.nome = nome;
            this.latitude = latitude;
            this.longitude = longitude;
        }

    }

    public static class GuiaMedicoList implements Serializable{

        public String texto;
        public boolean titulo;
        public boolean line;

        public GuiaMedicoList(String texto, boolean titulo, boolean line) {
            this.texto = texto;
            this.titulo = titulo;
            this.line = line;

        }
    }

    public GuiaMedicoEntity() { }

}
