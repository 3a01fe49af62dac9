/*
 * Downloads a duplicate payment slip for a title number, saves it as a PDF and hands the saved
 * path to an ISegundaViaBoletoCaller. segundaViaBoleto builds a GET URL from the login hash and
 * the title number, then starts SegundaViaBoletoTask. The background step fetches JSON and folds
 * null replies and unexpected Result codes into an error string. On the UI thread the task writes
 * the Data block's file64 string to a PDF through FileHelper, naming it from the boleto string and
 * the title kept in mNumeroTitulo. The task field serves as a busy flag, and cancel() ends a
 * pending download through onCancelled.
 */
package br.coop.unimed.cliente.thread;

import android.os.AsyncTask;
import android.text.TextUtils;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.helper.FileHelper;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.HttpHelper;
import br.coop.unimed.cliente.helper.JsonHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.Validacao;

import org.json.JSONException;
import org.json.JSONObject;

public class SegundaViaBoletoThread {

    private ISegundaViaBoletoCaller mCaller = null;

    private SegundaViaBoletoTask mTask = null;
    /**
     * Kept from the call that started the task, because the file name is built from it only when
     * the reply arrives.
     */
    private String mNumeroTitulo;

    public void cancel() {
        // AsyncTask.cancel(true) may interrupt the download; onCancelled then runs in place of
        // onPostExecute, clearing mTask and reporting segundaViaBoletoCanceled.
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    public void segundaViaBoleto(ISegundaViaBoletoCaller caller, String numeroTitulo) {

        // While a download is pending, any new request is ignored, including its title number.
        if (mTask != null) return;

        mCaller = caller;
        mNumeroTitulo = numeroTitulo;

        // The caller and title are stored before this check, but an empty title returns without
        // starting a task and without any callback.
        if (TextUtils.isEmpty(numeroTitulo)) return;

        String[] url;

        // For title 123 this yields Beneficiario/SegundaViaBoleto?hashLogin=<hash>&tituloId=123,
        // which Globals.url then receives with the base address prepended. Both values are
        // inserted as given, without URL encoding.
        String parametros = String.format("Beneficiario/SegundaViaBoleto?hashLogin=%s&tituloId=%s", Globals.hashLogin, numeroTitulo);
        url = new String[]{Globals.url("https://app.operadora.example/apps/Proxy/api/" + parametros)};

        mTask = new SegundaViaBoletoTask();
        mTask.execute(url);
    }
    /**
     * Reads the nome field through JsonHelper, returning null for a null object.
     */
    private String getNameFile(JSONObject object) {

        if (object != null) {
            JsonHelper json = new JsonHelper(object);
            return json.getString("nome");
        }
        return null;
    }

    /**
     * Returns the Data block's file64 string, or null when the block is null.
     */
    private String file64(JSONObject object) throws JSONException {

        if (object != null) {
            JsonHelper json = new JsonHelper(object);
            return json.getString("file64");
        }
        return null;
    }

    /**
     * Reads the codigoBarra field the same way, with null for a null object.
     */
    protected String getCodigoBarras(JSONObject object) {

        if (object != null) {
            JsonHelper json = new JsonHelper(object);
            return json.getString("codigoBarra");
        }
        return null;
    }

    private class SegundaViaBoletoTask extends AsyncTask<String, Void, Object[]> {

        @Override
        protected Object[] doInBackground(String... url) {

            String erro = "";
            JSONObject result = null;

            try {

                HttpHelper http = new HttpHelper();
                result = http.getJsonUrl(url[0]);

                // Any Result other than 1 or 99 becomes erro here, using the server's Message, or the
                // generic error when Message is empty.
                if (result == null) { erro = mCaller.getContext().getString(R.string.http_error); }
                else if (result.getInt("Result") != 1 && result.getInt("Result") != 99) erro = (!TextUtils.isEmpty(result.getString("Message"))) ? result.getString("Message") : mCaller.getContext().getString(R.string.http_error);

            } catch (Exception erroToken) {

                erroToken.printStackTrace();
                erro = mCaller.getContext().getString(R.string.http_error);
            }

            return new Object[]{erro, result};
        }

        @Override
        protected void onPostExecute(Object[] params) {

            // Cleared first, so callbacks may request another slip.
            mTask = null;

            try {

                String erro = (String)params[0];
                JSONObject result = (JSONObject)params[1];

                // An empty erro means the background step saw a non-null result with Result 1 or 99.
                if (TextUtils.isEmpty(erro)) {

                    if (result.getInt("Result") == 0)
                    {
                        JsonHelper json = new JsonHelper(result);
                        mCaller.segundaViaBoletoError(json.getString("Mensagem"));
                    }
                    else if (result.getInt("Result") == 1) {
                        // org.json throws rather than returning null when Data is missing or not
                        // an object, so that case lands in the catch below and is reported as a
                        // cancellation.
                        JSONObject data = result.getJSONObject("Data");
                        if (data != null) {
                            String file64 = file64(data);
                            // The caller's context must be a ProgressAppCompatActivity, or the
                            // cast throws and the request is reported as cancelled. The file name
                            // is the boleto string resource plus the title after
                            // removeCaracteresEspeciais, ending in .pdf.
                            String path = FileHelper.salvaArquivoPDF((ProgressAppCompatActivity)mCaller.getContext(), mCaller.getContext().getString(R.string.boleto) + Validacao.removeCaracteresEspeciais(mNumeroTitulo) + ".pdf", file64);
                            mCaller.segundaViaBoletoOK(path);
                        } else mCaller.segundaViaBoletoError(mCaller.getContext().getString(R.string.http_error));
                    } else if (result.getInt("Result") == 99) {
                        mCaller.onSessionExpired();
                    } else {
                        mCaller.segundaViaBoletoError(result.getString("Message"));
                    }
                } else {
                    mCaller.segundaViaBoletoError(erro);
                }
            } catch (Exception ex) {
                // Any JSON or file failure while handling the reply is reported as a cancellation,
                // not as an error message.
                ex.printStackTrace();
                mCaller.segundaViaBoletoCanceled();
            }
        }

        @Override
        protected void onCancelled() {

            mTask = null;
            mCaller.segundaViaBoletoCanceled();
        }
    }
}
