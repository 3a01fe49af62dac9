/*
 * A map point: a place's name, address parts, an icon id, and latitude and longitude kept as
 * strings.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class MapaEntity implements Serializable {

    private static final long serialVersionUID = -4521305238846616711L;

    /**
     * No-argument constructor that leaves every field at its default.
     */
    public MapaEntity() {

    }

    public MapaEntity(String nome, String endereco, String bairro, String cidade, String uf,
                      int icone, String latitude, String longitude) {
        super();
        this.nome = nome;
        this.endereco = endereco;
        this.bairro = bairro;
        this.cidade = cidade;
        this.uf = uf;
        this.icone = icone;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String nome;

    public String endereco;

    public String bairro;

    public String cidade;

    public String uf;

    public int icone;

    public String latitude;

    public String longitude;

    /**
     * Joins endereco, bairro, cidade and uf with ", ", leaving out nome and the coordinates; a
     * null part prints as "null". Example: Rua A, Centro, Campinas, SP.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(endereco);
        sb.append(", ");
        sb.append(bairro);
        sb.append(", ");
        sb.append(cidade);
        sb.append(", ");
        sb.append(uf);
        return sb.toString();
    }

}
