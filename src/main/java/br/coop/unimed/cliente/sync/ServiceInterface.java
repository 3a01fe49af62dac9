/*
 * Defines, as a Retrofit 1 interface, every HTTP call the client makes to its backend services.
 * Each method pairs one verb and relative path with a Callback as its last parameter. A
 * RestAdapter generates the implementation, and each call is queued asynchronously. The response
 * is later converted into the type named in the Callback's generic argument and handed to the
 * callback, or a RetrofitError is reported. Most calls repeat the same header set (Authorization,
 * X-AppId, X-CoopId, X-FusoHorarioId) and often a hashLogin query, and the caller must supply
 * these on every call because the interface holds no state between requests.
 */
package br.coop.unimed.cliente.sync;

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
import br.coop.unimed.cliente.entity.GeocodeEntity;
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
import br.coop.unimed.cliente.entity.QuestionEntity;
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

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * Every method returns void and ends with a Callback, which is the Retrofit 1 shape for
 * asynchronous calls; a method declared with a return type and no Callback would instead block the
 * calling thread, so new endpoints should keep this form. Paths are relative and are appended to
 * the endpoint of the RestAdapter that creates this interface. Because guiaMedicoCidades and
 * guiaMedicoEspecialidades are overloaded, the argument list alone decides which path a call
 * reaches.
 */
public interface ServiceInterface {

    /**
     * GET on the bare /beneficiario path, sending the solicitation id as the idSolicitacao query
     * value; the reply is converted into a List rather than a wrapper entity, so the callback
     * receives the horario entities directly.
     */
    @GET("/beneficiario")
    void getPropostas(@Header("Authorization") String tokenUser, @Query("idSolicitacao") long idSolicitacao, Callback<List<SolicitacaoConsultaHorarioEntity>> callback);

    /**
     * Sends the whole Aceitar.Request object as the body; the nested Request/Response pair inside
     * SolicitacaoConsultaPropostaEntity keeps the request and reply shapes of this one action
     * together.
     */
    @POST("/beneficiario/aceitarProposta")
    void postAceitarProposta(@Header("Authorization") String tokenUser, @Body SolicitacaoConsultaPropostaEntity.Aceitar.Request request, Callback<SolicitacaoConsultaPropostaEntity.Aceitar.Response> callback);

    /**
     * The body is a raw List of Integer ids rather than an entity, so the server receives just the
     * list; an empty list still produces a request with an empty collection as its body.
     */
    @POST("/beneficiario/rejeitarProposta")
    void postRejeitarProposta(@Header("Authorization") String tokenUser, @Body List<Integer> idSolicitacao, Callback<SolicitacaoConsultaPropostaEntity.Rejeitar.Response> callback);

    /**
     * Despite the parameter name, the long is sent as the idProposta query value, and nothing else
     * is sent besides the Authorization header, so the proposal is identified only by that query.
     */
    @POST("/beneficiario/cancelarProposta")
    void postCancelarProposta(@Header("Authorization") String tokenUser, @Query("idProposta") long idSolicitacao, Callback<SolicitacaoConsultaPropostaEntity.Cancelar.Response> callback);

    /**
     * The only login-style call here with no Authorization header; its Response is where a caller
     * would obtain the token that the other solicitation calls expect in their Authorization
     * header.
     */
    @POST("/keycloak/login")
    void postSolicitacaoConsultaLogin(@Body SolicitacaoConsultaLoginEntity.Request request, Callback<SolicitacaoConsultaLoginEntity.Response> callback);

    /**
     * The callback parameter is named response but is still the Retrofit Callback; the created
     * solicitation comes back as SolicitacaoConsultaEntity.Response.
     */
    @POST("/beneficiario/criarSolicitacao")
    void postCriarSolicitacao(@Header("Authorization") String token, @Body SolicitacaoConsultaEntity.Request request, Callback<SolicitacaoConsultaEntity.Response> response);

    /**
     * Posts an evaluation using the Avaliacao Request/Response pair nested in
     * SolicitacaoConsultaEntity; getAvaliacao reads evaluations back by solicitation id through a
     * path segment.
     */
    @POST("/avaliacao")
    void postAvaliacao(@Header("Authorization") String token, @Body SolicitacaoConsultaEntity.Avaliacao.Request request, Callback<SolicitacaoConsultaEntity.Avaliacao.Response> callback);

    /**
     * Cancels a solicitation by posting a SolicitacaoConsultaCancelarEntity.Request; unlike
     * postCancelarProposta, the identifying data travels in the body, not the query.
     */
    @POST("/beneficiario/cancelarSolicitacao")
    void postCancelarSolicitacao(@Header("Authorization") String token, @Body SolicitacaoConsultaCancelarEntity.Request request, Callback<SolicitacaoConsultaCancelarEntity.Response> callback);

    /**
     * Returns the kanban board for one beneficiary card, passed as the cartaoBeneficiario query; a
     * null card string is left out of the URL by Retrofit, so the server then sees no card filter
     * at all.
     */
    @GET("/beneficiario/kanban")
    void getKanban(@Header("Authorization") String token, @Query("cartaoBeneficiario") String cartaoBeneficiario, Callback<SolicitacaoConsultaKanbanEntity> callback);

    /**
     * The id is substituted into the {idSolicitacao} path segment; Retrofit rejects a null path
     * value when building the request, so the failure happens before anything is sent.
     */
    @GET("/avaliacao/{idSolicitacao}")
    void getAvaliacao(@Header("Authorization") String token, @Path("idSolicitacao") String idSolicitacao, Callback<SolicitacaoConsultaAvaliacaoEntity> callback);

    /**
     * The unimedId long is always sent because a primitive cannot be null, while a null time-zone
     * string (named timeZone here but sent as X-FusoHorarioId) is left out of the headers.
     */
    @GET("/prestadores/especialidades")
    void getEspecialidades(@Header("Authorization") String token, @Query("unimedId") long unimedId, @Header("X-FusoHorarioId") String timeZone, Callback<List<SolicitacaoConsultaEspecialidadeEntity>> callback);

    /**
     * Narrows the specialty list to cities: unimedId and the int codigoEspecialidade are always
     * present as queries, so a default 0 is sent literally instead of being omitted.
     */
    @GET("/prestadores/especialidades/cidades")
    void getCidadesEspecialidade(@Header("Authorization") String token, @Query("unimedId") long unimedId, @Header("X-FusoHorarioId") String timeZone, @Query("codigoEspecialidade") int codigoEspecialidade, Callback<List<SolicitacaoConsultaCidadeEntity>> callback);

    /**
     * The int i is sent as X-AppId and coopId as X-CoopId; the two date strings are passed through
     * unchanged as dtInicio and dtFim, so their format is whatever the caller builds.
     */
    @GET("/Beneficiario/AutorizacoesPeriodo")
    void autorizacoesPeriodo(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("dtInicio") String strDtInicio, @Query("dtFim") String strDtFim, Callback<AutorizacaoEntity> callback);

    /**
     * Shares the AutorizacaoEntity family with the other authorization calls but receives the
     * nested ResponseProrrogaSenha type; hashLogin and senha both travel as query values.
     */
    @GET("/Beneficiario/autorizacoesProrrogarSenha")
    void autorizacaoProrrogarSenha(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("senha") String senha, Callback<AutorizacaoEntity.ResponseProrrogaSenha> callback);

    /**
     * Same headers as autorizacoesPeriodo but filtered only by hashLogin instead of a date range,
     * and converted into the same AutorizacaoEntity.
     */
    @GET("/Beneficiario/Autorizacoes")
    void autorizacoes(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, Callback<AutorizacaoEntity> callback);

    /**
     * Adds a cidade query next to hashLogin; if cidade is null Retrofit drops it from the URL, so
     * the call still succeeds with only hashLogin.
     */
    @GET("/Beneficiario/Contato")
    void contatos(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin,@Query("cidade") String cidade, Callback<ContatoEntity> callback);

    /**
     * Needs only the header set and hashLogin; the reply is converted into
     * CanaisAtendimentoEntity.
     */
    @GET("/Beneficiario/CanaisAtendimento")
    void canaisAtendimento(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, Callback<CanaisAtendimentoEntity> callback);

    /**
     * The path uses a lowercase "beneficiario" segment, unlike most of this interface, and the URL
     * is sent exactly as written; carteira selects the card.
     */
    @GET("/beneficiario/carteira")
    void carteira(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("carteira") String carteira, Callback<CarteiraEntity> callback);

