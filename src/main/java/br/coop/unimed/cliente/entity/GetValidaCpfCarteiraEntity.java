/*
 * Holds the result of a CPF and card lookup as a list of cards, each with holder name, card
 * number, status and email. The defaults give a fresh instance Result 0, Message "" and a
 * non-null, empty card list.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetValidaCpfCarteiraEntity implements Serializable {

	// status 1
	public static final String REUSO = "1";
	// status 2
	public static final String POSSUI_CADSTRO = "2";
	// status 3
	public static final String NAO_POSSUI_CADSTRO = "3";

	/**
	 * Cartao is an inner class, so building one outside this class needs an enclosing
	 * GetValidaCpfCarteiraEntity instance.
	 */
	public class Cartao implements Serializable {
		public String nomeBeneficiario;
		public String carteirinha;
		public String status;
		public String email;

		public Cartao(String nomeBeneficiario, String carteirinha, String status, String email) {
			super();
			this.nomeBeneficiario = nomeBeneficiario;
			this.carteirinha = carteirinha;
			this.status = status;
			this.email = email;
		}
	}

	public class Data implements Serializable {
		public List<Cartao> cartoes = new ArrayList<>();
	}

	public int Result = 0;
	public String Message = "";
	public Data Data = new Data();

}
