package br.coop.unimed.cliente.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Phone {

    /**
     * Keeps only the digits of a phone number: "(51) 3333-4444" gives "5133334444".
     */
    public static String format(String numero) {
        if (numero == null)
            return "";
        return numero.replaceAll("[^0-9]", "");
    }

    /**
     * Opens the dialer with the number. Returns false when there is no number or no app to dial.
     */
    public static boolean openPhone(Activity activity, String numero) {
        if (numero == null || numero.isEmpty())
            return false;
        try {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numero)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens a WhatsApp conversation with the number. A number without the country code gets 55.
     */
    public static void openWhatsApp(Activity activity, String numero) {
        String fone = format(numero);
        if (fone.length() <= 11)
            fone = "55" + fone;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + fone)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
