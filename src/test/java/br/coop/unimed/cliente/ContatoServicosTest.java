package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.coop.unimed.cliente.entity.DrawerLayoutEntity;
import br.coop.unimed.cliente.layout.EditTextCustom;
import br.coop.unimed.cliente.layout.FoneEditTextCustom;

import portal.Portal;

/**
 * Jobs 60 (the generic request form, for a service with formularioDefault 1 and as the fallback of a
 * failed service) and 64 (a service as a web page, formularioDefault 2, or an external URL, 3).
 */
@RunWith(RobolectricTestRunner.class)
public class ContatoServicosTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalHelper.inicia();
    }

    @After
    public void fecha() {
        ContatoHelper.fecha();
    }

    private static void envia(FormularioSemIntegracaoActivity f, String telefone, String mensagem) {
        ((FoneEditTextCustom) f.findViewById(R.id.edt_telefone)).setText(telefone);
        ((EditTextCustom) f.findViewById(R.id.edt_mensagem)).setText(mensagem);
        f.findViewById(R.id.btn_enviar).performClick();
    }

    @Test
    public void servicoSemIntegracaoEnviaOFormulario() throws Exception {
        ContatoHelper.localizacao(-22.91, -47.06);
        MainActivity inicio = ContatoHelper.inicioDoPaulo();
        ContatoHelper.clicaNoCard(inicio, "Visita domiciliar");
        FormularioSemIntegracaoActivity f = ContatoHelper.segue(inicio, FormularioSemIntegracaoActivity.class);
        ContatoHelper.esperaTexto(f, "Campinas - SP");
        assertTrue(ContatoHelper.textos(f).contains("Paulo Souza"));
        envia(f, "(19) 99876-5432", "Preciso de uma visita para curativo.");
        ContatoHelper.esperaDialogo("Solicitação enviada à Unimed. Protocolo ");
        JsonObject salva = Portal.colecao("solicitacoesSemIntegracao").get(0).getAsJsonObject();
        assertTrue(ContatoHelper.dialogo().contains("Protocolo " + salva.get("protocolo").getAsString()));
        assertEquals("2040", salva.get("servicoId").getAsString());
        assertEquals("3509502", salva.get("cdCidade").getAsString());
        assertEquals("SP", salva.get("uf").getAsString());
        assertEquals("19998765432", salva.get("telefone").getAsString());
        ContatoHelper.ok();
        assertTrue(f.isFinishing());
    }

    @Test
    public void formularioConfereCidadeTelefoneEMensagem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PortalHelper.entra(ContatoHelper.PAULO, "Senha@789");
        FormularioSemIntegracaoActivity f = Robolectric.buildActivity(FormularioSemIntegracaoActivity.class,
                new Intent().putExtra("servicoId", 2040)).setup().get();
        int antes = Portal.colecao("solicitacoesSemIntegracao").size();
        envia(f, "(19) 99876-5432", "Visita");
        ContatoHelper.esperaDialogo(f.getString(R.string.selecione_uma_cidade));
        ContatoHelper.ok();

        f.onClick(new br.coop.unimed.cliente.entity.GuiaMedicoEntity.Data("3509502", "Campinas - SP"), "", FormularioSemIntegracaoActivity.TAG_CIDADES);
        envia(f, "", "Visita");
        ContatoHelper.esperaDialogo(f.getString(R.string.informe_telefone));
        ContatoHelper.ok();
        envia(f, "(19) 99876-5432", "");
        ContatoHelper.esperaDialogo(f.getString(R.string.informe_mensagem));
        assertEquals(antes, Portal.colecao("solicitacoesSemIntegracao").size());
    }

    @Test
    public void servicoQueFalhaCaiNoFormularioPadrao() throws Exception {
        // Maria has no form FORM1: the dynamic form fails and hands over to the generic form
        Intent intent = ContatoHelper.roteia(2031, 0, new DrawerLayoutEntity.DrawerLayoutRow(2031, "Formulário", "", 0, "FORM1"));
        FormularioDinamicoNewActivity dinamico = Robolectric.buildActivity(FormularioDinamicoNewActivity.class, intent).setup().get();
        PortalHelper.espera(dinamico::isFinishing);
        Intent padrao = shadowOf(dinamico).getNextStartedActivity();
        assertEquals(FormularioSemIntegracaoActivity.class.getName(), padrao.getComponent().getClassName());
        assertEquals(2001, padrao.getIntExtra("servicoId", 0));
    }

    @Test
    public void servicoComoPaginaInterna() throws Exception {
        MainActivity inicio = ContatoHelper.inicioDoPaulo();
        ContatoHelper.clicaNoCard(inicio, "Orientações");
        WebViewActivity web = ContatoHelper.segue(inicio, WebViewActivity.class);
        WebView pagina = web.findViewById(R.id.web_view);
        PortalHelper.espera(() -> shadowOf(pagina).getLastLoadedUrl() != null);
        assertEquals("https://portal.service.example/apps/api/Servicos/Orientacoes", shadowOf(pagina).getLastLoadedUrl());
    }

    @Test
    public void servicoComoEnderecoExterno() throws Exception {
        MainActivity inicio = ContatoHelper.inicioDoPaulo();
        ContatoHelper.proxima(inicio);
        ContatoHelper.clicaNoCard(inicio, "Portal de serviços");
        PortalHelper.espera(() -> shadowOf(inicio).peekNextStartedActivity() != null);
        Intent abre = ContatoHelper.proxima(inicio);
        assertEquals(Intent.ACTION_VIEW, abre.getAction());
        assertEquals("https://servicos.cooperativa.example/portal", abre.getDataString());
        assertEquals("text/html", abre.getType());
    }

    @Test
    public void enderecoExternoIndisponivelAvisa() throws Exception {
        PortalHelper.entra(ContatoHelper.MARIA, "Senha@123");
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        br.coop.unimed.cliente.fragment.NavigationDrawerFragment.onClickNavigation(2050, (br.coop.unimed.cliente.helper.Globals) RuntimeEnvironment.getApplication(),
                inicio, "dadosFormulario", new DrawerLayoutEntity.DrawerLayoutRow(2050, "Outro", "", 3, "NADA"), 1, 3);
        ContatoHelper.esperaDialogo("Serviço indisponível no momento.");
    }
}
