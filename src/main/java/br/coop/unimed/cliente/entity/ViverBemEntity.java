/*
 * Response holder listing Artigo entries with id, titulo and imagemDeCapa; ViverBemDetalheEntity
 * adds texto but carries no id.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class ViverBemEntity implements Serializable {

    public int Result;

    public String Message;

    public List<Artigo> Data;

    public static class Artigo implements Serializable {

        public String id;

        public String titulo;

        public String imagemDeCapa;
    }

}
