package br.coop.unimed.cliente.helper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP requests to the URL the caller gives, answered in JSON.
 */
public class HttpHelper {

    private static final int TIMEOUT = 60000;

    /**
     * GETs the url and returns the JSON answer, or null when the status is not 2xx.
     */
    public JSONObject getJsonUrl(String url) throws IOException, JSONException {
        HttpURLConnection conn = abreConexao(url);
        try {
            conn.setRequestProperty("Accept", "application/json");
            return leJson(conn);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * POSTs the JSON to the url and returns the JSON answer, or null when the status is not 2xx.
     */
    public JSONObject postJSON(String url, JSONObject json) throws IOException, JSONException {
        HttpURLConnection conn = abreConexao(url);
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Accept", "application/json");
            OutputStream os = conn.getOutputStream();
            os.write(json.toString().getBytes("UTF-8"));
            os.close();
            return leJson(conn);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Saves what the url returns into the file at path. Returns false when the status is not 2xx.
     */
    public static boolean downloadFile(String url, String path) throws IOException {
        HttpURLConnection conn = abreConexao(url);
        try {
            if (conn.getResponseCode() / 100 != 2)
                return false;
            FileHelper.copy(conn.getInputStream(), new FileOutputStream(path));
            return true;
        } finally {
            conn.disconnect();
        }
    }

    private static HttpURLConnection abreConexao(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static JSONObject leJson(HttpURLConnection conn) throws IOException, JSONException {
        if (conn.getResponseCode() / 100 != 2)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileHelper.copy(conn.getInputStream(), out);
        return new JSONObject(out.toString("UTF-8"));
    }
}
