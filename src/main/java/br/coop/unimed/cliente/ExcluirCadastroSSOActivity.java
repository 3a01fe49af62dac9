/*
 * Sends a request to delete the SSO registration for Globals.currentMatricula, after the user
 * ticks a confirmation checkbox. Unless biometric access is active, the user must also type a
 * password of at least eight characters. Pressing the button either runs biometric authentication
 * and sends the stored Globals.currentSenha, or sends the typed password, through
 * postDeletarUsuarioSSO. validaBotao recomputes the button state whenever the checkbox or the
 * password changes. showProgressLocal and hideProgressLocal bracket the request, and the response
 * code chooses between signing out, a warning dialog or an inline message under the password
 * field.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import br.coop.unimed.cliente.entity.Biometria;
import br.coop.unimed.cliente.entity.LoginSSOEntity;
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

public class ExcluirCadastroSSOActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller {
	private static final int TAG_REGISTRO_SALVO = 1;
	private static final int TAG_TOKEN_INVALIDO = 99;

	/**
	 * True when the globally stored biometric access value equals the string form of
	 * Biometria.autorizado. Together with Globals.mIsPermiteBiometria it selects the biometric
	 * path in onCreate, in the click handler and in validaBotao.
	 */
	boolean mAcessoBiometricoAutorizado;
	private ButtonCustom mBtnExcluirCadastro;
	private TextView mTxtSenhaIncorreta;
	private EditTextCustom mEdtSenhaAtual;
	private CheckBox mCheckbox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_excluir_cadastro_ssoactivity, 0);

		mAcessoBiometricoAutorizado = mGlobals.getAcessoBiometrico().equals(String.valueOf(Biometria.autorizado));
		mEdtSenhaAtual = (EditTextCustom) findViewById(R.id.edt_senha_atual);
		mBtnExcluirCadastro = (ButtonCustom) findViewById(R.id.btn_excluir_cadastro);
		mCheckbox = (CheckBox) findViewById(R.id.excluir_cadastro_checkbox);
		mTxtSenhaIncorreta = (TextView) findViewById(R.id.txt_senha_incorreta);

		// Starts disabled, and only validaBotao turns it on, so the user must at least tick the
		// checkbox first.
		mBtnExcluirCadastro.setEnabled(false);
		mBtnExcluirCadastro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the biometric path the password field is hidden, so a successful
				// authentication sends Globals.currentSenha instead of typed text. An
				// authentication error only shows a toast and sends nothing.
				if (Globals.mIsPermiteBiometria && mAcessoBiometricoAutorizado) {
					BiometricAuthentication.iBiometricAuthentication callback = new BiometricAuthentication.iBiometricAuthentication() {
						@Override
						public void authenticationBiometricError(String msg) {
							Toast.makeText(ExcluirCadastroSSOActivity.this, msg, Toast.LENGTH_LONG).show();
						}

						@Override
						public void authenticationBiometricSuccess() {
							excluirCadastro(Globals.currentSenha);
						}
					};
					new BiometricAuthentication(ExcluirCadastroSSOActivity.this, callback).authenticate();
				} else {
					excluirCadastro(mEdtSenhaAtual.getText());
				}
			}
		});

		mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				validaBotao();
			}
		});

		// Hiding the field means no text listener is attached, so in biometric mode only the
		// checkbox drives validaBotao.
		if (Globals.mIsPermiteBiometria && mAcessoBiometricoAutorizado) {
			mEdtSenhaAtual.setVisibility(View.GONE);
		} else {

			mEdtSenhaAtual.getEditText().addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence text, int start, int before, int count) {
					// Any edit hides an earlier incorrect-password message before the button state
					// is recomputed.
					mTxtSenhaIncorreta.setVisibility(View.GONE);
					validaBotao();
				}

				@Override
				public void afterTextChanged(Editable editable) {}
			});
		}
	}

	/**
	 * The progress helpers lock the inputs from here until one of the two callbacks runs.
	 */
	private void excluirCadastro(String senha) {
		LoginSSOEntity.Request loginSSOParams = new LoginSSOEntity.Request();
		showProgressLocal();

		loginSSOParams.login = Globals.currentMatricula;
		loginSSOParams.senha = senha;
		mGlobals.mSyncService.postDeletarUsuarioSSO(loginSSOParams, new Callback<LoginSSOEntity.Response>() {
			@Override
			public void success(LoginSSOEntity.Response result, Response response) {

				hideProgressLocal();

				// Code 1 shows the server message and signs out through onClickSair. Code 99 shows
				// a warning tagged TAG_TOKEN_INVALIDO with this activity as caller. Code 96 puts
				// the message under the password field, and the next edit hides it again. Any
				// other code shows a plain warning.
				if (result.Result == 1) {
					Toast.makeText(ExcluirCadastroSSOActivity.this, result.Message, Toast.LENGTH_LONG).show();
					NavigationDrawerFragment.onClickSair(mGlobals, ExcluirCadastroSSOActivity.this, true);
				} else if (result.Result == 99) {
					new ShowWarningMessage(ExcluirCadastroSSOActivity.this, result.Message, TAG_TOKEN_INVALIDO, ExcluirCadastroSSOActivity.this);
				}
				else if (result.Result == 96) {
					mTxtSenhaIncorreta.setText(result.Message);
					mTxtSenhaIncorreta.setVisibility(View.VISIBLE);
				}
				else {
					new ShowWarningMessage(ExcluirCadastroSSOActivity.this, result.Message);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				hideProgressLocal();
				mGlobals.showMessageService(ExcluirCadastroSSOActivity.this, error);
			}
		});
	}

	private void validaBotao() {
		// For example, with the checkbox ticked and a seven-character password the button stays
		// disabled, and typing an eighth character enables it. In biometric mode the length is not
		// checked.
		boolean validaCampos = (Globals.mIsPermiteBiometria && mAcessoBiometricoAutorizado) || (mEdtSenhaAtual.getText().length() >= 8);
		if (mCheckbox.isChecked() && validaCampos) {
			mBtnExcluirCadastro.setEnabled(true);
		} else {
			mBtnExcluirCadastro.setEnabled(false);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onShowWarningMessage(int tag, Object object) {

	}

	@Override
	public void onShowWarningCopy(int tagId, Object dados) {

	}

	@Override
	public void onShowWarningShare(int tagId, Object dados) {

	}

	/**
	 * Disables the password field and the checkbox so the password and the confirmation cannot
	 * change while the request runs. hideProgressLocal re-enables both on either callback.
	 */
	private void showProgressLocal() {
		mEdtSenhaAtual.setEnabled(false);
		mCheckbox.setEnabled(false);
		showProgressWheel();
	}

	private void hideProgressLocal() {
		mEdtSenhaAtual.setEnabled(true);
		mCheckbox.setEnabled(true);
		hideProgressWheel();
	}
}
