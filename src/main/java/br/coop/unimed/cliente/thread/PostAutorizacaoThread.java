/*
 * Posts a JSON body with the login hash, contact, location and a base64 file to a fixed
 * Globals.url endpoint on an AsyncTask, then maps the answer to IPostAutorizacaoCaller callbacks.
 * A "Result" of 1 reports the server "Message" as success, 99 reports an expired session, and
 * other values report "Message" as an error. A null response or an exception reports the generic
 * http_error string. Only one post runs at a time, and the task field is cleared in onPostExecute
 * or onCancelled.
 */
package br.coop.unimed.cliente.thread;

import android.os.AsyncTask;
import android.text.TextUtils;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.HttpHelper;

import org.json.JSONObject;

public class PostAutorizacaoThread {
	private IPostAutorizacaoCaller	mCaller	=	null;
	private PostAutorizacaoTask		mInsertRequestTask	=	null;

	public void postAutorizacao(IPostAutorizacaoCaller caller, String hashLogin, String contato, String local, String fileStr64)
	{
		// Ignored with no callback while a post is in flight, so a double tap sends only one
		// request.
		if(mInsertRequestTask!=null)
			return;
		mCaller				=	caller;
		JSONObject jsonPost	=	null;
		
		try {
			jsonPost	=	new JSONObject();
			
			jsonPost.put("hashLogin", hashLogin);
			jsonPost.put("contato", contato);
			jsonPost.put("local", local);
			jsonPost.put("fileStr64", fileStr64);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mInsertRequestTask	=	new PostAutorizacaoTask();
		mInsertRequestTask.execute(jsonPost);
	}

	private class PostAutorizacaoTask extends AsyncTask<JSONObject, Void, Object[]> {

		@Override
		protected Object[] doInBackground(JSONObject... params) {
			String			messageError	=	"";
			JSONObject		json			=	null;
			JSONObject		jsonPost = params[0];
			
			try {
				HttpHelper	httpHelper 	=	new HttpHelper();
				
				json = httpHelper.postJSON(Globals.url("https://app.health-coop.example/apps/Proxy/api/Beneficiario/PostAutorizacao"), jsonPost);

				// Any non-null JSON counts as a reply here; its "Result" is checked in
				// onPostExecute.
				if (json == null) {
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
			mInsertRequestTask = null;

			try	{
				String			messageError	=	(String) result[0];
				JSONObject		json			= (JSONObject) result[1];

				if	(TextUtils.isEmpty(messageError)) {
					if(json.getInt("Result") == 1) {
						String message = json.getString("Message");
						// The server Message goes in as the first argument and an empty string as
						// the second.
						mCaller.postAutorizacaoOK(message, "");
					}else if(json.getInt("Result") == 99) {
						mCaller.onSessionExpired();
					}else {
						mCaller.postAutorizacaoError(json.getString("Message"));
					}
				}
				else {
					mCaller.postAutorizacaoError(messageError);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				// A missing "Result" or "Message" key throws and is reported as a cancellation.
				mCaller.postAutorizacaoCanceled();
			}			
		}

		@Override
		protected void onCancelled() {
			mInsertRequestTask = null;
			mCaller.postAutorizacaoCanceled();
		}
	}
}
