/*
 * Holds a list of contact subjects and turns them into GuiaMedicoEntity.Data entries, pairing each
 * numeric id, rendered as text, with its label.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FaleConoscoAssuntoEntity implements Serializable {

    public int Result;
    public String Message;

    public List<Assunto> Data;

    /**
     * Keeps the order of Data; an id of 12 becomes "12". A null or empty Data gives an empty list.
     */
    public List<GuiaMedicoEntity.Data> createGuiaMedico(){

        List<GuiaMedicoEntity.Data> list = new ArrayList<>();

        if(Data != null && Data.size() > 0){

            for (Assunto assunto : Data) {
                list.add(new GuiaMedicoEntity.Data(String.valueOf(assunto.id), assunto.label));
            }

        }

        return list;
    }

    public static class Assunto implements Serializable{

        public int id;
        public String label;
    }
}
