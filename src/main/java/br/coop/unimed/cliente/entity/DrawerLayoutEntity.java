/*
 * Defines the integer ids for menu, dashboard and service entries, pairs one DrawerLayoutRow with
 * a list of rows, and maps a service id to its drawable through getIconeServicos. Rows store an
 * id, a name and either a text or an icon resource, set through one of two constructors.
 * getIconeServicos matches on the numeric value only, so constants declared with equal values
 * share one result, and any value without a case yields 0. A new id needs a value that no case
 * label already uses, or it takes that label's icon.
 */
package br.coop.unimed.cliente.entity;

import br.coop.unimed.cliente.R;

import java.io.Serializable;
import java.util.List;

public class DrawerLayoutEntity {

    /**
     * Of these three, only MAIS_SERVICO (4) has a case in getIconeServicos, so MENU and DASHBOARD
     * give 0 there.
     */
    public static final int MENU = 1;
    public static final int DASHBOARD = 2;
    public static final int MAIS_SERVICO = 4;
    /**
     * The MENU_ values 2001 to 2008 equal ID_SEGUNDA_VIA_BOLETO through ID_AUTORIZACAO, so
     * getIconeServicos(MENU_MINHA_UNIMED) returns ic_main_new_seg_boleto and MENU_GUIA_DENTAL
     * (2008) returns ic_main_new_autorizacoes.
     */
    public static final int MENU_MINHA_UNIMED = 2001;
    public static final int MENU_MINHAS_FINANCAS = 2002;
    public static final int MENU_CONSULTAS_EXAMES = 2003;
    public static final int MENU_GUIA_MEDICO = 2004;
    public static final int MENU_NOTICIAS_ARTIGOS = 2005;
    public static final int MENU_FALE_CONOSCO = 2006;
    public static final int MENU_SERVICOS_ADICIONAIS = 2007;
    public static final int MENU_GUIA_DENTAL = 2008;
    /**
     * MENU_RESULTADOS (106) has no case, so it maps to 0.
     */
    public static final int MENU_RESULTADOS = 106;
    /**
     * LOGIN and ID_SAIR open the 25xx block; neither has an icon case, so both map to 0.
     */
    public static final int LOGIN = 2500;
    public static final int ID_SAIR = 2501;
    /**
     * ID_CARTEIRA_MARCA and ID_CARTEIRA_VIRTUAL are both 2019, so they can't be told apart by
     * value; a switch can hold only one of them as a label, and getIconeServicos gives either one
     * the carteira virtual icon.
     */
    public static final int ID_CARTEIRA_MARCA = 2019;
    public static final int ID_CARTEIRA_VIRTUAL = 2019;
    /**
     * ID_CARTEIRA_VIRTUAL_CACHE (20191) has its own value but maps to the same icon as 2019.
     */
    public static final int ID_CARTEIRA_VIRTUAL_CACHE = 20191;
    public static final int ID_SEGUNDA_VIA_BOLETO = 2001;
    public static final int ID_HISTORICO_BOLETOS = 2002;
    public static final int ID_GUIA_MEDICO = 2003;
    public static final int ID_GUIA_MEDICO_NACIONAL = 19;
    public static final int ID_URGENCIA_EMERGENCIA = 2004;
    public static final int ID_FAVORITO_GUIA_MEDICO = 2005;
    public static final int ID_RESULTADO_EXAMES = 2006;
    public static final int ID_SOLICITACAO_REEMBOLSO = 2007;
    public static final int ID_AUTORIZACAO = 2008;
    public static final int ID_MEU_PLANO = 2009;
    public static final int ID_ATUALIZACAO_CADASTRAL = 2010;
    public static final int ID_EXTRATO_UTILIZACAO = 2011;
    public static final int ID_COPARTICIPACAO = 2012;
    public static final int ID_SOLICITACAO_SEGUNDA_VIA_CARTAO = 2013;
    public static final int ID_DEMONSTRATIVO_COPARTICIPACAO = 2014;
    public static final int ID_CONTATOS = 2015;
    public static final int ID_CHAT = 2016;
    public static final int ID_NOTICIAS = 2017;
    public static final int ID_EXTRATO_IMPOSTO_RENDA_PF = 2018;
    /**
     * ID_LINK uses 2509 in the 25xx block and has no icon case, so it maps to 0.
     */
    public static final int ID_LINK = 2509;
    public static final int ID_AGENDAMENTO = 2020;
    public static final int ID_DEBITO_EM_CONTA = 2021;
    public static final int ID_SOLICITACAO_AUTORIZACAO = 2022;
    public static final int ID_UNIMED_MAIS_PROXIMA = 2023;
    public static final int ID_FALE_COM_UNIMED = 2024;
    public static final int ID_SOLICITACAO_CONSULTA = 2025;
    public static final int ID_SIMULADOR_PLANO = 2026;
    public static final int ID_AEROMEDICA = 2027;
    /**
     * The 2029 PDF variant is declared before ID_PROTOCOLO (2028); only the values matter, and
     * both IRPF ids map to ic_main_new_irpf.
     */
    public static final int ID_EXTRATO_IMPOSTO_RENDA_PF_PDF = 2029;
    public static final int ID_PROTOCOLO = 2028;
    public static final int ID_OUVIDORIA = 2030;
    /**
     * ID_FORMULARIO_DINAMICO and ID_GRAFICO_DINAMICO have no icon case and map to 0.
     */
    public static final int ID_FORMULARIO_DINAMICO = 2031;
    public static final int ID_GRAFICO_DINAMICO = 2032;
    public static final int ID_REAJUSTE = 2033;
    public static final int ID_TROCAR_PLANO = 2504;
    /**
     * In the 28xx block, ID_VIVER_BEM and ID_RES have icons and ID_RES_INTERALL maps to 0.
     */
    public static final int ID_VIVER_BEM = 2801;
    public static final int ID_RES = 2802;
    public static final int ID_RES_INTERALL = 2803;
    /**
     * ID_PERFIL_SAUDE (25) has no icon case and maps to 0.
     */
    public static final int ID_PERFIL_SAUDE = 25;
    /**
     * The SSO ids are declared out of numeric order (2510, 2512, 2511); the password one shares
     * ic_main_new_senha with ID_ALTERAR_SENHA.
     */
    public static final int ID_ALTERAR_SENHA_SSO = 2510;
    public static final int ID_ALTERAR_EMAIL_SSO = 2512;
    public static final int ID_EXCLUIR_CADASTRO_SSO = 2511;
    /**
     * REGISTRAR, RECUPERAR_SENHA and TERMO_CONSENTIMENTO have no icon case and map to 0, while
     * ID_NOTIFICACAO, ID_ALTERAR_SENHA and ID_POLITICA_PRIVACIDADE have icons.
     */
    public static final int REGISTRAR = 2503;
    public static final int ID_NOTIFICACAO = 2505;
    public static final int ID_ALTERAR_SENHA = 2502;
    public static final int RECUPERAR_SENHA = 2507;
    public static final int TERMO_CONSENTIMENTO = 2506;
    public static final int ID_POLITICA_PRIVACIDADE = 2508;
    /**
     * Each of the 26xx dental ids maps to its own drawable.
     */
    public static final int ID_CARTEIRA_DENTAL = 2602;
    public static final int ID_GUIA_DENTAL = 2601;
    public static final int ID_GUIA_DENTAL_FAVORITOS = 2603;

