package br.coop.unimed.cliente.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import br.coop.unimed.cliente.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Locale;

public class FileUtilsHelper {

    /**
     * "jpg" gives "image/jpeg"; null when the extension is unknown.
     */
    public static String getMimeTypeFromExtension(String extensao) {
        if (TextUtils.isEmpty(extensao))
            return null;
        extensao = extensao.toLowerCase(Locale.ROOT);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensao);
        if (mime == null)
            mime = URLConnection.guessContentTypeFromName("arquivo." + extensao);
        return mime;
    }

    /**
     * "image/jpeg" gives "jpg"; null when the mime type is unknown.
     */
    public static String getExtensionFromMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType))
            return null;
        String extensao = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (extensao == null && mimeType.contains("/"))
            extensao = mimeType.substring(mimeType.lastIndexOf("/") + 1).replace("jpeg", "jpg");
        return extensao;
    }

    /**
     * Extension with its dot: "foto.JPG" gives ".JPG"; "" when the name has none.
     */
    public static String getExtension(String nome) {
        if (nome == null)
            return "";
        int ponto = nome.lastIndexOf(".");
        if (ponto < 0 || ponto < nome.lastIndexOf("/"))
            return "";
        return nome.substring(ponto);
    }

    public static String getMimeType(Context context, String path) {
        String extensao = getExtension(path);
        return extensao.isEmpty() ? null : getMimeTypeFromExtension(extensao.substring(1));
    }

    /**
     * Path for a file of that name in the downloads folder.
     */
    public static String getPathTo(String nome) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return new File(dir, new File(nome).getName()).getAbsolutePath();
    }

    /**
     * Size of the file in kilobytes; 0 when it does not exist.
     */
    public static double getSizeFile(String path) {
        if (TextUtils.isEmpty(path))
            return 0;
        return new File(path).length() / 1024.0;
    }

    /**
     * Display name the provider gives for the uri, or its last path segment.
     */
    public static String getNameColumn(Context context, Uri uri) {
        String nome = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst())
                nome = cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        if (TextUtils.isEmpty(nome))
            nome = uri.getLastPathSegment();
        return nome;
    }

    public static String getColumnMimeType(Context context, Uri uri) {
        String mime = context.getContentResolver().getType(uri);
        if (mime == null)
            mime = getMimeType(context, uri.getPath());
        return mime;
    }

    /**
     * Local path of the uri: a file uri gives its path; the content of any other uri is copied
     * into the app's cache and that copy's path is returned. Null when it cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
            return uri.getPath();
        try {
            File file = new File(context.getCacheDir(), new File(getNameColumn(context, uri)).getName());
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null)
                return null;
            FileHelper.copy(in, new FileOutputStream(file));
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static Uri getFileProviderUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getString(R.string.authorities_file_provider), file);
    }
}
