/*
 * Holds tax-report categories and flattens them for a list. createList turns each Data into a
 * SECTION header row followed by its ItensEntity rows, which it marks ITEM and stripes with
 * alternating colors.
 */
package br.coop.unimed.cliente.entity;

import br.coop.unimed.cliente.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IRPFEntity implements Serializable {

    private static final long serialVersionUID = 6540075396287074819L;

    /**
     * SECTION and ITEM are the type values createList writes, telling header rows from item rows
     * in the flattened list.
     */
    public static final int SECTION = 1;

    public static final int ITEM = 0;

    public static class Data implements Serializable {

        private static final long serialVersionUID = 3081617932062655797L;

        public static class ItensEntity implements Serializable {

            public ItensEntity(String title, String value, int type){
                this.categoria = title;
                this.total = value;
                this.type = type;
            }

            public class DetalhesEntity implements Serializable {

                public String Campo;

                public String Titulo;

            }

            public String categoria;

            public List<DetalhesEntity> detalhes;

            public String total;

            public double valor;

            public String valorFormatado;

            public int color;

            public int type;
        }

        public String categoria;

        public List<ItensEntity> itens;

        public String valorFormatado;

        public double valor;

    }

    /**
     * Returns an empty list when Data is null. It changes and reuses the response's own item
     * objects, and the stripe counter restarts at each section: a section of three items gives a
     * header, then white, background_main, white.
     */
    public List<Data.ItensEntity> createList() {
        List<IRPFEntity.Data.ItensEntity> items = new ArrayList<>();
        if (Data != null){
            for (IRPFEntity.Data d : Data) {
                // The header row carries only the section's categoria; its total is null.
                items.add(new IRPFEntity.Data.ItensEntity(d.categoria, null, SECTION));
                int count = 0;
                for (IRPFEntity.Data.ItensEntity i2 : d.itens){
                    i2.color = (count++ % 2 == 0 ? android.R.color.white : R.color.background_main);
                    i2.type = ITEM;
                    items.add(i2);
                }
            }
        }
        return items;
    }

    public List<Data> Data;

    public String Message;

    public int Result;

}
