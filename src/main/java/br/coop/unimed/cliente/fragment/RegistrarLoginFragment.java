/*
 * Is the password step of registration for a beneficiary whose CPF or card was already validated.
 * It greets them by first name from the first card of the validation result in the arguments.
 * Tapping enter clears the previous error, checks that a password was typed and calls
 * mSyncService.login with that card number and device data. The response is passed to Globals
 * (setLogin, retornoLogin, setLoginIniciado), and its message is shown in mTvErro. Editing the
 * password hides that error again. The host must be RegistrarActivity, which supplies mGlobals,
 * the progress wheel and the way back to CPF/card validation.
 */
package br.coop.unimed.cliente.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.RecuperarSenhaActivity;
import br.coop.unimed.cliente.RegistrarActivity;
import br.coop.unimed.cliente.entity.GetValidaCpfCarteiraEntity;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.EditTextCustom;
import br.coop.unimed.cliente.layout.TextViewCustom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrarLoginFragment extends Fragment {

    public Globals mGlobals;
    private RegistrarActivity mActivity;

    private EditTextCustom mEdtSenha;
    /**
     * Validation result from the arguments; its first card supplies the greeting name and the card
     * number sent to login.
     */
    private GetValidaCpfCarteiraEntity getValidaCpfCarteiraEntity;
    private LinearLayout mLlRecuperarSenha;
    private TextViewCustom mTvErro;

    public static RegistrarLoginFragment newInstance(GetValidaCpfCarteiraEntity cartoes) {
        RegistrarLoginFragment fragment = new RegistrarLoginFragment();

        Bundle args = new Bundle();
        args.putSerializable("cartoes", cartoes);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_registrar_login, container, false);
        mActivity = (RegistrarActivity) getActivity();
        mGlobals = mActivity.mGlobals;

        TextViewCustom tvNome = view.findViewById(R.id.tv_nome);
        mEdtSenha = view.findViewById(R.id.edt_senha);
        mTvErro = view.findViewById(R.id.tv_erro);
        ButtonCustom mBtEntrar = view.findViewById(R.id.button_entrar);
        ButtonCustom mBtOutroCpf = view.findViewById(R.id.button_outro_cpf);
        TextViewCustom tvMensagem = view.findViewById(R.id.tv_mensagem);

        // Reset to null before reading the arguments, so with none the greeting and message keep
        // the layout's text.
        getValidaCpfCarteiraEntity = null;
        Bundle args = getArguments();
        if (args != null) {
            getValidaCpfCarteiraEntity = (GetValidaCpfCarteiraEntity) args.getSerializable("cartoes");
        }

        if (getValidaCpfCarteiraEntity != null) {
            // Greets the beneficiary by first name; a name without spaces is used whole
            String nomeBeneficiario = getValidaCpfCarteiraEntity.Data.cartoes.get(0).nomeBeneficiario;
            int fimPrimeiroNome = nomeBeneficiario.indexOf(" ");
            // For example "João Souza" appends ", João." to the label's text; a single-word name
            // is used whole.
            tvNome.setText(tvNome.getText() + ", " + (fimPrimeiroNome < 0 ? nomeBeneficiario : nomeBeneficiario.substring(0, fimPrimeiroNome)) + ".");
            tvMensagem.setText(getValidaCpfCarteiraEntity.Message);
        }

        mBtEntrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old server error is cleared before each attempt, so only the latest
                // response's message can appear.
                mTvErro.setText("");
                mTvErro.setVisibility(View.GONE);
                onClickLogin();
            }
        });

        mBtOutroCpf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the CPF/card step with the same validation result.
                mActivity.setValidarCpfCarteirinha(getValidaCpfCarteiraEntity);
            }
        });

        mLlRecuperarSenha = view.findViewById(R.id.ll_esqueceu_senha);
        mLlRecuperarSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, RecuperarSenhaActivity.class);
                startActivity(intent);
            }
        });

        // Only onTextChanged acts: any edit to the password hides the server error, whatever its
        // cause.
        mEdtSenha.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvErro.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return view;
    }

    /**
     * Hides the keyboard, validates, shows the progress wheel, builds the request and sends it;
     * both callbacks hide the wheel.
     */
    private void onClickLogin() {
        KeyboardHelper.hideKeyboardNew(mActivity);

        if (!validaDadosLogin()) return;

        mActivity.showProgressWheel();

        // The static current matricula and password are blanked before the new attempt, so no
        // values from an earlier login remain while this one runs.
        Globals.currentMatricula = "";
        Globals.currentSenha = "";

        LoginEntity.Request request = new LoginEntity.Request();
        // The same coopId is set in the body and passed to login as its first argument.
        request.coopId = 320L;
        request.cpfCarteira = getValidaCpfCarteiraEntity.Data.cartoes.get(0).carteirinha;
        request.senha = mEdtSenha.getText();
        request.appVersion = mGlobals.getAppVersionName();
        // The device token is sent as an empty string.
        request.deviceToken = "";
        request.deviceType = String.valueOf(Globals.DEVICE_TYPE);
        request.osVersion = Build.VERSION.RELEASE;

        // Branches on the response: null only clears the started-login state; Result 1 stores the
        // login; Result 97 reports failure to retornoLogin without touching the error label; any
        // other Result clears the state, reports failure and shows Message inline.
        mGlobals.mSyncService.login(request.coopId, request, new Callback<LoginEntity>() {
            @Override
            public void success(LoginEntity loginEntity, Response response) {
                mActivity.hideProgressWheel();
                if (loginEntity != null) {
                    if (loginEntity.Result == 1) {
                        // Uses the card number and password that were sent, not the current field
                        // text, so edits made during the request have no effect.
                        mGlobals.setLogin(loginEntity, request.cpfCarteira, request.senha);
                    } else if (loginEntity.Result == 97) {
                        mGlobals.retornoLogin(false, loginEntity);
                    } else {
                        mGlobals.setLoginIniciado("");
                        mGlobals.retornoLogin(false, loginEntity);
                        mTvErro.setText(loginEntity.Message);
                        mTvErro.setVisibility(View.VISIBLE);
                    }
                } else {
                    mGlobals.setLoginIniciado("");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.hideProgressWheel();
                // On a transport error there is no entity, so retornoLogin receives null after the
                // service message is shown.
                mGlobals.setLoginIniciado("");
                mGlobals.showMessageService(mActivity, error);
                mGlobals.retornoLogin(false, null);
            }
        });

    }

    //region Metodos privados

    private boolean validaDadosLogin() {
        if (TextUtils.isEmpty(mEdtSenha.getText())) {
            mEdtSenha.setError(getString(R.string.informe_senha));
            return false;
        } else {
            mEdtSenha.setError(null);
        }

        return true;
    }

    //endregion
}
