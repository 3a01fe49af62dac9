/*
 * Drives the registration update, a two-step dynamic form in a ViewPager reached through route
 * 2010, and checks what the portal stores in its "atualizacaoCadastral" collection. campo finds
 * the fragment of a step by its "ex_selection_id" argument and returns a field by position in that
 * fragment's container_fields; texto and proximo build on it, and ContatoDinamicoTest reuses campo
 * and proximo. Each test opens the form through abre, which waits for the first step's header.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;

import org.junit.Test;

import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.layout.EditTextCEPAutocompletarCustom;
import br.coop.unimed.cliente.layout.EditTextCustomAtualizacao;

import portal.Portal;

/** The registration update, its checks (CPF, e-mail, phone, birth date) and the CEP lookup. */
public class ContatoCadastroTest extends PortalHelper {

    /** The field at that position on the form's step. */
    static View campo(FormularioDinamicoNewActivity tela, int passo, int posicao) {
        // Fragments without arguments or whose view is not yet created are skipped; if none
        // matches the step, the lookup fails with an AssertionError.
        for (Fragment f : tela.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getLong("ex_selection_id", -1) == passo && f.getView() != null) {
                return ((LinearLayout) f.getView().findViewById(R.id.container_fields)).getChildAt(posicao);
            }
        }
        throw new AssertionError("sem o passo " + passo);
    }

    /**
     * Only fields on step 0 are text fields; step 1 starts with the CEP widget.
     */
    static EditTextCustomAtualizacao texto(FormularioDinamicoNewActivity tela, int posicao) {
        return (EditTextCustomAtualizacao) campo(tela, 0, posicao);
    }

    /**
     * Takes the next button of the last fragment matching the step; if none matches, botao stays
     * null and the click throws.
     */
    static void proximo(FormularioDinamicoNewActivity tela, int passo) {
        View botao = null;
        for (Fragment f : tela.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getLong("ex_selection_id", -1) == passo) botao = f.getView().findViewById(R.id.btn_next);
        }
        botao.performClick();
    }

    /**
     * Scans every stored section's attrs in order and returns the first value with that attrId, or
     * null if no section has it.
     */
    private static String valor(int attrId) {
        for (JsonElement secao : Portal.colecao("atualizacaoCadastral")) {
            for (JsonElement a : secao.getAsJsonObject().getAsJsonArray("attrs")) {
                if (a.getAsJsonObject().get("attrId").getAsInt() == attrId) return a.getAsJsonObject().get("attrValue").getAsString();
            }
        }
        return null;
    }

    private static FormularioDinamicoNewActivity abre() throws Exception {
        FormularioDinamicoNewActivity tela = abre(2010);
        // The header "Passo 1 de 2" shows that the first step is built, so its fields exist before
        // campo looks them up.
        esperaTexto(tela, "Passo 1 de 2");
        return tela;
    }

    @Test
    public void atualizaOsDadosEOEnderecoPeloCep() throws Exception {
        FormularioDinamicoNewActivity tela = abre();
        // Field 3 holds the e-mail, prefilled from the member's data; field 4 holds the phone.
        assertEquals("maria.silva@email.example", texto(tela, 3).getText());
        texto(tela, 3).setText("maria.nova@email.example");
        texto(tela, 4).setText("(51) 98888-7777");
        proximo(tela, 0);
        // Valid data on step 0 moves the pager to index 1, the address step.
        assertEquals(1, ((ViewPager) tela.findViewById(R.id.view_pager_rematricula)).getCurrentItem());

        EditTextCEPAutocompletarCustom cep = (EditTextCEPAutocompletarCustom) campo(tela, 1, 0);
        // Typing a known CEP fills city and street without any further action; the number still
        // has to be typed.
        cep.getEditText().setText("13015904");
        espera(() -> "Campinas".contentEquals(((EditText) cep.findViewById(R.id.edit_municipio)).getText()));
        assertEquals("Rua Barão de Jaguara", ((EditText) cep.findViewById(R.id.edit_rua)).getText().toString());
        ((EditText) cep.findViewById(R.id.edit_numero)).setText("500");
        proximo(tela, 1);
        espera(tela::isFinishing);
        // After the last step the form finishes and leaves its confirmation text in Globals.
        assertEquals("Seus dados foram atualizados.", ((Globals) tela.getApplication()).atualizacao_cadastral_texto);
        assertEquals("maria.nova@email.example", valor(2004));
        // Attrs 2004, 2005 and 2006 hold e-mail, phone and CEP: the phone is stored as digits
        // only, while the CEP keeps its dash, so 13015904 becomes "13015-904".
        assertEquals("51988887777", valor(2005));
        assertEquals("13015-904", valor(2006));

        // opened again, the form shows what was stored
        FormularioDinamicoNewActivity denovo = abre();
        assertEquals("maria.nova@email.example", texto(denovo, 3).getText());
    }

    @Test
    public void cpfEmailTelefoneEDataSaoConferidos() throws Exception {
        FormularioDinamicoNewActivity tela = abre();
        // A snapshot of the collection, so the last assertion can show that nothing was sent.
        String antes = Portal.colecao("atualizacaoCadastral").toString();
        texto(tela, 1).setText("123.456.789-00");
        // A birth date in 2090 lies in the future and is rejected like the malformed CPF, e-mail
        // and phone.
        texto(tela, 2).setText("15/03/2090");
        texto(tela, 3).setText("maria@");
        texto(tela, 4).setText("(51) 1234");
        proximo(tela, 0);
        String textos = textos(tela);
        assertTrue(textos, textos.contains(tela.getString(R.string.cpf_invalido)));
        assertTrue(textos.contains(tela.getString(R.string.data_nascimento_invalida)));
        assertTrue(textos.contains(tela.getString(R.string.email_invalido)));
        assertTrue(textos.contains(tela.getString(R.string.fone_invalido)));
        // Any invalid field keeps the pager on step 0.
        assertEquals(0, ((ViewPager) tela.findViewById(R.id.view_pager_rematricula)).getCurrentItem());

        // With an empty CPF the step shows a dialog instead of the field errors.
        texto(tela, 1).setText("");
        proximo(tela, 0);
        // Executing pending transactions commits the dialog fragment so findFragmentByTag can see
        // it.
        tela.getSupportFragmentManager().executePendingTransactions();
        assertTrue(tela.getSupportFragmentManager().findFragmentByTag("AlertDialog") != null);
        assertEquals(antes, Portal.colecao("atualizacaoCadastral").toString());
    }

    @Test
    public void cepDesconhecidoMostraOErro() throws Exception {
        FormularioDinamicoNewActivity tela = abre();
        // Step 0 passes unchanged with the stored data, which leads to the CEP field.
        proximo(tela, 0);
        EditTextCEPAutocompletarCustom cep = (EditTextCEPAutocompletarCustom) campo(tela, 1, 0);
        cep.getEditText().setText("99999999");
        esperaTexto(tela, "CEP não encontrado.");
        // An unknown CEP shows the error and leaves the address fields empty, and the form stays
        // open.
        assertEquals("", ((EditText) cep.findViewById(R.id.edit_municipio)).getText().toString());
        assertFalse(tela.isFinishing());
    }
}
