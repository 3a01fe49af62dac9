/*
 * Holds a list of tipoId and nomeTipo entries and converts them into GuiaMedicoEntity.Data items.
 */
package br.coop.unimed.cliente.entity;

import java.util.ArrayList;
import java.util.List;

public class TipoPrestadorEntity {
    public int Result;
    public String Message;
    public ArrayList<Data> Data;

    /**
     * Builds one GuiaMedicoEntity.Data per entry, in order, passing tipoId, nomeTipo and false,
     * then copies tipoId into idAux; a null Data list gives an empty result, and two entries give
     * a two-item list.
     */
    public List<GuiaMedicoEntity.Data> createGuiaMedico() {

        List<GuiaMedicoEntity.Data> list = new ArrayList<>();

        if (Data != null) {
            for (int i = 0; i < Data.size(); i++) {
                Data entity = Data.get(i);
                GuiaMedicoEntity.Data data = new GuiaMedicoEntity.Data(entity.tipoId, entity.nomeTipo, false);
                data.idAux = entity.tipoId;
                list.add(data);
            }
        }

        return list;
    }

    public static class Data {
        public Data(String tipoId, String nomeTipo) {
            this.tipoId = tipoId;
            this.nomeTipo = nomeTipo;
        }

        public String tipoId;
        public String nomeTipo;
    }

}
