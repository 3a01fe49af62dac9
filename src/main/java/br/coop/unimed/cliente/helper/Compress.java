package br.coop.unimed.cliente.helper;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a list of files into one zip archive.
 */
public class Compress {

    private static final int BUFFER = 2048;

    private String[] _files;
    private String _zipFile;

    /**
     * constructor that receives the files to be zipped and the zip file name
     * @param files
     * @param zipFile
     */
    public Compress(String[] files, String zipFile) {
        _files = files;
        _zipFile = zipFile;
    }

    /**
     * Entry names keep only the text after the last '/'. Two paths ending in the same name give a
     * duplicate entry, ZipOutputStream throws, and the catch ends the whole run and deletes the
     * archive.
     */
    public void zip() {
        ZipOutputStream out = null;
        try {
            BufferedInputStream origin;
            FileOutputStream dest = new FileOutputStream(_zipFile);
            out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte data[] = new byte[BUFFER];
            for (int i = 0; i < _files.length; i++) {
                // Null paths are skipped.
                if (_files[i] != null) {
                    Log.v("Compress", "Adding: " + _files[i]);
                    FileInputStream fi = new FileInputStream(_files[i]);
                    origin = new BufferedInputStream(fi, BUFFER);
                    try {
                        ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));
                        out.putNextEntry(entry);
                        int count;
                        while ((count = origin.read(data, 0, BUFFER)) != -1) {
                            out.write(data, 0, count);
                        }
                    } finally {
                        origin.close();
                    }
                }
            }
            // Closing writes the zip's central directory; without it the archive cannot be read.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // No partial archive is left, so the caller's read of it fails.
            new File(_zipFile).delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
