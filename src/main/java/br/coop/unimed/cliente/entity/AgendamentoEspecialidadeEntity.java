/*
 * Response listing specialties that can be converted into GuiaMedicoEntity.Data items.
 */
package br.coop.unimed.cliente.entity;

import java.util.ArrayList;
import java.util.List;

public class AgendamentoEspecialidadeEntity {

    public String Message;
    public int Result;

    public List<Data> Data;

    public class Data {
        public String especialidadeId;
        public String nome;
    }

    /**
     * Maps each entry to GuiaMedicoEntity.Data(especialidadeId, nome) in list order; a null Data
     * gives an empty list rather than null.
     */
    public List<GuiaMedicoEntity.Data> createGuiaMedico() {
        List<GuiaMedicoEntity.Data> dados = new ArrayList<>();
        if (Data != null)
            for (Data data : Data) {
                dados.add(new GuiaMedicoEntity.Data(data.especialidadeId, data.nome));
            }

        return dados;
    }

}