    /**
     * Takes the same inputs as carteira but calls carteiramarca and is converted into
     * CarteiraMarcaEntity instead.
     */
    @GET("/Beneficiario/carteiramarca")
    void carteiraMarca(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("carteira") String carteira, Callback<CarteiraMarcaEntity> callback);

    /**
     * Lists the periods that demonstrativoCoparticipacao and PDFCoparticipacao then accept as
     * their periodoId, so callers normally run this first.
     */
    @GET("/Beneficiario/PeriodosDemonstrativoCoparticipacao")
    void periodosDemonstrativoCoparticipacao(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<PeriodoEntity> callback);

    /**
     * periodoId is expected to come from periodosDemonstrativoCoparticipacao; the value is passed
     * as a string without any check here.
     */
    @GET("/Beneficiario/DemonstrativoCoparticipacao")
    void demonstrativoCoparticipacao(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("periodoId") String periodoId, Callback<CoparticipacaoEntity> callback);

    /**
     * Unlike its neighbours, this call sends no X-FusoHorarioId header at all, only Authorization,
     * X-AppId and X-CoopId, plus the periodoId query.
     */
    @GET("/Beneficiario/PDFCoparticipacao")
    void PDFCoparticipacao(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Query("periodoId") String periodoId, Callback<PDFEntity> callback);

    // Beneficiario GuiaMedico
    @GET("/GuiaMedico/Cidades")
    void guiaMedicoCidades(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("nome") String nome, @Query("uf") String uf, Callback<GuiaMedicoEntity> callback);

    /**
     * The nome and cidadeId query values narrow the result; a null nome is omitted by Retrofit,
     * leaving only the city filter.
     */
    @GET("/GuiaMedico/AreasAtuacao")
    void guiaMedicoAreasAtuacao(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("nome") String nome, @Query("cidadeId") String cidadeId, Callback<GuiaMedicoEntity> callback);

    /**
     * Returns BairroEntity, not GuiaMedicoEntity, even though it sits in the same guide group as
     * the cities and specialties calls.
     */
    @GET("/GuiaMedico/Bairros")
    void guiaMedicoBairro(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("cidadeId") String cidadeId, @Query("nome") String nome, Callback<BairroEntity> callback);

    /**
     * Same query set as guiaMedicoAreasAtuacao, so both lookups can be driven from one city and
     * name filter; only the path differs.
     */
    @GET("/GuiaMedico/Especialidades")
    void guiaMedicoEspecialidades(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("nome") String nome, @Query("cidadeId") String cidadeId, Callback<GuiaMedicoEntity> callback);

    /**
     * The X-CoopId header is filled from a parameter named codPlano, so whatever the caller passes
     * there is what reaches the server as X-CoopId. Each of the five String filters is omitted
     * when null, which lets one method serve partial searches.
     */
    @GET("/GuiaMedico/Medicos")
    void consultaGuiaMedico(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long codPlano, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("cidadeId") String cidadeId, @Query("bairro") String bairro, @Query("especialidadeId") String especialidadeId, @Query("areaAtuacaoId") String areaAtuacaoId, @Query("nome") String nome, Callback<GuiaConsultaEntity> listener);

    /**
     * Adds exibeLocalAtendimento to the consultaGuiaMedico query set and calls the MedicosAgenda
     * path; the result shares the GuiaConsultaEntity type, so the same screen code can read both.
     */
    @GET("/GuiaMedico/MedicosAgenda")
    void consultaGuiaMedicoAgenda(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long codPlano, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("cidadeId") String cidadeId, @Query("bairro") String bairro, @Query("especialidadeId") String especialidadeId, @Query("areaAtuacaoId") String areaAtuacaoId, @Query("nome") String nome, @Query("exibeLocalAtendimento") String exibeLocalAtendimento, Callback<GuiaConsultaEntity> listener);

    /**
     * Lists favorites for the hashLogin user; guiaMedicoPostFavorito is the call that changes this
     * list.
     */
    @GET("/GuiaMedico/Favoritos")
    void favoritosGuiaMedico(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, Callback<GuiaConsultaEntity> listener);

    /**
     * The provider id and the operacao value travel in the query, while postRequest is also sent
     * as the body; which action is performed is decided by operacao, not by the path.
     */
    @POST("/GuiaMedico/PostFavorito")
    void guiaMedicoPostFavorito(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("prestadorId") String prestadorId, @Query("operacao") String operacao, @Body String postRequest, Callback<PostOkEntity> callback);

     // Beneficiario GuiaDental
    @GET("/UnimedRio/GuiaDental/Estados")
    void guiaDentalEstados(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<GuiaMedicoEntity> callback);

    /**
     * Filters cities by uf only; no hashLogin is sent, so this lookup does not depend on the
     * logged user.
     */
    @GET("/UnimedRio/GuiaDental/Cidades")
    void guiaDentalCidades(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("uf") String uf, Callback<GuiaMedicoEntity> callback);

    /**
     * Requires both uf and cidadeId for the neighborhood list; either being null removes that
     * query from the URL.
     */
    @GET("/UnimedRio/GuiaDental/Bairros")
    void guiaDentalBairros(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("uf") String uf, @Query("cidadeId") String cidadeId, Callback<GuiaMedicoEntity> callback);

    /**
     * Takes no filter at all, so every call returns the full specialty list for the coop in
     * X-CoopId.
     */
    @GET("/UnimedRio/GuiaDental/Especialidades")
    void guiaDentalEspecialidades(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<GuiaMedicoEntity> callback);

    /**
     * Unlike the GET lookups, the search criteria are posted in a GuiaConsultaRequestEntity body,
     * and the reply uses GuiaConsultaResponseEntity; guiaMedicoNacionalPrestadores uses the same
     * pair.
     */
    @POST("/UnimedRio/GuiaDental/Prestadores")
    void guiaDentalPrestadores(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body GuiaConsultaRequestEntity guiaConsultaRequestEntity, Callback<GuiaConsultaResponseEntity> listener);

    /**
     * Returns favorites as GuiaConsultaResponseEntity, the same type produced by
     * guiaDentalPrestadores, so both lists can be shown the same way.
     */
    @GET("/UnimedRio/GuiaDental/Favoritos")
    void guiaDentalFavoritos(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<GuiaConsultaResponseEntity> listener);

    /**
     * Adding and removing a favorite post the identical FavoritoRequest body shape; only the path
     * chooses the action.
     */
    @POST("/UnimedRio/GuiaDental/AdicionarFavorito")
    void postDentalAdicionarFavorito(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String timeZone, @Body GuiaConsultaResponseEntity.FavoritoRequest favoritoRequest, Callback<PostOkEntity> callback);

    /**
     * Mirror of postDentalAdicionarFavorito with the RemoverFavorito path and the same body type.
     */
    @POST("/UnimedRio/GuiaDental/RemoverFavorito")
    void postDentalRemoverFavorito(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String timeZone, @Body GuiaConsultaResponseEntity.FavoritoRequest favoritoRequest, Callback<PostOkEntity> callback);

    /**
     * Fetches the dental card for the carteira query; there is no hashLogin here, unlike the
     * medical carteira call.
     */
    @GET("/UnimedRio/Beneficiario/Odonto/Carteira")
    void carteiraOdonto(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("carteira") String carteira, Callback<CarteiraOdontoEntity> callback);

    /**
     * Same query set as the medical guide cities call but under the RedeCredenciada path.
     */
    @GET("/RedeCredenciada/Cidades")
    void redeCredenciadaCidades(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("nome") String nome, @Query("uf") String uf, Callback<GuiaMedicoEntity> callback);

    /**
     * Takes cidadeId and nome just like guiaMedicoBairro and is converted into the same
     * BairroEntity.
     */
    @GET("/RedeCredenciada/Bairros")
    void redeCredenciadaBairro(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("cidadeId") String cidadeId, @Query("nome") String nome, Callback<BairroEntity> callback);

    /**
     * tipoPrestador is an extra filter compared with guiaMedicoEspecialidades; it is sent as a
     * string, so values from redeCredenciadaTiposPrestador can be passed through unchanged.
     */
    @GET("/RedeCredenciada/Especialidades")
    void redeCredenciadaEspecialidades(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("tipoPrestador") String tipoPrestador, @Query("nome") String nome, @Query("cidadeId") String cidadeId, Callback<GuiaMedicoEntity> callback);

