package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.coop.unimed.cliente.adapter.NoticiaAdapter;
import br.coop.unimed.cliente.entity.NoticiaEntity;
import br.coop.unimed.cliente.layout.EditTextCustom;

import portal.Portal;

/** Job 55: the news, read, liked and unliked, commented and a comment deleted. */
@RunWith(RobolectricTestRunner.class)
public class ContatoNoticiasTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalHelper.inicia();
    }

    private static NoticiaEntity.Data primeira(NoticiaActivity a) {
        return ((NoticiaAdapter) ((RecyclerView) a.findViewById(R.id.rv_noticia)).getAdapter()).getItem(0);
    }

    @Test
    public void leCurteEComentaANoticia() throws Exception {
        NoticiaActivity lista = ContatoHelper.abre(2017, NoticiaActivity.class).get();
        ContatoHelper.esperaTexto(lista, "Novo pronto atendimento na zona sul");
        RecyclerView rv = lista.findViewById(R.id.rv_noticia);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        NoticiaDetalheActivity detalhe = ContatoHelper.segue(lista, NoticiaDetalheActivity.class);
        assertTrue(ContatoHelper.textos(detalhe).contains("10/03/2026"));

        NoticiaAdapter adapter = (NoticiaAdapter) rv.getAdapter();
        lista.onClickCurtir(primeira(lista));
        PortalHelper.espera(() -> adapter.isMyCurtidas(primeira(lista).curtidas));
        assertEquals(2, primeira(lista).curtidas.size());
        lista.onClickCurtir(primeira(lista));
        PortalHelper.espera(() -> !adapter.isMyCurtidas(primeira(lista).curtidas));
        assertEquals(1, primeira(lista).curtidas.size());

        lista.onClickComentar(primeira(lista));
        ComentariosCurtidasActivity comentarios = ContatoHelper.segue(lista, ComentariosCurtidasActivity.class);
        ((EditText) comentarios.findViewById(R.id.comentario)).setText("Já tomei a minha!");
        comentarios.findViewById(R.id.enviar).performClick();
        EditText campo = comentarios.findViewById(R.id.comentario);
        PortalHelper.espera(() -> campo.length() == 0);
        ListView lc = comentarios.findViewById(R.id.list_comentarios);
        assertEquals("Já tomei a minha!", ((TextView) lc.getAdapter().getView(0, null, lc).findViewById(R.id.texto_comentario)).getText().toString());
        assertEquals("Já tomei a minha!", Portal.colecao("comentariosNoticia").get(1).getAsJsonObject().get("comentario").getAsString());

        // reopened, the stored comment is the member's own and can be deleted
        NoticiaActivity outra = ContatoHelper.abre(2017, NoticiaActivity.class).get();
        PortalHelper.espera(() -> primeira(outra).comentarios.size() == 2);
        outra.onClickComentar(primeira(outra));
        comentarios = ContatoHelper.segue(outra, ComentariosCurtidasActivity.class);
        ListView list = comentarios.findViewById(R.id.list_comentarios);
        PortalHelper.espera(() -> list.getChildCount() == 2);
        list.getChildAt(1).performLongClick();
        ContatoHelper.sim();
        PortalHelper.espera(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, Portal.colecao("comentariosNoticia").size());
    }

    @Test
    public void comentarioVazioAvisaENaoEnvia() throws Exception {
        NoticiaActivity lista = ContatoHelper.abre(2017, NoticiaActivity.class).get();
        PortalHelper.espera(() -> primeira(lista) != null);
        lista.onClickComentar(primeira(lista));
        ComentariosCurtidasActivity comentarios = ContatoHelper.segue(lista, ComentariosCurtidasActivity.class);
        comentarios.findViewById(R.id.enviar).performClick();
        ContatoHelper.esperaDialogo(comentarios.getString(R.string.escreva_comentario));
    }

    @Test
    public void buscaFiltraAsNoticias() throws Exception {
        NoticiaActivity lista = ContatoHelper.abre(2017, NoticiaActivity.class).get();
        ContatoHelper.esperaTexto(lista, "Novo pronto atendimento na zona sul");
        ((EditTextCustom) lista.findViewById(R.id.edt_filtro)).getEditText().setText("pronto");
        PortalHelper.espera(() -> lista.findViewById(R.id.rv_noticia).getVisibility() == android.view.View.VISIBLE
                && ((RecyclerView) lista.findViewById(R.id.rv_noticia)).getAdapter().getItemCount() == 1);
        assertEquals("Novo pronto atendimento na zona sul", primeira(lista).titulo);
        assertFalse(ContatoHelper.textos(lista).contains("Campanha de vacinação"));
    }
}
