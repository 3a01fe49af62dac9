/*
 * Holds a result code, a message and a Data payload naming a beneficiario and an exame, with exam
 * rows typed ExamesGuiaEntity.Data.Exames.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class ExameHistoricoEntity {

    public int Result;
    public String Message;
    public Data Data;

    public ExameHistoricoEntity(int result, String message, Data data) {
        Result = result;
        Message = message;
        Data = data;
    }


    /**
     * Data is Serializable even though the outer class is not.
     */
    public static class Data implements Serializable{
        public String beneficiario;
        public String exame;
        public List<ExamesGuiaEntity.Data.Exames> exames;

    }

}
