/*
 * Covers reimbursement: the beneficiaries' list with past requests, and a new request through a
 * three-step pager. Step 1 holds the expense data and a receipt, step 2 the payee's identity and
 * bank account, and step 3 the contact details; submitting ends with a record stored on the
 * portal. solicita opens the form from the dependant's row, and preencheDados fills step 1,
 * optionally attaching a receipt through a faked gallery result. campo unwraps whichever custom
 * field holds the EditText. Two tests show that a zero value, a missing receipt or a CPF with a
 * wrong check digit keeps the pager on its step.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import br.coop.unimed.cliente.layout.CPFEditTextCustom;
import br.coop.unimed.cliente.layout.DataEditTextCustom;
import br.coop.unimed.cliente.layout.EditTextCustom;
import br.coop.unimed.cliente.layout.FoneEditTextCustom;
import br.coop.unimed.cliente.layout.ValorEditTextCustom;

import portal.Portal;

/** Reimbursement, the list and a new request through its three steps. */
public class FinancasReembolsoTest extends PortalHelper {

    private static final String JOAO = "00320000123456797";

    /** Taps a button of the beneficiary's row (0 the holder, 1 the dependant). */
    private static void clica(ReembolsoActivity tela, int linha, int botao) {
        ListView lista = tela.findViewById(R.id.list_beneficiarios);
        // getView with a null convertView makes the adapter build a new row for that position, so
        // no rows need to be laid out in the ListView.
        lista.getAdapter().getView(linha, null, lista).findViewById(botao).performClick();
    }

    private static EditText campo(Activity tela, int id) {
        View v = tela.findViewById(id);
        if (v instanceof EditTextCustom) return ((EditTextCustom) v).getEditText();
        if (v instanceof DataEditTextCustom) return ((DataEditTextCustom) v).getEditText();
        if (v instanceof ValorEditTextCustom) return ((ValorEditTextCustom) v).getEditText();
        if (v instanceof CPFEditTextCustom) return ((CPFEditTextCustom) v).getEditText();
        // Any id that is none of the four types above is taken to be a phone field, and a view of
        // another type fails here with a ClassCastException.
        return ((FoneEditTextCustom) v).getEditText();
    }

    /** The request form for the dependant, from the list screen. */
    private static SolicitacaoReembolsoActivity solicita(ReembolsoActivity tela) throws Exception {
        clica(tela, 1, R.id.button_solicitar);
        return proxima(tela);
    }

    /** Step 1: date, value, reason, place and, when foto, a receipt picked from the gallery. */
    private static void preencheDados(SolicitacaoReembolsoActivity s, String valor, boolean foto) throws Exception {
        campo(s, R.id.edt_data_atendimento).setText("01/12/2026");
        campo(s, R.id.edt_valor).setText(valor);
        campo(s, R.id.edt_motivo).setText("Consulta com especialista fora da rede");
        campo(s, R.id.edt_local).setText("Clínica Exemplo");
        if (foto) {
            // the device: a camera allowed and the shared storage mounted
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            s.findViewById(R.id.btn_anexar).performClick();
            // Item 1 of the attach choices starts the picker activity whose result is answered
            // below.
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
            File jpg = new File(s.getCacheDir(), "recibo.jpg");
            try (FileOutputStream os = new FileOutputStream(jpg)) {
                // The returned file is a real 40 by 40 JPEG written into the app's cache
                // directory.
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, os);
            }
            // The started picker intent is answered with RESULT_OK and the file's Uri, in the way
            // a gallery returns a picked image.
            shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(jpg)));
        }
    }

    @Test
    public void acompanhaESolicitaReembolso() throws Exception {
        ReembolsoActivity reembolso = abre(2007);
        assertTrue(textos(reembolso).contains("João Silva"));
        clica(reembolso, 0, R.id.button_acompanhar);
        // The holder's follow-up shows a denied request in the same screen, and back returns to
        // the list before the new request.
        assertTrue(esperaTexto(reembolso, "2026000412").contains("Negados"));
        reembolso.onBackPressed();

        SolicitacaoReembolsoActivity s = solicita(reembolso);
        preencheDados(s, "150,00", true);
        // The pager moves to step 2 only if step 1 validates, and that includes the attached
        // receipt.
        s.findViewById(R.id.button_next).performClick();

        campo(s, R.id.edt_nome).setText("Maria Silva");
        campo(s, R.id.edt_cpf).setText("529.982.247-25");
        campo(s, R.id.edt_data_nascimento).setText("15/03/1985");
        escolhe(campo(s, R.id.edt_banco), "748 - Sicredi");
        campo(s, R.id.edt_agencia).setText("0101");
        campo(s, R.id.edt_conta).setText("123456");
        campo(s, R.id.edt_conta_dv).setText("7");
        s.findViewById(R.id.button_next).performClick();

        campo(s, R.id.edt_telefone).setText("(51) 99876-5432");
        campo(s, R.id.edt_email).setText("maria.silva@email.example");
        // The third tap submits the request, and the form finishes only after the success dialog
        // is confirmed.
        s.findViewById(R.id.button_next).performClick();
        esperaDialogo("sucesso");
        ok();
        assertTrue(s.isFinishing());

        clica(reembolso, 1, R.id.button_acompanhar);
        String textos = esperaTexto(reembolso, "Em análise");
        assertTrue(textos, textos.contains("R$ 150,00"));
        // The stored record keeps the CPF with its mask as typed and the bank by its chosen label.
        String guardado = Portal.colecao("reembolsos").toString();
        assertTrue(guardado, guardado.contains("\"cpfCnpj\":\"529.982.247-25\"") && guardado.contains("748 - Sicredi"));
    }

    @Test
    public void valorZeroOuSemFotoNaoAvanca() throws Exception {
        ReembolsoActivity reembolso = abre(2007);
        SolicitacaoReembolsoActivity s = solicita(reembolso);
        preencheDados(s, "0,00", false);
        s.findViewById(R.id.button_next).performClick();
        // A value of 0,00 sets the value field's error text to the required-value message.
        assertEquals(s.getString(R.string.informe_valor_atendimento), campo(s, R.id.edt_valor).getError().toString());

        campo(s, R.id.edt_valor).setText("");
        campo(s, R.id.edt_valor).setText("150,00");
        s.findViewById(R.id.button_next).performClick();
        // Once the value is valid its error is cleared, and the missing receipt stops the step
        // with a dialog, so the pager stays on page 0.
        assertNull(campo(s, R.id.edt_valor).getError());
        assertTrue(dialogo().contains(s.getString(R.string.obrigatorio_uma_foto_comprovate)));
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) s.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void cpfInvalidoNaoAvanca() throws Exception {
        ReembolsoActivity reembolso = abre(2007);
        SolicitacaoReembolsoActivity s = solicita(reembolso);
        preencheDados(s, "80,00", true);
        s.findViewById(R.id.button_next).performClick();
        campo(s, R.id.edt_nome).setText("Maria Silva");
        // Only the last check digit differs from the valid 529.982.247-25 used above, so the CPF
        // check fails.
        campo(s, R.id.edt_cpf).setText("529.982.247-24");
        campo(s, R.id.edt_data_nascimento).setText("15/03/1985");
        s.findViewById(R.id.button_next).performClick();
        assertEquals(s.getString(R.string.informe_cpf), campo(s, R.id.edt_cpf).getError().toString());
        // The pager stays on page 1, and no record with this CPF reached the portal.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) s.findViewById(R.id.view_pager)).getCurrentItem());
        assertFalse(Portal.colecao("reembolsos").toString().contains("529.982.247-24"));
    }
}
