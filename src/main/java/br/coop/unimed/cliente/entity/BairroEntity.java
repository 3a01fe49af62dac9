/*
 * Response carrying neighborhood names as plain strings.
 */
package br.coop.unimed.cliente.entity;

import java.util.ArrayList;
import java.util.List;

public class BairroEntity {

    public String Message;
    public int Result;
    public List<String> Data;

    /**
     * Numbers the names from 1 in list order, so the entry at index 0 gets id "1" and the one at
     * index 4 gets "5"; a null Data yields an empty list.
     */
    public List<GuiaMedicoEntity.Data> createGuiaMedico(){
        List<GuiaMedicoEntity.Data> lista = new ArrayList<>();
        if (Data != null)
            for (int i =0;i<Data.size();i++){
                lista.add(new GuiaMedicoEntity.Data(String.valueOf(i + 1), Data.get(i), false));
            }

        return lista;
    }

}
