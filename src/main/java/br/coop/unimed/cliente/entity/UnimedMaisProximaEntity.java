/*
 * Response holder listing Data entries with address, contact and position fields, with latitude
 * and longitude as strings. createGuiaMedico turns these entries into GuiaMedicoEntity.Data items.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnimedMaisProximaEntity implements Serializable {

    public int Result;

    public String Message;

    public List<Data> Data;

    public static class Data implements Serializable {

        public String cdUnimed;

        public String nmUnimed;

        public String endereco;

        public String bairro;

        public String cidade;

        public String uf;

        public String telefone;

        public String site;

        public String latitude;

        public String longitude;
    }

    /**
     * Returns a new list, empty when Data is null, with one GuiaMedicoEntity.Data per entry in the
     * same order. Each item is built from cdUnimed and nmUnimed only.
     */
    public List<GuiaMedicoEntity.Data> createGuiaMedico() {
        List<GuiaMedicoEntity.Data> list = new ArrayList<>();
        if (Data != null) {
            for (Data data : Data) {
                list.add(new GuiaMedicoEntity.Data(data.cdUnimed, data.nmUnimed));
            }
        }
        return list;
    }

}
