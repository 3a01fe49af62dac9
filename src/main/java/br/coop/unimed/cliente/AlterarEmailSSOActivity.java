package br.coop.unimed.cliente;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.coop.unimed.cliente.entity.Biometria;
import br.coop.unimed.cliente.entity.NovoEmailSSOEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.BiometricAuthentication;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Changes the sign-in e-mail (service 2512). The current password confirms the change; with
 * biometric access authorised the fingerprint replaces it, as in AlterarSenhaSSOActivity.
 */
public class AlterarEmailSSOActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller {

    private static final int TAG_REGISTRO_SALVO = 1;
    private static final int TAG_TOKEN_INVALIDO = 99;

    private EditText mEdtNovoEmail;
    private EditText mEdtSenha;
    private boolean mAcessoBiometricoAutorizado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterar_email_sso, 2512);

        mAcessoBiometricoAutorizado = Globals.mIsPermiteBiometria && mGlobals.getAcessoBiometrico().equals(String.valueOf(Biometria.autorizado));

        ((TextView) findViewById(R.id.txt_email_atual)).setText(mGlobals.getEmailHint());
        mEdtNovoEmail = (EditText) findViewById(R.id.edt_novo_email);
        mEdtSenha = (EditText) findViewById(R.id.edt_senha);
        if (mAcessoBiometricoAutorizado) {
            mEdtSenha.setVisibility(View.GONE);
        }

        findViewById(R.id.button_alterar_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAlterar();
            }
        });
    }

    private void onClickAlterar() {
        final String email = mEdtNovoEmail.getText().toString().trim();
        if (!email.contains("@") || !email.contains(".")) {
            mEdtNovoEmail.setError(getString(R.string.email_invalido));
            return;
        }
        KeyboardHelper.hideKeyboardNew(this);

        if (mAcessoBiometricoAutorizado) {
            new BiometricAuthentication(this, new BiometricAuthentication.iBiometricAuthentication() {
                @Override
                public void authenticationBiometricSuccess() {
                    alterarEmail(Globals.currentSenha, email);
                }

                @Override
                public void authenticationBiometricError(String error) {
                    Toast.makeText(AlterarEmailSSOActivity.this, error, Toast.LENGTH_LONG).show();
                }
            }).authenticate();
        } else if (TextUtils.isEmpty(mEdtSenha.getText())) {
            mEdtSenha.setError(getString(R.string.informe_senha));
        } else {
            alterarEmail(mEdtSenha.getText().toString(), email);
        }
    }

    private void alterarEmail(String senha, final String email) {
        NovoEmailSSOEntity.Request request = new NovoEmailSSOEntity.Request();
        request.login = Globals.currentMatricula;
        request.senha = senha;
        request.novoEmail = email;

        showProgressWheel();
        mGlobals.mSyncService.postAlterarEmailSSO(request, new Callback<NovoEmailSSOEntity.Response>() {
            @Override
            public void success(NovoEmailSSOEntity.Response response, Response response2) {
                hideProgressWheel();
                if (response.Result == 1) {
                    Globals.mLogin.Data.get(0).email = email;
                    // Data carries the new masked e-mail shown as the hint next time.
                    if (!TextUtils.isEmpty(response.Data)) {
                        Globals.mLogin.Data.get(0).emailSSOMasked = response.Data;
                    }
                    new ShowWarningMessage(AlterarEmailSSOActivity.this, response.Message, TAG_REGISTRO_SALVO, AlterarEmailSSOActivity.this);
                } else if (response.Result == TAG_TOKEN_INVALIDO) {
                    new ShowWarningMessage(AlterarEmailSSOActivity.this, response.Message, TAG_TOKEN_INVALIDO, AlterarEmailSSOActivity.this);
                } else if (response.Result == 96 && !mAcessoBiometricoAutorizado) {
                    // 96: the password is wrong.
                    mEdtSenha.setError(response.Message);
                } else {
                    new ShowWarningMessage(AlterarEmailSSOActivity.this, response.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(AlterarEmailSSOActivity.this, error);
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