    /**
     * As in consultaGuiaMedico, X-CoopId is filled from the codPlano argument; tipoPrestador
     * precedes the city and neighborhood filters, and null filters are omitted.
     */
    @GET("/RedeCredenciada/Prestadores")
    void consultaRedeCredenciada(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long codPlano, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("tipoPrestador") String tipoPrestador, @Query("cidadeId") String cidadeId, @Query("bairro") String bairro, @Query("especialidadeId") String especialidadeId, @Query("nome") String nome, Callback<GuiaConsultaEntity> listener);

    /**
     * Agenda variant of consultaRedeCredenciada with the extra exibeLocalAtendimento query,
     * sharing the GuiaConsultaEntity result type.
     */
    @GET("/RedeCredenciada/PrestadoresAgenda")
    void consultaRedeCredenciadaAgenda(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long codPlano, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("tipoPrestador") String tipoPrestador, @Query("cidadeId") String cidadeId, @Query("bairro") String bairro, @Query("especialidadeId") String especialidadeId, @Query("nome") String nome, @Query("exibeLocalAtendimento") String exibeLocalAtendimento, Callback<GuiaConsultaEntity> listener);

    /**
     * Favorites are split by tipoPrestador here, unlike the medical guide favorites call which has
     * no type filter.
     */
    @GET("/RedeCredenciada/Favoritos")
    void favoritosRedecredenciada(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("tipoPrestador") String tipoPrestador, Callback<GuiaConsultaEntity> listener);

    /**
     * Same body-plus-query shape as guiaMedicoPostFavorito: prestadorId and operacao choose the
     * change, and the body carries postRequest.
     */
    @POST("/RedeCredenciada/PostFavorito")
    void redeCredenciadaPostFavorito(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("prestadorId") String prestadorId, @Query("operacao") String operacao, @Body String postRequest, Callback<PostOkEntity> callback);

    /**
     * Lists provider types for hashLogin; these feed the tipoPrestador query of the other
     * RedeCredenciada calls.
     */
    @GET("/RedeCredenciada/TiposPrestador")
    void redeCredenciadaTiposPrestador(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, Callback<TipoPrestadorEntity> callback);

    /**
     * Coordinates are passed as strings in lat and lon, so their formatting, such as the decimal
     * separator, is decided by the caller; nomeCidade and uf travel alongside them.
     */
    @GET("/RedeCredenciada/Urgencia")
    void urgencia(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("nomeCidade") String nomeCidade, @Query("uf") String uf, @Query("lat") String lat, @Query("lon") String lon, Callback<UrgenciaEntity> callback);

    /**
     * Queries by name, uf and pais; any of the three that is null is left out of the URL.
     */
    @GET("/RedeCredenciada/AreaCobertura")
    void areaCobertura(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("nome") String nome, @Query("uf") String uf, @Query("pais") String pais, Callback<AreaCoberturaEntity> callback);

    /**
     * Path /json carries the same headers as the backend calls plus latlng and sensor queries; the
     * same path is used by geocodeAddress, and both convert into GeocodeEntity.
     */
    @GET("/json")
    void geocode(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("latlng") String latlng, @Query("sensor") String sensor, Callback<GeocodeEntity> callback);

    /**
     * The only call here with no headers of any kind; it differs from geocode by sending an
     * address query instead of latlng.
     */
    @GET("/json")
    void geocodeAddress(@Query("address") String address, @Query("sensor") String sensor, Callback<GeocodeEntity> callback);

    /**
     * Converted into LoginEntity, the same type that login returns, so a refreshed login for a
     * given carteira can replace the stored one.
     */
    @GET("/Beneficiario/UpdateLogin")
    void updateLogin(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("carteira") String carteira, Callback<LoginEntity> listener);

        /**
         * Asks for a card token for the given carteira and hashLogin; the reply is
         * CarteiraTokenEntity.
         */
        @GET("/Beneficiario/CarteiraToken")
        void carteiraToken(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("carteira") String carteira, Callback<CarteiraTokenEntity> callback);

    /**
     * Takes the same inputs as carteira but returns CarteiraVersoEntity for the card's back side.
     */
    @GET("/Beneficiario/CarteiraVerso")
    void carteiraVerso(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("carteira") String carteira, Callback<CarteiraVersoEntity> callback);

    /**
     * Filters by cdCidade only; faleComUnimedUnimeds and guiaMedicoUnimeds return the same
     * UnimedMaisProximaEntity type through other paths.
     */
    @GET("/Beneficiario/UnimedMaisProxima")
    void maisProximaUnimeds(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("cdCidade") String cdCidade, Callback<UnimedMaisProximaEntity> callback);

    /**
     * Sends a city name together with latitude and longitude strings; a caller can leave some of
     * these null, and Retrofit then omits them from the query.
     */
    @GET("/Beneficiario/CidadesIBGE")
    void cidadesIBGE(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("cidade") String cidade, @Query("latitude") String latitude, @Query("longitude") String longitude, Callback<CidadeIBGEEntity> callback);

    /**
     * Four query values narrow the coparticipation lookup: hashLogin, carteira, procedimento and
     * filtroNome. The reply is converted into ProcedimentoEntity.
     */
    @GET("/Beneficiario/CoParticipacao")
    void coparticipacao(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("carteira") String carteira, @Query("procedimento") String procedimento, @Query("filtroNome") String filtroNome, Callback<ProcedimentoEntity> callback);

    /**
     * tituloId selects the bill; values from titulos or titulosLiquidados are the natural source
     * of this id.
     */
    @GET("/Beneficiario/SegundaViaBoleto")
    void segundaViaBoleto(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("tituloId") String tituloId, Callback<BoletoEntity> callback);

    /**
     * tipoDevice is a primitive int, so it is always sent, and a default 0 reaches the server as
     * the literal value 0.
     */
    @GET("/Beneficiario/Tutorial")
    void tutorial(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("tipoDevice") int tipoDevice, Callback<TutorialEntity> callback);

    /**
     * Sends no X-CoopId, so the list of cards does not depend on a chosen coop.
     */
    @GET("/Beneficiario/ListaCarteiras")
    void getListaCarteiras(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<ListaCarteirasEntity> callback);

    /**
     * The periodoId is expected to come from periodosExtrato, which uses the same PeriodoEntity
     * type as the coparticipation periods.
     */
    @GET("/Beneficiario/Extrato")
    void extrato(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("periodoId") String periodoId, Callback<ExtratoEntity> callback);

    /**
     * Provides the periods that extrato accepts as periodoId.
     */
    @GET("/Beneficiario/PeriodosExtrato")
    void periodosExtrato(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<PeriodoEntity> callback);

    /**
     * Calls the Preventiva path, not Beneficiario, and returns the dashboard for the hashLogin
     * user.
     */
    @GET("/Preventiva/Dashboard")
    void perfilSaudeDashboard(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, Callback<PerfilSaudeDashboardEntity> callback);

    /**
     * sectionId is a long and is always sent, selecting which section of the health profile is
     * returned.
     */
    @GET("/Beneficiario/PerfilSaude")
    void perfilSaude(@Header("Authorization") String tokenUser, @Header("X-AppId") int i, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("sectionId") long sectionId, Callback<PerfilSaudeEntity> callback);

    /**
     * The first parameter after Authorization is named appId here and sent as X-AppId, the same
     * role i plays in older signatures.
     */
    @GET("/Beneficiario/TitulosLiquidados")
    void titulosLiquidados(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, Callback<TituloEntity> callback);

    /**
     * Opens a chat for canalId; the returned IniciarChatEntity is where a caller would get the
     * atendimentoId that chat and postMessageChat need.
     */
    @GET("/Beneficiario/IniciarChat")
    void iniciarChat(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("canalId") long canalId, Callback<IniciarChatEntity> callback);

    /**
     * Both atendimentoId and postId are primitive longs, so each is always sent; passing 0 sends
     * the literal value 0.
     */
    @GET("/Beneficiario/Chat")
    void chat(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("atendimentoId") long atendimentoId, @Query("postId") long postId, Callback<ChatEntity> callback);

    /**
     * Validates a phone number passed as the telefone query; no hashLogin is involved.
     */
    @GET("/Beneficiario/FaleComUnimedV2/ValidaTelefone")
    void faleComValidaTelefone(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("telefone") String telefone, Callback<FaleConoscoValidaTelefoneEntity> callback);

