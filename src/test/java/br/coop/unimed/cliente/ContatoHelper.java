package br.coop.unimed.cliente;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

/** The member whose home has the cards of the configurable services (forms, chart, web page, link), for the Contato*Test classes. */
final class ContatoHelper {

    static final String PAULO = "00320000555555573";

    private ContatoHelper() {
    }

    /** Paulo logged in, on his home once its cards show, with the card that shows the text tapped. */
    static MainActivity cardDoPaulo(String card) throws Exception {
        MainActivity inicio = PortalHelper.inicio(PAULO, "Senha@789");
        PortalHelper.esperaTexto(inicio, "Portal de serviços");
        View v = PortalHelper.acha(inicio.getWindow().getDecorView(), card);
        // a card out of sight in its row is scrolled into view first
        for (int i = 1; v == null && i < 3; i++) {
            for (int id : new int[]{R.id.rv_dashboard_tipo1, R.id.rv_dashboard_tipo2, R.id.rv_dashboard_tipo3}) {
                ((RecyclerView) inicio.findViewById(id)).scrollToPosition(i);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            v = PortalHelper.acha(inicio.getWindow().getDecorView(), card);
        }
        if (v == null) throw new AssertionError("sem card " + card);
        PortalHelper.clica(v, card);
        return inicio;
    }
}
