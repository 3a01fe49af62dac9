/*
 * Built by a caller from filter pairs, optional coordinates and search settings; getFilter then
 * reads back one filter's value by key. The KEY_ constants name filter fields, and the TIPO_
 * constants supply values for type and order. page is an Integer so it can stay null when no page
 * number is given.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for the provider network search: a list of field/value filters,
 * optional coordinates, the search type (SIMPLE or ADVANCED) and the ordering.
 */
public class GuiaConsultaRequestEntity implements Serializable {

	public static final String TIPO_PESQUISA_SIMPLES = "SIMPLE";
	public static final String TIPO_PESQUISA_AVANCADA = "ADVANCED";

	public static final String TIPO_ORDENACAO_SCORE = "SCORE";
	public static final String TIPO_ORDENACAO_DISTANCIA_ASC = "DISTANCIA_ASC";

	public static final String KEY_SEARCH = "SEARCH";
	public static final String KEY_URGENCIA_EMERGENCIA = "URGENCIA_EMERGENCIA";
	public static final String KEY_TIPO_RECURSO = "TIPO_RECURSO";
	public static final String KEY_SERVICO = "SERVICO";
	public static final String KEY_PLANO = "PLANO";
	public static final String KEY_CIDADE = "CIDADE";
	public static final String KEY_ESTADO = "ESTADO";
	public static final String KEY_CD_UNIMED = "CD_UNIMED";
	public static final String KEY_QUALIFICACAO = "QUALIFICACAO";
	public static final String KEY_BAIRRO = "BAIRRO";
	public static final String KEY_REDE = "REDE";
	public static final String KEY_ESPECIALIDADE = "ESPECIALIDADE";
	public static final String KEY_NOME_PRESTADOR = "NOME_PRESTADOR";

	public static class Filters implements Serializable {

		/**
		 * Stores the second argument as value.
		 */
		public Filters(String field, String id) {
			super();
			this.field = field;
			value = id;
		}

		public String field;
		public String value;

	}

	public static class Geo implements Serializable {

		public Geo(String latitude, String longitude) {
			super();
			this.latitude = latitude;
			this.longitude = longitude;
		}

		public String latitude;
		public String longitude;

	}

	/**
	 * Stays null unless the paging constructor is used, which boxes its int argument.
	 */
	public Integer page = null;
	public List<Filters> filters;
	public Geo geo;
	public String type;
	public boolean limitarPorAreaDeAcao;
	public String order;

	public GuiaConsultaRequestEntity(List<Filters> filters, Geo geo, String type, boolean limitarPorAreaDeAcao, String order) {
		// Set explicitly to null, so a request built through this overload carries no page number.
		page = null;
		this.filters = filters;
		this.geo = geo;
		this.type = type;
		this.limitarPorAreaDeAcao = limitarPorAreaDeAcao;
		this.order = order;
	}

	public GuiaConsultaRequestEntity(int page, List<Filters> filters, Geo geo, String type, boolean limitarPorAreaDeAcao, String order) {
		this.page = page;
		this.filters = filters;
		this.geo = geo;
		this.type = type;
		this.limitarPorAreaDeAcao = limitarPorAreaDeAcao;
		this.order = order;
	}

	/**
	 * Returns the value of the first filter whose field exactly equals key, with case-sensitive
	 * matching. Returns "" when no filter matches or when filters is null or empty. Example:
	 * filters [(CIDADE, "A"), (CIDADE, "B")] with KEY_CIDADE gives "A". Each filter's field must
	 * be non-null, or equals throws a NullPointerException.
	 */
	public String getFilter(String key){

		if(filters != null && filters.size() > 0){

			for(Filters filter : filters){

				if(filter.field.equals(key)){
					return filter.value;
				}
			}
		}

		return "";
	}

}
