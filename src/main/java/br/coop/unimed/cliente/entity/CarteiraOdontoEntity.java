/*
 * Holds a result code, a message and a Data payload with two card faces: Frente carries holder and
 * contract text such as empresa, contrato, via, rede, carteira, nome and the due and birth dates,
 * and Verso carries message lines, numeroANS and three phone lists (SAC, TDD and odonto).
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class CarteiraOdontoEntity implements Serializable{
    private static final long serialVersionUID = 6540075396287074819L;

    public int Result;
    public String Message;
    public Data Data;

    public CarteiraOdontoEntity(int result, String message, Data data) {
        Result = result;
        Message = message;
        Data = data;
    }

    public static class Data implements Serializable{

        private static final long serialVersionUID = 3081617932062655797L;
        public Frente frente;
        public Verso verso;

        /**
         * Frente and Verso are inner (non-static) classes of Data, so code that builds one needs
         * an enclosing Data instance.
         */
        public class Frente implements Serializable{
            public String empresa;
            public String contrato;
            public String via;
            public String rede;
            public String carteira;
            public String nome;
            public String dtVencimento;
            public String dtNascimento;
        }
        public class Verso implements Serializable{
            public List<String> mensagens;
            public String numeroANS;
            public List<String> telefonesSAC;
            public List<String> telefonesTDD;
            public List<String> telefonesOdonto;
        }
    }

}