    /**
     * Omits X-CoopId, so the card-or-CPF check runs before a coop has been chosen.
     */
    @GET("/Beneficiario/FaleComUnimedV2/ValidaCartaoCpf")
    void getValidaCartaoCpf(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("cartaoCpf") String cartaoCpf, Callback<ValidaCartaoCpfEntity> callback);

    /**
     * Lists manifestation types; their ids feed the manifestacaoId query of faleComAssuntos.
     */
    @GET("/Beneficiario/FaleComUnimedV2/TiposManifestacao")
    void faleComTipos(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<FaleConoscoTipoEntity> callback);

    /**
     * The Java parameter is named assuntoId but the value is sent as manifestacaoId, so callers
     * must pass a manifestation id here.
     */
    @GET("/Beneficiario/FaleComUnimedV2/Assuntos")
    void faleComAssuntos(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("manifestacaoId") String assuntoId, Callback<FaleConoscoAssuntoEntity> callback);

    /**
     * Same signature as titulosLiquidados, calling the Titulos path, and both convert into
     * TituloEntity.
     */
    @GET("/Beneficiario/Titulos")
    void titulos(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, Callback<TituloEntity> callback);

    /**
     * Uses carteira and procedimento to scope the exam history; a null procedimento is omitted
     * from the query.
     */
    @GET("/Beneficiario/ExameHistorico")
    void exameHistorico(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("carteira") String carteira, @Query("procedimento") String procedimento, Callback<ExameHistoricoEntity> callback);

    /**
     * Date range strings go out unchanged as dtInicio and dtFim alongside carteira.
     */
    @GET("/Beneficiario/Exames")
    void exames(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("carteira") String carteira, @Query("dtInicio") String dtInicio, @Query("dtFim") String dtFim, Callback<ExamesEntity> callback);

    /**
     * The guia query picks one guide of exams for the carteira; the result is ExamesGuiaEntity.
     */
    @GET("/Beneficiario/ExamesGuia")
    void examesGuia(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("carteira") String carteira, @Query("guia") String guia, Callback<ExamesGuiaEntity> callback);

    /**
     * Path /Beneficiario/IRPF is also used by irpf; this version sends carteira as an int and
     * converts into PostOkEntity, while irpf sends an ano string and converts into IRPFEntity.
     */
    @GET("/Beneficiario/IRPF")
    void IRPF(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("carteira") int carteira, Callback<PostOkEntity> callback);

    /**
     * Like and unlike both use GET with the news id in noticiaId; only the path decides which
     * action happens.
     */
    @GET("/Beneficiario/DescurtirNoticia")
    void descurtir(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("noticiaId") long id, Callback<PostOkEntity> callback);

    /**
     * Mirror of descurtir on the CurtirNoticia path.
     */
    @GET("/Beneficiario/CurtirNoticia")
    void curtir(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("noticiaId") long id, Callback<PostOkEntity> callback);

    /**
     * The comment text travels as the descricao query value, so Retrofit URL-encodes it and it is
     * limited by URL length rather than a body size.
     */
    @GET("/Beneficiario/ComentarNoticia")
    void comentar(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("noticiaId") long noticiaId, @Query("descricao") String descricao, Callback<PostOkEntity> callback);

    /**
     * Deletes by comentarioId, a primitive long that is always sent.
     */
    @GET("/Beneficiario/DeleteComentarioNoticia")
    void deleteComentario(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("comentarioId") long comentarioId, Callback<PostOkEntity> callback);

    /**
     * Sends the previous and the new password as senhaAnterior and novaSenha query values on a GET
     * request.
     */
    @GET("/Beneficiario/AlterarSenha")
    void alterarSenha(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("senhaAnterior") String senhaAnterior, @Query("novaSenha") String novaSenha, Callback<PostOkEntity> callback);

    /**
     * The busca query holds free text; a null text omits the parameter and lists news unfiltered,
     * as far as the server allows.
     */
    @GET("/Beneficiario/Noticias")
    void noticias(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("busca") String text, Callback<NoticiaEntity.ListNoticias> callback);

    /**
     * Unlike noticias, it sends hashLogin and takes noticiaId as a String, and the reply is the
     * nested NoticiaEntity.Noticia type.
     */
    @GET("/Beneficiario/Noticia")
    void noticia(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("noticiaId") String noticiaId, Callback<NoticiaEntity.Noticia> callback);

    /**
     * Lists base years whose values can be passed as ano to IRPFPDF and irpf.
     */
    @GET("/Beneficiario/IRPFAnoBase")
    void irpfAnoBase(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<IRPFAnoBaseEntity> callback);

    /**
     * Returns the tax report PDF entity for the ano query.
     */
    @GET("/Beneficiario/IRPFPDF")
    void IRPFPDF(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("ano") String ano, Callback<PDFEntity> callback);

    /**
     * No X-CoopId is sent; the shared card is located by the cpf, codigo and carteira queries
     * together.
     */
    @GET("/Beneficiario/CarteiraCompartilhada")
    void getCarteiraCompartilhada(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("cpf") String cpf, @Query("codigo") String codigo, @Query("carteira") String carteira, Callback<CarteiraCompartilhadaEntity> callback);

    /**
     * First step of scheduling: returns specialties whose ids feed agendamentoPrestadores.
     */
    @GET("/Agendamento/Especialidades")
    void agendamentoEspecialidades(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<AgendamentoEspecialidadeEntity> callback);

    /**
     * Second step: especialidadeId selects the providers, whose ids go to locaisAtendimento and
     * consultarHorarios.
     */
    @GET("/Agendamento/Prestadores")
    void agendamentoPrestadores(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("especialidadeId") String especialidadeId, Callback<AgendamentoPrestador> callback);

    /**
     * Third step: prestadorId selects the service locations.
     */
    @GET("/Agendamento/LocaisAtendimento")
    void locaisAtendimento(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("prestadorId") String prestadorId, Callback<LocaisAtendimentoEntity> callback);

    /**
     * Needs both localAtendimentoId and prestadorId from the previous steps to list the free
     * times.
     */
    @GET("/Agendamento/ConsultarHorarios")
    void consultarHorarios(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("localAtendimentoId") String localAtendimentoId, @Query("prestadorId") String prestadorId, Callback<HorariosConsultaEntity> callback);

    /**
     * Lists the user's bookings; no hashLogin is sent, so the token in Authorization alone
     * identifies the user.
     */
    @GET("/Agendamento/AgendaBeneficiario")
    void getHistoricoAgendamentos(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<HistoricoAgendamentoEntity> callback);

    /**
     * Sends the deviceToken query on logout, so a device registered through postRegistrarDevice
     * can be unlinked along with the session.
     */
    @GET("/Beneficiario/Logout")
    void logout(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("deviceToken") String deviceToken, Callback<LogoutEntity> callback);

    /**
     * Returns the plan for the hashLogin user as PlanoEntity.
     */
    @GET("/Beneficiario/Plano")
    void plano(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, Callback<PlanoEntity> callback);

    /**
     * Lists notifications; the postNotificacao* calls below change their read state.
     */
    @GET("/Beneficiario/Notificacoes")
    void notificacoes(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, Callback<NotificacoesEntity> callback);

    /**
     * Posts a LoginEntity.Request and receives LoginEntity, which updateLogin also returns.
     */
    @POST("/Beneficiario/Logar")
    void login(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body LoginEntity.Request request, Callback<LoginEntity> callback);

    /**
     * X-CoopId is sent as a long header while the same coop is also sent as the coopId query
     * string, so both must be filled by the caller. emailCarteira travels as email_carteira.
     */
    @GET("/Beneficiario/RecuperarSenha")
    void recuperarSenha(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("coopId") String coopIdQuery, @Query("email_carteira") String emailCarteira, Callback<PostResponseStringEntity> callback);

    /**
     * Posts a ResetarSenhaEntity.Request and receives its paired Response type.
     */
    @POST("/Beneficiario/ResetarSenha")
    void resetarSenha(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body ResetarSenhaEntity.Request request, Callback<ResetarSenhaEntity.Response> callback);

    /**
     * Looks up address data for the cep query without any coop header.
     */
    @GET("/Aplicativo/CEP")
    void getDadosCEP(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("cep") String cep, Callback<CEPAutocompletarEntity> callback);

    /**
     * Fetches the registration update form as FormularioDinamicoEntity; the filled form goes back
     * through postAtualizacaoCadastral.
     */
    @GET("/Beneficiario/AtualizacaoCadastral")
    void atualizacaoCadastral(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, Callback<FormularioDinamicoEntity> callback);

