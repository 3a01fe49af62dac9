/*
 * Parcelable callbacks a tutorial dialog uses to move pages or skip.
 */
package br.coop.unimed.cliente.fragment;

import android.os.Parcelable;

public interface ITutorialDialogCaller extends Parcelable {

    void movePageTutorial();
    void pularTutorial();
}
