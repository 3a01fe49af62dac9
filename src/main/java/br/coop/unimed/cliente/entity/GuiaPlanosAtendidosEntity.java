/*
 * Lists the plans a unit serves: a result code, a message and Data entries describing each plan
 * and its PDF link, plus a progress flag for placeholder rows.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class GuiaPlanosAtendidosEntity implements Serializable{

    public int Result;
    public String Message;
    public List<Data> Data;

    public static class Data implements Serializable {

        public boolean progress;
        public String regAns;
        public String urlPdf;
        public String sitAns;
        public String codRede;
        public int codUnimed;
        public String nmProduto;
        public String tpContratacao;
        public String nmUnimed;
        public String fgPdf;

        /**
         * The only constructor sets progress, leaving every string null and codUnimed at 0.
         */
        public Data(boolean progress) {
            this.progress = progress;
        }
    }

    public GuiaPlanosAtendidosEntity() { }
}
