/*
 * Callbacks that DownloadFileUrlThread invokes, each carrying the tag given to downloadFileUrl;
 * the context supplies string resources.
 */
package br.coop.unimed.cliente.thread;

import android.content.Context;

public interface IDownloadFileUrlCaller {
	Context getContext();
	void downloadFileUrlOK(String path, int tag);
	void downloadFileUrlNOK(String msgError, int tag);
	void downloadFileUrlCanceled(int tag);
}