    /**
     * row is a single entry and listRow a list of entries; both are stored as passed.
     */
    public DrawerLayoutRow row;
    public List<DrawerLayoutRow> listRow;

    public DrawerLayoutEntity(DrawerLayoutRow row, List<DrawerLayoutRow> listRow) {
        this.row = row;
        this.listRow = listRow;
    }

    /**
     * Serializable row whose id, nome, texto, icone, formularioDefault and extServicoId are
     * public; formularioDefault and extServicoId are stored as given.
     */
    public static class DrawerLayoutRow implements Serializable {

        public int id;
        private String foto;
        public String nome;
        private String email;
        private String plano;
        private String carteira;
        public String texto;
        public int icone;
        private int color;
        public int formularioDefault;
        public String extServicoId;

        /**
         * Builds a text row: icone is 0, and foto, email, plano and carteira start as empty
         * strings.
         */
        public DrawerLayoutRow(int id, String nome, String texto,
                               int formularioDefault, String extServicoId) {
            this.id = id;
            this.foto = "";
            this.nome = nome;
            this.email = "";
            this.plano = "";
            this.carteira = "";
            this.texto = texto;
            this.icone = 0;
            this.color = 0;
            this.formularioDefault = formularioDefault;
            this.extServicoId = extServicoId;
        }

