/*
 * Wraps a set of Retrofit 1 REST proxies, all built from ServiceInterface, so that callers supply
 * only the values specific to each request. The constructor builds five proxies that differ in
 * endpoint and HTTP client. Each wrapper picks one proxy and adds the shared arguments: usually a
 * "Bearer " authorization string, the constant 2, the cooperative id and the timezone, all read
 * from Globals. It then passes the caller's Callback through unchanged. The calls are
 * asynchronous, so a wrapper returns at once and the outcome arrives later through the callback.
 * Several wrappers also read session state from Globals (hashLogin, mLogin, currentMatricula), so
 * that state must be set before they run.
 */
package br.coop.unimed.cliente.sync;

import android.text.TextUtils;

import br.coop.unimed.cliente.entity.AceiteEntity;
import br.coop.unimed.cliente.entity.AgendamentoEspecialidadeEntity;
import br.coop.unimed.cliente.entity.AgendamentoPrestador;
import br.coop.unimed.cliente.entity.AreaCoberturaEntity;
import br.coop.unimed.cliente.entity.AtualizacaoCadastralResponseEntity;
import br.coop.unimed.cliente.entity.AutocuidadoBiometricosEntity;
import br.coop.unimed.cliente.entity.AutorizacaoEntity;
import br.coop.unimed.cliente.entity.BairroEntity;
import br.coop.unimed.cliente.entity.BancoEntity;
import br.coop.unimed.cliente.entity.BoletoEntity;
import br.coop.unimed.cliente.entity.CEPAutocompletarEntity;
import br.coop.unimed.cliente.entity.CanaisAtendimentoEntity;
import br.coop.unimed.cliente.entity.CardEntity;
import br.coop.unimed.cliente.entity.CarteiraCompartilhadaEntity;
import br.coop.unimed.cliente.entity.CarteiraEntity;
import br.coop.unimed.cliente.entity.CarteiraMarcaEntity;
import br.coop.unimed.cliente.entity.CarteiraOdontoEntity;
import br.coop.unimed.cliente.entity.CarteiraTokenEntity;
import br.coop.unimed.cliente.entity.CarteiraVersoEntity;
import br.coop.unimed.cliente.entity.ChatEntity;
import br.coop.unimed.cliente.entity.CidadeIBGEEntity;
import br.coop.unimed.cliente.entity.CompartilharCarteiraEntity;
import br.coop.unimed.cliente.entity.ContatoEntity;
import br.coop.unimed.cliente.entity.CoparticipacaoEntity;
import br.coop.unimed.cliente.entity.DashboardEntity;
import br.coop.unimed.cliente.entity.ExameHistoricoEntity;
import br.coop.unimed.cliente.entity.ExamesEntity;
import br.coop.unimed.cliente.entity.ExamesGuiaEntity;
import br.coop.unimed.cliente.entity.ExtratoEntity;
import br.coop.unimed.cliente.entity.FaleConoscoAssuntoEntity;
import br.coop.unimed.cliente.entity.FaleConoscoTipoEntity;
import br.coop.unimed.cliente.entity.FaleConoscoValidaTelefoneEntity;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;
import br.coop.unimed.cliente.entity.GetValidaCpfCarteiraEntity;
import br.coop.unimed.cliente.entity.GraficoEntity;
import br.coop.unimed.cliente.entity.GraficoFiltrosEntity;
import br.coop.unimed.cliente.entity.GuiaConsultaEntity;
import br.coop.unimed.cliente.entity.GuiaConsultaRequestEntity;
import br.coop.unimed.cliente.entity.GuiaConsultaResponseEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoReportarErroV3Entity;
import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity;
import br.coop.unimed.cliente.entity.GuiaPlanosAtendidosEntity;
import br.coop.unimed.cliente.entity.GuiaReportarErroEntity;
import br.coop.unimed.cliente.entity.HistoricoAgendamentoEntity;
import br.coop.unimed.cliente.entity.HistoricoBiometriaPeriodoEntity;
import br.coop.unimed.cliente.entity.HorariosConsultaEntity;
import br.coop.unimed.cliente.entity.IRPFAnoBaseEntity;
import br.coop.unimed.cliente.entity.IRPFEntity;
import br.coop.unimed.cliente.entity.IniciarChatEntity;
import br.coop.unimed.cliente.entity.ListaCarteirasEntity;
import br.coop.unimed.cliente.entity.LocaisAtendimentoEntity;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.entity.LoginSSOEntity;
import br.coop.unimed.cliente.entity.LogoutEntity;
import br.coop.unimed.cliente.entity.NoticiaEntity;
import br.coop.unimed.cliente.entity.NotificacaoResponseEntity;
import br.coop.unimed.cliente.entity.NotificacoesEntity;
import br.coop.unimed.cliente.entity.NovaSenhaSSOEntity;
import br.coop.unimed.cliente.entity.NovoEmailSSOEntity;
import br.coop.unimed.cliente.entity.OuvidoriaEntity;
import br.coop.unimed.cliente.entity.PDFEntity;
import br.coop.unimed.cliente.entity.PerfilSaudeDashboardEntity;
import br.coop.unimed.cliente.entity.PerfilSaudeEntity;
import br.coop.unimed.cliente.entity.PeriodoEntity;
import br.coop.unimed.cliente.entity.PesquisaSatisfacaoEntity;
import br.coop.unimed.cliente.entity.PlanoBeneficiarioEntity;
import br.coop.unimed.cliente.entity.PlanoEntity;
import br.coop.unimed.cliente.entity.PostAgendarConsultaEntity;
import br.coop.unimed.cliente.entity.PostCadastrarEntity;
import br.coop.unimed.cliente.entity.PostCancelarConsultaEntity;
import br.coop.unimed.cliente.entity.PostChatEntity;
import br.coop.unimed.cliente.entity.PostChatOfflineEntity;
import br.coop.unimed.cliente.entity.PostChatOfflineRespEntity;
import br.coop.unimed.cliente.entity.PostConfirmarConsultaEntity;
import br.coop.unimed.cliente.entity.PostEncerrarChatEntity;
import br.coop.unimed.cliente.entity.PostFaleConoscoUnimedEntity;
import br.coop.unimed.cliente.entity.PostFormSemIntegracaoEntity;
import br.coop.unimed.cliente.entity.PostHistoricoBiometricoEntity;
import br.coop.unimed.cliente.entity.PostOkEntity;
import br.coop.unimed.cliente.entity.PostQuestionarioBiometricoEntity;
import br.coop.unimed.cliente.entity.PostRegistrarDeviceEntity;
import br.coop.unimed.cliente.entity.PostResponseStringEntity;
import br.coop.unimed.cliente.entity.PostValidaEmailEntity;
import br.coop.unimed.cliente.entity.ProcedimentoEntity;
import br.coop.unimed.cliente.entity.ProtocoloEntity;
import br.coop.unimed.cliente.entity.PublicKeyEntity;
import br.coop.unimed.cliente.entity.RESDetalheItensEntity;
import br.coop.unimed.cliente.entity.RESInterAllAceiteEntity;
import br.coop.unimed.cliente.entity.RESInterAllRegistrarEntity;
import br.coop.unimed.cliente.entity.RESInterAllTermoEntity;
import br.coop.unimed.cliente.entity.RESLinkWebViewEntity;
import br.coop.unimed.cliente.entity.RESRevogacaoTermoEntity;
import br.coop.unimed.cliente.entity.RESTermoAceiteEntity;
import br.coop.unimed.cliente.entity.RESValidarEntity;
import br.coop.unimed.cliente.entity.ReajustesEntity;
import br.coop.unimed.cliente.entity.ReembolsoEntity;
import br.coop.unimed.cliente.entity.RemocaoEntity;
import br.coop.unimed.cliente.entity.RemoveCompartilhamentoCarteiraEntity;
import br.coop.unimed.cliente.entity.ResetarSenhaEntity;
import br.coop.unimed.cliente.entity.SegundaViaMotivoEntity;
import br.coop.unimed.cliente.entity.SimuladorPlanoEntity;
import br.coop.unimed.cliente.entity.SimuladorValorEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaAvaliacaoEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaCancelarEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaCidadeEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaEspecialidadeEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaHorarioEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaKanbanEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaLoginEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaPropostaEntity;
import br.coop.unimed.cliente.entity.TermoAceitoEntity;
import br.coop.unimed.cliente.entity.TipoPrestadorEntity;
import br.coop.unimed.cliente.entity.TituloEntity;
import br.coop.unimed.cliente.entity.TutorialEntity;
import br.coop.unimed.cliente.entity.URLExternaEntity;
import br.coop.unimed.cliente.entity.UnimedEntity;
import br.coop.unimed.cliente.entity.UnimedMaisProximaEntity;
import br.coop.unimed.cliente.entity.UrgenciaEntity;
import br.coop.unimed.cliente.entity.ValidaCartaoCpfEntity;
import br.coop.unimed.cliente.entity.ValidaVersaoEntity;
import br.coop.unimed.cliente.entity.ViverBemDetalheEntity;
import br.coop.unimed.cliente.entity.ViverBemEntity;
import br.coop.unimed.cliente.helper.Globals;

