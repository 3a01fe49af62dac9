/*
 * Holds data for one chart: a title and categories, each with a name, a color string and values
 * that carry both a raw int and a preformatted label.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class GraficoEntity implements Serializable {

	public int Result;
	public String Message;
	public Data Data;

	public static class Categoria implements Serializable {

		public String nome;
		public String cor;
		public List<Valor> valores;

		public static class Valor implements Serializable {

			/**
			 * Keeps valor and valorFormatado side by side; neither is derived from the other here.
			 */
			public Valor(String nome, int valor, String valorFormatado) {
				super();
				this.nome = nome;
				this.valor = valor;
				this.valorFormatado = valorFormatado;
			}

			public String nome;
			public int valor;
			public String valorFormatado;
		}
	}

	/**
	 * Unlike Categoria, this is a non-static inner class, so direct creation needs a GraficoEntity
	 * instance.
	 */
	public class Data implements Serializable {

		public String tituloGrafico;
		public List<Categoria> categorias;
	}

}