    /**
     * Combines a hashLogin query with a raw String body and reads an AceiteEntity back.
     */
    @POST("/Beneficiario/Aceite")
    void aceite(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Body String body, Callback<AceiteEntity> callback);

    /**
     * Identifies the person through extra headers (X-Carteira, X-CPF, X-Matricula, X-PessoaId);
     * pessoaId is a primitive int and is always sent.
     */
    @POST("/Beneficiario/AceiteTermo")
    void postAceiteTermo(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Header("X-Carteira") String carteira, @Header("X-CPF") String cpf, @Header("X-Matricula") String matricula, @Header("X-PessoaId") int pessoaId, @Body AceiteEntity.AceiteRequest aceiteRequest, Callback<AceiteEntity> callback);

    /**
     * Same identity headers as postAceiteTermo; questionarioId and secaoId pick the questionnaire
     * section, and the reply reuses PerfilSaudeEntity.
     */
    @GET("/Beneficiario/Autocuidado/Questionario")
    void getAutocuidadoQuestionario(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Header("X-Carteira") String carteira, @Header("X-CPF") String cpf, @Header("X-Matricula") String matricula, @Header("X-PessoaId") int pessoaId, @Query("questionarioId") long questionarioId, @Query("secaoId") int secaoId, Callback<PerfilSaudeEntity> callback);

    /**
     * Posts the answers with the same identity headers and reads the updated PerfilSaudeEntity
     * back.
     */
    @POST("/Beneficiario/Autocuidado/PostQuestionario")
    void postAutocuidadoQuestionario(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Header("X-Carteira") String carteira, @Header("X-CPF") String cpf, @Header("X-Matricula") String matricula, @Header("X-PessoaId") int pessoaId, @Body PostQuestionarioBiometricoEntity postQuestionarioBiometricoEntity, Callback<PerfilSaudeEntity> callback);

    /**
     * extServicoId fills the path segment and must not be null, while servicoId and hashLogin are
     * ordinary queries that may be omitted.
     */
    @GET("/Beneficiario/FormularioDinamico/{extServicoId}")
    void getFormularioDinamico(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("servicoId") String servicoId, @Path("extServicoId") String extServicoId, Callback<FormularioDinamicoEntity> callback);

    /**
     * Sends appVersion and the int deviceType; ValidaVersaoEntity carries the server's verdict.
     */
    @GET("/Beneficiario/ValidarVersao")
    void validaVersao(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("appVersion") String appVersion, @Query("deviceType") int deviceType, Callback<ValidaVersaoEntity> callback);

    /**
     * Unlike getFormularioDinamico, extServicoId is sent here as a query value, not a path
     * segment.
     */
    @GET("/URLExterna/URLExternaServico")
    void getURLExterna(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("servicoId") String servicoId, @Query("extServicoId") String extServicoId, Callback<URLExternaEntity> callback);

    /**
     * Returns the nested PesquisaSatisfacaoEntity.Get shape.
     */
    @GET("/Beneficiario/PesquisaSatisfacao")
    void getPesquisaSatisfacao(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<PesquisaSatisfacaoEntity.Get> callback);

    /**
     * Posts a PesquisaSatisfacaoEntity.Post body but reads the outer PesquisaSatisfacaoEntity type
     * back.
     */
    @POST("/Beneficiario/PostPesquisaSatisfacao")
    void postPesquisaSatisfacao(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body PesquisaSatisfacaoEntity.Post body, Callback<PesquisaSatisfacaoEntity> callback);

    /**
     * Calls the older FaleComUnimed path, not the V2 one used by the other contact calls, filtered
     * by cdCidade.
     */
    @GET("/Beneficiario/FaleComUnimed/Unimeds")
    void faleComUnimedUnimeds(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("cdCidade") String cdCidade, Callback<UnimedMaisProximaEntity> callback);

    /**
     * Posts the contact form and receives PostResponseStringEntity, the same result type as
     * postFormularioSemIntegracao.
     */
    @POST("/Beneficiario/FaleComUnimedV2/PostFaleComUnimedV2")
    void postFaleComUnimed(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body PostFaleConoscoUnimedEntity body, Callback<PostResponseStringEntity> callback);

    /**
     * Posts a form that the server handles under PostFormularioSemIntegracaoV2.
     */
    @POST("/Beneficiario/PostFormularioSemIntegracaoV2")
    void postFormularioSemIntegracao(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body PostFormSemIntegracaoEntity body, Callback<PostResponseStringEntity> callback);

    /**
     * National guide qualifications, returned in the shared GuiaMedicoEntity type.
     */
    @GET("/GuiaMedicoNacional/Qualificacoes")
    void guiaMedicoNacionalQualificacoes(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<GuiaMedicoEntity> callback);

    /**
     * carteiraCPF accepts one string that the server treats as card or CPF.
     */
    @GET("/GuiaMedicoNacional/PlanosBeneficiario")
    void guiaMedicoNacionalPlanosBeneficiario(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("carteiraCPF") String carteiraCPF, Callback<PlanoBeneficiarioEntity> callback);

    /**
     * National specialties with no filter beyond the headers.
     */
    @GET("/GuiaMedicoNacional/Especialidades")
    void guiaMedicoNacionalEspecialidades(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<GuiaMedicoEntity> callback);

    /**
     * cdUnimed scopes the resources to one cooperative.
     */
    @GET("/GuiaMedicoNacional/Recursos")
    void guiaMedicoNacionalRecursos(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("cdUnimed") String cdUnimed, Callback<GuiaMedicoEntity> callback);

    /**
     * Lists states whose uf values feed guiaMedicoNacionalCidades.
     */
    @GET("/GuiaMedicoNacional/Estados")
    void guiaMedicoNacionalEstados(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<GuiaMedicoEntity> callback);

    /**
     * Filters cities by the uf query.
     */
    @GET("/GuiaMedicoNacional/Cidades")
    void guiaMedicoNacionalCidades(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("uf") String uf, Callback<GuiaMedicoEntity> callback);

    /**
     * Both cdUnimed and redeId narrow the plans; null values are omitted.
     */
    @GET("/GuiaMedicoNacional/Planos")
    void guiaMedicoNacionalPlanos(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("cdUnimed") String cdUnimed, @Query("redeId") String redeId, Callback<GuiaMedicoEntity> callback);

    /**
     * Search criteria are posted in the body, sharing GuiaConsultaRequestEntity with
     * guiaDentalPrestadores.
     */
    @POST("/GuiaMedicoNacional/Prestadores")
    void guiaMedicoNacionalPrestadores(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body GuiaConsultaRequestEntity body, Callback<GuiaConsultaResponseEntity> callback);

    /**
     * Lists referenced networks for cdUnimed and planoId.
     */
    @GET("/GuiaMedicoNacional/RedesReferenciadas")
    void guiaMedicoNacionalRedesReferenciadas(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("cdUnimed") String cdUnimed, @Query("planoId") String planoId, Callback<GuiaMedicoEntity> callback);

    /**
     * Cooperatives are filtered by cidadeId or by latitude and longitude strings; any null value
     * is left out.
     */
    @GET("/GuiaMedicoNacional/Unimeds")
    void guiaMedicoNacionalUnimeds(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("cidadeId") String cidadeId, @Query("latitude") String latitude, @Query("longitude") String longitude, Callback<UnimedEntity> callback);

    /**
     * pagina is a primitive int and is always sent, so the first page must be asked for explicitly
     * by number.
     */
    @GET("/GuiaMedicoNacional/PlanosPrestador")
    void guiaMedicoNacionalPlanosPrestador(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("cdUnimed") String cdUnimed, @Query("prestadorId") String prestadorId, @Query("pagina") int pagina, Callback<GuiaPlanosAtendidosEntity> callback);

    /**
     * Lists services in the shared GuiaMedicoEntity type.
     */
    @GET("/GuiaMedicoNacional/Servicos")
    void guiaMedicoNacionalServicos(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<GuiaMedicoEntity> callback);

    /**
     * Posts an error report body and reads PostOkEntity back.
     */
    @POST("/GuiaMedicoNacional/ReportarErroPrestador")
    void guiaMedicoNacionalReportarErroPrestador(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body GuiaReportarErroEntity body, Callback<PostOkEntity> callback);

    /**
     * Returns the direct debit form as FormularioDinamicoEntity; the answers go back through
     * postDebitoConta.
     */
    @GET("/Beneficiario/DebitoConta")
    void debitoConta(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, Callback<FormularioDinamicoEntity> callback);

