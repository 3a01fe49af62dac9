/*
 * Serializable tree node: each item has titulo, subtitulo and descricao, child items of the same
 * type in itens, and titulo/valor pairs in valores.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class RESItemEntity implements Serializable {
    public String id;
    public String titulo;
    public String subtitulo;
    public String descricao;
    public List<RESItemEntity> itens;
    public List<RESValores> valores;

    /**
     * RESValores is non-static, so new needs a RESItemEntity instance.
     */
    public class RESValores implements Serializable {
        public String titulo;
        public String valor;
    }

}
