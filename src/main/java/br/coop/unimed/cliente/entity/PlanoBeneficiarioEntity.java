/*
 * Response holder whose Data is a list of entries, each pairing string ids such as cdUnimed,
 * planoId and redeId with display text such as nomePlano and rede.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class PlanoBeneficiarioEntity implements Serializable {

    public int Result;

    public String Message;

    public List<Data> Data;

    public static class Data implements Serializable {

        public String carteira;

        public String cdUnimed;

        public String planoId;

        public String nomePlano;

        public String redeId;

        public String rede;
    }

}
