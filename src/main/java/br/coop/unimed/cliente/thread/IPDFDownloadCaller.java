/*
 * Callbacks PDFDownloadThread invokes, including onSessionExpired when the server answers Result
 * 99.
 */
package br.coop.unimed.cliente.thread;

import android.content.Context;

public interface IPDFDownloadCaller {
	Context getContext();
	void pdfDownloadOK(String path);
	void pdfDownloadError(String msgError);
	void pdfDownloadCanceled();
	void onSessionExpired();
}
