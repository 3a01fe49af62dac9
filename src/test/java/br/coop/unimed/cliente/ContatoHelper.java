package br.coop.unimed.cliente;

/** The member whose home has the cards of the configurable services (forms, chart, web page, link), for the Contato*Test classes. */
final class ContatoHelper {

    static final String PAULO = "00320000555555573";

    private ContatoHelper() {
    }

    /** Paulo logged in, on his home once its cards show, with the card that shows the text tapped. */
    static MainActivity cardDoPaulo(String card) throws Exception {
        MainActivity inicio = PortalHelper.inicio(PAULO, "Senha@789");
        PortalHelper.card(inicio, card);
        return inicio;
    }
}
