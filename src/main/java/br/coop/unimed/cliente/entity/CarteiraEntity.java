/*
 * Serializable card response. Data holds the card's printed details: holder and contract names,
 * dates, coverage and plan fields, track strings, a key and QR holder text. A Cores set adds the
 * primary and secondary colors with their text colors.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class CarteiraEntity implements Serializable {

    private static final long serialVersionUID = 6540075396287074819L;

    public int Result;
    public String Message;
    public Data Data;

    public CarteiraEntity(int result, String message, CarteiraEntity.Data dados) {
        this.Result = result;
        this.Message = message;
        this.Data = dados;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 3081617932062655797L;

        public String contratante;
        public String nomeSocial;
        public String beneficiario;
        public String dtValidade;
        public String dtVigencia;
        public String dtNascimento;
        public String acomodacao;
        public String via;
        public String tipoContratacao;
        public String abrangencia;
        public String coberturaParcial;
        public String segmentacaoAssistencial;
        public String redeAtendimento;
        public String carteira;
        public String plano;
        public String nomeProduto;
        public String atendimento;
        public String logoUnimed;
        public String trilha1;
        public String trilha2;
        public Cores cores;
        /**
         * Defaults apply when nothing else sets these fields: cooperado starts false, and
         * titularQrCode starts as an empty string rather than null.
         */
        public boolean cooperado = false;
        public String key;
        public String titularQrCode = "";
        /**
         * menor and titular are plain flags that default to false.
         */
        public boolean menor;
        public boolean titular;


        public class Cores implements Serializable {
            public String corPrimaria;
            public String corTextoPrimaria;
            public String corSecundaria;
            public String corTextoSecundaria;
        }
    }
}
