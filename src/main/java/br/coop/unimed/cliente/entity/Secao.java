/*
 * Three-level display structure: a Secao has a titulo and an Elemento list, each Elemento has
 * status, corStatus, protocoloId, titulo, an int separador and a Campo list, and each Campo has a
 * tipo and chave/valor Item pairs.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class Secao implements Serializable {
	// SECTION
	public String titulo;
	// ITEM LIST
	public List<Elemento> elementos;

	/**
	 * The title-only constructor leaves elementos null, so readers must handle a null list.
	 */
	public Secao(String titulo) {
		this.titulo = titulo;
		this.elementos = null;
	}

	public Secao(String titulo, List<Elemento> elementos) {
		this.titulo = titulo;
		this.elementos = elementos;
	}

	/**
	 * Elemento, Campo and Item are non-static, so each needs a Secao instance for new.
	 */
	public class Elemento implements Serializable {
		public String status;
		public String corStatus;
		public String protocoloId;
		public String titulo;
		public int separador;
		// LIST ITEMS
		public List<Campo> campos;
	}

	public class Campo implements Serializable {
		// ITEM
		public String tipo;
		// LIST VALUES
		public List<Item> itens;
	}

	public class Item implements Serializable {
		// Key
		public String chave;
		// Value
		public String valor;
	}
}
