/*
 * Builds an album directory path as the external storage root, then /dcim/, then the album name.
 * Constructing the File does not create the directory.
 */
package br.coop.unimed.cliente.helper;

import android.os.Environment;

import java.io.File;

public final class BaseAlbumDirFactory extends AlbumStorageDirFactory {

	// Standard storage location for digital camera files
	private static final String CAMERA_DIR = "/dcim/";

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(
				Environment.getExternalStorageDirectory() + CAMERA_DIR + albumName);
	}
}
