/*
 * Models the login exchange: Request carries the credentials and device details sent in. Each Data
 * entry of the response holds a profile with its Dashboard, news, tax, push, dependents,
 * authorizations, contracts and terms blocks. Dashboard.contemFuncionalidade searches the grouped
 * menus for a menu id. Five nested types define equals on a single key field, so list lookups such
 * as contains and indexOf match on that key. DadosOperadora, Config and ConfigServico are inner
 * classes that keep a reference to an enclosing LoginEntity; the rest are static.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginEntity implements Serializable {

    public int Result;

    public String Message;

    public ArrayList<Data> Data;

    /**
     * Every field is typed Object, so any value may be stored as is; as an inner class, an
     * instance needs an enclosing LoginEntity and carries it along when serialized.
     */
    public class DadosOperadora implements Serializable {

        public Object st_lgSexoPar;

        public Object st_inEstadoCivilPar;

        public Object st_idPessoaPar;

        public Object st_nrPisPasepPar;

        public Object st_nrIdentidadePar;

        public Object st_dsOrgaoEmissorIdentPar;

        public Object st_ufEmissorDocPar;

        public Object st_nmPaisPar;

        public Object st_lgGuiaMedicoPar;

        public Object st_cdConselhoPar;

        public Object st_nrRegistroPar;

        public Object st_cdUfConselhoPar;

        public Object st_cdMotivoCancel;

        public Object st_cdMotivoSuspPar;

        public Object st_cdCnesPar;

        public Object st_dtInicioSuspensaoPar;

        public Object st_nrCpfPar;

        public Object st_dtExlcusaoPar;

        public Object st_cdCartaoNacionalSaudePar;

        public Object st_cdUnimedPrestadorPar;

        public Object st_dtInlcusaoPar;

        public Object st_cdGrupoPrestadorPar;

        public Object st_nmPrestadorSaidaPar;

        public Object result;

        public Object st_nmMaePar;

        public Object st_dtNascimentoPar;

        public Object ct_ttEndAtend;

        /**
         * Declared with the brackets after the name, so its type is Object[], unlike its
         * neighbouring fields.
         */
        public Object ct_ttEspecialidade[];

        public Object ct_ttAreaAtuacao;

        public Object ct_ttEndereco;

        public Object ct_ttContato;
        
    };

    /**
     * One profile entry of the response: identity and contact fields, coopId, nomeFantasiaUnimed
     * and logo fields, and the nested blocks below.
     */
    public static class Data implements Serializable{

        public int pessoaId;

        public int pessoaTipoId;

        public String idExterno;

        public String nome;

        public String login;

        public String senha;

        public String hashLogin;

        public String msgSaudacao;

        public String emailSSOMasked;

        public String cpf;

        public String carteira;

        public String titularQrCode;

        public String dtNasc;

        public String cns;

        public String fone;

        public String celular;

        public String email;

        public int coopId;

        public String nomeFantasiaUnimed;

        public String primeiroNome;

        /**
         * titular is an int here, while Dependentes.titular is a boolean.
         */
        public int titular;

        public Dashboard dashboard;

        public List<Noticias> noticias;

        public String nomeLogoUnimed;

        public String logoUnimed;

        public IRPF irpf;

        public Push push;

        public List<Dependentes> dependentes;

        public Autorizacoes autorizacoes;

        public List<Contratos> contratos;

        /**
         * The field shares its name with its lowercase type, termoAceite.
         */
        public termoAceite termoAceite;
    }

    /**
     * A key and value pair; Card.getValor looks values up by chave.
     */
    public static class Item implements Serializable{

        public String chave;

        public String valor;

        public Item(String chave, String valor){
            this.chave = chave;
            this.valor = valor;
        }

    }

    /**
     * Groups the notification count, menus, per-service configs, financial values and term flags
     * for one Data entry.
     */
    public static class Dashboard implements Serializable {

        public Notificacao notificacao;

        public List<Servicos> servicosMenu;

        public List<MenuAgrupado> menusAgrupados;

        public List<MenuHorizontal> menusHorizontais;

        public boolean iconeNotificacao;

        public String msgSaudacao;

        public List<ConfigServico> configServicos;

        public String financeiroValor;

        public String financeiroVencimento;

        public TermoRES termoRES;

        public boolean unimedNaoIntegrada;

        public boolean exibirTermoInterAll;

        public int idTermoLGPD = 0;

        /**
         * Walks menusAgrupados and each group's menus, returning true at the first Menus whose id
         * equals menuId. Null or empty lists are skipped, so with no groups the answer is false.
         * Only grouped menus count; servicosMenu and menusHorizontais are not searched. With
         * groups holding ids 3 and 7, menuId 7 gives true and 5 gives false.
         */
        public boolean contemFuncionalidade(final int menuId){
            boolean retorno = false;
            if (menusAgrupados != null && menusAgrupados.size() > 0){
                for (MenuAgrupado ma : menusAgrupados) {
                    if (ma.menus != null && ma.menus.size() > 0) {
                        for (MenuAgrupado.Menus m : ma.menus) {
                            if (m.id == menuId){
                                return true;
                            }
                        }
                    }
                }
            }
            return retorno;
        }

        /**
         * Term flags and content, all stored as given by the constructor: termoAceite,
         * exibirTermo, termo, versaoTermo and mimeTypeTermo.
         */
        public static class TermoRES implements Serializable {

            public TermoRES(boolean termoAceite, boolean exibirTermo, String termo, String versaoTermo, String mimeTypeTermo) {
                this.termoAceite = termoAceite;
                this.exibirTermo = exibirTermo;
                this.termo = termo;
                this.versaoTermo = versaoTermo;
                this.mimeTypeTermo = mimeTypeTermo;
            }

            public boolean termoAceite;

            public boolean exibirTermo;

            public String termo;

            public String versaoTermo;

            public String mimeTypeTermo;

        }

    }

    /**
     * A titled group of menus; the constructor sets only titulo and subTitulo, leaving menus null
     * until assigned.
     */
    public static class MenuAgrupado implements Serializable{

        public MenuAgrupado(String titulo, String subTitulo){
            this.titulo = titulo;
            this.subTitulo = subTitulo;
        }

        /**
         * Two groups are equal when their titulo matches, with two null titles counting as equal.
         * subTitulo and menus are ignored, so List.contains finds a group by title alone.
         */
        @Override
        public boolean equals(Object obj) {
            boolean response = false;
            if (obj instanceof MenuAgrupado){
                final MenuAgrupado s = (MenuAgrupado)obj;
                return titulo == null ? s.titulo == null : titulo.equals(s.titulo);
            }
            return response;
        }

        public static class Menus implements Serializable{

            public Menus(int id, int exigeLogin, String nome, int formularioDefault, int grupoId, int iconeId ) {
                this.id = id;
                this.exigeLogin = exigeLogin;
                this.nome = nome;
                this.formularioDefault = formularioDefault;
                this.grupoId = grupoId;
                this.iconeId = iconeId;
            }

            /**
             * Sets only id; since equals compares id alone, this instance equals any full Menus
             * with that id, as in list.indexOf(new Menus(id)).
             */
            public Menus(int id){
                this.id = id;
            }

            public int id;

            public int exigeLogin;

            public String nome;

            public int formularioDefault;

            public int grupoId;

            public String subTitulo;

            public int iconeId;

            public String extServicoId;

            /**
             * Equal to another Menus when the ids match; every other field is ignored.
             */
            @Override
            public boolean equals(Object obj) {
                boolean response = false;
                if (obj instanceof Menus){
                    final Menus s = (Menus)obj;
                    if (id == s.id) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return response;
            }
        }

        public List<Menus> menus;

        public String titulo;

        public String subTitulo;

    }

    public static class Notificacao implements Serializable{

        public String qtdNotificacoes;

    }

    /**
     * A service entry keyed by id, with the same single-field equality as Menus; extServicoId,
     * grupoId and iconeId are set only by assignment, not by either constructor.
     */
    public static class Servicos implements Serializable{

        public Servicos(int id, int exigeLogin, String nome, int formularioDefault ) {
            this.id = id;
            this.exigeLogin = exigeLogin;
            this.nome = nome;
            this.formularioDefault = formularioDefault;
        }

        public Servicos(int id){
            this.id = id;
        }

        public int id;

        public int exigeLogin;

        public String nome;

        public int formularioDefault;

        @Override
        public boolean equals(Object obj) {
            boolean response = false;
            if (obj instanceof Servicos){
                final Servicos s = (Servicos)obj;
                if (id == s.id){
                    return true;
                } else {
                    return false;
                }
            }
            return response;
        }

        public String extServicoId;

        public int grupoId;

        public int iconeId;

    }

    /**
     * A card of the kind MenuHorizontal holds, built with its items, orientation and an extra name
     * and object. The constructor leaves cardId, iconeId, exigeLogin, extServicoId and carregar at
     * their defaults.
     */
    public static class Card implements Serializable{

        public Card(int tipo, String titulo, int servicoId, int formularioDefault, List<Item> itens, int orientacao,
                    String extraName, String extraObject){
            this.tipo = tipo;
            this.titulo = titulo;
            this.servicoId = servicoId;
            this.formularioDefault = formularioDefault;
            this.itens = itens;
            this.orientacao = orientacao;
            this.extraName = extraName;
            this.extraObject = extraObject;
        }

        /**
         * The two values 0 and 1; orientacao is a plain int and nothing here restricts it to them.
         */
        public static final int HORIZONTAL = 0;

        public static final int VERTICAL = 1;

        /**
         * Scans every item without stopping, so the last item whose chave matches wins, and
         * returns an empty string when none matches: for items a=1 and a=2, getValor("a") gives
         * "2".
         */
        public String getValor(final String chave){
            String response = "";
            for (Item i : itens){
                if (i.chave.equals(chave)){
                    response = i.valor;
                }
            }
            return response;
        }

        public int tipo;

        public String titulo;

        public int servicoId;

        public int formularioDefault;

        public List<Item> itens;

        public int cardId;

        public int iconeId;

        public int exigeLogin;

        public String extServicoId;

        public int orientacao;

        public int carregar;

        public String extraName;

        public String extraObject;

    }

    public static class MenuHorizontal implements Serializable{

        /**
         * One horizontal row of cards; the constructor keeps the given list.
         */
        public MenuHorizontal(List<Card> cards){
            this.cards = cards;
        }

        public List<Card> cards;
    }

    /**
     * A named setting; the constructor sets nome from chave and leaves valor null.
     */
    public class Config implements Serializable{

        public Config(String chave){
            nome = chave;
        }

        public String nome;

        public String valor;

        /**
         * Compares nome ignoring case, so Config("URL") equals Config("url"), and valor plays no
         * part.
         */
        @Override
        public boolean equals(Object obj) {
            boolean response = false;
            if (obj instanceof Config){
                final Config s = (Config)obj;
                return nome.equalsIgnoreCase(s.nome);
            }
            return response;
        }

    }

    /**
     * Settings for one service; the constructor starts config as an empty list, so entries can be
     * added at once.
     */
    public class ConfigServico implements Serializable{

        public ConfigServico(int servicoId) {
            this.servicoId = servicoId;
            config = new ArrayList<>();
        }

        public int servicoId;

        public List<Config> config;

        public String extServicoId;

        /**
         * Equal when servicoId matches; config and extServicoId are ignored.
         */
        @Override
        public boolean equals(Object obj) {
            boolean response = false;
            if (obj instanceof ConfigServico){
                final ConfigServico s = (ConfigServico)obj;
                if (servicoId == s.servicoId){
                    return true;
                } else {
                    return false;
                }
            }
            return response;
        }
    }

    /**
     * A news item with its comments, likes and attached files; dtNoticia, dtCurtida and
     * dtComentario are plain strings that this class never parses.
     */
    public static class Noticias implements Serializable {

        public static class Arquivos implements Serializable{

            private static final long serialVersionUID = 3314995949305770313L;

            /**
             * Maps id to arquivoId and nome to nomeOriginal.
             */
            public Arquivos(int id, String contentType, String nome, String url){
                arquivoId = id;
                this.contentType = contentType;
                nomeOriginal = nome;
                this.url = url;
            }

            public int arquivoId;

            public String contentType;

            public String nomeOriginal;

            public String url;

        }

        public static class Curtidas implements Serializable{

            private static final long serialVersionUID = 3826972829318377057L;

            public long pessoaId;

            public String dtCurtida;

            public String nome;

        }

        public static class Comentarios implements Serializable{

            private static final long serialVersionUID = -4839003921572918998L;

            public long comentarioId;

            public long pessoaId;

            public String comentario;

            public String dtComentario;

            public String nome;

        }

        public String dtNoticia;

        public long noticiaId;

        public String arquivoOriginal;

        public String arquivoTemp;

        public String titulo;

        public String descricao;

        public List<Comentarios> comentarios;

        public List<Curtidas> curtidas;

        public List<Arquivos> arquivos;

    }

    /**
     * Push settings delivered in the login response: server, projectNumber and publicAppKey.
     */
    public static class Push implements Serializable{

        private static final long serialVersionUID = 2780181193813943109L;

        public String server;

        public String projectNumber;

        public String publicAppKey;

    }

    /**
     * Tax-report availability: anoBase, a descricao and the exibirIRPF flag.
     */
    public static class IRPF implements Serializable{

        private static final long serialVersionUID = -7490618896643685533L;

        public int anoBase;

        public String descricao;

        public boolean exibirIRPF;

    }

    /**
     * Authorization counts per status in totais, plus the guias list, typed with
     * AutorizacaoEntity.Data.
     */
    public static class Autorizacoes implements Serializable{

        private static final long serialVersionUID = 6232825801848525114L;

        public static class Totais implements Serializable{

            private static final long serialVersionUID = 7922981760072938583L;

            public int qtd;

            public String status;

        }

        public List<Totais> totais;

        public List<AutorizacaoEntity.Data> guias;

    }

    /**
     * A dependent entry: titular starts false unless the four- or five-argument constructor sets
     * it, and qrcode stays null unless the five-argument one does.
     */
    public static class Dependentes implements Serializable{

        private static final long serialVersionUID = -5837562853786834947L;

        public boolean titular = false;

        public String carteira;

        public String nome;

        public boolean menor;

        public String qrcode;

        public Dependentes(String carteira, String nome, boolean menor){
            this.carteira = carteira;
            this.nome = nome;
            this.menor = menor;
        }

        public Dependentes(String carteira, String nome, boolean menor, boolean titular){
            this.carteira = carteira;
            this.nome = nome;
            this.menor = menor;
            this.titular = titular;
        }

        public Dependentes(String carteira, String nome, boolean menor, boolean titular, String qrcode){
            this.carteira = carteira;
            this.nome = nome;
            this.menor = menor;
            this.titular = titular;
            this.qrcode = qrcode;
        }

    }

    /**
     * A contract entry with carteira, plano, contratante, status and a selecionado flag, all set
     * by the constructor.
     */
    public static class Contratos implements Serializable{

        public Contratos(String carteira, String plano, String contratante, String status, boolean selecionado) {
            this.carteira = carteira;
            this.plano = plano;
            this.contratante = contratante;
            this.status = status;
            this.selecionado = selecionado;
        }

        private static final long serialVersionUID = -6252208873684034062L;

        public String carteira;

        public String plano;

        public String contratante;

        public String status;

        public boolean selecionado;
    }

    /**
     * Whether to show a terms notice, with its descricao.
     */
    public static class termoAceite implements Serializable{

        public boolean exibirTermo;

        public String descricao;

    }

    /**
     * Login request: credentials in coopId, cpfCarteira and senha, plus appVersion, deviceToken,
     * deviceType and osVersion.
     */
    public static class Request implements Serializable {

        public long coopId;

        public String cpfCarteira;

        public String senha;

        public String appVersion;

        public String deviceToken;

        public String deviceType;

        public String osVersion;

    }

}
