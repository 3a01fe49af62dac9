/*
 * Drives the login screen. It collects a user identifier and a password, and enables the access
 * button only while both fields hold text. It passes the credentials to mGlobals.iniciaLogin,
 * whose outcome arrives later as a LoginEB on the EventBus and is applied on the UI thread by
 * finalizaLogin. When started with a true "sair" extra, the same screen acts as a logout screen:
 * the button text switches to the exit string and profile options appear. A biometric switch
 * records authorization through mGlobals and BiometricAuthentication, moving the password between
 * Globals.currentSenha and temporary storage, while registration and password reset open
 * WebViewActivity.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.coop.unimed.cliente.dialog.AutorizarBiometriaDialog;
import br.coop.unimed.cliente.dialog.ErroBiometriaDialog;
import br.coop.unimed.cliente.dialog.SelecaoCarteiraDialogFragment;
import br.coop.unimed.cliente.domain.ExcluiCadastroBus;
import br.coop.unimed.cliente.domain.LoginEB;
import br.coop.unimed.cliente.entity.Biometria;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.BiometricAuthentication;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.layout.LogoDashboardCustom;

import de.greenrobot.event.EventBus;

/**
 * Implements iCarteiraDialogCaller so that SelecaoCarteiraDialogFragment can report the chosen
 * contract back through onClick.
 */
public class LoginActivity extends ProgressAppCompatActivity implements SelecaoCarteiraDialogFragment.iCarteiraDialogCaller {

    private EditText mEdtUsuario;
    private EditText mAlterarEmail;
    private EditText mAlterarSenha;
    private EditText mExcluirCadastro;
    private EditText mInformacoesDoPlano;
    private EditText mPoliticaDePrivacidade;
    private EditText mEdtSenha;
    private Button mBtnAcessar;
    private Button mBtnCadastro;
    private LinearLayout mLlRecuperarSenha;
    private LinearLayout mLlLogin;
    private LinearLayout mLlCadastro;
    private LinearLayout mListaItensNovoPerfil;
    private LogoDashboardCustom mLogoCustom;
    private LinearLayout mLlBiometria;
    private SwitchCompat mScBiometricLogin;
    private ConstraintLayout mClBiometria;
    private BiometricAuthentication mBiometricAuthentication;
    private TextView mTxtSairApp;
    /**
     * Result code taken from the "tela" extra; the default of -1 means onBackPressed sets no
     * result.
     */
    private int mTelaRetorno = -1;
    private boolean versaoOK = false;


    public static final int PERMISSIONS_REQUEST = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setColorStatusBar(R.layout.activity_login, 0, R.color.background_status_bar_orange);

        // Registering lets onEvent(LoginEB) and onEvent(ExcluiCadastroBus) receive posts; it is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        // init must run before validaIntent, because validaIntent writes into the views that init
        // looks up.
        init();
        validaIntent();
        KeyboardHelper.hideKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Puts the password back into its field when the screen returns, for example after
        // onClickBiometria stored it in Globals.currentSenha.
        if (mEdtSenha != null && !TextUtils.isEmpty(Globals.currentSenha)) {
            mEdtSenha.setText(Globals.currentSenha);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Enables mBtnAcessar only when both fields hold at least one character; with user "123" and
     * an empty password the button is disabled.
     */
    private class TextWatcherBtnAcessar implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mEdtUsuario != null && mEdtSenha != null) {
                if (mEdtUsuario.getText().length() >= 1 && mEdtSenha.getText().length() >= 1) {
                    mBtnAcessar.setEnabled(true);
                } else {
                    mBtnAcessar.setEnabled(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Inicializar componentes
     */
    private void init() {
        mLlLogin = (LinearLayout) findViewById(R.id.ll_login);
        mLogoCustom = (LogoDashboardCustom) findViewById(R.id.logo_custom_unimed);
        mLogoCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/UnimedSans-Regular.otf");
        mEdtUsuario = (EditText) findViewById(R.id.edt_usuario);
        mEdtUsuario.setTypeface(customFont);
        // Prefills from Globals.currentMatricula, falling back to an empty string when it is
        // unset.
        String crm = !TextUtils.isEmpty(Globals.currentMatricula) ? Globals.currentMatricula : "";

        // Text is set before the watchers are attached, because the watchers touch mBtnAcessar,
        // which is only looked up further down in init.
        mEdtUsuario.setText(crm);
        mEdtUsuario.addTextChangedListener(new TextWatcherBtnAcessar());
        mEdtSenha = (EditText) findViewById(R.id.edt_senha);
        mEdtSenha.setTypeface(customFont);
        String senha = !TextUtils.isEmpty(Globals.currentSenha) ? Globals.currentSenha : "";
        mEdtSenha.setText(senha);
        mEdtSenha.addTextChangedListener(new TextWatcherBtnAcessar());
        mEdtSenha.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action runs the same login path as the access button.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onClickLogin();
                    return true;
                }
                return false;
            }
        });

