/*
 * Holds the detail of one guide: header fields, a status with an optional color, and a list of
 * exams. Each exam carries result details and a list of analytes. The guide and each exam pick
 * their display color the same way: parse corStatus if it is present, otherwise match the status
 * against localized strings, otherwise use green. None of these classes declares a
 * serialVersionUID, and the outer class is not Serializable.
 */
package br.coop.unimed.cliente.entity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import br.coop.unimed.cliente.R;

import java.io.Serializable;
import java.util.List;

public class ExamesGuiaEntity {

	public int Result;
	public String Message;
	public Data Data;

	public ExamesGuiaEntity(int result, String message, Data data) {
		super();
		Result = result;
		Message = message;
		Data = data;
	}

	public static class Data implements Serializable {

		public String guia;
		public String beneficiario;
		public String dtAtendimento;
		public String localExecucao;
		public String status;
		public String corStatus;
		public List<Exames> exames;

		/**
		 * A non-empty corStatus is parsed by Color.parseColor, which throws
		 * IllegalArgumentException if it is malformed. A status equal to aguardando_liberacao,
		 * ignoring case, gives orange, and any other status gives green. A null context returns
		 * Color.GREEN before any field is read.
		 */
		public int getCorStatus(Context context) {
			if (context != null) {
				if (!TextUtils.isEmpty(corStatus))
					return Color.parseColor(corStatus);
				if (!TextUtils.isEmpty(status)) {
					if (status.equalsIgnoreCase(context.getString(R.string.liberado)))
						return context.getResources().getColor(R.color.background_color_green);
					else if (status.equalsIgnoreCase(context.getString(R.string.aguardando_liberacao)))
						return context.getResources().getColor(R.color.background_color_orange);
					else
						return context.getResources().getColor(R.color.background_color_green);
				} else
					return context.getResources().getColor(R.color.background_color_green);
			}else
				return Color.GREEN;
		}

		public static class Exames implements Serializable {

			public String codigo;
			public String descricao;
			public String status;
			public String corStatus;
			public String material;
			public String observacoes;
			public String localExecucao;
			public String metodo;
			public String equipamento;
			public String referencia;
			public String resultado;
			public String dtAtendimento;
			/**
			 * Not initialized here, so it stays null unless assigned.
			 */
			public List<Analito> analitos;

			/**
			 * Applies the same rule as Data.getCorStatus to this exam's own status and corStatus,
			 * so an exam can show a different color from its guide.
			 */
			public int getCorStatus(Context context) {
				if (context != null) {
					if (!TextUtils.isEmpty(corStatus))
						return Color.parseColor(corStatus);
					if (!TextUtils.isEmpty(status)) {
						if (status.equalsIgnoreCase(context.getString(R.string.liberado)))
							return context.getResources().getColor(R.color.background_color_green);
						else if (status.equalsIgnoreCase(context.getString(R.string.aguardando_liberacao)))
							return context.getResources().getColor(R.color.background_color_orange);
						else
							return context.getResources().getColor(R.color.background_color_green);
					} else
						return context.getResources().getColor(R.color.background_color_green);
				}else
					return Color.GREEN;
			}

			public static class Analito implements Serializable {

				public String descricaoAnalito;
				public String resultadoAnalito;
				public String referenciaAnalito;

				/**
				 * Stores one analyte's description, result and reference as given.
				 */
				public Analito(String descricaoAnalito, String resultadoAnalito, String referenciaAnalito) {
					super();
					this.descricaoAnalito = descricaoAnalito;
					this.resultadoAnalito = resultadoAnalito;
					this.referenciaAnalito = referenciaAnalito;
				}

			}
		}
	}
}
