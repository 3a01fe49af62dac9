/*
 * Groups the V3 medical-guide types: search requests in a simple and a detailed form, a paged
 * search response of Prestador rows, and a detail response with a list of provider Data records.
 * Providers and their Enderecos share the Servico and Flags types. Both provider shapes derive
 * display text from raw fields: services joined by commas, and primary and secondary specialities
 * or areas each followed by their rce suffix. Addresses and distances are also rendered as single
 * strings. The request add methods copy one request into another field by field.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class GuiaMedicoV3Entity implements Serializable {

    public static class Servico implements Serializable{
        public String id;
        public String icone;
        public String descricao;
        public String nome;

        public Servico() { }
    }

    public static class Flags implements Serializable {
        /**
         * These are boxed Booleans, so each flag may be null as well as true or false.
         * Boolean.TRUE.equals(flag) tests a flag without unboxing a null.
         */
        public Boolean flQualiMonitorada;
        public Boolean flComunicEventos;
        public Boolean flCertEntidades;
        public Boolean flCertIso;
        public Boolean flProgAcreditacao;
        public Boolean flRecursoUnimed;
        public Boolean flUrgEmerg;
        public Boolean flExclusaoSubst;
        public Boolean flDoutoradoPosDoutorado;
        public Boolean flMestrado;
        public Boolean flEspecialista;
        public Boolean flResidencia;
        public Boolean flPosGraduacao;
        public Boolean flPossuiExcecao;

        public Flags() { }
    }

    public static class Enderecos implements Serializable {
        public String id;
        public String descricao;
        public String complemento;
        public String num;
        public String bairro;
        public String cep;
        public String cidade;
        public String estado;
        public String sgEstado;
        /**
         * The boxed Double coordinates can be null, while distancia is a primitive that reads 0.0
         * when unset.
         */
        public Double latitude;
        public Double longitude;
        public double distancia;
        public String fonePrincipal;
        public String foneWhatsapp;
        public String foneSecundario;
        public String site;
        public String emailPrincipal;
        public String emailSecundario;
        public List<Servico> servicos;

        public Enderecos() { }

        /**
         * Joins the nome of each service with a comma and space, in list order; null or empty
         * servicos give an empty string. The first name goes through new StringBuilder(String),
         * which throws NullPointerException on null, while later null names are appended as the
         * text null. The builder is replaced while it is still empty, so leading empty names
         * vanish: names "", A, B give A, B, but A, "", B give A, , B.
         */
        public String getServicosFormatados() {
            StringBuilder servicosFormatados = new StringBuilder();

            if ((servicos != null) && (servicos.size() > 0)) {
                for (Servico servico : servicos) {
                    if (servicosFormatados.length() == 0) {
                        servicosFormatados = new StringBuilder(servico.nome);
                    } else {
                        servicosFormatados.append(", ");
                        servicosFormatados.append(servico.nome);
                    }
                }
            }

            return servicosFormatados.toString();
        }

        /**
         * Always renders descricao, num, bairro - cep - cidade/sgEstado without checks, so a
         * missing part shows as the text null. For example, Rua A, 10, Centro, 12345-000, Cidade
         * and SP give Rua A, 10, Centro - 12345-000 - Cidade/SP.
         */
        public String getEderecoFormatado() {
            StringBuilder enderecoFormatado = new StringBuilder();
            enderecoFormatado.append(this.descricao);
            enderecoFormatado.append(", ");
            enderecoFormatado.append(this.num);
            enderecoFormatado.append(", ");
            enderecoFormatado.append(this.bairro);
            enderecoFormatado.append(" - ");
            enderecoFormatado.append(this.cep);
            enderecoFormatado.append(" - ");
            enderecoFormatado.append(this.cidade);
            enderecoFormatado.append("/");
            enderecoFormatado.append(this.sgEstado);

            return enderecoFormatado.toString();
        }

        /**
         * Appends km to Java's default double text, with no rounding: 2.5 gives 2.5km, 3 gives
         * 3.0km, 1.2345 gives 1.2345km and an unset value gives 0.0km.
         */
        public String getDistanciaFormatada() {
            return distancia + "km";
        }

    }

    public static class ResponseV3Entity implements Serializable {
        public int Result;
        public String DebugMessage;
        public String Message;
        public Data Data;

        public static class Data implements Serializable{
            public int totalEncontrado;
            public String idBusca;
            /**
             * Starts at 1 when a Data is created through its constructor, while the other ints
             * default to 0.
             */
            public int page = 1;

            public List<Prestador> prestadores;

            public Data() { }

            public static class Prestador implements Serializable{
                /**
                 * Marks a placeholder row. It is the only field the sole constructor sets, so
                 * every other field starts null.
                 */
                public boolean progress;

                public Double distance;
                public String cdPrestador;
                public String cdArquivo;
                public String nmPrestador;
                public String observacao;
                public String razaoSocial;

                public String nmFantasia;
                public String cdUnimedOrigem;
                public String unimedCredenciada;

                public String conselhoProf;
                public String instituicaoAcreditadora;
                public String tipoPrestadorNome;

                public String idPrestador;
                public String perfilAssistencial;
                public String cpfCnpj;
                public String titulacaoPrim;
                public String titulacaoSec;
                public String espPrim;
                public String espSec;
                public String rceEspecPrim;
                public String rceEspecSec;
                public String areaPrim;
                public String rceAtuaPrim;
                public String areaSec;
                public String rceAtuaSec;

                public List<Enderecos> enderecos;
                public List<Servico> servicos;
                public Flags flags;

                public Boolean status;

                public Prestador(boolean progress) {
                    this.progress = progress;
                }

                /**
                 * Applies the same joining rules as Enderecos.getServicosFormatados to the
                 * provider's own servicos list.
                 */
                public String getServicosFormatados() {
                    StringBuilder servicosFormatados = new StringBuilder();

                    if ((servicos != null) && (servicos.size() > 0)) {
                        for (Servico servico : servicos) {
                            if (servicosFormatados.length() == 0) {
                                servicosFormatados = new StringBuilder(servico.nome);
                            } else {
                                servicosFormatados.append(", ");
                                servicosFormatados.append(servico.nome);
                            }
                        }
                    }

                    return servicosFormatados.toString();
                }

                /**
                 * Builds up to two entries: espPrim followed directly by rceEspecPrim, then espSec
                 * followed directly by rceEspecSec. A comma and space go between them only when
                 * both exist. An rce value is dropped when its speciality is null or empty.
                 * Example: espPrim A, rceEspecPrim 1, espSec B and rceEspecSec null give A1, B;
                 * with espPrim empty the same input gives B.
                 */
                public String getEspecialidadesFormatadas() {
                    String especialidades = "";

                    if ((espPrim != null) && (espPrim.length() > 0)) {
                        especialidades = espPrim;
                        if ((rceEspecPrim != null) && (rceEspecPrim.length() > 0)) {
                            especialidades = especialidades + rceEspecPrim;
                        }
                    }

                    if ((espSec != null) && (espSec.length() > 0)) {
                        if (especialidades.length() > 0) {
                            especialidades = especialidades + ", " + espSec;
                        } else {
                            especialidades = espSec;
                        }
                        if ((rceEspecSec != null) && (rceEspecSec.length() > 0)) {
                            especialidades = especialidades + rceEspecSec;
                        }
                    }

                    return especialidades;
                }

                /**
                 * Uses the same rules as getEspecialidadesFormatadas, with areaPrim/rceAtuaPrim
                 * and areaSec/rceAtuaSec. For example, areaPrim X with rceAtuaPrim 2 and no
                 * areaSec gives X2.
                 */
                public String getAreasFormatadas() {
                    String areas = "";

                    if ((areaPrim != null) && (areaPrim.length() > 0)) {
                        areas = areaPrim;
                        if ((rceAtuaPrim != null) && (rceAtuaPrim.length() > 0)) {
                            areas = areas + rceAtuaPrim;
                        }
                    }

                    if ((areaSec != null) && (areaSec.length() > 0)) {
                        if (areas.length() > 0) {
                            areas = areas + ", " + areaSec;
                        } else {
                            areas = areaSec;
                        }
                        if ((rceAtuaSec != null) && (rceAtuaSec.length() > 0)) {
                            areas = areas + rceAtuaSec;
                        }
                    }

                    return areas;
                }

            }

        }
    }

    /**
     * Unlike ResponseV3Entity, Data here is a list of provider records rather than a single paged
     * payload.
     */
    public static class ResponseV3DetalheEntity implements Serializable {
        public int Result;
        public String DebugMessage;
        public String Message;
        public java.util.List<Data> Data;

        /**
         * Detail record of one provider. Its three formatting methods repeat the Prestador ones
         * character for character, so a change to the formatting rules must be made in both
         * classes.
         */
        public static class Data implements Serializable {

            public String idPrestador;
            public String cpfCnpj;
            public String nmPrestador;
            public String razaoSocial;
            public String tipoRede;
            public String tipoRedeDesc;
            public String nmFantasia;
            public List<Servico> servicos;
            public List<Enderecos> enderecos;
            public Flags flags;
            public String dtUltimaAtualizacao;
            public String cdUnimedOrigem;
            public String unimedCredenciada;
            public String diretorTecnico;
            public String instituicaoAcreditadora;
            public String tipoPrestadorNome;
            public String perfilAssistencial;
            public String observacao;
            public List<MudancaRede> mudancaRede;
            public String titulacaoPrim;
            public String titulacaoSec;
            public String conselhoProf;

            public String espPrim;
            public String espSec;
            public String rceEspecPrim;
            public String rceEspecSec;
            public String areaPrim;
            public String rceAtuaPrim;
            public String areaSec;
            public String rceAtuaSec;

            public Data() { }

            /**
             * Joins service names with a comma and space; null or empty servicos give an empty
             * string. A null first name throws NullPointerException in the StringBuilder
             * constructor.
             */
            public String getServicosFormatados() {
                StringBuilder servicosFormatados = new StringBuilder();

                if ((servicos != null) && (servicos.size() > 0)) {
                    for (Servico servico : servicos) {
                        if (servicosFormatados.length() == 0) {
                            servicosFormatados = new StringBuilder(servico.nome);
                        } else {
                            servicosFormatados.append(", ");
                            servicosFormatados.append(servico.nome);
                        }
                    }
                }

                return servicosFormatados.toString();
            }

            /**
             * Gives espPrim plus rceEspecPrim, then espSec plus rceEspecSec, joined by a comma and
             * space only when both parts exist. For example, espPrim null with espSec B and
             * rceEspecSec 3 gives B3.
             */
            public String getEspecialidadesFormatadas() {
                String especialidades = "";

                if ((espPrim != null) && (espPrim.length() > 0)) {
                    especialidades = espPrim;
                    if ((rceEspecPrim != null) && (rceEspecPrim.length() > 0)) {
                        especialidades = especialidades + rceEspecPrim;
                    }
                }

                if ((espSec != null) && (espSec.length() > 0)) {
                    if (especialidades.length() > 0) {
                        especialidades = especialidades + ", " + espSec;
                    } else {
                        especialidades = espSec;
                    }
                    if ((rceEspecSec != null) && (rceEspecSec.length() > 0)) {
                        especialidades = especialidades + rceEspecSec;
                    }
                }

                return especialidades;
            }

            /**
             * Builds area text with the same joining as getEspecialidadesFormatadas: areaPrim X,
             * areaSec Y and no rce values give X, Y.
             */
            public String getAreasFormatadas() {
                String areas = "";

                if ((areaPrim != null) && (areaPrim.length() > 0)) {
                    areas = areaPrim;
                    if ((rceAtuaPrim != null) && (rceAtuaPrim.length() > 0)) {
                        areas = areas + rceAtuaPrim;
                    }
                }

                if ((areaSec != null) && (areaSec.length() > 0)) {
                    if (areas.length() > 0) {
                        areas = areas + ", " + areaSec;
                    } else {
                        areas = areaSec;
                    }
                    if ((rceAtuaSec != null) && (rceAtuaSec.length() > 0)) {
                        areas = areas + rceAtuaSec;
                    }
                }

                return areas;
            }

        }

    }

    public static class MudancaRede implements Serializable {

        public String titulo;
        public String subTitulo;
        public String detalhe;
    }

    /**
     * Holds search parameters as strings, including numeric ones such as raio, pagina and
     * qtdRegistros; urgencia defaults to false.
     */
    public static class RequestSimplesV3Entity implements Serializable {

        public String latitude;
        public String longitude;
        public String filtro;
        public String raio;
        public String pagina;
        public String qtdRegistros;
        public String plano;
        public String rede;
        public String codUnimed;
        public boolean urgencia = false;
        public String carteirinha;
        public String cidade;
        public String estado;

        public RequestSimplesV3Entity() { }

        /**
         * Despite its name, this replaces rather than merges. Every field, including urgencia, is
         * overwritten from objRequest, so null values there clear values here.
         */
        public void add(RequestSimplesV3Entity objRequest) {
            this.latitude    = objRequest.latitude;
            this.longitude   = objRequest.longitude;
            this.filtro      = objRequest.filtro;
            this.raio        = objRequest.raio;
            this.pagina      = objRequest.pagina;
            this.qtdRegistros = objRequest.qtdRegistros;
            this.plano       = objRequest.plano;
            this.rede        = objRequest.rede;
            this.codUnimed   = objRequest.codUnimed;
            this.urgencia    = objRequest.urgencia;
            this.carteirinha = objRequest.carteirinha;
            this.cidade      = objRequest.cidade;
            this.estado      = objRequest.estado;
        }

    }

    /**
     * Detailed form of the search request: it has every field of the simple form plus tipo,
     * bairro, qualificacao and servico.
     */
    public static class RequestDetalhadoV3Entity implements Serializable {

        public String latitude;
        public String longitude;
        public String filtro;
        public String tipo;
        public String raio;
        public String pagina;
        public String qtdRegistros;
        public String estado;
        public String cidade;
        public String bairro;
        public String plano;
        public String rede;
        public String qualificacao;
        public String servico;
        public String codUnimed;
        public boolean urgencia = false;
        public String carteirinha;

        public RequestDetalhadoV3Entity() { }

        /**
         * Overwrites all seventeen fields from objRequest in one pass, nulls included, so nothing
         * is kept from this object's earlier values.
         */
        public void add(RequestDetalhadoV3Entity objRequest) {
            this.latitude     = objRequest.latitude;
            this.longitude    = objRequest.longitude;
            this.filtro       = objRequest.filtro;
            this.raio         = objRequest.raio;
            this.pagina       = objRequest.pagina;
            this.qtdRegistros = objRequest.qtdRegistros;
            this.estado       = objRequest.estado;
            this.cidade       = objRequest.cidade;
            this.bairro       = objRequest.bairro;
            this.plano        = objRequest.plano;
            this.rede         = objRequest.rede;
            this.qualificacao = objRequest.qualificacao;
            this.servico      = objRequest.servico;
            this.tipo         = objRequest.tipo;
            this.codUnimed    = objRequest.codUnimed;
            this.urgencia     = objRequest.urgencia;
            this.carteirinha  = objRequest.carteirinha;
        }

    }

}
