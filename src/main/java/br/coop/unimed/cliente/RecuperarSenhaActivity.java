/*
 * Sends the trimmed card number or e-mail to the recovery service and shows the server's message
 * in a warning dialog. When the server answers Result 1, the dialog is tagged and its dismissal
 * returns through onShowWarningMessage, which leaves the screen. Any other answer only shows the
 * message and keeps the form, so the user can try again.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import br.coop.unimed.cliente.entity.PostResponseStringEntity;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Asks the server to send a new password for the card number or e-mail typed in.
 */
public class RecuperarSenhaActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller {

    /**
     * Tag given to ShowWarningMessage and matched in onShowWarningMessage; no other tag leads to
     * leaving the screen.
     */
    private static final int TAG_ENVIADO = 1;
    private EditText mEdtCarteira;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuperar_senha, getString(R.string.recuperar_senha));

        mEdtCarteira = (EditText) findViewById(R.id.edt_carteira_email);
        findViewById(R.id.button_enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEnviar();
            }
        });
    }

    private void onClickEnviar() {
        // Spaces around the input are dropped, so a field holding only blanks counts as empty and
        // no request is made.
        String carteira = mEdtCarteira.getText().toString().trim();
        if (TextUtils.isEmpty(carteira)) {
            mEdtCarteira.setError(getString(R.string.informe_crm));
            return;
        }
        // Clears an error left by an earlier empty attempt before the request goes out.
        mEdtCarteira.setError(null);
        KeyboardHelper.hideKeyboardNew(this);
        // The wheel is hidden in both success and failure, so each way out of the request undoes
        // it.
        showProgressWheel();

        mGlobals.mSyncService.recuperarSenha(carteira, new Callback<PostResponseStringEntity>() {
            @Override
            public void success(PostResponseStringEntity response, Response response2) {
                hideProgressWheel();
                // Only Result 1 closes the screen once the message is dismissed.
                if (response.Result == 1) {
                    new ShowWarningMessage(RecuperarSenhaActivity.this, response.Message, TAG_ENVIADO, RecuperarSenhaActivity.this);
                } else {
                    new ShowWarningMessage(RecuperarSenhaActivity.this, response.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                // Globals turns network or HTTP failures into a message, and the form stays
                // filled.
                mGlobals.showMessageService(RecuperarSenhaActivity.this, error);
            }
        });
    }

    @Override
    public void onShowWarningMessage(int tag, Object data) {
        if (tag == TAG_ENVIADO) {
            onBackPressed();
        }
    }

    @Override
    public void onShowWarningCopy(int tag, Object data) {
    }

    @Override
    public void onShowWarningShare(int tag, Object data) {
    }
}
