/*
 * Callback for image clicks by position; because it extends Parcelable, implementations can be
 * placed in a Bundle or Intent.
 */
package br.coop.unimed.cliente.adapter;

import android.os.Parcelable;

public interface IImagemPerfilCaller extends Parcelable {
    public void onClickImage(int position);
}
