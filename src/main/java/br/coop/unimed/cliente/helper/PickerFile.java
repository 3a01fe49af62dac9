package br.coop.unimed.cliente.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.IOException;

/**
 * Lets the user pick a file of a given type; the result reaches the fragment's
 * onActivityResult with REQUEST_GALLERY.
 */
public class PickerFile {

    public static final int REQUEST_GALLERY = 2;

    private Activity mActivity;

    public PickerFile(Activity activity) {
        mActivity = activity;
    }

    public void pickerFileIntent(Fragment fragment, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        fragment.startActivityForResult(Intent.createChooser(intent, null), REQUEST_GALLERY);
    }

    /**
     * Path of a local copy of the picked file.
     */
    public String getFilePath(Uri uri) throws IOException {
        String path = FileUtilsHelper.getPath(mActivity, uri);
        if (path == null)
            throw new IOException("Arquivo indisponível: " + uri);
        return path;
    }

    public String getFileName(Uri uri) {
        return FileUtilsHelper.getNameColumn(mActivity, uri);
    }

    public String getFileMimeType(String path) {
        return FileUtilsHelper.getMimeType(mActivity, path);
    }
}
