package br.coop.unimed.cliente.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class NavegacaoGps {

    /**
     * Starts navigation to the address made of the non-empty parts, for example
     * "Rua A, 10, Centro, Porto Alegre, RS". Without a navigation app the address opens on a map.
     */
    public static void iniciarNavegacaoGps(Activity activity, String endereco, String bairro, String cidade, String uf, String pais) {
        StringBuilder destino = new StringBuilder();
        for (String parte : new String[]{endereco, bairro, cidade, uf, pais}) {
            if (!TextUtils.isEmpty(parte)) {
                if (destino.length() > 0)
                    destino.append(", ");
                destino.append(parte.trim());
            }
        }
        String query = Uri.encode(destino.toString());
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + query)));
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + query)));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
