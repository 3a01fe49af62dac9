/*
 * Response holder whose Data is a list of entries, each with a lastSectionId and sections of
 * dynamic-form attrs from FormularioDinamicoEntity. getIdOptions reads an option id from such an
 * attr by position.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class PerfilSaudeEntity implements Serializable {

    public int Result;

    public String Message;

    public List<Data> Data;

    public static class Data implements Serializable {

        public long lastSectionId;

        public List<Sections> sections;
    }

    public static class Sections implements Serializable {

        public long sectionId;

        public String sectionName;

        public List<FormularioDinamicoEntity.Data.attrs> attrs;
    }

    /**
     * Returns the optionId of the option at the given position as text, or "" when there is none.
     */
    public static String getIdOptions(FormularioDinamicoEntity.Data.attrs item, Integer index) {
        // Every guard turns a bad position into "" instead of an exception: index 2 with three
        // options returns the third optionId as text, while index 3 or -1 returns "".
        if (item != null && item.options != null && index != null && index >= 0 && index < item.options.size()) {
            return String.valueOf(item.options.get(index).optionId);
        }
        return "";
    }

}
