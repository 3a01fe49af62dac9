/*
 * Downloads a file on an AsyncTask and reports the outcome to an IDownloadFileUrlCaller, tagging
 * each callback with the int the caller supplied. A URL containing ".pdf", or a direct request, is
 * written straight to the target path by HttpHelper.downloadFile. Otherwise the URL is read as
 * JSON, and its "Data" object gives a file name and base64 content that are decoded into the
 * public download folder. Each instance runs one download at a time: the task field blocks new
 * requests until onPostExecute or onCancelled clears it.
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

public class DownloadFileUrlThread {
	private IDownloadFileUrlCaller	mCaller	=	null;
	private DownloadFileUrlTask		mTask	=	null;
	private int						mFileTag=	0;
	private boolean					mDireto;


	/**
	 * Returns with no callback while a download is in flight; the fields are set only after that
	 * check, so the running task keeps its own caller and tag.
	 */
	public void downloadFileUrl(IDownloadFileUrlCaller caller, String urlFile, String criaArquivo, int tag, boolean direto)
	{
		if(mTask!=null)
			return;
		mDireto = direto;
		mCaller	=	caller;
		mFileTag = tag;
		mTask	=	new DownloadFileUrlTask();
		mTask.execute(urlFile, criaArquivo);
	}

	private class DownloadFileUrlTask extends AsyncTask<String, Void, Object[]> {

		@Override
		protected Object[] doInBackground(String... params) {
			String			messageError	=	"";
			JSONObject		json			=	null;
			String urlFile 			=	params[0];
			// For a direct download this path is the destination, and it is passed through as the
			// success path.
			String criaArquivo 	=	params[1];

			try {
				HttpHelper	httpHelper 	=	new HttpHelper();

				boolean ret = false;

				if(urlFile.contains(".pdf") || mDireto) {
					ret = HttpHelper.downloadFile(urlFile, criaArquivo);
				}else {
					json = httpHelper.getJsonUrl(urlFile);
					ret = json != null;
				}

				// An empty messageError is the success signal that onPostExecute tests, so it is
				// set whenever the download failed or no JSON came back.
				if (!ret) {
					messageError = mCaller.getContext().getString(R.string.http_error);
				}
			}
			catch (Exception e)	{
				e.printStackTrace();
				messageError = mCaller.getContext().getString(R.string.http_error);
			}

			Object[] result = {messageError, json, criaArquivo};

			return result;
		}

		@Override
		protected void onPostExecute(Object[] result) {
			mTask = null;

			try	{
				String			messageError	=	(String) result[0];
				JSONObject		json			= (JSONObject) result[1];
				String			path			= (String)result[2];

				if	(TextUtils.isEmpty(messageError)) {

					try {
						if(json != null) {
							// When JSON is present, jsonParser chooses the callback; if it throws,
							// the download is still reported as successful with the original path.
							jsonParser(json);
						}else {
							mCaller.downloadFileUrlOK(path, mFileTag);
						}
					} catch (Exception e) {
						mCaller.downloadFileUrlOK(path, mFileTag);
					}
				}
				else {
					mCaller.downloadFileUrlNOK(messageError, mFileTag);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				mCaller.downloadFileUrlCanceled(mFileTag);
			}
		}

		@Override
		protected void onCancelled() {
			mTask = null;
			mCaller.downloadFileUrlCanceled(mFileTag);
		}
	}

	private void jsonParser(JSONObject json) {
		try {
			// A "Result" of 0 reports "Mensagem" and 1 saves the file from "Data"; any other
			// value, including 99, reports "Message" as an error. A missing key throws, and the
			// throw becomes a cancel callback.
			if(json.getInt("Result") == 0) {
				JsonHelper jsonHelper = new JsonHelper(json);
				mCaller.downloadFileUrlNOK(jsonHelper.getString("Mensagem"), mFileTag);
			}else if (json.getInt("Result") == 1) {
				JSONObject data = json.getJSONObject("Data");
				if(data != null) {
					String name = getNameFile(data);
					String file64 =  file64(data);
					File pdf= saveFile(file64, name);
					mCaller.downloadFileUrlOK(pdf.getAbsolutePath(), mFileTag);
				}else {
					mCaller.downloadFileUrlNOK(mCaller.getContext().getString(R.string.http_error), mFileTag);
				}
			}else if(json.getInt("Result") == 99) {
				mCaller.downloadFileUrlNOK(json.getString("Message"), mFileTag);
			}else {
				mCaller.downloadFileUrlNOK(json.getString("Message"), mFileTag);
			}
		}catch(Exception e) {
			e.printStackTrace();
			mCaller.downloadFileUrlCanceled(mFileTag);
		}
	}

	private File saveFile(String file64, String name) {
		// Falls back to the root of external storage when the public "download" directory is
		// unavailable.
		File downloadsFolder = Environment.getExternalStoragePublicDirectory("download");
		if(downloadsFolder == null) {
			downloadsFolder = Environment.getExternalStorageDirectory();
		}
		File pdf;
		try {
			pdf = fileInFolder(downloadsFolder, name);
		} catch (IOException ex) {
			return null;
		}

		if (pdf.exists()) {
			// An existing file of the same name is deleted first, so a repeat download replaces
			// the earlier copy.
			pdf.delete();
		}

		try {
			FileHelper.saveFileBase64(file64, pdf);

			return pdf;
		} catch (Exception ex) {
			return null;
		}
	}

	private static File fileInFolder(File folder, String name) throws IOException {
		File file = new File(folder.getAbsolutePath() + "/" + name);
		// Names that resolve outside the folder throw here: "../x.pdf" canonicalises to the
		// folder's parent, and saveFile turns the throw into a null return.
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
}
