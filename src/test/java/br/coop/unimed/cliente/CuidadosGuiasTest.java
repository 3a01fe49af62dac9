/*
 * Robolectric tests that drive the exam-results, authorization and guide-request screens against
 * the Portal test double. Each test opens its screen through abre or rota with a service number,
 * then asserts on screen text, on dialogs and on the rows Portal.colecao keeps. escolheData is the
 * shared step for date filters: it clicks a date button, takes the DatePickerDialog on top, sets
 * the date and confirms it. Tests chain screens by taking the activity each click starts with
 * proxima and carrying on there, so the steps follow the app's own navigation. Globals.hashLogin
 * is overwritten inside a test to force the expired-session path.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import br.coop.unimed.cliente.entity.ExamesEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.layout.SpinnerCustom;
import portal.Portal;

/** Exam results (2006), authorizations and their password (2008), a guide sent for authorization (2022). */
@Config(qualifiers = "w411dp-h2400dp")
public class CuidadosGuiasTest extends PortalHelper {

    /** Picks the date in the picker that the date button opens. */
    private static void escolheData(Activity a, int botao, int dia, int mes, int ano) throws InterruptedException {
        a.findViewById(botao).performClick();
        // The cast on the next line relies on espera having been given the condition that the top
        // dialog is a DatePickerDialog.
        espera(() -> topo(0) instanceof DatePickerDialog);
        DatePickerDialog d = (DatePickerDialog) topo(0);
        // updateDate takes a zero-based month, as Calendar does, so the one-based mes is lowered:
        // a call with mes 11 sets index 10, which is November.
        d.updateDate(ano, mes - 1, dia);
        // Pressing the positive button is what hands the date to the activity's listener; updating
        // the picker alone would leave the filter unchanged.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        espera(() -> true);
    }

    @Test
    public void resultadosDeExamesGuiaEHistorico() throws Exception {
        ResultadoExamesActivity a = abre(2006);
        // Starting the period early in 2026 brings both guides, G-2026-0320 and G-2026-1101, into
        // the list.
        escolheData(a, R.id.button_data_inicial, 1, 1, 2026);
        String tela = esperaTexto(a, "G-2026-0320");
        assertTrue(tela, tela.contains("G-2026-1101") && tela.contains("Dr. Paulo Mendes"));
        // Clicking the guide number starts the guide screen, and proxima returns it so the test
        // can continue there.
        clica(a, "G-2026-1101");
        ResultadoExamesGuiaActivity guia = proxima(a);
        tela = esperaTexto(guia, "Glicose");
        assertTrue(tela, tela.contains("Laboratório Central") && tela.contains("Aguardando liberação"));

        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The second page of the pager lists exams by name, and those names are awaited before any
        // click.
        esperaTexto(a, "Ultrassonografia de abdome");
        // An exam without history warns, and the list stays for another choice.
        clica(a, "Ultrassonografia de abdome");
        esperaDialogo("Não há histórico deste exame.");
        ok();
        // After the warning is dismissed the same list is still usable, and an exam with history
        // opens a screen showing its value and the patient's name.
        clica(a, "Hemograma completo");
        tela = esperaTexto(proxima(a), "13,1 g/dL");
        assertTrue(tela, tela.contains("Maria Silva"));
    }

    /** A dependant picked in the spinner gets his own exams, and his guide opens with his card. */
    @Test
    public void examesDoDependente() throws Exception {
        ResultadoExamesActivity a = abre(2006);
        escolheData(a, R.id.button_data_inicial, 1, 1, 2026);
        // The holder's guide is awaited first, so the later check that it is gone proves the
        // spinner change reloaded the list.
        esperaTexto(a, "G-2026-1101");
        ((SpinnerCustom) a.findViewById(R.id.spinner_beneficiario)).getSpinner().setSelection(1);
        String tela = esperaTexto(a, "G-2026-1012");
        assertFalse(tela, tela.contains("G-2026-1101"));
        clica(a, "G-2026-1012");
        assertTrue(esperaTexto(proxima(a), "João Silva").contains("João Silva"));
    }

    /** Without a colour from the server, "Liberado" is green and "Aguardando liberação" orange. */
    @Test
    public void corDoStatusDoExame() {
        Activity c = Robolectric.buildActivity(Activity.class).get();
        // The last constructor argument is the server colour; it is left empty here, so
        // getCorStatus falls back to a colour chosen from the status text.
        ExamesEntity.Data.Exames exame = new ExamesEntity.Data.Exames("1", "Glicose", "Laboratório", 1, "Liberado", "");
        assertEquals(c.getResources().getColor(R.color.background_color_green), exame.getCorStatus(c));
        // Only the status changes while corStatus stays empty, so the fallback now yields orange.
        exame.status = "Aguardando liberação";
        assertEquals(c.getResources().getColor(R.color.background_color_orange), exame.getCorStatus(c));
        // A non-empty corStatus wins over the status text and is read with Color.parseColor.
        exame.corStatus = "#123456";
        assertEquals(Color.parseColor("#123456"), exame.getCorStatus(c));
    }