import com.jakewharton.retrofit.Ok3Client;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit.Callback;
import retrofit.RestAdapter;

/**
 * Nothing is cached between calls. Every value drawn from Globals is read at call time, so a
 * change in Globals affects the next request and not earlier ones. Building an instance creates
 * two OkHttpClient objects and five RestAdapters, and that cost is paid once per instance.
 */
public class SyncService {
    /**
     * Main proxy over the 60-second client, and nearly every wrapper routes through it. All five
     * fields expose the same ServiceInterface. Calling a method on the wrong field therefore still
     * compiles, but sends the request to that field's endpoint.
     */
    private ServiceInterface mWebService;
    /**
     * Uses the same endpoint string as mWebService but is backed by the 120-second client. In this
     * class only getAutorizacoesPeriodo uses it.
     */
    private ServiceInterface mWebService120;
    /**
     * Proxy for a separate API base path, used only by postRegistrarDevice. Its adapter sets no
     * client, so it runs on Retrofit's default client and not on the timeouts configured in the
     * constructor.
     */
    private ServiceInterface mWebServicePush;
    /**
     * Proxy for a third host, used by postSolicitacaoConsultaLogin, getEspecialidades and
     * getEspecialidadesCidades. None of these calls passes the constant 2 that the main proxy's
     * calls carry.
     */
    private ServiceInterface mWebServiceMouts;
    /**
     * Proxy for a fourth host, used by getKanban and by the proposal, cancellation and rating
     * calls. Calls through it send only the Bearer string plus request values, with no cooperative
     * id and no timezone.
     */
    private ServiceInterface mWebServiceMoutsAgendamento;

    /**
     * Every field is assigned here and nowhere else, so after construction all five proxies are
     * ready and no wrapper checks for null.
     */
    public SyncService(Globals globals) {

        // Client behind mWebService: connecting, writing and reading each time out after 60
        // seconds, so a stalled exchange reaches the callback's failure path instead of hanging.
        // followSslRedirects(false) stops OkHttp from following redirects that switch between
        // HTTPS and HTTP. Redirects within one scheme are still followed under OkHttp's default.
        OkHttpClient okHttpClient = new OkHttpClient
                .Builder()
                .followSslRedirects(false)
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        // Same as the client above except that every timeout is 120 seconds. Because it is a
        // separate client, only requests sent through mWebService120 wait this long, and
        // everything else keeps the 60-second limit.
        OkHttpClient okHttpClient120 = new OkHttpClient
                .Builder()
                .followSslRedirects(false)
                .connectTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .build();

        // Ok3Client bridges Retrofit 1's client interface to the OkHttp 3 instance. LogLevel.NONE
        // keeps request and response lines, including the Authorization values built below, out of
        // Retrofit's log.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Globals.url("https://portal.service.example/apps/Proxy/api/"))
                .setClient(new Ok3Client(okHttpClient))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        // Passes the same string to Globals.url as the adapter above, so both proxies address one
        // server and differ only in timeouts. If this endpoint were edited alone,
        // getAutorizacoesPeriodo would start reaching a different server from the rest of the main
        // API.
        RestAdapter restAdapter120 = new RestAdapter.Builder()
                .setEndpoint(Globals.url("https://portal.service.example/apps/Proxy/api/"))
                .setClient(new Ok3Client(okHttpClient120))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        // create() returns a dynamic proxy that turns ServiceInterface's annotations into HTTP
        // requests against this adapter's endpoint. The two main proxies do not share a connection
        // pool, because each OkHttpClient was built by its own Builder.
        mWebService = restAdapter.create(ServiceInterface.class);
        mWebService120 = restAdapter120.create(ServiceInterface.class);

        // This adapter and the two after it call no setClient, so Retrofit chooses its own default
        // client. They get neither the 60- or 120-second timeouts nor the
        // followSslRedirects(false) setting.
        RestAdapter restAdapterPush = new RestAdapter.Builder()
                .setEndpoint(Globals.url("https://portal.service.example/apps/api/"))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        mWebServicePush = restAdapterPush.create(ServiceInterface.class);

        // Uses a different endpoint string from the main proxies, so methods called on
        // mWebServiceMouts reach a separate host. Only interface methods whose paths exist on that
        // host give a usable reply there.
        RestAdapter restAdapterMouts = new RestAdapter.Builder()
                .setEndpoint(Globals.url("https://solicitacao.service.example/"))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        mWebServiceMouts = restAdapterMouts.create(ServiceInterface.class);

        // Fourth endpoint. Its proxy is the last field assigned, which completes construction.
        RestAdapter restAdapterMoutsAgendamento = new RestAdapter.Builder()
                .setEndpoint(Globals.url("https://scheduling.service.example/"))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        mWebServiceMoutsAgendamento = restAdapterMoutsAgendamento.create(ServiceInterface.class);
    }

    /**
     * Like recuperarSenha, this sends an empty string as the authorization argument. The
     * cooperative id comes from the parameter rather than Globals.getCooperativaID(), and the
     * credentials travel in body.
     */
    public void login(long cooperativaID, LoginEntity.Request body, Callback<LoginEntity> callback) {
        mWebService.login("", 2, cooperativaID, Globals.getTimezone(), body, callback);
    }

