/*
 * Flattens a list of groups into one display list. Each group has a name, a value and procedures,
 * and header rows and procedure rows share the Procedimentos type. The type field, SECTION or
 * ITEM, tells the two kinds of row apart.
 */
package br.coop.unimed.cliente.entity;

import br.coop.unimed.cliente.R;

import java.util.ArrayList;
import java.util.List;

public class ExtratoEntity {
    
    /**
     * Row kinds that createList writes into Procedimentos.type.
     */
    public static final int ITEM = 0;
    public static final int SECTION = 1;

    public String Message;
    public int Result;
    public List<Data> Data;


    /**
     * For each group, adds a SECTION row carrying nome and valor, then a copy of each procedure as
     * an ITEM row. Returns an empty list when Data is null or empty. Example: group A with 2
     * procedures and group B with 1 give A-header, item, item, B-header, item.
     */
    public List<Data.Procedimentos> createList(){

        List<Data.Procedimentos> list = new ArrayList<>();

        if(Data != null && Data.size() > 0) {

            for (Data d : Data) {

                list.add(new Data.Procedimentos(d.nome, d.valor, SECTION));

                // Reset for every group, so the first procedure after each header is white and the
                // colors then alternate: index 0 white, 1 secondary, 2 white.
                int index = 0;

                for (Data.Procedimentos r : d.procedimentos) {

                    Data.Procedimentos item = new Data.Procedimentos(r.procedimentoId, r.nomeProcedimento, r.dtRealizacao, r.nomePrestador);
                    item.type = ITEM;
                    // color holds a color resource id, not a resolved color value.
                    item.color = (index++) % 2 == 0 ?
                                    android.R.color.white :
                                    R.color.background_list_secondary;
                    list.add(item);
                }
            }
        }

        return list;
    }

    public static class Data{

        public String nome;
        public String valor;
        public List<Procedimentos> procedimentos;

        public static class Procedimentos {

            public String procedimentoId;
            public String nomeProcedimento;
            public String dtRealizacao;
            public String nomePrestador;
            public int type;
            public int color;

            /**
             * Set only on SECTION rows through the three-argument constructor; ITEM rows leave
             * them null.
             */
            public String nome;
            public String valor;

            public Procedimentos(String nome, String valor, int type) {
                this.nome = nome;
                this.valor = valor;
                this.type = type;
            }

            /**
             * Leaves type at 0, which equals ITEM, and color at 0 until createList sets them.
             */
            public Procedimentos(String procedimentoId, String nomeProcedimento, String dtRealizacao, String nomePrestador) {
                this.procedimentoId = procedimentoId;
                this.nomeProcedimento = nomeProcedimento;
                this.dtRealizacao = dtRealizacao;
                this.nomePrestador = nomePrestador;
            }
        }
    }
}
