/*
 * Response listing Data groups, each a categoria with periodos; every Periodo holds percentage and
 * value strings, an int exibirBotaoExtratoPdf flag and Detalhe title/field pairs.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class ReajustesEntity implements Serializable {

	public int Result;
	public String Message;
	public List<Data> Data;

	/**
	 * Unlike Detalhe and Periodo, Data is non-static, so creating it with new needs an enclosing
	 * ReajustesEntity.
	 */
	public class Data implements Serializable {
        public String categoria;
        public List<Periodo> periodos;
    }

	public static class Detalhe implements Serializable {
		public String Titulo;
		public String Campo;

		public Detalhe(String Titulo, String Campo) {
			this.Titulo = Titulo;
			this.Campo = Campo;
		}
	}

	public static class Periodo implements Serializable {
		public String periodo;
		public String percentualReajuste;
		public String valorReajuste;
		public int exibirBotaoExtratoPdf;
		public List<Detalhe> detalhes;
	}

}
