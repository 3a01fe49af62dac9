/*
 * Holds a result code, a message and a list of categories, each with its items, and flattens them
 * into one list of rows typed ITEM or SECTION.
 */
package br.coop.unimed.cliente.entity;

import br.coop.unimed.cliente.R;

import java.util.ArrayList;
import java.util.List;

public class CoparticipacaoEntity {

    public int Result;
    public String Message;
    public List<Data> Data;

    public static final int ITEM = 0;
    public static final int SECTION =  1;

    /**
     * Emits, for each category, a SECTION header, then its items, then a total row, so two
     * categories with 3 and 1 items give 5 + 3 = 8 rows; itens must be non-null in every category,
     * and a null Data gives an empty list.
     */
    public List<Data.Itens> createList() {
        List<Data.Itens> listItens = new ArrayList<>();

        if (Data != null) {
            for (Data data : Data) {

                listItens.add(new Data.Itens(data.categoria, null, SECTION));

                int count = 0;
                for (Data.Itens itens : data.itens) {
                    // Colors restart at white for each category: items 0 and 2 are white, item 1
                    // gets R.color.background_main; the items are changed in place and the same
                    // objects go into the list.
                    itens.color = count++ % 2 == 0 ? android.R.color.white : R.color.background_main;
                    itens.type = ITEM;
                    listItens.add(itens);
                }

                // The total row has a null categoria and carries valorFormatado in total.
                listItens.add(new Data.Itens(null, data.valorFormatado, ITEM));
            }
        }

        return listItens;
    }

    public static class Data {
        public String categoria;
        public float valor;
        public String valorFormatado;
        public List<Itens> itens;

        public static class Itens {
            public String categoria;
            public float valor;
            public String valorFormatado;
            public int type;
            public String total;
            public List<Detalhes> detalhes;
            public int color;

            public Itens(String categoria, String total, int type) {
                this.categoria = categoria;
                this.total = total;
                this.type = type;
            }

            public static class Detalhes {
                public String Titulo;
                public String Campo;
            }
        }
    }
}
