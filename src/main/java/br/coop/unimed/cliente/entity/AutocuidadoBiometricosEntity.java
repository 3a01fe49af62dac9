/*
 * Serializable response listing biometric entries. Each entry links a biometriaId to a
 * questionarioId and carries a name, icon, unit and value, with the value kept as a string.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class AutocuidadoBiometricosEntity implements Serializable{
	private static final long serialVersionUID = 8820432880087076724L;

	public int Result;
	public String Message;
	public List<Data> Data;

	public static class Data implements Serializable {
		private static final long serialVersionUID = 4441824662384656942L;

		public long biometriaId;
		public long questionarioId;
        public String nome;
        public String icone;
        public String unidade;
        public String valor;

    }

}
