/*
 * Covers the news list (code 2017) and its comments screen. The tests read the list through the
 * RecyclerView's NoticiaAdapter: primeira returns the first item and toca taps a view inside the
 * first row. Likes and comments are asynchronous, so each change is awaited with espera before any
 * count is asserted. Results are compared with the Portal's comentariosNoticia collection, and the
 * list is reopened to show that the stored comment comes back as the member's own.
 */
package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import br.coop.unimed.cliente.adapter.NoticiaAdapter;
import br.coop.unimed.cliente.entity.NoticiaEntity;
import br.coop.unimed.cliente.layout.EditTextCustom;

import portal.Portal;

/** The news, read, liked and unliked, commented and a comment deleted. */
public class ContatoNoticiasTest extends PortalHelper {

    /**
     * Can be null until the list has loaded, which is why comentarioVazioAvisaENaoEnvia waits for
     * it first.
     */
    private static NoticiaEntity.Data primeira(NoticiaActivity a) {
        return ((NoticiaAdapter) ((RecyclerView) a.findViewById(R.id.rv_noticia)).getAdapter()).getItem(0);
    }

    /** Taps a view of the first news row. */
    private static void toca(NoticiaActivity a, int id) {
        ((RecyclerView) a.findViewById(R.id.rv_noticia)).findViewHolderForAdapterPosition(0).itemView.findViewById(id).performClick();
    }

    @Test
    public void leCurteEComentaANoticia() throws Exception {
        NoticiaActivity lista = abre(2017);
        esperaTexto(lista, "Novo pronto atendimento na zona sul");
        RecyclerView rv = lista.findViewById(R.id.rv_noticia);
        // A row click opens NoticiaDetalheActivity; the news date is checked on that detail
        // screen.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        NoticiaDetalheActivity detalhe = proxima(lista);
        assertTrue(textos(detalhe).contains("10/03/2026"));

        NoticiaAdapter adapter = (NoticiaAdapter) rv.getAdapter();
        // The first tap adds the member's like, taking the count from 1 to 2; the second tap
        // removes it and the count returns to 1.
        toca(lista, R.id.txt_curtidas);
        espera(() -> adapter.isMyCurtidas(primeira(lista).curtidas));
        assertEquals(2, primeira(lista).curtidas.size());
        toca(lista, R.id.txt_curtidas);
        espera(() -> !adapter.isMyCurtidas(primeira(lista).curtidas));
        assertEquals(1, primeira(lista).curtidas.size());

        toca(lista, R.id.txt_comentarios);
        ComentariosCurtidasActivity comentarios = proxima(lista);
        ((EditText) comentarios.findViewById(R.id.comentario)).setText("Já tomei a minha!");
        comentarios.findViewById(R.id.enviar).performClick();
        EditText campo = comentarios.findViewById(R.id.comentario);
        // The field clears once the send succeeds, and that is the signal to read the comment
        // list.
        espera(() -> campo.length() == 0);
        ListView lc = comentarios.findViewById(R.id.list_comentarios);
        assertEquals("Já tomei a minha!", ((TextView) lc.getAdapter().getView(0, null, lc).findViewById(R.id.texto_comentario)).getText().toString());
        // Index 1 because the collection already holds one comment, and the new one is appended
        // after it.
        assertEquals("Já tomei a minha!", Portal.colecao("comentariosNoticia").get(1).getAsJsonObject().get("comentario").getAsString());

        // reopened, the stored comment is the member's own and can be deleted
        NoticiaActivity outra = abre(2017);
        // After reopening, the first news carries two comments: the one already there and the one
        // just sent.
        espera(() -> primeira(outra).comentarios.size() == 2);
        toca(outra, R.id.txt_comentarios);
        comentarios = proxima(outra);
        ListView list = comentarios.findViewById(R.id.list_comentarios);
        espera(() -> list.getChildCount() == 2);
        // Long-pressing the second row, the member's comment, asks for confirmation; sim answers
        // yes and the stored collection goes back to one entry.
        list.getChildAt(1).performLongClick();
        sim();
        espera(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, Portal.colecao("comentariosNoticia").size());
    }

    @Test
    public void comentarioVazioAvisaENaoEnvia() throws Exception {
        NoticiaActivity lista = abre(2017);
        espera(() -> primeira(lista) != null);
        toca(lista, R.id.txt_comentarios);
        ComentariosCurtidasActivity comentarios = proxima(lista);
        // Sending with an empty field shows a warning dialog instead of posting.
        comentarios.findViewById(R.id.enviar).performClick();
        esperaDialogo(comentarios.getString(R.string.escreva_comentario));
    }

    @Test
    public void buscaFiltraAsNoticias() throws Exception {
        NoticiaActivity lista = abre(2017);
        esperaTexto(lista, "Novo pronto atendimento na zona sul");
        ((EditTextCustom) lista.findViewById(R.id.edt_filtro)).getEditText().setText("pronto");
        // Waits until the list is visible and holds exactly one item, the news whose title
        // contains pronto.
        espera(() -> lista.findViewById(R.id.rv_noticia).getVisibility() == android.view.View.VISIBLE
                && ((RecyclerView) lista.findViewById(R.id.rv_noticia)).getAdapter().getItemCount() == 1);
        assertEquals("Novo pronto atendimento na zona sul", primeira(lista).titulo);
        assertFalse(textos(lista).contains("Campanha de vacinação"));
    }
}
