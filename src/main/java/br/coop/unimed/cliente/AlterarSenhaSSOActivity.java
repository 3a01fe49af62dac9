/*
 * Runs the screen where the user changes their SSO password. Each edit to a password field reruns
 * validaSenhasPreenchidas. That updates five requirement checkmarks and the mismatch message, and
 * enables the button only when every rule passes. When biometrics is both permitted globally and
 * authorized for this user, the current-password field is hidden and the button asks for a
 * biometric check first, then sends the stored password as the current one. alterarSenha posts the
 * change and picks a reaction from the result code. Some results open a tagged dialog, and
 * onShowWarningMessage uses that tag to close the screen or sign out.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.coop.unimed.cliente.entity.Biometria;
import br.coop.unimed.cliente.entity.NovaSenhaSSOEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.BiometricAuthentication;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.EditTextCustom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AlterarSenhaSSOActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller {

    private EditTextCustom mEdtSenhaAtual;
    private EditTextCustom mEdtNovaSenha;
    private EditTextCustom mEdtNovaSenhaConfirmar;
    private ButtonCustom mBtnAlterarSenha;
    private TextView mTxtSenhaIncorreta;
    private TextView mTxtSenhaNaoConfere;

    /**
     * Dialog tag used after a successful change; onShowWarningMessage reacts to it by going back.
     */
    private static final int TAG_REGISTRO_SALVO = 1;
    /**
     * The value 99 serves as both the server result code and the dialog tag, so the invalid-token
     * dialog leads straight to sign-out.
     */
    private static final int TAG_TOKEN_INVALIDO = 99;
    private ImageView mCheck1, mCheck2, mCheck3, mCheck4, mCheck5;

    /**
     * Set once in onCreate. It is always paired with Globals.mIsPermiteBiometria in the click
     * handler, the field setup and the validation, so those three places must keep the same
     * condition.
     */
    boolean mAcessoBiometricoAutorizado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterar_senha_ssoactivity, 0);

        mAcessoBiometricoAutorizado = mGlobals.getAcessoBiometrico().equals(String.valueOf(Biometria.autorizado));

        mEdtSenhaAtual =  findViewById(R.id.edt_senha_atual);
        mEdtNovaSenha =  findViewById(R.id.edt_nova_senha);
        mEdtNovaSenhaConfirmar =  findViewById(R.id.edt_confirmacao_senha);
        mBtnAlterarSenha = findViewById(R.id.btn_alterar_senha_sso);
        mTxtSenhaIncorreta = findViewById(R.id.txt_senha_incorreta);
        mTxtSenhaNaoConfere = findViewById(R.id.txt_senhas_nao_conferem);
        mCheck1 = findViewById(R.id.checkmark_1);
        mCheck2 = findViewById(R.id.checkmark_2);
        mCheck3 = findViewById(R.id.checkmark_3);
        mCheck4 = findViewById(R.id.checkmark_4);
        mCheck5 = findViewById(R.id.checkmark_5);
        // The button stays off until validation enables it, so nothing can be submitted with empty
        // fields.
        mBtnAlterarSenha.setEnabled(false);

        mBtnAlterarSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Here the current-password field is hidden, so the stored Globals.currentSenha is
                // submitted in its place.
                if(Globals.mIsPermiteBiometria && mAcessoBiometricoAutorizado) {
                   BiometricAuthentication.iBiometricAuthentication iBiometricAuthentication = new BiometricAuthentication.iBiometricAuthentication() {
                        @Override
                        public void authenticationBiometricSuccess() {
                            alterarSenha(Globals.currentSenha, mEdtNovaSenha.getText());
                        }

                        @Override
                        public void authenticationBiometricError(String error) {
                            Toast.makeText(AlterarSenhaSSOActivity.this, error, Toast.LENGTH_LONG).show();
                        }
                    };

                    // alterarSenha runs only from the success callback; a biometric error only
                    // shows a toast and sends nothing.
                    new BiometricAuthentication(AlterarSenhaSSOActivity.this, iBiometricAuthentication).authenticate();
                } else {
                    alterarSenha(mEdtSenhaAtual.getText(), mEdtNovaSenha.getText());
                }

            }

        });//end click

        // In biometric mode no watcher is attached to the hidden field, and validation counts the
        // current password as valid.
        if(Globals.mIsPermiteBiometria && mAcessoBiometricoAutorizado) {
            mEdtSenhaAtual.setVisibility(View.GONE);
        }else {
            mEdtSenhaAtual.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Clears the incorrect-password message left by an earlier result 96 as soon
                    // as the user edits the field.
                    mTxtSenhaIncorreta.setVisibility(View.GONE);
                    validaSenhasPreenchidas(mEdtSenhaAtual, mEdtNovaSenha, mEdtNovaSenhaConfirmar);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Every change to the new password or its confirmation reruns the full validation, so the
        // checkmarks and the button stay in step with both fields.
        mEdtNovaSenha.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validaSenhasPreenchidas(mEdtSenhaAtual, mEdtNovaSenha, mEdtNovaSenhaConfirmar);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEdtNovaSenhaConfirmar.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validaSenhasPreenchidas(mEdtSenhaAtual, mEdtNovaSenha, mEdtNovaSenhaConfirmar);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }//end on create

    @Override
    public void onShowWarningCopy(int tag, Object extras) {

    }

    @Override
    public void onShowWarningShare(int tag, Object extras) {

    }

    /**
     * showProgressLocal disables input during the request. Both callbacks call hideProgressLocal,
     * which re-enables the fields and the button whatever the validation state.
     */
    private void alterarSenha(final String senha, final String novaSenha){

        final NovaSenhaSSOEntity.Request entity = new NovaSenhaSSOEntity.Request();

        showProgressLocal();

        entity.login = Globals.currentMatricula;
        entity.senha = senha;
        entity.novaSenha = novaSenha;

        mGlobals.mSyncService.postAlterarSenhaSSO(entity, new Callback<NovaSenhaSSOEntity.Response>() {
            @Override
            public void success(NovaSenhaSSOEntity.Response response, Response response2) {
                hideProgressLocal();
                // On result 1 the new password also replaces the stored one and is saved to prefs.
                // Later biometric changes then send the right current password. A failure in that
                // update is only printed, and the success dialog is still shown.
                if (response.Result == 1) {
                    ShowWarningMessage warningMessage = new ShowWarningMessage(AlterarSenhaSSOActivity.this, response.Message, TAG_REGISTRO_SALVO , AlterarSenhaSSOActivity.this);
                    try {
                        Globals.mLogin.Data.get(0).senha = entity.novaSenha;
                        Globals.currentSenha = entity.novaSenha;
                        mGlobals.savePrefs();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(response.Result == TAG_TOKEN_INVALIDO){
                    ShowWarningMessage warningMessage = new ShowWarningMessage(AlterarSenhaSSOActivity.this, response.Message, TAG_TOKEN_INVALIDO , AlterarSenhaSSOActivity.this);
                } else {
                    // Result 96 appears inline under the form rather than in a dialog. Other codes
                    // show an untagged dialog with the server message.
                    if (response.Result == 96) {
                        //Senha incorreta
                        AlterarSenhaSSOActivity.this.mTxtSenhaIncorreta.setText(response.Message);
                        AlterarSenhaSSOActivity.this.mTxtSenhaIncorreta.setVisibility(View.VISIBLE);
                    } else {
                        ShowWarningMessage warningMessage = new ShowWarningMessage(AlterarSenhaSSOActivity.this, response.Message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                hideProgressLocal();
                mGlobals.showMessageService(AlterarSenhaSSOActivity.this, retrofitError);
            }
        });

    }

    /**
     * Example: current password of 8 characters, new "Abcdef1!" and confirmation "Abcdef1!" passes
     * every rule and enables the button. With an empty new password the confirmation counts as
     * valid, but validaNovaSenha returns false, so the button stays disabled.
     */
    private void validaSenhasPreenchidas(EditTextCustom edtSenhaAtual, EditTextCustom edtNovaSenha, EditTextCustom edtnNovaSenhaConfirmar) {
        boolean senhaAtualValida = false;

        if(Globals.mIsPermiteBiometria && mAcessoBiometricoAutorizado) {
            senhaAtualValida = true;
        } else if (edtSenhaAtual.getText().length() >= 8) {
            senhaAtualValida = true;
        }
        boolean novaSenhaValida = validaNovaSenha(edtNovaSenha);
        boolean novaSenhaConfirmaValida = false;

        // Folds the current-password check into the new-password result, so either one failing
        // disables the button.
        novaSenhaValida = senhaAtualValida && novaSenhaValida;

        // An empty new password skips the confirmation check, so the mismatch message is not
        // updated in that state.
        if(edtNovaSenha.getText().isEmpty()){
            novaSenhaConfirmaValida = true;
        }else{
            novaSenhaConfirmaValida = validaConfirmacaoSenha(edtNovaSenha, edtnNovaSenhaConfirmar);
        }

        mBtnAlterarSenha.setEnabled(novaSenhaValida && novaSenhaConfirmaValida);
    }

    /**
     * All five rules are checked without stopping early, so every checkmark reflects the current
     * text. Example: "abc12345" shows the length, lowercase and digit marks, hides the uppercase
     * and special marks, and returns false.
     */
    private boolean validaNovaSenha(EditTextCustom edtNovaSenha) {
        boolean novaValida = !TextUtils.isEmpty(edtNovaSenha.getText());
        if (edtNovaSenha.getText().length() < 8) { // senhas devem conter 8 ou mais
            mCheck1.setVisibility(View.GONE);
            novaValida = false;
        }else{
            mCheck1.setVisibility(View.VISIBLE);
        }
        if (!edtNovaSenha.getText().matches(".*[A-Z].*")) { // tem que ter pelo menos 1 letra maiuscula
            mCheck2.setVisibility(View.GONE);
            novaValida = false;
        }else{
            mCheck2.setVisibility(View.VISIBLE);
        }
        if (!edtNovaSenha.getText().matches(".*[a-z].*")) { // tem que ter pelo menos 1 letra minuscula
            mCheck3.setVisibility(View.GONE);
            novaValida = false;
        }else{
            mCheck3.setVisibility(View.VISIBLE);
        }
        if (!edtNovaSenha.getText().matches(".*[0-9].*")) { // precisa de pelo menos 1 numero
            mCheck4.setVisibility(View.GONE);
            novaValida = false;
        }else{
            mCheck4.setVisibility(View.VISIBLE);
        }
        // Any character that is not an ASCII letter or digit counts as special, including spaces
        // and accented letters.
        if (!edtNovaSenha.getText().matches(".*[^A-Za-z0-9].*")) { // precisa de pelo menos 1 caractere especial
            mCheck5.setVisibility(View.GONE);
            novaValida = false;
        }else{
            mCheck5.setVisibility(View.VISIBLE);
        }
        return novaValida;
    }

    /**
     * A confirmation shorter than 8 characters returns false but hides the mismatch message, so it
     * does not show while the user is still typing. Example: "Abcdef1!" against "Abcdef1?" shows
     * the message and returns false.
     */
    private boolean validaConfirmacaoSenha(EditTextCustom edtNovaSenha, EditTextCustom edtNovaSenhaConfirmar) {
        String senha = edtNovaSenha.getText();
        String confirmacao = edtNovaSenhaConfirmar.getText();

        if ( confirmacao.length() < 8 ){
            // senha confirmada menor que 8
            mTxtSenhaNaoConfere.setVisibility(View.GONE);
            return false;
        }else{

            if ( senha.equals(confirmacao) ) {
                mTxtSenhaNaoConfere.setVisibility(View.GONE);
                return true;
            } else {
                mTxtSenhaNaoConfere.setVisibility(View.VISIBLE);
                return false;
            }

        }

    }

    /**
     * Locks every input while the request runs, which keeps the button from being pressed again
     * before a response arrives.
     */
    private void showProgressLocal() {
        mEdtSenhaAtual.setEnabled(false);
        mEdtNovaSenha.setEnabled(false);
        mEdtNovaSenhaConfirmar.setEnabled(false);
        mBtnAlterarSenha.setEnabled(false);

        showProgressWheel();
    }

    /**
     * Restores input after either callback, enabling the button regardless of validation state.
     */
    private void hideProgressLocal() {
        mEdtSenhaAtual.setEnabled(true);
        mEdtNovaSenha.setEnabled(true);
        mEdtNovaSenhaConfirmar.setEnabled(true);
        mBtnAlterarSenha.setEnabled(true);

        hideProgressWheel();
    }

    /**
     * Returns true without inflating any menu resource, so no menu items are added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        // Items other than action_settings go to the base class handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the two tags issued by alterarSenha cause an action; other tags are ignored.
     */
    @Override
    public void onShowWarningMessage(int tag, Object extras) {
        if(tag == TAG_REGISTRO_SALVO){
            onBackPressed();
        }else if(tag == TAG_TOKEN_INVALIDO){

            // An invalid token ends the session through the drawer's sign-out routine.
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);

        }
    }
}
