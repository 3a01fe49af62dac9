/*
 * Builds a dental-guide search request from a page number, a list of field/value Filters, an
 * optional Geo point, a search type, an area-of-action limit and a sort order, all set by the
 * single constructor. getFilter reads a filter value back by its key. The string constants give
 * fixed values for filter keys, search types and sort orders.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class GuiaDentalRequestEntity implements Serializable{

    public static final String KEY_CD_UNIMED = "CD_UNIMED";
    public static final String KEY_PLANO = "PLANO";
    public static final String KEY_REDE = "REDE";
    public static final String KEY_QUALIFICACAO = "QUALIFICACAO";
    public static final String KEY_TIPO_RECURSO = "TIPO_RECURSO";
    public static final String KEY_ESPECIALIDADE = "ESPECIALIDADE";
    public static final String KEY_SERVICO = "SERVICO";
    public static final String KEY_SEARCH = "SEARCH";
    public static final String KEY_URGENCIA_EMERGENCIA = "URGENCIA_EMERGENCIA";
    public static final String KEY_BAIRRO = "BAIRRO";
    public static final String KEY_CIDADE = "CIDADE";
    public static final String KEY_ESTADO = "ESTADO";

    public static final String TIPO_PESQUISA_SIMPLES = "SIMPLE";
    public static final String TIPO_PESQUISA_AVANCADA = "ADVANCED";

    public static final String TIPO_ORDENACAO_DISTANCIA_ASC = "DISTANCIA_ASC";
    public static final String TIPO_ORDENACAO_SCORE         = "SCORE";



    public int page;
    public List<Filters> filters;
    public Geo geo;
    public String type;
    public boolean limitarPorAreaDeAcao;
    public String order;

    public GuiaDentalRequestEntity(int page, List<Filters> filters, Geo geo, String type, boolean limitarPorAreaDeAcao, String order) {
        this.page        = page;
        this.filters     = filters;
        this.geo         = geo;
        this.type        = type;
        this.limitarPorAreaDeAcao = limitarPorAreaDeAcao;
        this.order       = order;
    }

    public static class Filters implements Serializable {
        public String field;
        public String value;

        public Filters(String field, String value) {
            this.field = field;
            this.value = value;
        }
    }

    public static class Geo implements Serializable {
        public String latitude;
        public String longitude;

        public Geo(String latitude, String longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }


    /**
     * Scans filters in order and returns the value of the first entry whose field equals keyFilter
     * exactly, case-sensitively. When filters is null, empty or has no match, it returns an empty
     * string. Each entry's field must be non-null, since equals is called on it. A matched value
     * is returned even when it is null. Example: with (ESPECIALIDADE, A) followed by
     * (ESPECIALIDADE, B), getFilter(KEY_ESPECIALIDADE) returns A.
     */
    public String getFilter(String keyFilter) {

        String result = "";

        if ((filters != null) && (filters.size() > 0)) {
            for (Filters item : filters) {
                if (item.field.equals(keyFilter)) {
                    result = item.value;
                    break;
                }
            }
        }

        return result;

    }

}
