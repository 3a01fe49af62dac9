/*
 * Models a provider-search response: a result code, a message and a Data payload that holds a list
 * of GuiaMedicoPrestador rows plus paging in Page. Each row wraps a Prestador. Its addresses are
 * Enderecos entries with nested Telefone, Cidade, TipoEndereco and TipoRedeCredenciada objects,
 * and lookup values are InfoEntity pairs of codigo and nome. A row can also be built from a
 * GuiaConsultaEntity.Data favourite. That fills only the id, name, specialities, favourite marker
 * and a single address with one phone. Rows made with the boolean constructor carry no Prestador
 * at all.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class GuiaConsultaResponseEntity implements Serializable {

    public int Result;
    /**
     * The field Data shares its name with the nested type Data. Inside this class a bare Data in
     * an expression resolves to the field, so write GuiaConsultaResponseEntity.Data to reach the
     * type itself.
     */
    public Data Data;
    public String Message;

    /**
     * This is an inner (non-static) class, so creating one needs an enclosing
     * GuiaConsultaResponseEntity instance. The same holds for TipoEndereco, TipoRedeCredenciada,
     * Qualificacoes, QualificacaoPrestador, InfoEntity and Page below.
     */
    public class FavoritoRequest {
        public String idPrestador;
    }

    public static class Data implements Serializable {
        public List<GuiaMedicoPrestador> guiaMedicoPrestador;
        public Page page;

        public static class GuiaMedicoPrestador implements Serializable {

            public Prestador prestador;
            public float score;
            public String distanciaFormatada;
            /**
             * True marks a row without a Prestador, as set by the boolean constructor; the other
             * constructors leave it false.
             */
            public boolean progress;

            public GuiaMedicoPrestador() {

            }

            /**
             * Builds a row whose prestador is explicitly null, so code that reads prestador must
             * check it first.
             */
            public GuiaMedicoPrestador(boolean progress) {
                this.progress = progress;
                this.prestador = null;
            }

            /**
             * A favourite as the detail screen shows it: its name, specialities, its one address and
             * its phone.
             */
            public GuiaMedicoPrestador(GuiaConsultaEntity.Data favorito) {
                // Fields not copied here, such as codPrestador, tipoPrestador and flags, stay
                // null, so code reading a row built from a favourite must tolerate them.
                prestador = new Prestador();
                prestador.id = favorito.id;
                prestador.nomePrestador = favorito.nomePrestador;
                prestador.especialidadesFormatadas = favorito.especialidades;
                prestador.favorito = favorito.favorito;
                Prestador.Enderecos endereco = new Prestador.Enderecos();
                // String.format renders any null part as the text null. For example, logradouro
                // Rua A, numero 10, bairro Centro, municipio Cidade and uf SP give Rua A, 10 -
                // Centro - Cidade/SP.
                endereco.enderecoFormatado = String.format("%s, %s - %s - %s/%s", favorito.logradouro, favorito.numero, favorito.bairro, favorito.municipio, favorito.uf);
                endereco.latitude = favorito.latitude;
                endereco.longitude = favorito.longitude;
                endereco.cep = favorito.cep;
                Prestador.Enderecos.Telefone telefone = new Prestador.Enderecos.Telefone();
                // Joins area code and number: ddd 12 and telefone 3456-7890 give (12) 3456-7890.
                // Only numero is set; whatsApp stays null.
                telefone.numero = "(" + favorito.ddd + ") " + favorito.telefone;
                // Collections.singletonList is immutable, so adding a second phone here, or a
                // second address to enderecos below, throws UnsupportedOperationException.
                endereco.fonesWhatsApp = Collections.singletonList(telefone);
                prestador.enderecos = Collections.singletonList(endereco);
            }

            public static class Prestador implements Serializable {
                public String id;
                public String codArquivo;
                public String codPrestador;
                public String nomePrestador;
                public String razaoSocial;
                public String cpfCnpj;
                public String codUnimedOrigem;
                public String matricula;
                public String observacao;
                public String nrConsProfPrest;
                public String tipoRedeMin;
                public String dtInclusaoUnimed;
                public String dtExclusaoUnimed;
                public String unimedCredenciada;
                public InfoEntity tipoPrestador;
                public List<InfoEntity> especialidades;
                public String especialidadesFormatadas;
                public List<InfoEntity> gruposServico;
                public String gruposServicoFormatados;
                public List<InfoEntity> areaAtuacao;
                public String areaAtuacaoFormatada;
                public String cdTipoProduto;
                public String favorito;
                public String tpVinculo;
                public String identificadorIntercambio;
                public InfoEntity perfilAssistencial;
                public Flags flags;
                public List<InfoEntity> titulacoesCertificacoes;
                public String titulacoesCertificacoesFormatados;
                public List<QualificacaoPrestador> qualificacaoPrestador;
                public List<Qualificacoes> qualificacoes;
                public String urgenciaEmergencia;
                public String ufConselhoProfissional;
                public String indicadorGinecObst;
                public String diretorTecnico;
                public String dataAtualizacao;
                /**
                 * Each entry is one location of the provider; the favourite constructor always
                 * sets exactly one.
                 */
                public List<Enderecos> enderecos;
                public String enderecosFormatados;

                public static class Enderecos implements Serializable {
                    public String idEndereco;

                    public static class Telefone implements Serializable{
                        public String numero;
                        public String whatsApp;

                        public Telefone() { }
                    }

                    public TipoEndereco tipoEndereco;
                    public String descricaoEndereco;
                    public String complementoEndereco;
                    public String numEndereco;
                    public String cep;
                    public Cidade cidade;
                    public String bairro;
                    public List<InfoEntity> gruposServico;
                    public String gruposServicoFormatados;
                    public String enderecoWeb;
                    public String latitude;
                    public String longitude;
                    /**
                     * This is a primitive double, so it reads 0.0 rather than null when never set.
                     */
                    public double distancia;
                    public TipoRedeCredenciada tipoRedeCredenciada;
                    public String cpfCnpj;
                    public String filial;
                    public String codRefSubstituicaoEndereco;
                    public List<String> emails;
                    public List<Telefone> fonesWhatsApp;
                    public String enderecoFormatado;
                    public String distanciaFormatada;

                    public Enderecos() { }
                }

                public Prestador() { }

            }
        }

        public Data() { }

    }

    public static class Flags implements Serializable {

        public String iconeExclusaoSubstituicao;
        public String iconeRecursoUnimed;
        public String iconeUrgenciaEmergencia;

        public Flags() { }

    }

    public class TipoEndereco implements Serializable{

        public String id;
        public boolean _new;
        public String codigo;
        public String nome;

        public TipoEndereco() { }

    }

    public class TipoRedeCredenciada implements Serializable {

        public String id;
        public boolean _new;
        public String idTipoRedeCredenciada;
        public String nome;
        public String descricao;

        public TipoRedeCredenciada() { }

    }

    public static class Cidade implements Serializable{

        public String id;
        public boolean _new;
        public String idCidade;
        public String nmCidade;
        public String nmCidadeFormatada;
        public String sgUF;
        public String nmEstado;
        public String latitude;
        public String longitude;

        public Cidade() { }

    }

    public class Qualificacoes implements Serializable{

        public String tipo;
        public Qualificacoes() { }

    }

    public class QualificacaoPrestador implements Serializable{

        public String idQualificacao;
        public String referenciaEndereco;
        public String idInstituicaoAcreditadora;
        public String nivelAcreditacao;

        public QualificacaoPrestador() { }

    }

    public class InfoEntity implements Serializable {
        public String codigo;
        public String nome;
    }

    public class Page implements Serializable{
        public int total;
        public int page;
        public int count;
        public Page() { }
    }

    public GuiaConsultaResponseEntity() { }



}
