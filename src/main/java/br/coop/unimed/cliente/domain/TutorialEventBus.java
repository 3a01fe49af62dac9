/*
 * Immutable message with a single close flag, set in the constructor and read through getClose.
 */
package br.coop.unimed.cliente.domain;

public class TutorialEventBus {
    private boolean close;

    public TutorialEventBus(boolean close) {
        this.close = close;
    }

    public boolean getClose() {
        return close;
    }
}
