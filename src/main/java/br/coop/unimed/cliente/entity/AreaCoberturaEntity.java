/*
 * Response whose Data entries each carry two flags, guiaLocal and guiaNacional, alongside Result
 * and Message.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class AreaCoberturaEntity implements Serializable {

    public String Message;
    public int Result;
    public List<Data> Data;

    public class Data {
        public boolean guiaLocal;
        public boolean guiaNacional;
    }
}
