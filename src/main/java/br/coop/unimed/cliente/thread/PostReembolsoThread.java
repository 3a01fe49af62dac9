/*
 * Sends a refund request to the server on a background task and reports the outcome to an
 * IPostReembolsoCaller. postReembolso packs the form fields, the login hash and the file string
 * into one JSON body and starts PostReembolsoTask, which posts it and pairs any error text with
 * the parsed reply. On the UI thread the task clears its own reference, then maps the reply's
 * Result code to one of the caller's callbacks. Only one request runs at a time, because the task
 * field doubles as the busy flag.
 */
package br.coop.unimed.cliente.thread;

import android.os.AsyncTask;
import android.text.TextUtils;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.HttpHelper;

import org.json.JSONObject;

public class PostReembolsoThread {

    private IPostReembolsoCaller mCaller = null;

    private PostReembolsoTask mInsertRequestTask = null;

    public void postReembolso(
            IPostReembolsoCaller caller,
            String numeroCarteira,
            String nome,
            String dataAtendimento,
            String valor,
            String motivo,
            String local,
            String dtNascimento,
            String cpfCnpj,
            String banco,
            String agencia,
            String agenciaDigito,
            String conta,
            String contaDigito,
            String celular,
            String email,
            String arquivo
    ) {

        // A second call while a post is still pending is dropped silently, and the earlier caller
        // keeps receiving the callbacks.
        if (mInsertRequestTask != null) return;

        mCaller = caller;

        JSONObject dados = null;

        try {

            // With Android's JSONObject, put with a null value removes the key, so any null
            // argument is left out of the body rather than sent as JSON null.
            dados = new JSONObject();
            dados.put("hashLogin", Globals.hashLogin);
            dados.put("carteira", numeroCarteira);
            dados.put("nome", nome);
            dados.put("dtNascimento", dtNascimento);
            dados.put("cpfCnpj", cpfCnpj);
            dados.put("banco", banco);
            dados.put("agencia", agencia);
            dados.put("agenciaDigito", agenciaDigito);
            dados.put("conta", conta);
            dados.put("contaDigito", contaDigito);
            dados.put("celular", celular);
            dados.put("email", email);
            dados.put("dtAtendimento", dataAtendimento);
            dados.put("valorAtendimento", valor);
            dados.put("motivo", motivo);
            dados.put("local", local);
            dados.put("fileStr64", arquivo);

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        // The task starts even if building the body threw; dados then holds only the fields added
        // before the failure.
        mInsertRequestTask = new PostReembolsoTask();
        mInsertRequestTask.execute(dados);
    }

    private class PostReembolsoTask extends AsyncTask<JSONObject, Void, Object[]> {

        @Override
        protected Object[] doInBackground(JSONObject... jsons) {

            String erro = "";
            JSONObject result = null;

            try {

                JSONObject json = jsons[0];
                HttpHelper http = new HttpHelper();

                result = http.postJSON(Globals.url("https://app.operadora.example/apps/Proxy/api/Beneficiario/PostReembolso"), json);

                // A null reply becomes the generic http_error text, so onPostExecute never reads
                // fields from a null result on this path.
                if (result == null) erro = mCaller.getContext().getString(R.string.http_error);

            } catch (Exception erroToken) {

                erroToken.printStackTrace();
                erro = mCaller.getContext().getString(R.string.http_error);
            }

            return new Object[]{erro, result};
        }
        @Override
        protected void onPostExecute(Object[] params) {
            // Cleared before any callback, so a caller can start a new request from inside
            // postReembolsoOK or postReembolsoError.
            mInsertRequestTask = null;
            try {
                String erro = (String)params[0];
                JSONObject result = (JSONObject)params[1];
                if (TextUtils.isEmpty(erro)) {
                    // Result 1 is success, and its Message goes to the caller with an empty second
                    // argument; 99 triggers onSessionExpired; any other code is reported as an
                    // error carrying the server's Message.
                    if (result.getInt("Result") == 1) {
                        String mensagem = result.getString("Message");
                        mCaller.postReembolsoOK(mensagem, "");
                    } else if (result.getInt("Result") == 99) {
                        mCaller.onSessionExpired();
                    } else {
                        mCaller.postReembolsoError(result.getString("Message"));
                    }
                } else {
                    mCaller.postReembolsoError(erro);
                }
            } catch (Exception ex) {
                // A reply missing Result or Message, or a callback that throws, ends up here and
                // is reported as a cancellation, not as an error.
                ex.printStackTrace();
                mCaller.postReembolsoCanceled();
            }
        }

        @Override
        protected void onCancelled(){

            // Runs instead of onPostExecute when the task was cancelled; clearing the field lets
            // the next postReembolso start.
            mInsertRequestTask = null;
            mCaller.postReembolsoCanceled();
        }
    }
}
