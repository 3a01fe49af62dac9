/*
 * Launches the device camera so that it writes a photo into a new temporary JPEG file, then lets
 * the caller read that file's name, path and MIME type and shrink it. Both
 * dispatchTakePictureIntent forms create the file through createImageFile, which sets mPhotoName
 * and mPhotoPath, then start the camera with REQUEST_IMAGE_CAPTURE. The caller handles the result
 * in its own onActivityResult before using the getters and resizeImage. Until a file has been
 * created, the getters return empty strings or defaults.
 */
package br.coop.unimed.cliente.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TakePicture {
    /**
     * Request code the caller's onActivityResult must match to recognise the camera result.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    private String mPhotoPath;
    private String mPhotoName;
    private Context mContext;
    /**
     * An int kept only for the caller, -1 until setPosicaoAdapter is called.
     */
    private int mPosicaoAdapter = -1;

    public TakePicture(ProgressAppCompatActivity context) {
        super();
        mContext = context;
    }

    public void dispatchTakePictureIntent(Fragment fragment) {
        if (mContext != null && fragment != null) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Nothing happens when no installed app handles the capture intent.
            if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File

                }
                // A failed file creation is swallowed above, so in that case the camera is simply
                // not launched.
                if (photoFile != null) {
                    // The camera app writes to this content URI from FileUtilsHelper rather than
                    // to the raw file path.
                    Uri photoURI = FileUtilsHelper.getFileProviderUri(mContext, photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    fragment.startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
            }
        }
    }

    public void dispatchTakePictureIntent(ProgressAppCompatActivity activity) {
        if (mContext != null && activity != null) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File

                }
                if (photoFile != null) {
                    Uri photoURI = FileUtilsHelper.getFileProviderUri(mContext, photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    activity.startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        if (mContext != null) {
            String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
            // createTempFile inserts generated characters between the prefix and the suffix, so
            // two captures in the same second get distinct files. With a null directory it falls
            // back to the default temp directory.
            File image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)      /* directory */
            );
            // mPhotoName is built from the prefix and ".jpg" only, while mPhotoPath is the actual
            // path that createTempFile chose.
            mPhotoName = imageFileName + ".jpg";
            mPhotoPath = image.getAbsolutePath();
            return image;
        }
        return null;
    }

    public String getPhotoName() {
        if (!TextUtils.isEmpty(mPhotoName))
            return mPhotoName;
        return "";
    }

    public String getPhotoPath() {
        if (!TextUtils.isEmpty(mPhotoPath))
            return mPhotoPath;
        return "";
    }

    public String getMimeType() {
        if (mContext != null && !TextUtils.isEmpty(mPhotoPath))
            return FileUtilsHelper.getMimeType(mContext, mPhotoPath);
        // Falls back to JPEG before any file exists, matching the suffix that createImageFile
        // always uses.
        return "image/jpeg";
    }

    public int getPosicaoAdapter() {
        return mPosicaoAdapter;
    }

    public void setPosicaoAdapter(int mPosicaoAdapter) {
        this.mPosicaoAdapter = mPosicaoAdapter;
    }

    public String getFileMimeType() {
        // Every name set by createImageFile starts with "JPEG_", so this returns image/jpeg once a
        // file has been created and null before that.
        if (!TextUtils.isEmpty(mPhotoName)) {
            String filePath = mPhotoName.toUpperCase();
            if (filePath.toUpperCase().contains("JPEG") || filePath.toUpperCase().contains("JPG"))
                return "image/jpeg";
            else if (filePath.toUpperCase().contains("PNG"))
                return "image/png";
            else if (filePath.toUpperCase().contains("GIF"))
                return "image/gif";
            else if (filePath.toUpperCase().contains("BMP"))
                return "image/bmp";
        }
        return null;
    }

    public void resizeImage() {
        if (!TextUtils.isEmpty(mPhotoPath)) {
            // Works on the same file the camera wrote to, in place, passing 2048 to
            // FileHelper.resizeImage.
            FileHelper.resizeImage(mPhotoPath, 2048);
        }
    }
}