        /**
         * Builds an icon row: texto is empty and icone holds the given drawable id.
         */
        public DrawerLayoutRow(int id, String nome, int icone,
                               int formularioDefault, String extServicoId) {
            this.id = id;
            this.foto = "";
            this.nome = nome;
            this.email = "";
            this.plano = "";
            this.carteira = "";
            this.texto = "";
            this.icone = icone;
            this.color = color;
            this.formularioDefault = formularioDefault;
            this.extServicoId = extServicoId;
        }
    }

    /**
     * Resolves a service id to a drawable resource id with a switch; ids that share a value share
     * a result, several cases fall through to one drawable, and an id with no case returns 0.
     */
    public static int getIconeServicos(int id, int icone) {
        switch (id) {
            case DrawerLayoutEntity.ID_COPARTICIPACAO:
                return R.drawable.ic_main_new_coparticipacao;
            case DrawerLayoutEntity.ID_PROTOCOLO:
                return R.drawable.ic_main_new_protocolo;
            case DrawerLayoutEntity.ID_SIMULADOR_PLANO:
                return R.drawable.ic_main_new_simulador_plano;
            case DrawerLayoutEntity.ID_ATUALIZACAO_CADASTRAL:
                return R.drawable.ic_main_new_cadastro;
            case DrawerLayoutEntity.ID_SOLICITACAO_CONSULTA:
                return R.drawable.ic_main_solicitacao_consulta;
            case DrawerLayoutEntity.ID_SEGUNDA_VIA_BOLETO:
                return R.drawable.ic_main_new_seg_boleto;
            case DrawerLayoutEntity.ID_MEU_PLANO:
                return R.drawable.ic_main_new_meu_plano;
            // ID_REAJUSTE (2033) falls through to the coparticipacao statement icon.
            case DrawerLayoutEntity.ID_REAJUSTE:
            case DrawerLayoutEntity.ID_DEMONSTRATIVO_COPARTICIPACAO:
                return R.drawable.ic_main_new_extrato_coparticipacao;
            case DrawerLayoutEntity.ID_EXTRATO_IMPOSTO_RENDA_PF:
                return R.drawable.ic_main_new_irpf;
            case DrawerLayoutEntity.ID_EXTRATO_IMPOSTO_RENDA_PF_PDF:
                return R.drawable.ic_main_new_irpf;
            case DrawerLayoutEntity.ID_CARTEIRA_VIRTUAL:
                return R.drawable.ic_main_new_carteira_virtual;
            case DrawerLayoutEntity.ID_CARTEIRA_VIRTUAL_CACHE:
                return R.drawable.ic_main_new_carteira_virtual;
            case DrawerLayoutEntity.ID_SOLICITACAO_SEGUNDA_VIA_CARTAO:
                return R.drawable.ic_main_new_seg_via_carteira;
            case DrawerLayoutEntity.ID_EXTRATO_UTILIZACAO:
                return R.drawable.ic_main_new_extrato_utilizacao;
            case DrawerLayoutEntity.ID_HISTORICO_BOLETOS:
                return R.drawable.ic_main_new_historico_boleto;
            // Three ids fall through to the guia medico icon: ID_GUIA_MEDICO, ID_TROCAR_PLANO
            // (2504) and ID_GUIA_MEDICO_NACIONAL (19).
            case DrawerLayoutEntity.ID_GUIA_MEDICO:
            case DrawerLayoutEntity.ID_TROCAR_PLANO:
            case DrawerLayoutEntity.ID_GUIA_MEDICO_NACIONAL:
                return R.drawable.ic_main_new_guia_medico;
            case DrawerLayoutEntity.ID_URGENCIA_EMERGENCIA:
                return R.drawable.ic_main_new_urgencia_emergencia;
            case DrawerLayoutEntity.ID_FAVORITO_GUIA_MEDICO:
                return R.drawable.ic_main_new_favoritos;
            case DrawerLayoutEntity.ID_RESULTADO_EXAMES:
                return R.drawable.ic_main_new_resultado_exames;
            case DrawerLayoutEntity.ID_SOLICITACAO_REEMBOLSO:
                return R.drawable.ic_main_new_reembolso;
            case DrawerLayoutEntity.ID_AUTORIZACAO:
                return R.drawable.ic_main_new_autorizacoes;
            case DrawerLayoutEntity.ID_NOTIFICACAO:
                return R.drawable.ic_main_new_notificacao;
            case DrawerLayoutEntity.ID_ALTERAR_SENHA:
            case DrawerLayoutEntity.ID_ALTERAR_SENHA_SSO:
                return R.drawable.ic_main_new_senha;
            // The SSO email change returns the same drawable that ID_FALE_COM_UNIMED returns
            // below.
            case DrawerLayoutEntity.ID_ALTERAR_EMAIL_SSO:
                return R.drawable.ic_main_new_fale_com_unimed;
            case DrawerLayoutEntity.ID_POLITICA_PRIVACIDADE:
                return R.drawable.ic_main_new_politica_privacidade;
            case DrawerLayoutEntity.ID_EXCLUIR_CADASTRO_SSO:
                return R.drawable.ic_excluir_cadastro_preto;
            case DrawerLayoutEntity.ID_CONTATOS:
                return R.drawable.ic_main_new_contatos;
            case DrawerLayoutEntity.ID_CHAT:
                return R.drawable.ic_main_new_chat;
            case DrawerLayoutEntity.ID_NOTICIAS:
                return R.drawable.ic_main_new_noticias;
            case DrawerLayoutEntity.ID_AGENDAMENTO:
                return R.drawable.ic_main_new_agendamento_online;
            case DrawerLayoutEntity.ID_DEBITO_EM_CONTA:
                return R.drawable.ic_main_new_debito_conta;
            case DrawerLayoutEntity.ID_SOLICITACAO_AUTORIZACAO:
                return R.drawable.ic_main_new_envio_guias_autorizacao;
            case DrawerLayoutEntity.ID_UNIMED_MAIS_PROXIMA:
                return R.drawable.ic_main_new_unimed_mais_proxima;
            case DrawerLayoutEntity.ID_FALE_COM_UNIMED:
                return R.drawable.ic_main_new_fale_com_unimed;
            case DrawerLayoutEntity.ID_AEROMEDICA:
                return R.drawable.ic_main_new_aeromedica;
            case DrawerLayoutEntity.ID_VIVER_BEM:
                return R.drawable.ic_main_new_viver_bem;
            case DrawerLayoutEntity.ID_RES:
                return R.drawable.ic_main_new_res;
            // MAIS_SERVICO (4) is the only small layout constant with an icon.
            case DrawerLayoutEntity.MAIS_SERVICO:
                return R.drawable.ic_main_mais_opcoes;
            case DrawerLayoutEntity.ID_OUVIDORIA:
                return R.drawable.ic_ouvidoria;
            case DrawerLayoutEntity.ID_CARTEIRA_DENTAL:
                return R.drawable.ic_main_new_carteira_dental;
            case DrawerLayoutEntity.ID_GUIA_DENTAL:
                return R.drawable.ic_main_new_guia_dental;
            case DrawerLayoutEntity.ID_GUIA_DENTAL_FAVORITOS:
                return R.drawable.ic_guia_dental_favoritos;
            // Reached by any id with no case, e.g. ID_SAIR, ID_LINK, LOGIN or ID_RES_INTERALL; 0
            // is never a valid Android resource id.
            default:
                return 0;
        }
    }
}
