/*
 * Serializable file description holding an id, name, path, file64 string, size and MIME type. Each
 * constructor fills a subset and leaves the rest at their defaults: the two-argument form, for
 * example, leaves tamanho at 0 and arquivoId, file64 and mimeType null.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class ArquivoEntity implements Serializable {

    public String arquivoId;
    public String nome;
    public String path;
    public String file64;
    public long tamanho;
    public String mimeType;

    public ArquivoEntity() {

    }

    public ArquivoEntity(String nome, String path) {
        this.nome = nome;
        this.path = path;
    }

    public ArquivoEntity(String nome, String path, String mimeType) {
        this.nome = nome;
        this.path = path;
        this.mimeType = mimeType;
    }

    public ArquivoEntity(String nome, String path, long tamanho, String mimeType) {
        this.nome = nome;
        this.path = path;
        this.tamanho = tamanho;
        this.mimeType = mimeType;
    }
}
