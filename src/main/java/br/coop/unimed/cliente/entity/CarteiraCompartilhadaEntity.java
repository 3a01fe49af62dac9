/*
 * Shared-card response: Data carries front, back and token card data, plus separate CPF and code
 * error messages that VerCartaoDialog shows when a card side is missing.
 */
package br.coop.unimed.cliente.entity;

public class CarteiraCompartilhadaEntity {

    public int Result;
    public String Message;
    public Data Data;

    public class Data {
        public CarteiraEntity.Data frente;
        public CarteiraVersoEntity.Data verso;
        public CarteiraTokenEntity.Data token;
        public String logoUnimed;
        public String mensagemErroCPF;
        public String mensagemErroCodigo;
    }
}
