/*
 * Holds a result code, a message and a list of cities with IBGE code, name and uf, and converts
 * that list into GuiaMedicoEntity.Data entries.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CidadeIBGEEntity implements Serializable {
    private static final long serialVersionUID = 6540075396287074819L;

    public int Result;
    public String Message;
    public List<Data> Data;

    /**
     * Returns a new list, empty when Data is null or empty; each city becomes one entry, e.g. nome
     * "Campinas" and uf "SP" give the label "Campinas - SP".
     */
    public List<GuiaMedicoEntity.Data> create() {
        List<GuiaMedicoEntity.Data> cidadeIBGE = new ArrayList<>();

        if (Data != null && Data.size() > 0) {
            for (Data data : Data) {
                cidadeIBGE.add(new GuiaMedicoEntity.Data(data.codigoIBGE, data.nome + " - " + data.uf));
            }
        }
        return cidadeIBGE;
    }

    public static class Data implements Serializable {
        public String codigoIBGE;
        public String nome;
        public String uf;
    }

}
