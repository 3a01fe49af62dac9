/*
 * Abstract source of the storage directory for a named album.
 */
package br.coop.unimed.cliente.helper;

import java.io.File;

public abstract class AlbumStorageDirFactory {

	public abstract File getAlbumStorageDir(String albumName);
}
