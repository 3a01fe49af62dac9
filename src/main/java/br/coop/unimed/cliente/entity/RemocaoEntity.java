/*
 * Two response shapes built on Secao: Cadastro wraps a Data record holding a secoes list, while
 * Atendimento returns the Secao list directly as Data.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class RemocaoEntity implements Serializable {

	public static final String SECAO_BUSCAR = "secao_buscar";

	public class Cadastro implements Serializable {
		public int Result;
		public String Message;
		public Data Data;

		public class Data {
			public List<Secao> secoes;
		}
	}

	public class Atendimento implements Serializable {
		public int Result;
		public String Message;
		public List<Secao> Data;
	}
}