    /**
     * Lists banks for the debit form.
     */
    @GET("/Beneficiario/Bancos")
    void bancos(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<BancoEntity> callback);

    /**
     * Posts biometric history under the Biometria path.
     */
    @POST("/Biometria/PostHistorico")
    void postHistorico(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body PostHistoricoBiometricoEntity postHistoricoBiometricoEntity, Callback<PostOkEntity> callback);

    /**
     * Posts an AtualizacaoCadastralResponseEntity, the same body type used by
     * postAtualizacaoCadastral, postPerfilSaude and postFormulariodinamico.
     */
    @POST("/Beneficiario/PostDebitoConta")
    void postDebitoConta(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body AtualizacaoCadastralResponseEntity body, Callback<PostOkEntity> callback);

    /**
     * Sends the filled registration form built from atualizacaoCadastral.
     */
    @POST("/Beneficiario/PostAtualizacaoCadastral")
    void postAtualizacaoCadastral(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body AtualizacaoCadastralResponseEntity body, Callback<PostOkEntity> callback);

    /**
     * The only Beneficiario call with no headers at all; just the body goes out and
     * PerfilSaudeEntity comes back.
     */
    @POST("/Beneficiario/PostPerfilSaude")
    void postPerfilSaude(@Body AtualizacaoCadastralResponseEntity body, Callback<PerfilSaudeEntity> callback);

    /**
     * extServicoId fills the path and must not be null; it should match the id used in
     * getFormularioDinamico for the same form.
     */
    @POST("/Beneficiario/PostFormulariodinamico/{extServicoId}")
    void postFormulariodinamico(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body AtualizacaoCadastralResponseEntity body, @Path("extServicoId") String extServicoId, Callback<PostOkEntity> callback);

    /**
     * Books a time chosen from consultarHorarios.
     */
    @POST("/Agendamento/PostAgendar")
    void postAgendarConsulta(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body PostAgendarConsultaEntity body, Callback<PostOkEntity> callback);

    /**
     * Cancels a booked time using PostCancelarConsultaEntity.
     */
    @POST("/Agendamento/PostCancelarHorario")
    void postCancelarConsulta(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body PostCancelarConsultaEntity body, Callback<PostOkEntity> callback);

    /**
     * Confirms a booked time using PostConfirmarConsultaEntity.
     */
    @POST("/Agendamento/PostConfirmarHorario")
    void postConfirmarConsulta(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body PostConfirmarConsultaEntity body, Callback<PostOkEntity> callback);

    /**
     * Posts a ReembolsoEntity.Request and receives its paired Response.
     */
    @POST("/Beneficiario/PostReembolso")
    void postReembolso(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body ReembolsoEntity.Request body, Callback<ReembolsoEntity.Response> callback);

    /**
     * Sends a chat message and reads back a ChatEntity, the same type chat returns, so the
     * conversation can be refreshed from the reply.
     */
    @POST("/Beneficiario/PostMessageChat")
    void postMessageChat(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body PostChatEntity body, Callback<ChatEntity> callback);

    /**
     * Leaves a message while the chat is offline, with its own request and response entities.
     */
    @POST("/Beneficiario/PostMessageChatOffline")
    void chatOffline(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body PostChatOfflineEntity body, Callback<PostChatOfflineRespEntity> callback);

    /**
     * No X-CoopId is sent when sharing a card.
     */
    @POST("/Beneficiario/CompartilharCarteira")
    void postCompartilharCarteira(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body CompartilharCarteiraEntity.Request body, Callback<CompartilharCarteiraEntity.Response> callback);

    /**
     * Removal and rejection post the same RemoveCompartilhamentoCarteiraEntity.Request shape; only
     * the path differs.
     */
    @POST("/Beneficiario/RemoverCompartilhamentoCarteira")
    void postRemoverCompartilhamentoCarteira(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body RemoveCompartilhamentoCarteiraEntity.Request body, Callback<RemoveCompartilhamentoCarteiraEntity.Response> callback);

    /**
     * Mirror of postRemoverCompartilhamentoCarteira on the RejeitarCompartilhamentoCarteira path.
     */
    @POST("/Beneficiario/RejeitarCompartilhamentoCarteira")
    void postRejeitarCompartilhamentoCarteira(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body RemoveCompartilhamentoCarteiraEntity.Request body, Callback<RemoveCompartilhamentoCarteiraEntity.Response> callback);

    /**
     * Posts the simulator inputs and reads the computed value back as
     * SimuladorValorEntity.Response.
     */
    @POST("/Beneficiario/Simulador/Valor")
    void postSimuladorValor(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body SimuladorValorEntity.Request body, Callback<SimuladorValorEntity.Response> callback);

    /**
     * Posts the plan simulator inputs with their own Request/Response pair.
     */
    @POST("/Beneficiario/Simulador/Planos")
    void postSimuladorPlano(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body SimuladorPlanoEntity.Request body, Callback<SimuladorPlanoEntity.Response> callback);

    /**
     * Posts new account data with PostCadastrarEntity.
     */
    @POST("/Beneficiario/Cadastro/Cadastrar")
    void postCadastroCadastrar(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body PostCadastrarEntity.Request body, Callback<PostCadastrarEntity.Response> callback);

    /**
     * Validates an e-mail during sign-up with PostValidaEmailEntity.
     */
    @POST("/Beneficiario/Cadastro/ValidarEmail")
    void postCadastroValidarEmail(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body PostValidaEmailEntity.Request body, Callback<PostValidaEmailEntity.Response> callback);

    /**
     * These SSO calls send no X-FusoHorarioId header; this one posts a LoginSSOEntity.Request to
     * delete the user.
     */
    @POST("/Beneficiario/DeletarUsuarioSSO")
    void postDeletarUsuarioSSO(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body LoginSSOEntity.Request request, Callback<LoginSSOEntity.Response> callback);

    /**
     * Posts a NovoEmailSSOEntity.Request without the time-zone header.
     */
    @POST("/Beneficiario/AlterarEmailSSO")
    void postAlterarEmailSSO(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body NovoEmailSSOEntity.Request request, Callback<NovoEmailSSOEntity.Response> callback);

    /**
     * Posts a NovaSenhaSSOEntity.Request without the time-zone header.
     */
    @POST("/Beneficiario/AlterarSenhaSSO")
    void postAlterarSenhaSSO(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body NovaSenhaSSOEntity.Request request, Callback<NovaSenhaSSOEntity.Response> callback);


    /**
     * Ends a chat with a PostEncerrarChatEntity body.
     */
    @POST("/Beneficiario/EncerrarChat")
    void encerrarChat(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body PostEncerrarChatEntity body, Callback<PostOkEntity> callback);

    /**
     * Posts a complaint and reads back the SolicitacaoResponse nested in OuvidoriaEntity.
     */
    @POST("/Beneficiario/Ouvidoria/Solicitacao")
    void solicitacaoOuvidoria(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body OuvidoriaEntity.Solicitacao body, Callback<OuvidoriaEntity.SolicitacaoResponse> callback);

    /**
     * Lists the complaint request types.
     */
    @GET("/Beneficiario/Ouvidoria/TiposSolicitacao")
    void tiposSolicitacaOuvidoria(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<OuvidoriaEntity.TipoSolicitacao> callback);

    /**
     * The questionnaireId and userId values go out as queries, and the response is converted into
     * a List of QuestionEntity.Question.
     */
    @GET("/question")
    void question(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Header("Authorization") String token, @Query("questionnaireId") String questionnaireId, @Query("userId") String userId, Callback<List<QuestionEntity.Question>> callback);

    /**
     * Looks a complaint up by the protocolo query.
     */
    @GET("/Beneficiario/Ouvidoria/Protocolo")
    void protocploOuvidoria(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("protocolo") String protocolo, Callback<OuvidoriaEntity.SolicitacaoDetalhe> callback);

    /**
     * Lists the user's complaints as OuvidoriaEntity.Lista.
     */
    @GET("/Beneficiario/Ouvidoria/Historico")
    void historicoOuvidoria(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<OuvidoriaEntity.Lista> callback);

    /**
     * arquivoId selects the attachment, and the content comes back inside ArquivoResponse.
     */
    @GET("/Beneficiario/Ouvidoria/Download")
    void downloadOuvidoria(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("arquivoId") String arquivoId, Callback<OuvidoriaEntity.ArquivoResponse> callback);

