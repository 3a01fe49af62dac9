/*
 * Covers services started from home cards or from the navigation handler. One is the generic
 * request form FormularioSemIntegracaoActivity, which stores into the Portal's
 * solicitacoesSemIntegracao collection. Another is a dynamic form that finishes and hands over to
 * that generic form when it cannot load. Others open as an in-app WebView page or as an external
 * intent. envia fills the phone and message and taps send, and the validation test walks the
 * form's checks in its order: city, then phone, then message.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import br.coop.unimed.cliente.entity.DrawerLayoutEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.layout.EditTextCustom;
import br.coop.unimed.cliente.layout.FoneEditTextCustom;

import portal.Portal;

/**
 * The generic request form (for a service with formularioDefault 1 and as the fallback of a failed
 * service), and a service as a web page (formularioDefault 2) or an external URL (3).
 */
public class ContatoServicosTest extends PortalHelper {

    private static void envia(FormularioSemIntegracaoActivity f, String telefone, String mensagem) {
        ((FoneEditTextCustom) f.findViewById(R.id.edt_telefone)).setText(telefone);
        ((EditTextCustom) f.findViewById(R.id.edt_mensagem)).setText(mensagem);
        f.findViewById(R.id.btn_enviar).performClick();
    }

    @Test
    public void servicoSemIntegracaoEnviaOFormulario() throws Exception {
        // Located in Campinas, so the form picks the city itself; the stored cdCidade and uf come
        // from it.
        localiza(-22.91, -47.06);
        FormularioSemIntegracaoActivity f = proxima(ContatoHelper.cardDoPaulo("Visita domiciliar"));
        assertTrue(esperaTexto(f, "Campinas - SP").contains("Paulo Souza"));
        envia(f, "(19) 99876-5432", "Preciso de uma visita para curativo.");
        // Waits only for the message prefix because the protocol varies; the full protocol is then
        // compared with the stored one.
        esperaDialogo("Solicitação enviada à Unimed. Protocolo ");
        JsonObject salva = Portal.colecao("solicitacoesSemIntegracao").get(0).getAsJsonObject();
        assertTrue(dialogo().contains("Protocolo " + salva.get("protocolo").getAsString()));
        assertEquals("2040", salva.get("servicoId").getAsString());
        assertEquals("3509502", salva.get("cdCidade").getAsString());
        assertEquals("SP", salva.get("uf").getAsString());
        assertEquals("19998765432", salva.get("telefone").getAsString());
        // Confirming the dialog finishes the form.
        ok();
        assertTrue(f.isFinishing());
    }

    @Test
    public void formularioConfereCidadeTelefoneEMensagem() throws Exception {
        // With fine location denied, the form has no city, so the first send stops at the city
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        entra(ContatoHelper.PAULO, "Senha@789");
        // Opened directly with servicoId 2040, the same service the Visita domiciliar card stores
        // in the first test.
        FormularioSemIntegracaoActivity f = tela(FormularioSemIntegracaoActivity.class, new Intent().putExtra("servicoId", 2040));
        int antes = Portal.colecao("solicitacoesSemIntegracao").size();
        envia(f, "(19) 99876-5432", "Visita");
        esperaDialogo(f.getString(R.string.selecione_uma_cidade));
        ok();

        // Chooses Campinas through the same callback the city list uses, tagged TAG_CIDADES, so
        // later sends get past the city check to the phone and message checks.
        f.onClick(new br.coop.unimed.cliente.entity.GuiaMedicoEntity.Data("3509502", "Campinas - SP"), "", FormularioSemIntegracaoActivity.TAG_CIDADES);
        envia(f, "", "Visita");
        esperaDialogo(f.getString(R.string.informe_telefone));
        ok();
        envia(f, "(19) 99876-5432", "");
        esperaDialogo(f.getString(R.string.informe_mensagem));
        assertEquals(antes, Portal.colecao("solicitacoesSemIntegracao").size());
    }

    @Test
    public void servicoQueFalhaCaiNoFormularioPadrao() throws Exception {
        // Maria has no form FORM1: the dynamic form fails and hands over to the generic form
        MainActivity inicio = inicio(MARIA, "Senha@123");
        // Menu row 2031 with form key FORM1, which Maria lacks, so the dynamic form finishes.
        NavigationDrawerFragment.onClickNavigation(2031, inicio.mGlobals, inicio, "dadosFormulario",
                new DrawerLayoutEntity.DrawerLayoutRow(2031, "Formulário", "", 0, "FORM1"), 1, 0);
        FormularioDinamicoNewActivity dinamico = proxima(inicio);
        espera(dinamico::isFinishing);
        Intent padrao = shadowOf(dinamico).getNextStartedActivity();
        assertEquals(FormularioSemIntegracaoActivity.class.getName(), padrao.getComponent().getClassName());
        // The fallback carries servicoId 2001, not the menu code 2031.
        assertEquals(2001, padrao.getIntExtra("servicoId", 0));
    }

    @Test
    public void servicoComoPaginaInterna() throws Exception {
        WebViewActivity web = proxima(ContatoHelper.cardDoPaulo("Orientações"));
        WebView pagina = web.findViewById(R.id.web_view);
        // Waits until the WebView is asked to load; the URL is the portal.url system property
        // followed by the service path.
        espera(() -> shadowOf(pagina).getLastLoadedUrl() != null);
        assertEquals(System.getProperty("portal.url") + "/apps/api/Servicos/Orientacoes", shadowOf(pagina).getLastLoadedUrl());
    }

    @Test
    public void servicoComoEnderecoExterno() throws Exception {
        // The external address opens with ACTION_VIEW and an explicit text/html type.
        Intent abre = iniciada(ContatoHelper.cardDoPaulo("Portal de serviços"));
        assertEquals(Intent.ACTION_VIEW, abre.getAction());
        assertEquals("https://servicos.cooperativa.example/portal", abre.getDataString());
        assertEquals("text/html", abre.getType());
    }

    @Test
    public void enderecoExternoIndisponivelAvisa() throws Exception {
        MainActivity inicio = inicio(MARIA, "Senha@123");
        // Code 2050 with key NADA ends in the unavailable dialog instead of opening an intent.
        NavigationDrawerFragment.onClickNavigation(2050, inicio.mGlobals, inicio, "dadosFormulario", new DrawerLayoutEntity.DrawerLayoutRow(2050, "Outro", "", 3, "NADA"), 1, 3);
        esperaDialogo("Serviço indisponível no momento.");
    }
}
