package br.coop.unimed.cliente;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import br.coop.unimed.cliente.entity.PostOkEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Changes the password of the logged-in beneficiary (service 2502).
 */
public class AlterarSenhaActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller {

    private static final int TAG_REGISTRO_SALVO = 1;
    private static final int TAG_TOKEN_INVALIDO = 99;

    private EditText mEdtSenhaAtual;
    private EditText mEdtNovaSenha;
    private EditText mEdtConfirmacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterar_senha, 2502);

        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mEdtSenhaAtual = (EditText) findViewById(R.id.edt_senha_atual);
        mEdtNovaSenha = (EditText) findViewById(R.id.edt_nova_senha);
        mEdtConfirmacao = (EditText) findViewById(R.id.edt_confirmacao_senha);

        findViewById(R.id.button_alterar_senha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAlterar();
            }
        });
    }

    private void onClickAlterar() {
        String senha = mEdtSenhaAtual.getText().toString();
        final String novaSenha = mEdtNovaSenha.getText().toString();

        if (TextUtils.isEmpty(senha)) {
            mEdtSenhaAtual.setError(getString(R.string.informe_senha));
            return;
        }
        if (TextUtils.isEmpty(novaSenha)) {
            mEdtNovaSenha.setError(getString(R.string.informe_senha));
            return;
        }
        if (!novaSenha.equals(mEdtConfirmacao.getText().toString())) {
            mEdtConfirmacao.setError(getString(R.string.senhas_nao_conferem));
            return;
        }

        KeyboardHelper.hideKeyboardNew(this);
        showProgressWheel();
        mGlobals.mSyncService.alterarSenha(Globals.hashLogin, senha, novaSenha, new Callback<PostOkEntity>() {
            @Override
            public void success(PostOkEntity response, Response response2) {
                hideProgressWheel();
                if (response.Result == 1) {
                    // The stored password follows the change, so the next automatic login works.
                    Globals.currentSenha = novaSenha;
                    mGlobals.savePrefs();
                    new ShowWarningMessage(AlterarSenhaActivity.this, response.Message, TAG_REGISTRO_SALVO, AlterarSenhaActivity.this);
                } else if (response.Result == TAG_TOKEN_INVALIDO) {
                    new ShowWarningMessage(AlterarSenhaActivity.this, response.Message, TAG_TOKEN_INVALIDO, AlterarSenhaActivity.this);
                } else {
                    new ShowWarningMessage(AlterarSenhaActivity.this, response.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(AlterarSenhaActivity.this, error);
            }
        });
    }

    @Override
    public void onShowWarningMessage(int tag, Object data) {
        if (tag == TAG_REGISTRO_SALVO) {
            onBackPressed();
        } else if (tag == TAG_TOKEN_INVALIDO) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        }
    }

    @Override
    public void onShowWarningCopy(int tag, Object data) {
    }

    @Override
    public void onShowWarningShare(int tag, Object data) {
    }
}