    /**
     * statusId and numeroProtocolo filter the protocol search; either may be null and is then
     * omitted.
     */
    @GET("/Beneficiario/Protocolo/Consulta")
    void getProtocoloConsulta(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("statusId") String statusId, @Query("numeroProtocolo") String numeroProtocolo, Callback<ProtocoloEntity> callback);

    /**
     * Reads one protocol by protocoloId into the same ProtocoloEntity type.
     */
    @GET("/Beneficiario/Protocolo/Detalhes")
    void getProtocoloDetalhes(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("protocoloId") String protocoloId, Callback<ProtocoloEntity> callback);

    /**
     * Lists protocol statuses in GuiaMedicoEntity, the shared lookup type.
     */
    @GET("/Beneficiario/Protocolo/Status")
    void getProtocoloStatus(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<GuiaMedicoEntity> callback);

    /**
     * Reads the reimbursement data for hashLogin and carteira.
     */
    @GET("/Beneficiario/Reembolso")
    void reembolso(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("carteira") String carteira, Callback<ReembolsoEntity> callback);

    /**
     * pag is a primitive int and is always sent for page selection.
     */
    @GET("/Beneficiario/ViverBem")
    void getViverBem(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("pag") int pag, Callback<ViverBemEntity> callback);

    /**
     * Reads one entry by id.
     */
    @GET("/Beneficiario/ViverBemDetalhe")
    void getViverBemDetalhe(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("id") String id, Callback<ViverBemDetalheEntity> callback);

    /**
     * Each entry of the options map becomes its own query parameter, so filters picked in
     * getGraficoDinamicoFiltros can be passed through as-is; extServicoId fills the path.
     */
    @GET("/Beneficiario/GraficoDinamico/{extServicoId}")
    void getGraficoDinamico(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @QueryMap Map<String, String> options, @Path("extServicoId") String extServicoId, Callback<GraficoEntity> callback);

    /**
     * Returns the filter definitions whose chosen values feed getGraficoDinamico's map.
     */
    @GET("/Beneficiario/FiltrosGraficoDinamico/{extServicoId}")
    void getGraficoDinamicoFiltros(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("servicoId") String servicoId, @Path("extServicoId") String extServicoId, Callback<GraficoFiltrosEntity> callback);

    /**
     * The GuiaMedicoV3 calls send no Authorization header; this one sends only X-AppId and
     * X-FusoHorarioId.
     */
    @GET("/GuiaMedicoV3/Qualificacoes")
    void guiaMedicoQualificacoes(@Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<GuiaMedicoEntity> callback);

    /**
     * Like the national version but without Authorization or X-CoopId.
     */
    @GET("/GuiaMedicoV3/PlanosBeneficiario")
    void getPlanosBeneficiario(@Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("carteiraCPF") String carteiraCPF, Callback<PlanoBeneficiarioEntity> callback);

    /**
     * Overload of guiaMedicoEspecialidades: with only the three header arguments plus a callback
     * it calls the V3 path, not the city-filtered GuiaMedico one.
     */
    @GET("/GuiaMedicoV3/Especialidades")
    void guiaMedicoEspecialidades(@Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<GuiaMedicoEntity> callback);

    /**
     * cdUnimed scopes the V3 resources.
     */
    @GET("/GuiaMedicoV3/Recursos")
    void guiaMedicoRecursos(@Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("cdUnimed") String cdUnimed, Callback<GuiaMedicoEntity> callback);

    /**
     * Lists states whose uf values feed the V3 guiaMedicoCidades overload.
     */
    @GET("/GuiaMedicoV3/Estados")
    void guiaMedicoEstados(@Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<GuiaMedicoEntity> callback);

    /**
     * Overload of guiaMedicoCidades: with the two headers and uf it calls the V3 path instead of
     * GuiaMedico/Cidades.
     */
    @GET("/GuiaMedicoV3/Cidades")
    void guiaMedicoCidades(@Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("uf") String uf, Callback<GuiaMedicoEntity> callback);

    /**
     * cidadeId, cdUnimed and redeId all narrow the plans; null values are omitted.
     */
    @GET("/GuiaMedicoV3/Planos")
    void guiaMedicoPlanos(@Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("cidadeId") String cidadeId, @Query("cdUnimed") String cdUnimed, @Query("redeId") String redeId, Callback<GuiaMedicoEntity> callback);

    /**
     * Lists networks for cidadeId, cdUnimed and planoId.
     */
    @GET("/GuiaMedicoV3/Redes")
    void guiaMedicoRedes(@Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("cidadeId") String cidadeId, @Query("cdUnimed") String cdUnimed, @Query("planoId") String planoId, Callback<GuiaMedicoEntity> callback);

    /**
     * Lists neighborhoods for cidadeId.
     */
    @GET("/GuiaMedicoV3/Bairros")
    void guiaMedicoBairros(@Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("cidadeId") String cidadeId, Callback<GuiaMedicoEntity> callback);

    /**
     * Numbers such as raio, pagina and qtdRegistros are strings, so a null omits them. The boxed
     * Boolean urgencia is sent as true or false and dropped when null, so passing null means no
     * emergency filter rather than false.
     */
    @GET("/GuiaMedicoV3/BuscaSimples")
    void guiaMedicoBuscaSimples(@Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("latitude") String latitude, @Query("longitude") String longitude, @Query("filtro") String filtro, @Query("raio") String raio, @Query("pagina") String pagina, @Query("qtdRegistros") String qtdRegistros, @Query("plano") String plano, @Query("rede") String rede, @Query("codUnimed") String codUnimed, @Query("urgencia") Boolean urgencia, @Query("carteirinha") String carteirinha, Callback<GuiaMedicoV3Entity.ResponseV3Entity> callback);

    /**
     * Extends guiaMedicoBuscaSimples with estado, cidade, bairro, qualificacao, tipo and servico;
     * every filter is omitted when null, so a single method covers any mix of them.
     */
    @GET("/GuiaMedicoV3/BuscaDetalhada")
    void guiaMedicoBuscaDetalhada(@Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("latitude") String latitude, @Query("longitude") String longitude, @Query("filtro") String filtro, @Query("raio") String raio, @Query("pagina") String pagina, @Query("qtdRegistros") String qtdRegistros, @Query("plano") String plano, @Query("rede") String rede, @Query("estado") String estado, @Query("cidade") String cidade, @Query("bairro") String bairro, @Query("qualificacao") String qualificacao, @Query("tipo") String tipo, @Query("servico") String servico, @Query("codUnimed") String codUnimed, @Query("urgencia") Boolean urgencia, @Query("carteirinha") String carteirinha, Callback<GuiaMedicoV3Entity.ResponseV3Entity> callback);

    /**
     * Reads one provider by idPrestador into ResponseV3DetalheEntity.
     */
    @GET("/GuiaMedicoV3/Prestador")
    void guiaMedicoPrestador(@Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("idPrestador") String idPrestador, Callback<GuiaMedicoV3Entity.ResponseV3DetalheEntity> callback);

    /**
     * Sends the typed text as filtro and reads the nested AutoCompleteResponse.
     */
    @GET("/GuiaMedicoV3/AutoComplete")
    void getAutoComplete(@Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("filtro") String filtro, Callback<GuiaMedicoEntity.AutoCompleteResponse> callback);

    /**
     * pagina is a primitive int and always sent, while qtdRegistros is a String that is omitted
     * when null.
     */
    @GET("/GuiaMedicoV3/PlanosPrestador")
    void guiaMedicoPlanosPrestador(@Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("prestadorId") String prestadorId, @Query("pagina") int pagina, @Query("qtdRegistros") String qtdRegistros, Callback<GuiaPlanosAtendidosEntity> callback);

    /**
     * uf, cdCidade and cdUnimed filter cooperatives; null ones are omitted.
     */
    @GET("/GuiaMedicoV3/Unimeds")
    void guiaMedicoUnimeds(@Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("uf") String uf, @Query("cdCidade") String cdCidade, @Query("cdUnimed") String cdUnimed, Callback<UnimedMaisProximaEntity> callback);

    /**
     * Posts a V3 error report without Authorization.
     */
    @POST("/GuiaMedicoV3/ReportarErroPrestador")
    void postaMedicoReportarErroPrestador(@Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body GuiaMedicoReportarErroV3Entity body, Callback<PostOkEntity> callback);

