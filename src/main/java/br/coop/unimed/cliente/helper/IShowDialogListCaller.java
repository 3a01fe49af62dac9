/*
 * Callback contract that supplies a Context and receives a selection as code, caption, object and
 * index.
 */
package br.coop.unimed.cliente.helper;

import android.content.Context;

public interface IShowDialogListCaller {
    Context getContext();
    void onShowSelectedIndex(int code, String caption, Object selectedObject, int selectedIndex);
}
