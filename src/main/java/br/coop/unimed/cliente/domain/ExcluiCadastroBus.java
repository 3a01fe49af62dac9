/*
 * Immutable message carrying a single excluir flag, fixed at construction and read through
 * getExcluir.
 */
package br.coop.unimed.cliente.domain;

public class ExcluiCadastroBus {
    private boolean excluir;

    public ExcluiCadastroBus(boolean excluir) {
        this.excluir = excluir;
    }

    public boolean getExcluir() {
        return excluir;
    }
}
