package br.coop.unimed.cliente.dialog;

import android.os.Parcelable;

/**
 * Receives the card number of the contract picked in TrocaPlanoDialogFragment. Parcelable so it
 * can travel in the dialog's arguments.
 */
public interface ITrocaPlanoDialogCaller extends Parcelable {
    void onClickTrocarPlano(String carteira);
}
