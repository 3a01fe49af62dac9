package br.coop.unimed.cliente;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import br.coop.unimed.cliente.helper.Globals;

/** Steps shared by the Cartoes*Test classes (cards and plan): the cards' cache and the card lists' rows. */
final class CartoesHelper {

    private CartoesHelper() {
    }

    /** Maria logs in as LoginActivity does, and her cards' cache (front and back) is filled. */
    static void entra() throws Exception {
        Globals g = (Globals) RuntimeEnvironment.getApplication();
        PortalHelper.entra(PortalHelper.MARIA, "Senha@123");
        PortalHelper.espera(() -> g.getCarteiraFrente_(PortalHelper.MARIA, PortalHelper.JOAO) != null
                && g.getCarteiraVerso_(PortalHelper.MARIA, PortalHelper.JOAO) != null);
    }

    /** The list's row at that position, bound. */
    static View linha(RecyclerView lista, int posicao) {
        RecyclerView.ViewHolder h = lista.getAdapter().createViewHolder(lista, lista.getAdapter().getItemViewType(posicao));
        lista.getAdapter().bindViewHolder(h, posicao);
        return h.itemView;
    }

    /** The position of the list's first row that shows the text. */
    static int linha(RecyclerView lista, String texto) {
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            if (PortalHelper.todosTextos(linha(lista, i)).contains(texto)) return i;
        }
        throw new AssertionError("sem \"" + texto + "\" na lista: " + PortalHelper.todosTextos(linha(lista, 0)));
    }

    /** Clicks the view of that id (0: the row itself) in the list's row at that position. */
    static void clica(RecyclerView lista, int posicao, int id) {
        View v = linha(lista, posicao);
        (id == 0 ? v : v.findViewById(id)).performClick();
    }
}