    /**
     * Uses the same identity headers as the questionnaire calls to read the biometric data.
     */
    @GET("/Beneficiario/Autocuidado/Biometricos")
    void getAutocuidadoBiometricos(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Header("X-Carteira") String carteira, @Header("X-CPF") String cpf, @Header("X-Matricula") String matricula, @Header("X-PessoaId") int pessoaId, Callback<AutocuidadoBiometricosEntity> callback);

    /**
     * dicionarioId, tipo and dataBase pick the measure and the period for the history.
     */
    @GET("/Beneficiario/Autocuidado/HistoricoPeriodo")
    void getAutocuidadoHistoricoBiometricos(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Header("X-Carteira") String carteira, @Header("X-CPF") String cpf, @Header("X-Matricula") String matricula, @Header("X-PessoaId") int pessoaId, @Query("dicionarioId") long dicionarioId, @Query("tipo") String tipo, @Query("dataBase") String dataBase, Callback<HistoricoBiometriaPeriodoEntity> callback);

    /**
     * Reads the remocao registration data.
     */
    @GET("/Beneficiario/Remocao/Cadastro")
    void getRemocao(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<RemocaoEntity.Cadastro> callback);

    /**
     * Both atendimentoId and codigoAcesso are sent as queries.
     */
    @GET("/Beneficiario/Remocao/Atendimento")
    void getRemocaoAtendimento(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("atendimentoId") String atendimentoId, @Query("codigoAcesso") String codigoAcesso, Callback<RemocaoEntity.Atendimento> callback);

    /**
     * The body type is the nested class spelled Resquest in PostRegistrarDeviceEntity; the device
     * registered here is what logout's deviceToken refers to.
     */
    @POST("/Push/PostRegistrarDevice")
    void postRegistrarDevice(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body PostRegistrarDeviceEntity.Resquest body, Callback<PostRegistrarDeviceEntity.Response> callback);

    /**
     * Reads a PublicKeyEntity without X-CoopId.
     */
    @GET("/Push/PublicKey")
    void getPublicKey(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<PublicKeyEntity> callback);

    /**
     * servicoId is a primitive int and is always sent.
     */
    @GET("/Beneficiario/Dashboard/cards")
    void getDashboardCards(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("servicoId") int servicoId, Callback<CardEntity> callback);

    /**
     * Shares the /Beneficiario/IRPF path with IRPF but sends the ano query (named date here) and
     * converts into IRPFEntity.
     */
    @GET("/Beneficiario/IRPF")
    void irpf(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("ano") String date, Callback<IRPFEntity> callback);

    /**
     * Marks a notification unread with the same body type as postNotificacaoLida.
     */
    @POST("/Beneficiario/PostNotificacaoNaoLida")
    void postNotificacaoNaoLida(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body NotificacaoResponseEntity body,  Callback<PostOkEntity> callback);

    /**
     * Marks one notification read.
     */
    @POST("/Beneficiario/PostNotificacaoLida")
    void postNotificacaoLida(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body NotificacaoResponseEntity body, Callback<PostOkEntity> callback);

    /**
     * Marks all as read; the body is a raw String rather than an entity.
     */
    @POST("/Beneficiario/PostNotificacaoTodasLidas")
    void postNotificacaoTodasLidas(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body String body, Callback<PostOkEntity> callback);

    /**
     * Lists plan adjustments; their period ids feed getReajustePdf.
     */
    @GET("/Beneficiario/reajusteplano/reajuste")
    void getReajustePlano(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<ReajustesEntity> callback);
    /**
     * periodoId selects which adjustment PDF is returned.
     */
    @GET("/Beneficiario/reajusteplano/pdf")
    void getReajustePdf(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("periodoId") String periodoId, Callback<PDFEntity> callback);

    /**
     * Sends only X-AppId and X-FusoHorarioId.
     */
    @GET("/Beneficiario/Dashboard")
    void getDashboard(@Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<DashboardEntity> callback);

    /**
     * Accepts the LGPD term given by termoId on a GET request.
     */
    @GET("/Beneficiario/AceitarTermoLGPD")
    void getAceitarTermoLGPD(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("termoId") String termoId, Callback<PostOkEntity> callback);

    /**
     * The term document is read into PublicKeyEntity, the same type as getPublicKey.
     */
    @GET("/Download/TermoLGPD")
    void getTermoLGPD(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("termoId") String termoId, Callback<PublicKeyEntity> callback);

    /**
     * Reports which term the user accepted.
     */
    @GET("/Beneficiario/TermoLGPDAceito")
    void getTermoLGPDAceito(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<TermoAceitoEntity> callback);

    // RES
    @GET("/resinterall/consultaaceite")
    void getRESInterAllConsultaAceite(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("carteira") String carteira, Callback<RESInterAllAceiteEntity> callback);
    /**
     * The int tipo is always sent with carteira.
     */
    @GET("/resinterall/termo")
    void getRESInterAllTermo(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("carteira") String carteira, @Query("tipo") int tipo, Callback<RESInterAllTermoEntity> callback);
    /**
     * Registers the choice with RESInterAllRegistrarEntity.
     */
    @POST("/resinterall/registrar")
    void postRESInterAllRegistrar(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body RESInterAllRegistrarEntity.Request body, Callback<RESInterAllRegistrarEntity.Response> callback);

    /**
     * The person id is a long here, while the other X-PessoaId headers take an int.
     */
    @POST("/RES/Validar")
    void RESPostValidar(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Header("X-CPF") String cpf, @Header("X-Matricula") String matricula, @Header("X-PessoaId") long beneficiarioId, @Body RESValidarEntity.Request body, Callback<RESValidarEntity.Response> callback);
    /**
     * Lists areas in RESDetalheItensEntity, the type also used by RESDetalheItens and RESOpcoes.
     */
    @GET("/RES/Areas")
    void RESItens(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<RESDetalheItensEntity> callback);
    /**
     * id selects the area whose details are returned.
     */
    @GET("/RES/AreaDetalhes")
    void RESDetalheItens(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("id") String id, Callback<RESDetalheItensEntity> callback);
    /**
     * Lists options in the shared RESDetalheItensEntity.
     */
    @GET("/RES/Opcoes")
    void RESOpcoes(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<RESDetalheItensEntity> callback);
    /**
     * Posts a request and reads back the link to open.
     */
    @POST("/RES/LinkWebView")
    void RESLinkWebView(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body RESLinkWebViewEntity.Request body, Callback<RESLinkWebViewEntity.Response> callback);
    /**
     * Accepting, revoking and declining the term all post the same RESTermoAceiteEntity.Request;
     * only the path picks the action.
     */
    @POST("/RES/AceitarTermo")
    void RESPostAceitarTermo(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body RESTermoAceiteEntity.Request body, Callback<RESTermoAceiteEntity.Response> callback);
    /**
     * Reads the revocation term.
     */
    @GET("/RES/TermoRevogacao")
    void RESTermoRevogacao(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, Callback<RESRevogacaoTermoEntity> callback);
    /**
     * Revokes with the shared RESTermoAceiteEntity body.
     */
    @POST("/RES/RevogaraceiteTermo")
    void RESPostRevogaraceiteTermo(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body RESTermoAceiteEntity.Request body, Callback<RESTermoAceiteEntity.Response> callback);
    /**
     * Declines with the shared RESTermoAceiteEntity body.
     */
    @POST("/RES/NaoAceitarTermo")
    void RESPostNaoAceitarTermo(@Header("Authorization") String tokenUser, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body RESTermoAceiteEntity.Request body, Callback<RESTermoAceiteEntity.Response> callback);

    /**
     * Lists the reasons that segundaViaCartao accepts as motivo.
     */
    @GET("/Beneficiario/MotivosSegundaViaCartao")
    void segundaViaMotivos(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, Callback<SegundaViaMotivoEntity> callback);

    /**
     * Validates a card or CPF string sent as cartaoOuCPF.
     */
    @GET("/Beneficiario/Cadastro/ValidarCartaoOuCPF")
    void getCadastroValidarCartaoOuCPF(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("cartaoOuCPF") String cartaoOuCPF, Callback<GetValidaCpfCarteiraEntity> callback);

    /**
     * Requests a new card for carteira, with motivo taken from segundaViaMotivos, and reads
     * PostOkEntity back.
     */
    @GET("/Beneficiario/SegundaViaCartao")
    void segundaViaCartao(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("hashLogin") String hashLogin, @Query("carteira") String carteira, @Query("motivo") String motivo, Callback<PostOkEntity> callback);

}
