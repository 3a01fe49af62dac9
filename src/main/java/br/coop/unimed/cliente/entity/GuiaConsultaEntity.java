/*
 * Holds provider search results. Each Data entry is one provider with names, registration,
 * specialties, address, phone, network type, favorite flag, coordinates and a list of
 * qualifications, all as strings. TIPO_MEDICO 0 and TIPO_REDE_CREDENCIADA 1 are int codes, while
 * the tipoPrestador and tipoRede fields are strings.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class GuiaConsultaEntity implements Serializable {

	private static final long serialVersionUID = 3097100640112272832L;
	public static final int TIPO_MEDICO = 0;
	public static final int TIPO_REDE_CREDENCIADA = 1;

	public int Result;
	public String Message;
	public List<Data> Data;

	/**
	 * Stores the list reference as given.
	 */
	public GuiaConsultaEntity(int result, String message, List<Data> data) {
		super();
		Result = result;
		Message = message;
		Data = data;
	}

	public static class Data implements Serializable {

		/**
		 * Sets the nineteen listed fields. codigoConsultorio, latitude, longitude and cep are not
		 * parameters, so they stay null until assigned directly.
		 */
		public Data(String id, String nomeFantasia, String nomePrestador, String areaAtuacao, String crm,
				String especialidades, String municipio, String uf, String bairro, String logradouro, String numero,
				String complemento, String telefone, String ddd, String urgenciaEmergencia, String tipoPrestador,
				String tipoRede, String favorito, List<Qualificacoes> qualificacoes) {
			super();
			this.id = id;
			this.nomeFantasia = nomeFantasia;
			this.nomePrestador = nomePrestador;
			this.areaAtuacao = areaAtuacao;
			this.crm = crm;
			this.especialidades = especialidades;
			this.municipio = municipio;
			this.uf = uf;
			this.bairro = bairro;
			this.logradouro = logradouro;
			this.numero = numero;
			this.complemento = complemento;
			this.telefone = telefone;
			this.ddd = ddd;
			this.urgenciaEmergencia = urgenciaEmergencia;
			this.tipoPrestador = tipoPrestador;
			this.tipoRede = tipoRede;
			this.favorito = favorito;
			this.qualificacoes = qualificacoes;
		}

		/**
		 * Leaves every field null, to be filled field by field.
		 */
		public Data() {
			super();
		}

		private static final long serialVersionUID = 6568698703685496592L;

		public String id;
		public String nomeFantasia;
		public String nomePrestador;
		public String areaAtuacao;
		public String crm;
		public String especialidades;
		public String municipio;
		public String uf;
		public String bairro;
		public String logradouro;
		public String numero;
		public String complemento;
		public String telefone;
		public String ddd;
		public String urgenciaEmergencia;
		public String tipoPrestador;
		public String tipoRede;
		public String favorito;
		public List<Qualificacoes> qualificacoes;
		public String codigoConsultorio;
		/**
		 * Coordinates are text, so any numeric use needs parsing by the caller.
		 */
		public String latitude;
		public String longitude;
		public String cep;

	}

	public static class Qualificacoes implements Serializable {
		private static final long serialVersionUID = -720567517143849632L;
		public String tipo;
	}
}