        mListaItensNovoPerfil = findViewById(R.id.itens_novo_perfil);
        mInformacoesDoPlano = findViewById(R.id.btn_inf_plano);
        mPoliticaDePrivacidade = findViewById(R.id.btn_politica_privacidade);
        mAlterarEmail = findViewById(R.id.btn_alterar_email);
        mAlterarSenha = findViewById(R.id.btn_alterar_senha);
        mExcluirCadastro = findViewById(R.id.btn_excluir_cadastro);

        mInformacoesDoPlano.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, PlanoActivity.class);
                startActivity(intent);
            }
        });

        mPoliticaDePrivacidade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, PoliticaPrivacidadeActivity.class);
                startActivity(intent);
            }
        });

        // The profile option buttons delegate to NavigationDrawerFragment.onClickNavigation with
        // this activity as context; the numeric codes select the target there.
        mAlterarEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationDrawerFragment.onClickNavigation(2512, mGlobals, LoginActivity.this, "", null, 1, 0);
            }
        });

        mAlterarSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationDrawerFragment.onClickNavigation(2510, mGlobals, LoginActivity.this, "", null, 1, 0);
            }
        });

        mExcluirCadastro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationDrawerFragment.onClickNavigation(2511, mGlobals, LoginActivity.this, "", null, 1, 0);
            }
        });


        mEdtUsuario.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses s, the just-changed user text, together with the current password length to
                // decide the button state.
                if (s.toString().length() >= 1 && mEdtSenha.getText().length() >= 1) {
                    mBtnAcessar.setEnabled(true);
                } else {
                    mBtnAcessar.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEdtSenha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() >= 1 && mEdtUsuario.getText().length() >= 1) {
                    mBtnAcessar.setEnabled(true);
                } else {
                    mBtnAcessar.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEdtSenha.setTypeface(customFont);

        TextView tvVersao = (TextView) findViewById(R.id.versao);
        tvVersao.setText(mGlobals.getVersaoFormatada());
        tvVersao.setVisibility(View.VISIBLE);

        mBtnAcessar = (Button) findViewById(R.id.button_login);
        // The initial state has to be computed here, because watchers fire only on later edits;
        // fields prefilled from Globals leave the button enabled.
        mBtnAcessar.setEnabled(!TextUtils.isEmpty(mEdtUsuario.getText()) && !TextUtils.isEmpty(mEdtSenha.getText()));
        mBtnAcessar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickAcessarOuSair();
            }
        });

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mLlCadastro = (LinearLayout) findViewById(R.id.ll_cadastro);
        mBtnCadastro = (Button) findViewById(R.id.button_cadastro);
        mBtnCadastro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickCadastro();
            }
        });

        mLlRecuperarSenha = (LinearLayout) findViewById(R.id.ll_esqueceu_senha);
        mLlRecuperarSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRecuperarSenha();
            }
        });
        mTxtSairApp = (TextView) findViewById(R.id.txt_sair_app);

        mLlBiometria = (LinearLayout) findViewById(R.id.ll_biomeria);

        // The "use password" link hides the biometric panel and shows the password form.
        findViewById(R.id.tv_usar_senha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlLogin.setVisibility(View.VISIBLE);
                mLlBiometria.setVisibility(View.GONE);
            }
        });


        mClBiometria = (ConstraintLayout) findViewById(R.id.cl_switch);
        // The switch container is visible only when Globals.validaLogin(mGlobals) is true and
        // Globals.mIsPermiteBiometria is set.
        mClBiometria.setVisibility(!Globals.validaLogin(mGlobals) || !Globals.mIsPermiteBiometria ? View.GONE : View.VISIBLE);

        mScBiometricLogin = (SwitchCompat) findViewById(R.id.sc_biometric_login);
        // Checked when the stored access value equals String.valueOf(Biometria.autorizado).
        mScBiometricLogin.setChecked((mGlobals.getAcessoBiometrico().equals(String.valueOf(Biometria.autorizado))));
        mScBiometricLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBiometria();
            }
        });
        // On error, shows the message and unchecks the switch. On success, stores autorizado,
        // checks the switch and shows AutorizarBiometriaDialog with an empty callback.
        mBiometricAuthentication = new BiometricAuthentication(this, new BiometricAuthentication.iBiometricAuthentication() {
            @Override
            public void authenticationBiometricError(String message) {
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                mScBiometricLogin.setChecked(false);
            }

            @Override
            public void authenticationBiometricSuccess() {
                mGlobals.setAcessoBiometrico(String.valueOf(Biometria.autorizado));
                mScBiometricLogin.setChecked(true);
                new AutorizarBiometriaDialog(LoginActivity.this, false, new AutorizarBiometriaDialog.IAutorizarBiometriaCaller() {
                    @Override
                    public void onAutorizarBiometria() {

                    }
                });

            }
        });
    }

    /**
     * isChecked already holds the state after the click. Turning the switch on copies the field
     * password into Globals.currentSenha, or the temporary stash if the field is empty, clears and
     * saves the stash, then starts authentication. Turning it off asks for confirmation first.
     */
    private void onClickBiometria() {
        if (mScBiometricLogin.isChecked()) {
            Globals.currentSenha = !TextUtils.isEmpty(mEdtSenha.getText().toString()) ?
                    mEdtSenha.getText().toString() :
                    mGlobals.getTemporariaSenhaBiometria();
            mGlobals.temporariaSenhaBiometria("");
            mGlobals.savePrefs();
            if (mBiometricAuthentication != null) {
                mBiometricAuthentication.authenticate();
            }
        } else {
            ErroBiometriaDialog.newInstance(getString(R.string.aviso),
                    getString(R.string.acesso_biometrico_desabilitado_no_proximo_acesso_sera_necessario_inserir_sua_senha),
                    getString(R.string.ok),
                    getString(R.string.cancelar),
                    new ErroBiometriaDialog.iResponse() {

                        @Override
                        public void resposta(boolean sim) {
                            if (sim) {
                                // On confirmation, resets the state to autorizar, moves the
                                // password into temporary storage, clears Globals.currentSenha,
                                // removes the stored card images for the current matricula and
                                // saves preferences.
                                mGlobals.setAcessoBiometrico(String.valueOf(Biometria.autorizar));
                                mGlobals.temporariaSenhaBiometria(Globals.currentSenha);
                                Globals.currentSenha = "";
                                mGlobals.removeCarteiraFrente_(Globals.currentMatricula);
                                mGlobals.removeCarteiraVerso_(Globals.currentMatricula);
                                mGlobals.savePrefs();
                            } else {
                                // On cancel, the switch is rechecked so it matches the
                                // still-authorized state.
                                mScBiometricLogin.setChecked(true);
                            }

                        }
                    }).show(getSupportFragmentManager(), "AlertDialog");
        }
    }

    /**
     * Reads the launch extras. "login" and "senha" must both be present to prefill both fields;
     * "usuario" alone prefills only the user field. Afterwards the screen is either set up for
     * logout or, when Globals already holds both credentials, resumes a login in progress or
     * closes at once.
     */
    private void validaIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("login") && intent.hasExtra("senha")) {
            String usuario = intent.getStringExtra("login");
            mEdtUsuario.setText(usuario);
            String senha = intent.getStringExtra("senha");
            mEdtSenha.setText(senha);
        } else if (intent.hasExtra("usuario")) {
            String usuario = intent.getStringExtra("usuario");
            mEdtUsuario.setText(usuario);
        }

        mTelaRetorno = intent.getIntExtra("tela", -1);

        final Intent mIntent = getIntent();

        // The false default means the logout mode is entered only when the extra is explicitly
        // true.
        if (mIntent.hasExtra("sair") && mIntent.getBooleanExtra("sair", false)) {
            mEdtUsuario.setEnabled(false);
            mEdtSenha.setEnabled(false);
            mTxtSairApp.setVisibility(View.VISIBLE);
            mBtnAcessar.setText(getString(R.string.sair));
            mBtnAcessar.setEnabled(true);
            mLlRecuperarSenha.setVisibility(View.GONE);
            mLlCadastro.setVisibility(View.GONE);
            mListaItensNovoPerfil.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(Globals.currentMatricula) && !TextUtils.isEmpty(Globals.currentSenha)) {
            boolean loginIniciado = mGlobals.isLoginIniciado();
            // While a login is started but not yet valid, the screen locks and shows progress
            // until the LoginEB event arrives; if the login is already valid, the screen closes
            // through onClickStartMain.
            if (!mGlobals.validaLogin() && loginIniciado) {
                showProgressLocal();
            } else if (mGlobals.validaLogin()) {
                onClickStartMain();
            }
        }


        KeyboardHelper.hideKeyboard(this);
    }

    private void onClickRecuperarSenha() {
        // Globals.url builds the final address, which WebViewActivity receives as "extra_url",
        // tagged with this screen as the service id.
        String url = Globals.url("https://login.example/auth/realms/beneficiario/login-actions/reset-credentials?client_id=CLIENT_ID_PLACEHOLDER");
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("servico_id", "LoginActivity");
        startActivity(intent);

    }

    private void onClickCadastro() {
        String url = Globals.url("https://login.example/auth/realms/beneficiario/protocol/openid-connect/registrations?client_id=CLIENT_ID_PLACEHOLDER&response_type=code");
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("servico_id", "LoginActivity");
        startActivity(intent);
    }


    /**
     * Click do botao acessar
     */
    private void onClickAcessarOuSair() {
        // The mode is chosen by comparing the button text with R.string.sair, which validaIntent
        // sets for logout.
        if (mBtnAcessar.getText().toString().equals(getString(R.string.sair))) {
            // On logout, the widgets are restored to login mode. A failed LoginEB is then posted,
            // which this registered activity also receives, and the screen goes back.
            NavigationDrawerFragment.onClickSair(mGlobals, this, false);
            mEdtUsuario.setEnabled(true);
            mEdtSenha.setEnabled(true);
            mTxtSairApp.setVisibility(View.GONE);
            mBtnAcessar.setText(getString(R.string.acessar));
            mLlRecuperarSenha.setVisibility(View.VISIBLE);
            mLlCadastro.setVisibility(View.VISIBLE);
            LoginEB ret = new LoginEB();
            ret.setResult(false, null);
            EventBus.getDefault().post(ret);
            onBackPressed();
        } else {
            onClickLogin();
        }
    }


    /**
     * Checks both fields instead of stopping at the first, so both error hints can show; a filled
     * field has its error cleared.
     */
    private boolean validaDadosLogin() {
        boolean loginOk = true;
        if (TextUtils.isEmpty(mEdtUsuario.getText())) {
            mEdtUsuario.setError(getString(R.string.informe_crm));
            loginOk = false;
        } else {
            mEdtUsuario.setError(null);
        }

        if (TextUtils.isEmpty(mEdtSenha.getText())) {
            mEdtSenha.setError(getString(R.string.informe_senha));
            loginOk = false;
        } else {
            mEdtSenha.setError(null);
        }
        return loginOk;
    }

    /**
     * Locks the inputs while the progress wheel runs; hideProgressLocal undoes exactly these
     * steps.
     */
    private void showProgressLocal() {
        mEdtUsuario.setEnabled(false);
        mEdtSenha.setEnabled(false);
        mBtnAcessar.setEnabled(false);

        showProgressWheel();
    }

    private void hideProgressLocal() {
        mEdtUsuario.setEnabled(true);
        mEdtSenha.setEnabled(true);
        mBtnAcessar.setEnabled(true);

        hideProgressWheel();
    }

    private void onClickCriarMinhaConta() {
        Intent intent = new Intent(this, RegistrarActivity.class);
        // Request code 10 is the one onActivityResult checks.
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Prefills the credentials returned by RegistrarActivity; resultCode is not consulted,
        // only the presence of both extras.
        if (requestCode == 10) {
            if (data != null) {
                if (data.hasExtra("login") && data.hasExtra("senha")) {
                    String usuario = data.getStringExtra("login");
                    mEdtUsuario.setText(usuario);
                    String senha = data.getStringExtra("senha");
                    mEdtSenha.setText(senha);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void onClickStartMain() {
        // When biometrics are permitted but the state is still autorizar, the screen closes only
        // after the AutorizarBiometriaDialog callback; otherwise it closes immediately. In both
        // cases onBackPressed sets any pending result before finish.
        if (Globals.mIsPermiteBiometria && mGlobals.getAcessoBiometrico().equals(String.valueOf(Biometria.autorizar))) {
            new AutorizarBiometriaDialog(this, true, new AutorizarBiometriaDialog.IAutorizarBiometriaCaller() {
                @Override
                public void onAutorizarBiometria() {
                    onBackPressed();
                    finish();
                }
            });
        } else {
            onBackPressed();
            finish();
        }

    }

    /**
     * Parcel methods write nothing and report no special contents.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so no items are shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Sets the "tela" value as the result code only when one was given, then delegates to the
        // base class overload with true.
        if (mTelaRetorno > -1) {
            Intent i = new Intent();
            setResult(mTelaRetorno, i);
        }
        super.onBackPressed(true);
    }


    /**
     * Hides the keyboard and validates the fields, then locks the UI and starts the login with the
     * final flag true. The UI is unlocked only in finalizaLogin, when the LoginEB event arrives.
     */
    @SuppressWarnings("MissingPermission")
    private void onClickLogin() {

        KeyboardHelper.hideKeyboardNew(this);

        if (!validaDadosLogin()) {
            return;
        }

        showProgressLocal();

        mGlobals.iniciaLogin(
                this,
                mEdtUsuario.getText().toString(),
                mEdtSenha.getText().toString(),
                true);
    }

    private void finalizaLogin(LoginEB ret) {
        // The progress state is cleared first, whatever the outcome.
        hideProgressLocal();

        if (ret.getSucesso()) {
            mLogoCustom.setNomeUnimed();
            // Terms of use still to accept open before the home screen.
            LoginEntity.termoAceite termo = Globals.mLogin.Data.get(0).termoAceite;
            if (termo != null && termo.exibirTermo) {
                // A pending terms screen replaces this one and skips onClickStartMain.
                startActivity(new Intent(this, TermoUsoActivity.class).putExtra("termoAceite", termo.descricao));
                finish();
                return;
            }
            onClickStartMain();
        } else {
            if (ret.getLogin() != null) {
                // For Result 97 the user picks a contract in the selection dialog, which calls
                // onClick back; other failures only unlock the form.
                if (ret.getLogin().Result == 97) {
                    SelecaoCarteiraDialogFragment.newInstance(ret.getLogin(), this).show(getSupportFragmentManager(), "SelecaoCarteiraFragment");
                }
            }
        }
    }

    /**
     * EventBus delivery may come from a background thread, so the work is moved to the UI thread,
     * where views may be touched; a null event is ignored.
     */
    public void onEvent(final LoginEB loginEB) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loginEB != null) {
                    finalizaLogin(loginEB);
                }
            }
        });
    }

    @Override
    public void onClick(LoginEntity.Contratos contrato, boolean retorno) {
        // On a positive answer with a non-empty card number, the number replaces the user field
        // and login is retried with the current password; a negative answer opens registration; an
        // empty card number does nothing.
        if (retorno) {
            if (!TextUtils.isEmpty(contrato.carteira)) {
                mEdtUsuario.setText(contrato.carteira);
                onClickLogin();
            }
        } else {
            onClickCadastro();
        }
    }

    private void validaVersao() {
        // Delegates the version check to mGlobals, passing this activity.
        mGlobals.getValidaVersão(this);
    }

    /**
     * When an account deletion event arrives, posts a failed LoginEB and goes back, the same exit
     * the logout path takes.
     */
    public void onEvent(final ExcluiCadastroBus excluiBus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                    if (excluiBus != null) {
                        LoginEB ret = new LoginEB();
                        ret.setResult(false, null);
                        EventBus.getDefault().post(ret);
                        onBackPressed();
                    }
            }
        });
    }
}
