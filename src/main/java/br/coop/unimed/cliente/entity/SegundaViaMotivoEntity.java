/*
 * Response listing Data choices, each with a motivo, an obs note and a selecionado flag that
 * starts false.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class SegundaViaMotivoEntity implements Serializable {

    /**
     * Shares its serialVersionUID value with ReembolsoEntity and TituloEntity; the UID is compared
     * per class, so the match ties none of them together.
     */
    private static final long serialVersionUID = -6936284451288117254L;

    public int Result;
    public String Message;
    public List<Data> Data;

    public SegundaViaMotivoEntity(int result, String message, List<Data> data) {
        Result = result;
        Message = message;
        Data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1109112500331344409L;

        public String motivo;
        public String obs;
        public boolean selecionado;

    }
}
