/*
 * Validates a typed CPF or card number, then guides the user through registration fragments placed
 * in fragment_content while the typing form is hidden. The validation answer, a
 * GetValidaCpfCarteiraEntity, is passed from step to step. The fragments call the public methods
 * here to move on, to store the chosen card in mCarteiraRetorno, or to go back to the form. The
 * fragments do the login themselves; this screen only waits for the LoginEB event on EventBus, so
 * it registers in onCreate and unregisters in onDestroy.
 */
package br.coop.unimed.cliente;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.domain.LoginEB;
import br.coop.unimed.cliente.entity.GetValidaCpfCarteiraEntity;
import br.coop.unimed.cliente.fragment.RegistrarCarteirinhasFragment;
import br.coop.unimed.cliente.fragment.RegistrarCriarSenhaFragment;
import br.coop.unimed.cliente.fragment.RegistrarEmailFragment;
import br.coop.unimed.cliente.fragment.RegistrarLoginEmailFragment;
import br.coop.unimed.cliente.fragment.RegistrarLoginFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.helper.Validacao;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * In-app registration. The CPF or card typed here is validated; then, per card, the steps are:
 * choose the card (several cards), log in (already registered), log in with the e-mail in use
 * (reuse) or give an e-mail and create a password (new). A successful login closes the screen
 * with the "login" and "senha" extras.
 */
public class RegistrarActivity extends ProgressAppCompatActivity {

    /**
     * Answer kept for the card chooser: the fragments set it through setmCarteiraRetorno, and
     * setBuscarCpfCarteirinha reads it.
     */
    private GetValidaCpfCarteiraEntity mCarteiraRetorno;
    private View mLlCpfCarteira;
    private EditText mEdtCpfCarteira;
    /**
     * The step fragment on screen, or null while the CPF or card form is showing; both back
     * handling and setValidarCpfCarteirinha depend on it.
     */
    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrar, getString(R.string.registrar));

        mLlCpfCarteira = findViewById(R.id.ll_cpf_carteira);
        mEdtCpfCarteira = (EditText) findViewById(R.id.edt_cpf_carteira);
        findViewById(R.id.button_proximo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickValidar();
            }
        });

        // Registered here and unregistered in onDestroy, so LoginEB events reach onEvent only
        // while the screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void onClickValidar() {
        // The input passes through Validacao.removeCaracteresEspeciais before the empty check, so
        // text made only of removed characters counts as empty.
        String cpfCarteira = Validacao.removeCaracteresEspeciais(mEdtCpfCarteira.getText().toString());
        if (TextUtils.isEmpty(cpfCarteira)) {
            mEdtCpfCarteira.setError(getString(R.string.informe_crm));
            return;
        }
        KeyboardHelper.hideKeyboardNew(this);
        showProgressWheel();

        mGlobals.mSyncService.getCadastroValidarCartaoOuCPF(Globals.hashLogin, cpfCarteira, new Callback<GetValidaCpfCarteiraEntity>() {
            @Override
            public void success(GetValidaCpfCarteiraEntity entity, Response response) {
                hideProgressWheel();
                // All four conditions must hold; Result 1 with a null or empty card list falls
                // through to the server's message.
                if (entity.Result == 1 && entity.Data != null && entity.Data.cartoes != null && entity.Data.cartoes.size() > 0) {
                    // Two or more cards open the chooser, and exactly one goes straight to the
                    // step for its status.
                    if (entity.Data.cartoes.size() > 1) {
                        abreFragment(RegistrarCarteirinhasFragment.newInstance(entity));
                    } else {
                        setProximoPasso(entity);
                    }
                } else {
                    new ShowWarningMessage(RegistrarActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(RegistrarActivity.this, error);
            }
        });
    }

    /**
     * The status of the first card decides the next step.
     */
    private void setProximoPasso(GetValidaCpfCarteiraEntity entity) {
        String status = entity.Data.cartoes.get(0).status;
        // Only the first card's status is read. A status that is neither POSSUI_CADSTRO nor REUSO,
        // null included, leads to the e-mail step for a new registration.
        if (GetValidaCpfCarteiraEntity.POSSUI_CADSTRO.equals(status)) {
            abreFragment(RegistrarLoginFragment.newInstance(entity));
        } else if (GetValidaCpfCarteiraEntity.REUSO.equals(status)) {
            abreFragment(RegistrarLoginEmailFragment.newInstance(entity));
        } else {
            abreFragment(RegistrarEmailFragment.newInstance(entity));
        }
    }

    private void abreFragment(Fragment fragment) {
        mFragment = fragment;
        // The form is hidden before the replace so only one step shows, and the replace drops
        // whichever step fragment was there.
        mLlCpfCarteira.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
    }

    // region Steps called by the fragments

    /**
     * Goes on with the card chosen in RegistrarCarteirinhasFragment.
     */
    public void setBuscarCpfCarteirinha() {
        // setmCarteiraRetorno must have run first; if mCarteiraRetorno is still null,
        // setProximoPasso fails when it reads Data.
        setProximoPasso(mCarteiraRetorno);
    }

    /**
     * Back to the first step, to type another CPF or card.
     */
    public void setValidarCpfCarteirinha(GetValidaCpfCarteiraEntity entity) {
        // Removing the fragment and clearing mFragment returns the screen to its first state, so
        // the next back press leaves the activity.
        if (mFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mFragment).commit();
            mFragment = null;
        }
        mLlCpfCarteira.setVisibility(View.VISIBLE);
    }

    /**
     * These let a fragment jump straight to another step, and each one replaces the current step
     * through abreFragment.
     */
    public void setValidarEmailFragment(GetValidaCpfCarteiraEntity entity) {
        abreFragment(RegistrarEmailFragment.newInstance(entity));
    }

    public void setRegistrarLoginEmailFragment(GetValidaCpfCarteiraEntity entity) {
        abreFragment(RegistrarLoginEmailFragment.newInstance(entity));
    }

    public void setRegistrarCriarSenhaFragment(GetValidaCpfCarteiraEntity entity) {
        abreFragment(RegistrarCriarSenhaFragment.newInstance(entity));
    }

    public GetValidaCpfCarteiraEntity getmCarteiraRetorno() {
        return mCarteiraRetorno;
    }

    public void setmCarteiraRetorno(GetValidaCpfCarteiraEntity carteiraRetorno) {
        mCarteiraRetorno = carteiraRetorno;
    }

    // endregion

    /**
     * The fragments log in through Globals; a successful login hands the credentials back to
     * LoginActivity.
     */
    public void onEvent(final LoginEB loginEB) {
        // The event can arrive on the posting thread, so setting the result and finishing run on
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or unsuccessful LoginEB is ignored here, and the current step stays open.
                if (loginEB != null && loginEB.getSucesso()) {
                    Intent data = new Intent();
                    // The credentials are read from Globals as they stand when the event arrives.
                    data.putExtra("login", Globals.currentMatricula);
                    data.putExtra("senha", Globals.currentSenha);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With any step open, back returns to the form in one move instead of to the previous
        // fragment.
        if (mFragment != null) {
            setValidarCpfCarteirinha(null);
        } else {
            super.onBackPressed(true);
        }
    }
}