    @Test
    public void autorizacoesEProrrogacaoDaSenha() throws Exception {
        AutorizacoesActivity a = abre(2008);
        // A start date late in 2026 still leaves both A-2026-3055 and A-2026-3101 inside the
        // period.
        escolheData(a, R.id.button_data_inicial, 1, 11, 2026);
        String tela = esperaTexto(a, "A-2026-3055");
        assertTrue(tela, tela.contains("A-2026-3101"));
        clica(a, "A-2026-3101");
        AutorizacoesDetalhesActivity d = proxima(a);
        // The detail screen shows the authorization password 887766 before any renewal.
        assertTrue(textos(d).contains("887766"));
        d.findViewById(R.id.btn_renova_senha).performClick();
        esperaDialogo("Validade da senha prorrogada.");
        // The expected validity is today plus 30 days, built with Calendar.add so that month and
        // year roll over. It is then formatted dd/MM/yyyy to match both the screen and the stored
        // field.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 30);
        String validade = new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
        assertTrue(textos(d).contains(validade));
        // The test reads index 0 of the stored authorizations, so the renewed one must be the
        // first row Portal keeps, and its dtValidadeSenha must equal the date shown.
        JsonObject guardada = Portal.colecao("autorizacoes").get(0).getAsJsonObject();
        assertEquals(validade, guardada.get("dtValidadeSenha").getAsString());
    }

    /** A start after the end is refused without asking the portal; an expired session logs out. */
    @Test
    public void autorizacoesPeriodoInvalidoESessaoExpirada() throws Exception {
        AutorizacoesActivity a = abre(2008);
        esperaTexto(a, "A-2026-3101");
        // An end date in 2020 falls before the start date already in place, which triggers the
        // validation message.
        escolheData(a, R.id.button_data_final, 1, 1, 2020);
        assertTrue(dialogo(), dialogo().contains(a.getString(R.string.data_final_nao_pode_ser_menor_que_a_inicial)));

        // Replacing the global hash with one the portal does not accept makes the next request
        // answer with an expired session.
        Globals.hashLogin = "sessao-vencida";
        AutorizacoesActivity b = tela(AutorizacoesActivity.class);
        esperaDialogo("Sua sessão expirou");
        ok();
        // Confirming the dialog starts LoginActivity from the new screen b; the test checks this
        // through the intent iniciada returns.
        assertEquals(LoginActivity.class.getName(), iniciada(b).getComponent().getClassName());
    }

    @Test
    public void enviaGuiaComFotoParaAutorizacao() throws Exception {
        // Camera and image-read permissions are granted up front so the photo chooser opens
        // without a permission request. The media permission is given as a plain string.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES");
        MainActivity main = inicio(MARIA, "Senha@123");
        SolicitacaoAutorizacaoActivity a = rota(main, 2022);
        // The contact field is filled from the logged-in member's data before any typing.
        assertEquals("(51) 99999-8888", ((EditText) a.findViewById(R.id.edt_contato)).getText().toString());
        a.findViewById(R.id.button_enviar).performClick();
        // With the location empty, sending stops with an error on that field rather than a dialog.
        assertEquals(a.getString(R.string.informe_local_atendimento), ((EditText) a.findViewById(R.id.edt_local)).getError().toString());
        ((EditText) a.findViewById(R.id.edt_local)).setText("Hospital Unimed");
        a.findViewById(R.id.button_enviar).performClick();
        // With a location but no photo, sending is refused by a dialog, which ok dismisses.
        assertTrue(dialogo(), dialogo().contains(a.getString(R.string.inclua_fotografia_enviar)));
        ok();

        a.findViewById(R.id.btn_adicionar_foto).performClick();
        // Choosing the picture option starts a picker for result, and that request is answered
        // below.
        clicaNoDialogo(a.getString(R.string.select_picture));
        File foto = File.createTempFile("guia", ".jpg");
        // The file only has to exist with a .jpg name and some bytes, since the screen works from
        // the Uri returned to it.
        Files.write(foto.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Intent pedido = shadowOf(a).getNextStartedActivityForResult().intent;
        // The picker's reply is simulated with RESULT_OK and a file Uri, sent back against the
        // same request intent the activity started.
        shadowOf(a).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
        a.findViewById(R.id.button_enviar).performClick();
        esperaDialogo("Guia recebida");
        assertTrue(dialogo(), dialogo().contains("Número da solicitação"));

        // Back in the authorization list, the new request shows its location in the doctor field
        // and the status EM ANÁLISE.
        AutorizacoesActivity lista = rota(main, 2008);
        String tela = esperaTexto(lista, "Hospital Unimed");
        assertTrue(tela, tela.contains("Médico: Hospital Unimed") && tela.contains("EM ANÁLISE"));
    }

    @Test
    public void fotoQueSumiuNaoEnviaAGuia() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES");
        // This test opens the screen directly, skipping the login and contact steps of the
        // previous test.
        SolicitacaoAutorizacaoActivity a = abre(2022);
        ((EditText) a.findViewById(R.id.edt_local)).setText("Hospital Unimed");
        a.findViewById(R.id.btn_adicionar_foto).performClick();
        clicaNoDialogo(a.getString(R.string.select_picture));
        File foto = File.createTempFile("guia", ".jpg");
        Files.write(foto.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
        // the attached copy is removed from the device before sending
        for (File copia : a.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()) copia.delete();
        // The row count taken before sending lets the test prove that the failed attachment stored
        // no new authorization.
        int antes = Portal.colecao("autorizacoes").size();
        a.findViewById(R.id.button_enviar).performClick();
        esperaDialogo(a.getString(R.string.falha_ao_anexar));
        assertEquals(antes, Portal.colecao("autorizacoes").size());
    }
}
