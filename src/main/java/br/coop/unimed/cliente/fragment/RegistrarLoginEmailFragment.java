/*
 * Lets a beneficiary who has already validated a card finish registering by typing a password. The
 * card-validation result passed to newInstance is read back in onCreateView under the "cartoes"
 * key. Its first card supplies the greeting name, the card number and the email that onClickLogin
 * sends to postCadastroCadastrar. A successful response with data goes on to mGlobals.iniciaLogin;
 * other responses are shown on screen. The host must be RegistrarActivity, which owns the progress
 * wheel, supplies mGlobals and takes over when the user asks for another email.
 */
package br.coop.unimed.cliente.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.RecuperarSenhaActivity;
import br.coop.unimed.cliente.RegistrarActivity;
import br.coop.unimed.cliente.entity.GetValidaCpfCarteiraEntity;
import br.coop.unimed.cliente.entity.PostCadastrarEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.EditTextCustom;
import br.coop.unimed.cliente.layout.TextViewCustom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrarLoginEmailFragment extends Fragment {

    public Globals mGlobals;
    private RegistrarActivity mActivity;

    private EditTextCustom mEdtSenha;
    /**
     * Validation result read from the arguments; only its first card is used, for the greeting,
     * the registration request and the login call.
     */
    private GetValidaCpfCarteiraEntity getValidaCpfCarteiraEntity;
    private LinearLayout mLlRecuperarSenha;
    private TextViewCustom mTvErro;

    /**
     * The entity goes into the fragment's arguments rather than a field, so it is still there when
     * the system recreates the fragment and onCreateView reads it back under the same key.
     */
    public static RegistrarLoginEmailFragment newInstance(GetValidaCpfCarteiraEntity cartoes) {
        RegistrarLoginEmailFragment fragment = new RegistrarLoginEmailFragment();

        Bundle args = new Bundle();
        args.putSerializable("cartoes", cartoes);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_registrar_login_email, container, false);
        // The cast ties this fragment to RegistrarActivity; mGlobals is taken from that activity
        // rather than from the application context.
        mActivity = (RegistrarActivity) getActivity();
        mGlobals = mActivity.mGlobals;

        TextViewCustom tvNome = view.findViewById(R.id.tv_nome);
        mEdtSenha = view.findViewById(R.id.edt_senha);
        ButtonCustom mBtEntrar = view.findViewById(R.id.button_entrar);
        ButtonCustom mBtOutroEmail = view.findViewById(R.id.button_outro_email);
        TextViewCustom tvMensagem = view.findViewById(R.id.tv_mensagem);
        mTvErro = view.findViewById(R.id.tv_erro);

        // Starts from null so that, when there are no arguments, the greeting and message keep the
        // text from the layout.
        getValidaCpfCarteiraEntity = null;
        Bundle args = getArguments();
        if (args != null) {
            getValidaCpfCarteiraEntity = (GetValidaCpfCarteiraEntity) args.getSerializable("cartoes");
        }

        if (getValidaCpfCarteiraEntity != null) {
            // Greets the beneficiary by first name; a name without spaces is used whole
            String nomeBeneficiario = getValidaCpfCarteiraEntity.Data.cartoes.get(0).nomeBeneficiario;
            int fimPrimeiroNome = nomeBeneficiario.indexOf(" ");
            // The first name is appended to the label's existing text, for example "Maria Silva"
            // gives ", Maria." and "Ana" gives ", Ana.".
            tvNome.setText(tvNome.getText() + ", " + (fimPrimeiroNome < 0 ? nomeBeneficiario : nomeBeneficiario.substring(0, fimPrimeiroNome)) + ".");
            tvMensagem.setText(getValidaCpfCarteiraEntity.Message);
        }

        mBtEntrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLogin();
            }
        });

        mBtOutroEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the same validation result back to the activity so the email step can
                // start again from it.
                mActivity.setValidarEmailFragment(getValidaCpfCarteiraEntity);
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

        return view;
    }

    /**
     * Hides the keyboard, stops on an empty password, then shows the progress wheel; both
     * callbacks hide it again. The request pairs the first card's number and email with the typed
     * password.
     */
    private void onClickLogin() {

        KeyboardHelper.hideKeyboardNew(getActivity());

        if (!validaDadosLogin()) return;

        mActivity.showProgressWheel();

        PostCadastrarEntity.Request request = new PostCadastrarEntity.Request();
        request.cartao = getValidaCpfCarteiraEntity.Data.cartoes.get(0).carteirinha;
        request.email = getValidaCpfCarteiraEntity.Data.cartoes.get(0).email;
        request.senha = mEdtSenha.getText();

        mGlobals.mSyncService.postCadastroCadastrar(Globals.hashLogin, request, new Callback<PostCadastrarEntity.Response>() {
            @Override
            public void success(PostCadastrarEntity.Response postCadastrarEntityResponse, Response response) {
                mActivity.hideProgressWheel();

                // Result 1 with Data starts the login, Result 1 without Data shows the server
                // message inline, and Result 0 opens a warning dialog; any other Result only hides
                // the wheel.
                if (postCadastrarEntityResponse.Result == 1) {
                    if (postCadastrarEntityResponse.Data != null) {
                        // The password sent in the registration request is the one used for
                        // login, so edits made while the request ran are ignored.
                        mGlobals.iniciaLogin(getActivity(), getValidaCpfCarteiraEntity.Data.cartoes.get(0).carteirinha, request.senha, true);
                    } else {
                        mTvErro.setText(postCadastrarEntityResponse.Message);
                        mTvErro.setVisibility(View.VISIBLE);
                    }
                } else if (postCadastrarEntityResponse.Result == 0) {
                    new ShowWarningMessage(mActivity, postCadastrarEntityResponse.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.hideProgressWheel();
                // Network and HTTP errors are turned into a user message by Globals.
                mGlobals.showMessageService(mActivity, error);
            }
        });
    }

    /**
     * Only checks that a password was typed; a valid entry clears the error left by an earlier
     * failed attempt.
     */
    private boolean validaDadosLogin() {
        if (TextUtils.isEmpty(mEdtSenha.getText())) {
            mEdtSenha.setError(getString(R.string.informe_senha));
            return false;
        } else {
            mEdtSenha.setError(null);
        }

        return true;
    }
}