            /**
             * The token is sent twice: once prefixed with "Bearer " as the authorization argument,
             * and once bare as its own argument. Most wrappers below follow this shape. There is
             * no null check, so a null token is concatenated as the text "Bearer null".
             */
            public void contatos(String token, String hashLogin, Callback<ContatoEntity> callback) {
                mWebService.contatos("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, hashLogin, callback);
            }

    /**
     * This and the other guiaMedico and redeCredenciada lookups forward operadoraID and filtro or
     * cidade unchanged, so any filtering happens on the server. An empty or null value is sent as
     * is.
     */
    public void guiaMedicoEspecialidade(String token, String operadoraID, String filtro, Callback<GuiaMedicoEntity> callback) {
        mWebService.guiaMedicoEspecialidades("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, operadoraID, filtro, callback);
    }

    public void guiaMedicoAreasAtuacao(String token, String operadoraID, String filtro, Callback<GuiaMedicoEntity> callback) {
        mWebService.guiaMedicoAreasAtuacao("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, operadoraID, filtro, callback);
    }

    public void guiaMedicoCidade(String token, String operadoraID, String filtro, Callback<GuiaMedicoEntity> callback) {
        mWebService.guiaMedicoCidades("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, operadoraID, filtro, callback);
    }

    public void guiaMedicoBairro(String token, String operadoraID, String cidade, Callback<BairroEntity> callback) {
        mWebService.guiaMedicoBairro("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, operadoraID, cidade, callback);
    }

    /**
     * Unlike the medical-guide specialty lookup, the network variant also takes cidade and
     * forwards it ahead of filtro.
     */
    public void redeCredenciadaEspecialidade(String token, String operadoraID, String cidade, String filtro, Callback<GuiaMedicoEntity> callback) {
        mWebService.redeCredenciadaEspecialidades("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, operadoraID, cidade, filtro, callback);
    }

    public void redeCredenciadaCidade(String token, String operadoraID, String filtro, Callback<GuiaMedicoEntity> callback) {
        mWebService.redeCredenciadaCidades("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, operadoraID, filtro, callback);
    }

    public void redeCredenciadaBairro(String token, String operadoraID, String cidade, Callback<BairroEntity> callback) {
        mWebService.redeCredenciadaBairro("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, operadoraID, cidade, callback);
    }

    public void redeCredenciadaTipoPrestador(String token, Callback<TipoPrestadorEntity> callback) {
        mWebService.redeCredenciadaTiposPrestador("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, callback);
    }

    /**
     * tipo 0 routes to the medical-guide search, and every other value, negatives included, goes
     * to the accredited-network search. cidade is forwarded only on the guide branch and bairro
     * only on the network branch. The two interface methods also take their arguments in different
     * orders. Example: tipo 1 with cidade set and bairro null sends no city at all.
     */
    public void consultaGuia(int tipo, String token, String tipoPesquisa, String tipoServico, String operadoraID, String cidade, String bairro, String nomePrestador, Callback<GuiaConsultaEntity> callback) {
        if (tipo == 0) { // Guia Medico
            mWebService.consultaGuiaMedico("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, tipoPesquisa, tipoServico, operadoraID, cidade, nomePrestador, callback);
        } else { // Rede Credenciada
            mWebService.consultaRedeCredenciada("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, bairro, tipoPesquisa, tipoServico, operadoraID, nomePrestador, callback);
        }
    }

    /**
     * Same tipo split as consultaGuia. On both branches agenda is inserted just before
     * nomePrestador.
     */
    public void consultaGuiaAgenda(int tipo, String token, String tipoPesquisa, String tipoServico, String operadoraID, String cidade, String bairro, String agenda, String nomePrestador, Callback<GuiaConsultaEntity> callback) {
        if (tipo == 0) { // Guia Medico
            mWebService.consultaGuiaMedicoAgenda("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, tipoPesquisa, tipoServico, operadoraID, cidade, agenda, nomePrestador, callback);
        } else { // Rede Credenciada
            mWebService.consultaRedeCredenciadaAgenda("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, bairro, tipoPesquisa, tipoServico, operadoraID, agenda, nomePrestador, callback);
        }
    }

    /**
     * tipo 0 sends the favorite toggle to the guide, and any other value sends it to the network.
     * Both calls append an empty string as their last request argument, and callers cannot change
     * it.
     */
    public void postFavorito(int tipo, String token, String localID, String favorite, Callback<PostOkEntity> callback) {
        if (tipo == 0) { // Guia Medico
            mWebService.guiaMedicoPostFavorito("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, localID, favorite, "", callback);
        } else { // Rede Credenciada
            mWebService.redeCredenciadaPostFavorito("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, localID, favorite, "", callback);
        }
    }

    /**
     * filtro is forwarded only on the network branch. For tipo 0 the value is not sent at all.
     */
    public void favoritos(int tipo, String token, String filtro, Callback<GuiaConsultaEntity> callback) {
        if (tipo == 0) { // Guia Medico
            mWebService.favoritosGuiaMedico("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, callback);
        } else { // Rede Credenciada
            mWebService.favoritosRedecredenciada("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, filtro, callback);
        }
    }

    public void atualizacaoCadastral(String token, Callback<FormularioDinamicoEntity> callback) {
        mWebService.atualizacaoCadastral("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, callback);
    }

    /**
     * The token comes from form.hashLogin, so the form must carry the session hash before posting.
     * A null form throws NullPointerException here, before any request, and the callback is never
     * invoked.
     */
    public void postAtualizacaoCadastral(AtualizacaoCadastralResponseEntity form, Callback<PostOkEntity> callback) {
        mWebService.postAtualizacaoCadastral("Bearer " + form.hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), form, callback);
    }

    /**
     * Coordinates are forwarded as strings, together with usuario and notificationId. No parsing
     * or range check is done here.
     */
    public void urgencia(String token, String latitude, String longitude, String usuario, String notificationId, Callback<UrgenciaEntity> callback) {
        mWebService.urgencia("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, latitude, longitude, usuario, notificationId, callback);
    }

    public void notificacao(String token, Callback<NotificacoesEntity> callback) {
        mWebService.notificacoes("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, callback);
    }

    /**
     * The notification object is both the source of the auth token (its hashLogin) and the request
     * body, so it must not be null.
     */
    public void postNotificacaoLida(NotificacaoResponseEntity notificacao, Callback<PostOkEntity> callback) {
        mWebService.postNotificacaoLida("Bearer " + notificacao.hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), notificacao, callback);
    }
    /**
     * Mirror of postNotificacaoLida against the unread endpoint, with the same token source and
     * the same null rule.
     */
    public void postNotificacaoNaoLida(NotificacaoResponseEntity notificacao, Callback<PostOkEntity> callback) {
        mWebService.postNotificacaoNaoLida("Bearer " + notificacao.hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), notificacao, callback);
    }

    public void titulos(String token, Callback<TituloEntity> callback) {
        mWebService.titulos("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, callback);
    }

    /**
     * Takes the same arguments as titulos. Only the interface method differs, so open and settled
     * titles come from separate endpoints.
     */
    public void titulosLiquidados(String token, Callback<TituloEntity> callback) {
        mWebService.titulosLiquidados("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, callback);
    }

    /**
     * Sends two cooperative ids. Globals.getCooperativaID() goes in the common position, and the
     * caller's cooperativaID string is a request argument, so the two can differ. hash plays the
     * token's role here, both prefixed and bare.
     */
    public void exames(String hash, String usuarioId, String contaId, String cooperativaID, Callback<ExamesEntity> callback) {
        mWebService.exames("Bearer " + hash, 2, Globals.getCooperativaID(), Globals.getTimezone(), hash, usuarioId, contaId, cooperativaID, callback);
    }

    /**
     * Like exames but without the caller's cooperative id. usuarioId and contaId are forwarded as
     * strings.
     */
    public void examesGuia(String hash, String usuarioId, String contaId, Callback<ExamesGuiaEntity> callback) {
        mWebService.examesGuia("Bearer " + hash, 2, Globals.getCooperativaID(), Globals.getTimezone(), hash, usuarioId, contaId, callback);
    }

    public void exameHistorico(String hash, String usuarioId, String contaId, Callback<ExameHistoricoEntity> callback) {
        mWebService.exameHistorico("Bearer " + hash, 2, Globals.getCooperativaID(), Globals.getTimezone(), hash, usuarioId, contaId, callback);
    }

    public void plano(String token, Callback<PlanoEntity> callback) {
        mWebService.plano("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, callback);
    }

    public void autorizacoes(String token, Callback<AutorizacaoEntity> callback) {
        mWebService.autorizacoes("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, callback);
    }

    public void extrato(String token, String data_inicial, String data_final, Callback<ExtratoEntity> callback) {
        mWebService.extrato("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), data_final,  callback);
    }

    public void canaisAtendimento(String token, Callback<CanaisAtendimentoEntity> callback) {
        mWebService.canaisAtendimento("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token,  callback);
    }

    /**
     * canalID is forwarded as a long alongside the bare hashLogin. The reply type
     * IniciarChatEntity differs from the ChatEntity that chat and postMessageChat return.
     */
    public void iniciarChat(String hashLogin, long canalID, Callback<IniciarChatEntity> callback) {
        mWebService.iniciarChat("Bearer " + hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), hashLogin, canalID, callback);
    }

    /**
     * id and idChat are both longs and sit next to each other in the argument list, so swapping
     * them still compiles but sends the wrong pair.
     */
    public void chat(String hashLogin, long id, long idChat, Callback<ChatEntity> callback) {
        mWebService.chat("Bearer " + hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), hashLogin, id, idChat, callback);
    }

    /**
     * The token comes from object.hashLogin, as in encerrarChat and chatOffline below. Each of the
     * three throws NullPointerException on a null object before sending.
     */
    public void postMessageChat(PostChatEntity object, Callback<ChatEntity> callback) {
        mWebService.postMessageChat("Bearer " + object.hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), object, callback);
    }

    public void encerrarChat(PostEncerrarChatEntity object, Callback<PostOkEntity> callback) {
        mWebService.encerrarChat("Bearer " + object.hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), object, callback);
    }

    public void chatOffline(PostChatOfflineEntity object, Callback<PostChatOfflineRespEntity> callback) {
        mWebService.chatOffline("Bearer " + object.hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), object, callback);
    }

        /**
         * str is the session token under another name and is used both prefixed and bare. An empty
         * string is appended as the final argument.
         */
        public void aceite(String str, Callback<AceiteEntity> callback) {
            mWebService.aceite("Bearer " + str, 2, Globals.getCooperativaID(), Globals.getTimezone(), str, "", callback);
        }

    public void segundaViaMotivos(String str, Callback<SegundaViaMotivoEntity> callback) {
        mWebService.segundaViaMotivos("Bearer " + str, 2, Globals.getCooperativaID(), Globals.getTimezone(), str, callback);
    }

    /**
     * motivoCartaoId and tipo are forwarded as strings after the token. The reply is only a
     * PostOkEntity.
     */
    public void segundaViaCartao(String str, String motivoCartaoId, String tipo, Callback<PostOkEntity> callback) {
        mWebService.segundaViaCartao("Bearer " + str, 2, Globals.getCooperativaID(), Globals.getTimezone(), str, motivoCartaoId, tipo, callback);
    }

    public void reembolso(String str, String cooperativa, Callback<ReembolsoEntity> callback) {
        mWebService.reembolso("Bearer " + str, 2, Globals.getCooperativaID(), Globals.getTimezone(), str, cooperativa, callback);
    }

        /**
         * There is no token parameter: the Bearer string is built from the static
         * Globals.hashLogin at call time, so it reflects whatever session is current when the
         * method runs.
         */
        public void bancos(Callback<BancoEntity> callback) {
            mWebService.bancos("Bearer " + Globals.hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), callback);
        }

    /**
     * The authorization argument is an empty string. The cooperative id is sent twice: as the long
     * in the common position and as its decimal text via String.valueOf. For example, id 42 goes
     * out as 42 and as "42".
     */
    public void recuperarSenha(String matricula, Callback<PostResponseStringEntity> callback) {
        mWebService.recuperarSenha("", 2, Globals.getCooperativaID(), Globals.getTimezone(), String.valueOf(Globals.getCooperativaID()), matricula, callback);
    }

    /**
     * pushId is forwarded alongside the token. The reply is a LoginEntity, the same type that
     * login returns.
     */
    public void updateLogin(String token, String pushId, Callback<LoginEntity> callback) {
        mWebService.updateLogin("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, pushId, callback);
    }

    /**
     * IRPF (int ano, PostOkEntity reply) and irpf below (String ano, IRPFEntity reply) call
     * different interface methods. Java tells the two apart by the case of the name, so switching
     * between them changes both the endpoint and the callback type.
     */
    public void IRPF(String token, int ano, Callback<PostOkEntity> callback) {
        mWebService.IRPF("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, ano, callback);
    }

    /**
     * pagina is forwarded as a string. Only the Bearer argument carries the token here, whereas
     * getNoticia also sends it bare.
     */
    public void getNoticias(String token, String pagina, Callback<NoticiaEntity.ListNoticias> callback) {
        mWebService.noticias("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), pagina, callback);
    }

    public void getNoticia(String token, String id, Callback<NoticiaEntity.Noticia> callback) {
        mWebService.noticia("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, id,  callback);
    }

    /**
     * Each call is independent: calling curtir twice issues two requests, because nothing here
     * de-duplicates them.
     */
    public void curtir(String hashLogin, long id, Callback<PostOkEntity> callback) {
        mWebService.curtir("Bearer " + hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), hashLogin, id, callback);
    }

    public void descurtir(String hashLogin, long id, Callback<PostOkEntity> callback) {
        mWebService.descurtir("Bearer " + hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), hashLogin, id, callback);
    }

    /**
     * comentario is forwarded as given, so an empty comment is still sent.
     */
    public void comentar(String hashLogin, long id, String comentario, Callback<PostOkEntity> callback) {
        mWebService.comentar("Bearer " + hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), hashLogin, id, comentario, callback);
    }

    public void deleteComentario(String hashLogin, long id, Callback<PostOkEntity> callback) {
        mWebService.deleteComentario("Bearer "+hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), hashLogin, id, callback);
    }

    public void debitoConta(String token, Callback<FormularioDinamicoEntity> callback) {
        mWebService.debitoConta("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, callback);
    }

    /**
     * The token comes from form.hashLogin, under the same null rule as postAtualizacaoCadastral.
     */
    public void postDebitoConta(AtualizacaoCadastralResponseEntity form, Callback<PostOkEntity> callback) {
        mWebService.postDebitoConta("Bearer " + form.hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), form, callback);
    }

    /**
     * ehPf is forwarded as a string flag. carteiraToken and carteiraMarca take the same pair and
     * differ only in endpoint and reply type.
     */
    public void carteira(String token, String ehPf, Callback<CarteiraEntity> callback) {
        mWebService.carteira("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, ehPf, callback);
    }

        public void carteiraToken(String token, String ehPf, Callback<CarteiraTokenEntity> callback) {
            mWebService.carteiraToken("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, ehPf, callback);
        }

    public void carteiraMarca(String token, String ehPf, Callback<CarteiraMarcaEntity> callback) {
        mWebService.carteiraMarca("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, ehPf, callback);
    }

    public void perfilSaude(String token, long userID, Callback<PerfilSaudeEntity> callback) {
        mWebService.perfilSaude("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, userID,  callback);
    }

    /**
     * Unlike the other form posts, this passes only the form and the callback. No Bearer argument,
     * constant, cooperative id or timezone is added here.
     */
    public void postPerfilSaude(AtualizacaoCadastralResponseEntity form, Callback<PerfilSaudeEntity> callback) {
        mWebService.postPerfilSaude(form, callback);
    }

    /**
     * operadora, cidade and bairro are forwarded unchanged after the bare token.
     */
    public void areaCobertura(String token, String operadora, String cidade, String bairro, Callback<AreaCoberturaEntity> callback) {
        mWebService.areaCobertura("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, operadora, cidade, bairro, callback);
    }

    /**
     * The scheduling calls from here through postCancelarConsulta send the Bearer argument and the
     * common values but not the bare hashLogin. The session therefore reaches the server only
     * through the authorization argument.
     */
    public void getHistoricoAgendamentos(String hashLogin, Callback<HistoricoAgendamentoEntity> callback) {
        mWebService.getHistoricoAgendamentos("Bearer " + hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), callback);
    }

    public void getAgendamentoEspecialidades(String hashLogin, Callback<AgendamentoEspecialidadeEntity> callback) {
        mWebService.agendamentoEspecialidades("Bearer " + hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), callback);
    }

    public void getAgendamentoPrestadores(String hashLogin, String operadoraID, Callback<AgendamentoPrestador> callback) {
        mWebService.agendamentoPrestadores("Bearer " + hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), operadoraID, callback);
    }

    public void getLocaisAtendimento(String hashLogin, String prestador, Callback<LocaisAtendimentoEntity> callback) {
        mWebService.locaisAtendimento("Bearer " + hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), prestador, callback);
    }

    /**
     * prestador and endereco are forwarded as strings in that order, with no validation here.
     */
    public void consultarHorarios(String hashLogin, String prestador, String endereco, Callback<HorariosConsultaEntity> callback) {
        mWebService.consultarHorarios("Bearer " + hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), prestador, endereco, callback);
    }

    /**
     * The agendar, confirmar and cancelar calls each send their entity as the body. The caller
     * supplies hashLogin separately because the entity does not carry it.
     */
    public void postAgendarConsulta(String hashLogin, PostAgendarConsultaEntity agendar, Callback<PostOkEntity> callback) {
        mWebService.postAgendarConsulta("Bearer " + hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), agendar, callback);
    }

    public void postConfirmarConsulta(String hashLogin, PostConfirmarConsultaEntity confirmar, Callback<PostOkEntity> callback) {
        mWebService.postConfirmarConsulta("Bearer " + hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), confirmar, callback);
    }

    public void postCancelarConsulta(String hashLogin, PostCancelarConsultaEntity cancelar, Callback<PostOkEntity> callback) {
        mWebService.postCancelarConsulta("Bearer " + hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), cancelar, callback);
    }

    public void perfilSaudeDashboard(String hashLogin, Callback<PerfilSaudeDashboardEntity> callback) {
        mWebService.perfilSaudeDashboard("Bearer " + hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), hashLogin, callback);
    }

    /**
     * start, end and mes are forwarded unchanged after the bare token. Any date format is whatever
     * the caller built.
     */
    public void coparticipacao(String token, String start, String end, String mes, Callback<ProcedimentoEntity> callback) {
        mWebService.coparticipacao("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, start, end, mes, callback);
    }

    public void postHistorico(PostHistoricoBiometricoEntity object, Callback<PostOkEntity> callback) {
        mWebService.postHistorico("Bearer " + object.hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), object, callback);
    }

    /**
     * financeiroid is forwarded as a string, and the reply is a BoletoEntity.
     */
    public void segundaViaBoleto(String str, String financeiroid, Callback<BoletoEntity> callback) {
        mWebService.segundaViaBoleto("Bearer " + str, 2, Globals.getCooperativaID(), Globals.getTimezone(), str, financeiroid, callback);
    }

    public void IRPFAnoBase(String token, Callback<IRPFAnoBaseEntity> callback) {
        mWebService.irpfAnoBase("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), callback);
    }

    public void irpf(String token, String ano, Callback<IRPFEntity> callback) {
        mWebService.irpf("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, ano, callback);
    }

    public void alterarSenha(String hashLogin, String senha, String novaSenha, Callback<PostOkEntity> callback) {
        mWebService.alterarSenha("Bearer " + hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), hashLogin, senha, novaSenha, callback);
    }

    /**
     * The token comes from request.token, so the request must be filled in first. A null request
     * throws before anything is sent.
     */
    public void postResetarSenha(ResetarSenhaEntity.Request request, Callback<ResetarSenhaEntity.Response> callback) {
        mWebService.resetarSenha("Bearer " + request.token, 2, Globals.getCooperativaID(), Globals.getTimezone(), request, callback);
    }

    public void carteiraVerso(String token, String isPJ, Callback<CarteiraVersoEntity> callback) {
        mWebService.carteiraVerso("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, isPJ, callback);
    }

    /**
     * The national-guide lookups send only the Bearer argument, not the bare token, followed by
     * the common values and their own filters.
     */
    public void getGuiaMedicoNacionalCidades(String hashLogin, String cidade, Callback<GuiaMedicoEntity> callback) {
        mWebService.guiaMedicoNacionalCidades("Bearer "+hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), cidade, callback);
    }

    public void getGuiaMedicoNacionalRedesReferenciadas(String token, String cooperativaId, String noAgenda, Callback<GuiaMedicoEntity> callback) {
        mWebService.guiaMedicoNacionalRedesReferenciadas("Bearer "+token, 2, Globals.getCooperativaID(),  Globals.getTimezone(),cooperativaId, noAgenda, callback);
    }

    public void getGuiaMedicoNacionalPlanosBeneficiario(String token, String cooperativaId, Callback<PlanoBeneficiarioEntity> callback) {
        mWebService.guiaMedicoNacionalPlanosBeneficiario("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), cooperativaId, callback);
    }

    public void getGuiaMedicoNacionalUnimeds(String token, String plano, String rede, String estado, Callback<UnimedEntity> callback) {
        mWebService.guiaMedicoNacionalUnimeds("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), plano, rede, estado, callback);
    }

    /**
     * The whole GuiaConsultaRequestEntity is passed as a single argument. How its fields map onto
     * the HTTP request is set by the ServiceInterface annotation.
     */
    public void getGuiaMedicoNacionalPrestadores(String token, GuiaConsultaRequestEntity request, Callback<GuiaConsultaResponseEntity> callback) {
        mWebService.guiaMedicoNacionalPrestadores("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), request, callback);
    }

    /**
     * codigoNumero is an int, unlike the two string codes before it.
     */
    public void getGuiaMedicoNacionalPlanosPrestador(String token, String codigoPrestador, String codigoProduto, int codigoNumero, Callback<GuiaPlanosAtendidosEntity> callback) {
        mWebService.guiaMedicoNacionalPlanosPrestador("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), codigoPrestador, codigoProduto, codigoNumero, callback);
    }

    public void postGuiaMedicoNacionalReportarErroPrestador(String token, GuiaReportarErroEntity object, Callback<PostOkEntity> callback) {
        mWebService.guiaMedicoNacionalReportarErroPrestador("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), object, callback);
    }

    public void getPeriodoExtrato(String token, String matricula, Callback<PeriodoEntity> callback) {
        mWebService.periodosExtrato("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), callback);
    }

    public void getPeriodosDemonstrativoCoparticipacao(String token, Callback<PeriodoEntity> callback) {
        mWebService.periodosDemonstrativoCoparticipacao("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), callback);
    }

    /**
     * This is the only wrapper routed through mWebService120. A period query may wait up to 120
     * seconds on connect, write or read before failing, whereas other calls stop at 60.
     */
    public void getAutorizacoesPeriodo(String token, String startDate, String endDate, Callback<AutorizacaoEntity> callback) {
        mWebService120.autorizacoesPeriodo("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), startDate, endDate, callback);
    }

    public void getDemonstrativoCoparticipacao(String token, String ano, Callback<CoparticipacaoEntity> callback) {
        mWebService.demonstrativoCoparticipacao("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), ano, callback);
    }

    /**
     * Unlike its neighbours, this sends no timezone; guiaID is the only request value.
     */
    public void getPDFCoparticipacao(String token, String guiaID, Callback<PDFEntity> callback) {
        mWebService.PDFCoparticipacao("Bearer "+token, 2, Globals.getCooperativaID(), guiaID, callback);
    }

    /**
     * estado, cidade and idCidade are all forwarded, and none is checked for null or empty.
     */
    public void getCidadesIBGE(String hashlogin, String estado, String cidade, String idCidade, Callback<CidadeIBGEEntity> callback) {
        mWebService.cidadesIBGE("Bearer "+hashlogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), estado, cidade, idCidade, callback);
    }

    public void postFormularioSemIntegracao(String hashLogin, PostFormSemIntegracaoEntity data, Callback<PostResponseStringEntity> callback) {
        mWebService.postFormularioSemIntegracao("Bearer " + hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), data, callback);
    }

    /**
     * outrosUsuarioId is an int, passed after the common values.
     */
    public void getViverBem(String token, int outrosUsuarioId, Callback<ViverBemEntity> callback) {
        mWebService.getViverBem("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), outrosUsuarioId, callback);
    }

    public void getViverBemDetalhe(String token, String id, Callback<ViverBemDetalheEntity> callback) {
        mWebService.getViverBemDetalhe("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), id, callback);
    }

    /**
     * Sends neither an authorization argument nor the cooperative id, only the constant 2 and the
     * timezone. The caller therefore needs no token.
     */
    public void getDashboard(Callback<DashboardEntity> callback) {
        mWebService.getDashboard(2, Globals.getTimezone(), callback);
    }

    public void getDashboardCards(String token, int id, Callback<CardEntity> callback) {
        mWebService.getDashboardCards("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), id, callback);
    }

    /**
     * tipo 0 selects the nearest-units endpoint. Every other value, including negatives, falls to
     * the default branch and selects the contact endpoint. latitudeLongitude is a single combined
     * string passed unchanged.
     */
    public void getUnimeds(String token, int tipo, String latitudeLongitude, Callback<UnimedMaisProximaEntity> callback) {
        switch (tipo){
            case 0:
                //Unimeds mais próximas
                mWebService.maisProximaUnimeds("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), latitudeLongitude, callback);
                break;
            default:
                //Fale com a Unimed
                mWebService.faleComUnimedUnimeds("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), latitudeLongitude, callback);
                break;
        }
    }

    /**
     * data is the body. The reply is a PostResponseStringEntity rather than PostOkEntity.
     */
    public void postFaleComUnimed(String hashLogin, PostFaleConoscoUnimedEntity data, Callback<PostResponseStringEntity> callback) {
        mWebService.postFaleComUnimed("Bearer " + hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), data, callback);
    }

    public void RESPostValidar(String token, RESValidarEntity.Request request, Callback<RESValidarEntity.Response> callback){
        // Reads cpf, carteira and pessoaId from the first entry of Globals.mLogin.Data, so a
        // stored login with at least one entry is required. A null mLogin or Data throws
        // NullPointerException, and an empty list throws IndexOutOfBoundsException. In both cases
        // this happens before any request, and the callback is never called.
        mWebService.RESPostValidar("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), Globals.mLogin.Data.get(0).cpf, Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).pessoaId, request, callback);
    }

    /**
     * RESItens, RESOpcoes and RESTermoRevogacao send only the Bearer argument and the common
     * values; RESDetalheItens adds an item id.
     */
    public void RESItens(String token, Callback<RESDetalheItensEntity> callback){
        mWebService.RESItens("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), callback);
    }

    public void RESDetalheItens(String token, String id, Callback<RESDetalheItensEntity> callback){
        mWebService.RESDetalheItens("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), id, callback);
    }

    /**
     * Accept, decline and revoke share the same request and response types and differ only in the
     * interface method. The compiler therefore cannot catch a request sent to the wrong one.
     */
    public void RESPostAceitarTermo(String token, RESTermoAceiteEntity.Request request, Callback<RESTermoAceiteEntity.Response> callback){
        mWebService.RESPostAceitarTermo("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), request, callback);
    }

    public void RESPostNaoAceitarTermo(String token, RESTermoAceiteEntity.Request request, Callback<RESTermoAceiteEntity.Response> callback){
        mWebService.RESPostNaoAceitarTermo("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), request, callback);
    }

    public void RESPostRevogaraceiteTermo(String token, RESTermoAceiteEntity.Request request, Callback<RESTermoAceiteEntity.Response> callback){
        mWebService.RESPostRevogaraceiteTermo("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), request, callback);
    }

    public void RESOpcoes(String token, Callback<RESDetalheItensEntity> callback){
        mWebService.RESOpcoes("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), callback);
    }

    public void RESLinkWebView(String token, RESLinkWebViewEntity.Request request, Callback<RESLinkWebViewEntity.Response> callback){
        mWebService.RESLinkWebView("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), request, callback);
    }

    public void RESTermoRevogacao(String token, Callback<RESRevogacaoTermoEntity> callback){
        mWebService.RESTermoRevogacao("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), callback);
    }

    /**
     * Puts the literal (long)500 where other calls put Globals.getCooperativaID(), and adds the
     * literal (int)3. The casts only fix the Java types the interface expects.
     */
    public void tutorial(String token, Callback<TutorialEntity> callback) {
        mWebService.tutorial("Bearer "+token, 2, (long)500, Globals.getTimezone(), (int)3, callback);
    }

    public void logout(String token, String externalId, Callback<LogoutEntity> callback) {
        mWebService.logout("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), externalId, callback);
    }

    /**
     * Routed through mWebServicePush. TextUtils.isEmpty treats null and an empty string alike, and
     * either yields an empty authorization argument, while "abc" yields "Bearer abc". Without the
     * check, a null token would go out as "Bearer null".
     */
    public void postRegistrarDevice(String token, PostRegistrarDeviceEntity.Resquest request, Callback<PostRegistrarDeviceEntity.Response> callback){
        mWebServicePush.postRegistrarDevice(TextUtils.isEmpty(token) ? "" : ("Bearer " + token), 2, Globals.getCooperativaID(), Globals.getTimezone(), request, callback);
    }

    public void autorizacaoProrrogarSenha(String token, String senha, Callback<AutorizacaoEntity.ResponseProrrogaSenha> callback){
        // Applies the isEmpty test twice. The authorization argument becomes empty or "Bearer "
        // plus the token, and the bare token argument becomes empty for null, so neither position
        // ever carries null.
        mWebService.autorizacaoProrrogarSenha(TextUtils.isEmpty(token) ? "" : ("Bearer " + token), 2, Globals.getCooperativaID(), Globals.getTimezone(), TextUtils.isEmpty(token) ? "" : token, senha, callback);
    }

    /**
     * The simulator calls use the same empty-or-Bearer rule, so they run with or without a session
     * token.
     */
    public void postSimuladorPlano(String token, SimuladorPlanoEntity.Request request, Callback<SimuladorPlanoEntity.Response> callback) {
        mWebService.postSimuladorPlano(TextUtils.isEmpty(token) ? "" : ("Bearer " + token), 2, Globals.getCooperativaID(), Globals.getTimezone(), request, callback);
    }

    public void postSimuladorValor(String token, SimuladorValorEntity.Request request, Callback<SimuladorValorEntity.Response> callback) {
        mWebService.postSimuladorValor(TextUtils.isEmpty(token) ? "" : ("Bearer " + token), 2, Globals.getCooperativaID(), Globals.getTimezone(), request, callback);
    }

    /**
     * latitude and longitude are forwarded as strings, with no bare token.
     */
    public void getRemocaoAtendimento(String token, String latitude, String longitude, Callback<RemocaoEntity.Atendimento> callback) {
        mWebService.getRemocaoAtendimento("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), latitude, longitude, callback);
    }

    public void getRemocao(String token, Callback<RemocaoEntity.Cadastro> callback){
        mWebService.getRemocao("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), callback);
    }

    /**
     * The reply reuses GuiaMedicoEntity, the type that the guide lookups return.
     */
    public void getProtocoloStatus(String token, Callback<GuiaMedicoEntity> callback){
        mWebService.getProtocoloStatus("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), callback);
    }

    public void getProtocoloConsulta(String token, String idOperadora, String idProtocolo, Callback<ProtocoloEntity> callback){
        mWebService.getProtocoloConsulta("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), idOperadora, idProtocolo, callback);
    }

    public void getProtocoloDetalhes(String token, String idOperadora, Callback<ProtocoloEntity> callback){
        mWebService.getProtocoloDetalhes("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), idOperadora, callback);
    }

    /**
     * numCarteira and cpf are forwarded as given and are not read from Globals.mLogin.
     */
    public void getURLExterna(String token, String numCarteira, String cpf, Callback<URLExternaEntity> callback){
        mWebService.getURLExterna("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), numCarteira, cpf, callback);
    }

    public void getCadastroValidarCartaoOuCPF(String token, String cpf, Callback<GetValidaCpfCarteiraEntity> callback){
        // The three cadastro calls use (long)500 instead of Globals.getCooperativaID(), so that
        // value stays fixed whatever cooperative is stored in Globals.
        mWebService.getCadastroValidarCartaoOuCPF("Bearer "+token, 2, (long)500, Globals.getTimezone(), cpf, callback);
    }

    public void postCadastroValidarEmail(String token, PostValidaEmailEntity.Request request, Callback<PostValidaEmailEntity.Response> callback){
        mWebService.postCadastroValidarEmail("Bearer "+token, 2, (long)500, Globals.getTimezone(), request, callback);
    }

    public void postCadastroCadastrar(String token, PostCadastrarEntity.Request request, Callback<PostCadastrarEntity.Response> callback){
        mWebService.postCadastroCadastrar("Bearer "+token, 2, (long)500, Globals.getTimezone(), request, callback);
    }

    public void IRPFPDF(String token, String ano, Callback<PDFEntity> callback) {
        mWebService.IRPFPDF("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), ano, callback);
    }

    /**
     * tipo 1 sends a request with no filter, 2 adds operadoraID, 3 adds operadoraID and cidade,
     * and 4 again sends no filter. There is no default branch, so any other tipo (0, 5, …) sends
     * nothing and the callback never fires.
     */
    public void getGuiaDental(String token, String operadoraID, String cidade, int tipo, Callback<GuiaMedicoEntity> callback) {
        switch (tipo) {
            case 1:
                mWebService.guiaDentalEstados("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), callback);
                break;
            case 2:
                mWebService.guiaDentalCidades("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), operadoraID, callback);
                break;
            case 3:
                mWebService.guiaDentalBairros("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), operadoraID, cidade, callback);
                break;
            case 4:
                mWebService.guiaDentalEspecialidades("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), callback);
                break;
        }
    }

    public void getDentalPrestadores(String token, GuiaConsultaRequestEntity request, Callback<GuiaConsultaResponseEntity> callback) {
        mWebService.guiaDentalPrestadores("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), request, callback);
    }

    /**
     * isPJ is the only request value. The token appears only in the Bearer argument.
     */
    public void carteiraOdonto(String token, String isPJ, Callback<CarteiraOdontoEntity> callback) {
        mWebService.carteiraOdonto("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), isPJ, callback);
    }

    /**
     * Each ombudsman wrapper takes the token plus at most one value: nothing, a request body, a
     * protocol string or an id.
     */
    public void historicoOuvidoria(String token, Callback<OuvidoriaEntity.Lista> callback) {
        mWebService.historicoOuvidoria("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), callback);
    }

    public void tipoSolicitacaoOuvidoria(String token, Callback<OuvidoriaEntity.TipoSolicitacao> callback) {
        mWebService.tiposSolicitacaOuvidoria("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), callback);
    }

    public void solicitacaoOuvidoria(String token, OuvidoriaEntity.Solicitacao request, Callback<OuvidoriaEntity.SolicitacaoResponse> callback) {
        mWebService.solicitacaoOuvidoria("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), request, callback);
    }

    public void protocoloOuvidoria(String token, String protocolo, Callback<OuvidoriaEntity.SolicitacaoDetalhe> callback) {
        mWebService.protocploOuvidoria("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), protocolo, callback);
    }

    public void downloadOuvidoria(String token, String id, Callback<OuvidoriaEntity.ArquivoResponse> callback) {
        mWebService.downloadOuvidoria("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), id, callback);
    }

    /**
     * The token comes from request.hashLogin, and a null request throws before sending.
     */
    public void postReembolso(ReembolsoEntity.Request request, Callback<ReembolsoEntity.Response> callback) {
        mWebService.postReembolso("Bearer " + request.hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), request, callback);
    }

    /**
     * Adding and removing a dental favorite use the same FavoritoRequest type, so only the choice
     * of method decides which way the toggle goes.
     */
    public void postDentalAdicionarFavorito(String token, GuiaConsultaResponseEntity.FavoritoRequest request, Callback<PostOkEntity> callback) {
        mWebService.postDentalAdicionarFavorito("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), request, callback);
    }

    public void postDentalRemoverFavorito(String token, GuiaConsultaResponseEntity.FavoritoRequest request, Callback<PostOkEntity> callback) {
        mWebService.postDentalRemoverFavorito("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), request, callback);
    }

    public void getDentalFavoritos(String token, Callback<GuiaConsultaResponseEntity> callback) {
        mWebService.guiaDentalFavoritos("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), callback);
    }

    /**
     * Only the request body is sent, with no Bearer argument, cooperative id or timezone.
     */
    public void postSolicitacaoConsultaLogin(SolicitacaoConsultaLoginEntity.Request request, Callback<SolicitacaoConsultaLoginEntity.Response> callback) {
        mWebServiceMouts.postSolicitacaoConsultaLogin(request, callback);
    }

    /**
     * The reply is a plain List of entities rather than a wrapper object, as it is for
     * getEspecialidadesCidades and getPropostas.
     */
    public void getEspecialidades(String hashLogin, Callback<List<SolicitacaoConsultaEspecialidadeEntity>> callback) {
        mWebServiceMouts.getEspecialidades("Bearer " + hashLogin, Globals.getCooperativaID(), Globals.getTimezone(), callback);
    }

    public void getEspecialidadesCidades(String hashLogin, int especialidadeId, Callback<List<SolicitacaoConsultaCidadeEntity>> callback) {
        mWebServiceMouts.getCidadesEspecialidade("Bearer " + hashLogin, Globals.getCooperativaID(), Globals.getTimezone(), especialidadeId, callback);
    }

    /**
     * hashAns is the only value besides the Bearer string, so no cooperative id or timezone
     * reaches this host.
     */
    public void getKanban(String hashLogin, String hashAns, Callback<SolicitacaoConsultaKanbanEntity> callback) {
        mWebServiceMoutsAgendamento.getKanban("Bearer " + hashLogin, hashAns, callback);
    }

    public void postCancelarSoliitacao(String hashLogin, SolicitacaoConsultaCancelarEntity.Request request, Callback<SolicitacaoConsultaCancelarEntity.Response> callback) {
        mWebServiceMoutsAgendamento.postCancelarSolicitacao("Bearer " + hashLogin, request, callback);
    }

    public void postCriarSoliitacao(String hashLogin, SolicitacaoConsultaEntity.Request request, Callback<SolicitacaoConsultaEntity.Response> callback) {
        mWebServiceMoutsAgendamento.postCriarSolicitacao("Bearer " + hashLogin, request, callback);
    }

    public void postAceitarProposta(String hashLogin, SolicitacaoConsultaPropostaEntity.Aceitar.Request request, Callback<SolicitacaoConsultaPropostaEntity.Aceitar.Response> callback) {
        mWebServiceMoutsAgendamento.postAceitarProposta("Bearer " + hashLogin, request, callback);
    }

    /**
     * The proposal ids are sent as a bare List<Integer> body, and an empty list is still sent.
     */
    public void postRejeitarPropostas(String hashLogin, List<Integer> request, Callback<SolicitacaoConsultaPropostaEntity.Rejeitar.Response> callback) {
        mWebServiceMoutsAgendamento.postRejeitarProposta("Bearer " + hashLogin, request, callback);
    }

    public void postCancelarProposta(String hashLogin, SolicitacaoConsultaPropostaEntity.Cancelar.Request request, Callback<SolicitacaoConsultaPropostaEntity.Cancelar.Response> callback) {
        // Sends only the id, unboxed with intValue(), not the request object. A null idProposta
        // throws NullPointerException before the request.
        mWebServiceMoutsAgendamento.postCancelarProposta("Bearer " + hashLogin, request.idProposta.intValue(), callback);
    }

    /**
     * idSolicitacao is a long here but a String in getAvaliacao, so callers convert differently
     * for the two.
     */
    public void getPropostas(String hashLogin, long idSolicitacao, Callback<List<SolicitacaoConsultaHorarioEntity>> callback) {
        mWebServiceMoutsAgendamento.getPropostas("Bearer " + hashLogin, idSolicitacao, callback);
    }

    public void postAvaliacao(String hashLogin, SolicitacaoConsultaEntity.Avaliacao.Request request, Callback<SolicitacaoConsultaEntity.Avaliacao.Response> callback) {
        mWebServiceMoutsAgendamento.postAvaliacao("Bearer " + hashLogin, request, callback);
    }

    public void getAvaliacao(String hashLogin, String idSolicitacao, Callback<SolicitacaoConsultaAvaliacaoEntity> callback) {
        mWebServiceMoutsAgendamento.getAvaliacao("Bearer " + hashLogin, idSolicitacao, callback);
    }

    public void postAceiteTermo(String token, AceiteEntity.AceiteRequest request, Callback<AceiteEntity> callback) {
        // Reads carteira, cpf, carteira again and pessoaId from Globals.mLogin.Data.get(0), in
        // that order. The autocuidado calls below repeat the same four-value block, with the same
        // precondition that the stored login has at least one entry.
        mWebService.postAceiteTermo("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).cpf, Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).pessoaId, request, callback);
    }

    /**
     * questionarioId and secaoId follow the four login values as ints.
     */
    public void getAutocuidadoQuestionario(String token, int questionarioId, int secaoId, Callback<PerfilSaudeEntity> callback) {
        mWebService.getAutocuidadoQuestionario("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).cpf, Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).pessoaId, questionarioId, secaoId, callback);
    }

    public void postAutocuidadoQuestionario(String token, PostQuestionarioBiometricoEntity questionario, Callback<PerfilSaudeEntity> callback) {
        mWebService.postAutocuidadoQuestionario("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).cpf, Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).pessoaId, questionario, callback);
    }

    public void getAutocuidadoBiometricos(String token, Callback<AutocuidadoBiometricosEntity> callback) {
        mWebService.getAutocuidadoBiometricos("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).cpf, Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).pessoaId, callback);
    }

    /**
     * perfilDeSaudeParametrizaGrupoId is a long, while periodo and grupo are forwarded as strings
     * after it.
     */
    public void getAutocuidadoHistoricoBiometricos(String token, long perfilDeSaudeParametrizaGrupoId, String periodo, String grupo, Callback<HistoricoBiometriaPeriodoEntity> callback){
        mWebService.getAutocuidadoHistoricoBiometricos("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).cpf, Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).pessoaId, perfilDeSaudeParametrizaGrupoId, periodo, grupo, callback);
    }

    public void getPesquisaSatisfacao(String hashLogin, Callback<PesquisaSatisfacaoEntity.Get> callback) {
        mWebService.getPesquisaSatisfacao("Bearer " + hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), callback);
    }

    public void postPesquisaSatisfacao(String hashLogin, PesquisaSatisfacaoEntity.Post post, Callback<PesquisaSatisfacaoEntity> callback) {
        mWebService.postPesquisaSatisfacao("Bearer " + hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), post, callback);
    }

    /**
     * This call and getPlanosBeneficiario send no authorization argument and no cooperative id.
     * params is one pre-built string.
     */
    public void getAutoComplete(String params, Callback<GuiaMedicoEntity.AutoCompleteResponse> callback){
        mWebService.getAutoComplete(2, Globals.getTimezone(), params, callback);
    }
    public void getPlanosBeneficiario(String params, Callback<PlanoBeneficiarioEntity> callback){
        mWebService.getPlanosBeneficiario(2, Globals.getTimezone(),params, callback);
    }

    /**
     * tipo selects the lookup: 1 states, 2 cities, 3 plans, 4 networks, 5 specialties, 7
     * resources, 8 qualifications, 10 districts. Values 6, 9 and any others send nothing, and the
     * callback is never called. Only tipo 5 and 7 add the cooperative id, and no branch adds an
     * authorization argument.
     */
    public void getGuiaMedico(String tipoOperacao, String cidade, String plano, String confianca, String origem, String localidade, int tipo, Callback<GuiaMedicoEntity> callback){
        switch (tipo){
            case 1:
                mWebService.guiaMedicoEstados(2, Globals.getTimezone(), callback);
                break;
            case 2:
                mWebService.guiaMedicoCidades(2, Globals.getTimezone(),cidade, callback);
                break;
            // The plan lookup sends plano, confianca and localidade, while the network lookup
            // below sends origem instead of localidade.
            case 3:
                mWebService.guiaMedicoPlanos(2, Globals.getTimezone(), plano, confianca, localidade, callback);
                break;
            case 4:
                mWebService.guiaMedicoRedes(2, Globals.getTimezone(), plano, confianca, origem, callback);
                break;
            case 5:
                mWebService.guiaMedicoEspecialidades(2, Globals.getCooperativaID(), Globals.getTimezone(), callback);
                break;
            case 7:
                mWebService.guiaMedicoRecursos(2, Globals.getCooperativaID(), Globals.getTimezone(),confianca, callback);
                break;
            case 8:
                mWebService.guiaMedicoQualificacoes(2, Globals.getTimezone(),callback);
                break;
            case 10:
                mWebService.guiaMedicoBairros(2, Globals.getTimezone(), plano, callback);
                break;
        }
    }

    /**
     * origem, tipoOperacao and cidadeID are forwarded in that order with no authorization
     * argument.
     */
    public void guiaMedicoUnimeds(String origem, String tipoOperacao, String cidadeID, Callback<UnimedMaisProximaEntity> callback){
        mWebService.guiaMedicoUnimeds(2, Globals.getTimezone(), origem, tipoOperacao, cidadeID, callback);
    }

    /**
     * Flattens the request object into separate arguments in a fixed order. A field added to
     * RequestSimplesV3Entity has no effect until it is listed here and in the interface.
     */
    public void getGuiaMedicoBuscaSimples(GuiaMedicoV3Entity.RequestSimplesV3Entity object, Callback<GuiaMedicoV3Entity.ResponseV3Entity> callback){
        mWebService.guiaMedicoBuscaSimples(2, Globals.getTimezone(), object.latitude, object.longitude, object.filtro, object.raio, object.pagina, object.qtdRegistros, object.plano, object.rede, object.codUnimed, object.urgencia, object.carteirinha, callback);
    }

    /**
     * Same flattening as the simple search, with estado, cidade, bairro, qualificacao, tipo and
     * servico inserted between rede and codUnimed. The order must match the interface method's
     * parameters exactly.
     */
    public void getGuiaMedicoBuscaDetalhada(GuiaMedicoV3Entity.RequestDetalhadoV3Entity object, Callback<GuiaMedicoV3Entity.ResponseV3Entity> callback){
        mWebService.guiaMedicoBuscaDetalhada(2, Globals.getTimezone(), object.latitude, object.longitude, object.filtro, object.raio, object.pagina, object.qtdRegistros, object.plano, object.rede, object.estado, object.cidade, object.bairro, object.qualificacao, object.tipo, object.servico, object.codUnimed, object.urgencia, object.carteirinha, callback);
    }

    public void getGuiaMedicoPrestador(String prestador, Callback<GuiaMedicoV3Entity.ResponseV3DetalheEntity> callback){
        mWebService.guiaMedicoPrestador(2, Globals.getTimezone(), prestador, callback);
    }

    /**
     * The order is produto, numero, prestador, which differs from the national variant that puts
     * the provider code first.
     */
    public void getGuiaMedicoPlanosPrestador(String produto, int numero, String prestador, Callback<GuiaPlanosAtendidosEntity> callback){
        mWebService.guiaMedicoPlanosPrestador(2, Globals.getTimezone(), produto, numero, prestador, callback);
    }

    public void postGuiaMedicoReportarErroPrestador(GuiaMedicoReportarErroV3Entity data, Callback<PostOkEntity> callback) {
        mWebService.postaMedicoReportarErroPrestador(2, Globals.getTimezone(), data, callback);
    }

    /**
     * The calls from here through getValidaCartaoCpf take no token parameter. Each builds the
     * Bearer string from Globals.hashLogin and sends no cooperative id.
     */
    public void getPublicKey(Callback<PublicKeyEntity> callback){
        mWebService.getPublicKey("Bearer " + Globals.hashLogin, 2, Globals.getTimezone(), callback);
    }

    public void getTermoLGPD(String tipo, Callback<PublicKeyEntity> callback){
        mWebService.getTermoLGPD("Bearer " + Globals.hashLogin, 2, Globals.getTimezone(), tipo, callback);
    }

    public void getTermoLGPDAceito(Callback<TermoAceitoEntity> callback){
        mWebService.getTermoLGPDAceito("Bearer " + Globals.hashLogin, 2, Globals.getTimezone(), callback);
    }

    /**
     * body is a single string passed through unchanged.
     */
    public void getAceitarTermoLGPD(String body, Callback<PostOkEntity> callback){
        mWebService.getAceitarTermoLGPD("Bearer " + Globals.hashLogin, 2, Globals.getTimezone(), body, callback);
    }

    public void getListaCarteiras(Callback<ListaCarteirasEntity> callback) {
        mWebService.getListaCarteiras("Bearer " + Globals.hashLogin, 2, Globals.getTimezone(), callback);
    }

    public void getCarteiraCompartilhada(String carteira, String status, String tipo, Callback<CarteiraCompartilhadaEntity> callback) {
        mWebService.getCarteiraCompartilhada("Bearer " + Globals.hashLogin, 2, Globals.getTimezone(), carteira, status, tipo, callback);
    }

    public void postCompartilharCarteira(CompartilharCarteiraEntity.Request request, Callback<CompartilharCarteiraEntity.Response> callback) {
        mWebService.postCompartilharCarteira("Bearer " + Globals.hashLogin, 2, Globals.getTimezone(), request, callback);
    }

    public void postRemoverCompartilhamentoCarteira(RemoveCompartilhamentoCarteiraEntity.Request request, Callback<RemoveCompartilhamentoCarteiraEntity.Response> callback) {
        mWebService.postRemoverCompartilhamentoCarteira("Bearer " + Globals.hashLogin, 2, Globals.getTimezone(), request, callback);
    }

    public void getValidaCartaoCpf(Callback<ValidaCartaoCpfEntity> callback) {
        // Besides Globals.hashLogin, this reads Globals.currentMatricula, so both must be set when
        // it runs.
        mWebService.getValidaCartaoCpf("Bearer " + Globals.hashLogin, 2, Globals.getTimezone(), Globals.currentMatricula, callback);
    }

    /**
     * The contact-form calls take the token explicitly, unlike getDadosCEP below, which reads
     * Globals.hashLogin.
     */
    public void getFaleConoscoTipo(String token, Callback<FaleConoscoTipoEntity> callback){
        mWebService.faleComTipos("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), callback);
    }
    
    public void getFaleConoscoAssunto(String token, String assuntoId, Callback<FaleConoscoAssuntoEntity> callback){
        mWebService.faleComAssuntos("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), assuntoId, callback);
    }
    
    public void getFaleConoscoValidaTelefone(String token, String telefone, Callback<FaleConoscoValidaTelefoneEntity> callback){
        mWebService.faleComValidaTelefone("Bearer " + token, 2, Globals.getCooperativaID(), Globals.getTimezone(), telefone, callback);
    }

    public void getDadosCEP(String cep, Callback<CEPAutocompletarEntity> callback){
        mWebService.getDadosCEP("Bearer " + Globals.hashLogin, 2, Globals.getTimezone(), cep, callback);
    }

    /**
     * The so parameter, not a session token, is placed after "Bearer ". The cooperative position
     * carries the fixed (long)500, and version and tipoVersao follow.
     */
    public void getValidaVersao(String so, String version, int tipoVersao, Callback<ValidaVersaoEntity> callback){
        mWebService.validaVersao("Bearer "+so, 2, (long) 500, Globals.getTimezone(), version, tipoVersao, callback);
    }

    /**
     * The SSO calls send the Bearer value from Globals.hashLogin, the constant 2 and the
     * cooperative id, but no timezone, followed by the request body.
     */
    public void postAlterarSenhaSSO(NovaSenhaSSOEntity.Request request, Callback<NovaSenhaSSOEntity.Response> callback){
        mWebService.postAlterarSenhaSSO("Bearer "+Globals.hashLogin, 2, Globals.getCooperativaID(), request, callback);
    }

    public void postAlterarEmailSSO(NovoEmailSSOEntity.Request request, Callback<NovoEmailSSOEntity.Response> callback){
        mWebService.postAlterarEmailSSO("Bearer "+Globals.hashLogin, 2, Globals.getCooperativaID(), request, callback);
    }

    public void postDeletarUsuarioSSO(LoginSSOEntity.Request request, Callback<LoginSSOEntity.Response> callback){
        mWebService.postDeletarUsuarioSSO("Bearer "+Globals.hashLogin, 2, Globals.getCooperativaID(), request, callback);
    }

    /**
     * Only request.servicoId is taken from the request object, and openStreamId follows it. A null
     * request throws NullPointerException before sending.
     */
    public void getFormularioDinamico(String token, FormularioDinamicoEntity.Request request, String openStreamId, Callback<FormularioDinamicoEntity> callback){
        mWebService.getFormularioDinamico("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, request.servicoId, openStreamId, callback);
    }

    /**
     * The token comes from form.hashLogin, and openstreamid is passed after the form body.
     */
    public void postFormulariodinamico(AtualizacaoCadastralResponseEntity form, String openstreamid, Callback<PostOkEntity> callback) {
        mWebService.postFormulariodinamico("Bearer " + form.hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), form, openstreamid, callback);
    }

    public void getGraficoDinamicoFiltros(String token, String beneficiario, String parametrizaCustoDashboardGraficoId, Callback<GraficoFiltrosEntity> callback){
        mWebService.getGraficoDinamicoFiltros("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), token, beneficiario, parametrizaCustoDashboardGraficoId, callback);
    }

    /**
     * filtros is handed to Retrofit as a Map. How its entries become request parameters is set by
     * the interface annotation.
     */
    public void getGraficoDinamico(String token, Map<String, String> filtros, String openStreamId, Callback<GraficoEntity> callback){
        mWebService.getGraficoDinamico("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), filtros, openStreamId, callback);
    }

    /**
     * Appends an empty string as the last argument; no notification id is sent.
     */
    public void postNotificacaoTodasLidas(String token, Callback<PostOkEntity> callback){
        mWebService.postNotificacaoTodasLidas("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), "", callback);
    }

    public void postRejeitarCompartilhamentoCarteira(RemoveCompartilhamentoCarteiraEntity.Request request, Callback<RemoveCompartilhamentoCarteiraEntity.Response> callback) {
        mWebService.postRejeitarCompartilhamentoCarteira("Bearer " + Globals.hashLogin, 2, Globals.getTimezone(), request, callback);
    }

    public void getReajustePlano(String token, Callback<ReajustesEntity> callback){
        mWebService.getReajustePlano("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), callback);
    }

    public void getReajustePdf(String token, String id, Callback<PDFEntity> callback){
        mWebService.getReajustePdf("Bearer "+token, 2, Globals.getCooperativaID(), Globals.getTimezone(), id, callback);
    }

    /**
     * The Bearer string is built from Globals.hashLogin, while the hashLogin parameter goes out as
     * a separate argument. These are independent values, so a caller that passes a different hash
     * sends both.
     */
    public void getRESInterAllTermo(String hashLogin, int cooperativaId, Callback<RESInterAllTermoEntity> callback){
        mWebService.getRESInterAllTermo("Bearer " + Globals.hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), hashLogin, cooperativaId, callback);
    }

    /**
     * Same split as getRESInterAllTermo: Globals.hashLogin fills the authorization argument and
     * the parameter is sent separately.
     */
    public void getRESInterallConsultaAceite(String hashLogin, Callback<RESInterAllAceiteEntity> callback){
        mWebService.getRESInterAllConsultaAceite("Bearer " + Globals.hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), hashLogin, callback);
    }

    public void postRESInterAllRegistrar(RESInterAllRegistrarEntity.Request request, Callback<RESInterAllRegistrarEntity.Response> callback) {
        mWebService.postRESInterAllRegistrar("Bearer " + Globals.hashLogin, 2, Globals.getCooperativaID(), Globals.getTimezone(), request, callback);
    }

    public void perfilSaude(String token, Callback<FormularioDinamicoEntity> callback) {}
}
