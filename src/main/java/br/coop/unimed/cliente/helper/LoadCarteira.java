/*
 * Serializable callback that receives a list of MaisInformacoesPopup.ViewHolder objects.
 */
package br.coop.unimed.cliente.helper;

import br.coop.unimed.cliente.dialog.MaisInformacoesPopup;

import java.io.Serializable;
import java.util.List;

public interface LoadCarteira extends Serializable {
    void onLoadCarteira(List<MaisInformacoesPopup.ViewHolder> model);
}
