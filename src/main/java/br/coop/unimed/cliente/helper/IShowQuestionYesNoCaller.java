/*
 * Supplies a Context and receives separate yes and no callbacks, each carrying an int code and an
 * object.
 */
package br.coop.unimed.cliente.helper;

import android.content.Context;

public interface IShowQuestionYesNoCaller {
    Context getContext();
    void onShowQuestionYes(int code, Object obj);

    void onShowQuestionNo(int code, Object obj);
}
