package br.coop.unimed.cliente.helper;

import android.os.Environment;

import java.io.File;

/**
 * Albums under the public pictures folder of external storage.
 */
public final class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
	}
}
