/*
 * Puts text on the system clipboard as plain text, using the same text as the clip's label, and
 * does nothing when no clipboard service is returned.
 */
package br.coop.unimed.cliente.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class CopyHelper {

    public static void copy(Context context, String texto) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null)
            clipboard.setPrimaryClip(ClipData.newPlainText(texto, texto));
    }
}
