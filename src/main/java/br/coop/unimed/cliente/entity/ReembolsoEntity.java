/*
 * Request gathers hashLogin, identity, bank account, contact and attendance fields plus fileStr64
 * through one constructor; the outer object returns Result, Message and a list of Data sections,
 * each with a sectionId, a sectionName and Protocolos records of dates, status and value strings.
 * Response holds only Result and Message.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class ReembolsoEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes;
     * the same value appears in SegundaViaMotivoEntity and TituloEntity, but the UID is checked
     * per class, so this links nothing.
     */
    private static final long serialVersionUID = -6936284451288117254L;

    /**
     * In Data = data the simple name Data resolves to the field, not the nested class, because a
     * variable takes precedence over a type with the same name.
     */
    public ReembolsoEntity(int Result, String Message, List<Data> data) {
        this.Result = Result;
        this.Message = Message;
        Data = data;
    }

    public int Result;
	public String Message;
	public List<Data> Data;

	public class Response {
		public int Result;
		public String Message;
	}

    /**
     * Data and Protocolos are static, unlike Response, so they can be built without an outer
     * ReembolsoEntity.
     */
    public static class Data implements Serializable {
		private static final long serialVersionUID = 1109112500331344409L;

        public static class Protocolos implements Serializable {
			private static final long serialVersionUID = 3314995949305770313L;
			public String protocolo;
			public String dtSolicitacao;
			public String dtPrevisaoPagto;
			public String status;
			public String valorAutorizado;
			public String valorSolicitado;
			public String dtPagto;
		}

		public long sectionId;
        public String sectionName;
        public List<Protocolos> protocolos;
	}

	public static class Request {
		public String hashLogin;
		public String carteira;
		public String nome;
		public String dtNascimento;
		public String cpfCnpj;
		public String banco;
		public String agencia;
		public String agenciaDigito;
		public String conta;
		public String contaDigito;
		public String celular;
		public String email;
		public String dtAtendimento;
		public String valorAtendimento;
		public String motivo;
		public String local;
		public String fileStr64;

		/**
		 * Arguments map one-to-one onto fields in declaration order, so callers must keep all
		 * seventeen positions aligned; every parameter is a String, so swapped values still
		 * compile.
		 */
		public Request(String hashLogin, String carteira, String nome, String dtNascimento, String cpfCnpj, String banco, String agencia, String agenciaDigito, String conta, String contaDigito, String celular, String email, String dtAtendimento, String valorAtendimento, String motivo, String local, String fileStr64) {
			this.hashLogin = hashLogin;
			this.carteira = carteira;
			this.nome = nome;
			this.dtNascimento = dtNascimento;
			this.cpfCnpj = cpfCnpj;
			this.banco = banco;
			this.agencia = agencia;
			this.agenciaDigito = agenciaDigito;
			this.conta = conta;
			this.contaDigito = contaDigito;
			this.celular = celular;
			this.email = email;
			this.dtAtendimento = dtAtendimento;
			this.valorAtendimento = valorAtendimento;
			this.motivo = motivo;
			this.local = local;
			this.fileStr64 = fileStr64;
		}
	}
}
