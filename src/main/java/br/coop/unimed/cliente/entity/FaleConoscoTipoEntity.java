/*
 * Holds a list of contact types and turns them into GuiaMedicoEntity.Data entries made of the id
 * as text and the label.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FaleConoscoTipoEntity implements Serializable {

    public int Result;
    public String Message;

    public List<Tipo> Data;

    /**
     * Keeps the order of Data; id 3 with label L becomes ("3", L). Returns an empty list when Data
     * is null or empty.
     */
    public List<GuiaMedicoEntity.Data> createGuiaMedico() {

        List<GuiaMedicoEntity.Data> list = new ArrayList<>();

        if (Data != null && Data.size() > 0) {

            for (Tipo tipo : Data) {
                list.add(new GuiaMedicoEntity.Data(String.valueOf(tipo.id), tipo.label));
            }
        }

        return list;
    }

    public static class Tipo implements Serializable{
        public int id;
        public String label;
    }
}
