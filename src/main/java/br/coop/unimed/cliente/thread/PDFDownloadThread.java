/*
 * Fetches JSON from a URL on an AsyncTask, decodes the base64 file in its "Data" object into the
 * public download folder, and reports the saved path or a failure to an IPDFDownloadCaller. The
 * server's "Result" chooses the callback: 1 saves the file, 99 signals an expired session, and 0
 * or any other value reports an error message. Each instance runs one task at a time, and
 * pdfDownload is ignored while it runs. cancel(true) reaches the caller through onCancelled, and
 * decoding and writing happen in onPostExecute on the UI thread.
 */
package br.coop.unimed.cliente.thread;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.helper.FileHelper;
import br.coop.unimed.cliente.helper.HttpHelper;
import br.coop.unimed.cliente.helper.JsonHelper;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PDFDownloadThread {
	private IPDFDownloadCaller	mCaller	=	null;
	private PDFDownloadTask		mTask	=	null;

	/**
	 * Does nothing when no download is running; passing true allows the worker thread to be
	 * interrupted.
	 */
	public void cancel()
	{
		if(mTask!=null)
			mTask.cancel(true);
	}
	
	public void pdfDownload(IPDFDownloadCaller caller, String urlBoleto)
	{
		if(mTask!=null)
			return;
		mCaller	=	caller;
		mTask	=	new PDFDownloadTask();
		mTask.execute(urlBoleto);
	}

	private class PDFDownloadTask extends AsyncTask<String, Void, Object[]> {

		@Override
		protected Object[] doInBackground(String... params) {
			String			messageError	=	"";
			JSONObject		json			=	null;
			String urlBoleto = params[0];

			try {
				HttpHelper	httpHelper 	=	new HttpHelper();
				
				json = httpHelper.getJsonUrl(urlBoleto);
				
				// messageError stays empty whenever the server answered with a Result.
				if (json == null || !json.has("Result")) {
					messageError = mCaller.getContext().getString(R.string.http_error);
				}
			}
			catch (Exception e)	{
				e.printStackTrace();
				messageError = mCaller.getContext().getString(R.string.http_error);
			}

			Object[] result = {messageError, json};
			
			return result;
		}

		@Override
		protected void onPostExecute(Object[] result) {
			mTask = null;

			try	{
				String			messageError	=	(String) result[0];
				JSONObject		json			= (JSONObject) result[1];
				
				if	(TextUtils.isEmpty(messageError)) {
					// A "Result" of 0 takes its text from "Mensagem", while other error codes use
					// "Message".
					if(json.getInt("Result") == 0) {
						JsonHelper jsonHelper = new JsonHelper(json);
						mCaller.pdfDownloadError(jsonHelper.getString("Mensagem"));
					}else if (json.getInt("Result") == 1) {
						JSONObject data = json.getJSONObject("Data");
						if(data != null) {
							String file64 =  file64(data);
							File downloadsFolder = Environment.getExternalStoragePublicDirectory("download");
							if(downloadsFolder == null) {
								downloadsFolder = Environment.getExternalStorageDirectory();
							}
							// The name comes from "nome" in "Data"; a name that resolves outside
							// the folder throws here and ends in pdfDownloadCanceled.
							File pdf = fileInFolder(downloadsFolder, getNameFile(data));

							if (pdf.exists()) {
								pdf.delete();
							}

							// Any existing file of that name was deleted just above, so a repeat
							// download replaces the earlier copy.
							FileHelper.saveFileBase64(file64, pdf);

							mCaller.pdfDownloadOK(pdf.getAbsolutePath());
						}else {
							mCaller.pdfDownloadError(mCaller.getContext().getString(R.string.http_error));
						}
					}else if(json.getInt("Result") == 99) {
						mCaller.onSessionExpired();
					}else {
						mCaller.pdfDownloadError(json.getString("Message"));
					}
				}
				else {
					mCaller.pdfDownloadError(messageError);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				// Any exception while parsing or saving, a missing key included, is reported as a
				// cancellation rather than an error.
				mCaller.pdfDownloadCanceled();
			}			
		}

		@Override
		protected void onCancelled() {
			mTask = null;
			mCaller.pdfDownloadCanceled();
		}
	}
	
	private static File fileInFolder(File folder, String name) throws IOException {
		File file = new File(folder.getAbsolutePath() + "/" + name);
		if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
			throw new IOException("Invalid file name: " + name);
		}
		return file;
	}

	private String getNameFile(JSONObject json) {
		String nome = null;
		if(json != null) {
			JsonHelper jsonHelper = new JsonHelper(json);
			nome = jsonHelper.getString("nome");
			return nome;
		}
		return null;
	}
	
	private String file64(JSONObject json) throws JSONException {
		String file64 = null;
		if(json != null) {
			JsonHelper jsonHelper = new JsonHelper(json);
			file64 = jsonHelper.getString("file64");
			return file64;
		}
		return null;
	}
	
	/**
	 * Reads "codigoBarra" from the given object and returns null for a null object.
	 */
	protected String getCodigoBarras(JSONObject json) {
		String nome = null;
		if(json != null) {
			JsonHelper jsonHelper = new JsonHelper(json);
			nome = jsonHelper.getString("codigoBarra");
			return nome;
		}
		return null;
	}
}
