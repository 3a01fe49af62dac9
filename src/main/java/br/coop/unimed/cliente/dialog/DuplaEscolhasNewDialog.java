/*
 * Same left-and-right choice dialog as its parent; newInstance only builds the subclass, and the
 * nested iResponse adds no methods.
 */
package br.coop.unimed.cliente.dialog;

/**
 * DuplaEscolhasDialog for the new dynamic form screens.
 */
public class DuplaEscolhasNewDialog extends DuplaEscolhasDialog {

    public interface iResponse extends DuplaEscolhasDialog.iResponse {
    }

    public static DuplaEscolhasNewDialog newInstance(String titulo, String mensagem, String esquerda, String direita, boolean cancelavel) {
        return criar(new DuplaEscolhasNewDialog(), titulo, mensagem, esquerda, direita, cancelavel);
    }
}
