package br.coop.unimed.cliente.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileHelper {

    /**
     * Writes the Base64 PDF into the app's downloads folder (its cache when there is none) under
     * the last segment of nome, replacing a file of the same name, and returns its path.
     */
    public static String salvaArquivoPDF(Context context, String nome, String base64) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null)
            dir = context.getCacheDir();
        dir.mkdirs();
        File file = new File(dir, new File(nome).getName());
        if (file.exists())
            file.delete();
        saveFileBase64(base64, file);
        return file.getAbsolutePath();
    }

    public static void saveFileBase64(String base64, File file) throws IOException {
        byte[] bytes = decodeToBase64Bytes(base64);
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    /**
     * Decodes Base64 text, with or without a "data:...;base64," prefix.
     */
    public static byte[] decodeToBase64Bytes(String base64) {
        int virgula = base64.indexOf("base64,");
        if (virgula >= 0)
            base64 = base64.substring(virgula + 7);
        return Base64.decode(base64, Base64.DEFAULT);
    }

    public static String encodeFileToBase64Binary(String path) throws IOException {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int lidos = 0;
            while (lidos < bytes.length) {
                int n = in.read(bytes, lidos, bytes.length - lidos);
                if (n < 0)
                    break;
                lidos += n;
            }
        } finally {
            in.close();
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static void copy(String origem, String destino) throws IOException {
        InputStream in = new FileInputStream(origem);
        OutputStream out;
        try {
            out = new FileOutputStream(destino);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        copy(in, out);
    }

    /**
     * Writes everything read from in to out, then closes both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try (InputStream origem = in; OutputStream destino = out) {
            byte[] buffer = new byte[8192];
            int lidos;
            while ((lidos = origem.read(buffer)) != -1)
                destino.write(buffer, 0, lidos);
        }
    }

    /**
     * Mime type of a file name or extension ("laudo.pdf" or "pdf"); a value that already is a
     * mime type ("application/pdf") is returned as it is.
     */
    public static String getMimeType(String nome) {
        if (nome != null && nome.contains("/"))
            return nome;
        String extensao = FileUtilsHelper.getExtension(nome);
        return FileUtilsHelper.getMimeTypeFromExtension(extensao.isEmpty() ? nome : extensao.substring(1));
    }

    /**
     * Size in bytes as text: 512 gives "512 B", 2048 gives "2,0 KB", 3145728 gives "3,0 MB".
     */
    public static String FormatStringSize(long tamanho) {
        Locale ptBR = new Locale("pt", "BR");
        if (tamanho < 1024)
            return tamanho + " B";
        if (tamanho < 1024 * 1024)
            return String.format(ptBR, "%.1f KB", tamanho / 1024.0);
        return String.format(ptBR, "%.1f MB", tamanho / (1024.0 * 1024.0));
    }

    /**
     * Image given in Base64 (such as a QR code), scaled to largura x altura inside a white border
     * of margem pixels. Returns null when the text is empty or not an image.
     */
    public static Bitmap getBitmap(String base64, int margem, int largura, int altura) {
        if (TextUtils.isEmpty(base64))
            return null;
        try {
            byte[] bytes = decodeToBase64Bytes(base64);
            Bitmap imagem = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (imagem == null)
                return null;
            Bitmap bitmap = Bitmap.createBitmap(largura, altura, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(imagem, null, new Rect(margem, margem, largura - margem, altura - margem), null);
            return bitmap;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Shrinks the image at path, keeping its proportions, so that its longest side is at most
     * tamanhoMaximo pixels, and saves it over the same file. A smaller image is left alone.
     */
    public static void resizeImage(String path, int tamanhoMaximo) {
        try {
            BitmapFactory.Options opcoes = new BitmapFactory.Options();
            opcoes.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opcoes);
            int maior = Math.max(opcoes.outWidth, opcoes.outHeight);
            if (maior <= tamanhoMaximo)
                return;

            opcoes.inJustDecodeBounds = false;
            opcoes.inSampleSize = 1;
            while (maior / (opcoes.inSampleSize * 2) >= tamanhoMaximo)
                opcoes.inSampleSize *= 2;
            Bitmap imagem = BitmapFactory.decodeFile(path, opcoes);
            if (imagem == null)
                return;
            float escala = (float) tamanhoMaximo / Math.max(imagem.getWidth(), imagem.getHeight());
            if (escala < 1)
                imagem = Bitmap.createScaledBitmap(imagem, Math.round(imagem.getWidth() * escala), Math.round(imagem.getHeight() * escala), true);

            boolean png = path.toLowerCase(Locale.ROOT).endsWith(".png");
            OutputStream out = new FileOutputStream(path);
            try {
                imagem.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
