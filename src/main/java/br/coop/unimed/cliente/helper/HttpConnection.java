/*
 * Fetches a URL with a plain HttpURLConnection and returns the whole response body as one UTF-8
 * string.
 */
package br.coop.unimed.cliente.helper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnection {

    /**
     * Returns the body the url answers with, as text.
     */
    public String readUrl(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getInputStream throws an IOException for an error status, so the caller gets that
            // exception rather than an error body.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String linha;
            // readLine drops the line breaks, so a body of several lines comes back joined with no
            // separators.
            while ((linha = reader.readLine()) != null)
                sb.append(linha);
            reader.close();
            return sb.toString();
        } finally {
            // Disconnect runs even when opening or reading throws.
            conn.disconnect();
        }
    }
}
