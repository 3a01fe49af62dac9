/*
 * Collects the email for the chosen card and asks the service whether it can be used, then moves
 * the registration forward according to the reply. A TextWatcher enables the next button only
 * while the text contains "@" and ".", and that button runs onClickProximo, which posts card and
 * email to postCadastroValidarEmail. On a successful reply the email is stored in the first card
 * of the entity, and the entity goes to the activity. The activity then opens either the
 * login-by-email screen (status "1") or the create-password screen (status "2").
 */
package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.RegistrarActivity;
import br.coop.unimed.cliente.entity.GetValidaCpfCarteiraEntity;
import br.coop.unimed.cliente.entity.PostValidaEmailEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.helper.Validacao;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.EditTextCustom;
import br.coop.unimed.cliente.layout.TextViewCustom;
import br.coop.unimed.cliente.layout.TitleCustom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrarEmailFragment extends Fragment {

    private RegistrarActivity mActivity;
    private EditTextCustom mEmail;

    private TextViewCustom mTvErro;

    public Globals mGlobals;

    private TitleCustom mTitleCustom;

    private GetValidaCpfCarteiraEntity getValidaCpfCarteiraEntity;
    private ButtonCustom               buttonProximo;


    public static RegistrarEmailFragment newInstance(GetValidaCpfCarteiraEntity getValidaCpfCarteiraEntity) {
        RegistrarEmailFragment registrarEmailFragment = new RegistrarEmailFragment();

        // Envia as Entities para o Fragment
        Bundle enviar = new Bundle();
        enviar.putSerializable("cartoes", getValidaCpfCarteiraEntity);
        registrarEmailFragment.setArguments(enviar);

        return registrarEmailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_registrar_email, container, false);

        mActivity = (RegistrarActivity) getActivity();

        mGlobals = mActivity.mGlobals;

        mEmail = (EditTextCustom) rootView.findViewById(R.id.edt_email);

        mTvErro = (TextViewCustom) rootView.findViewById(R.id.tv_erro);

        mTitleCustom = (TitleCustom) rootView.findViewById(R.id.titleCustom);

        buttonProximo = (ButtonCustom) rootView.findViewById(R.id.button_registrar);
        // Stays disabled until the watcher sees both "@" and "." in the text.
        buttonProximo.setEnabled(false);

        getValidaCpfCarteiraEntity = null;
        // Recupera as Entities enviadas pela activity
        Bundle args = getArguments();
        if (args != null) {
            // onClickProximo and its callback read and write index 0 of this entity's card list,
            // so it needs at least one card.
            getValidaCpfCarteiraEntity = (GetValidaCpfCarteiraEntity) args.getSerializable("cartoes");
        }

        buttonProximo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickProximo();
            }
        });

        mEmail.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides an error left by an earlier service reply.
                mTvErro.setVisibility(View.GONE);

                if (s.toString().contains("@") && s.toString().contains(".")) {
                    buttonProximo.setEnabled(true);
                } else
                    buttonProximo.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return rootView;

    }

    /**
     * Strips characters with Validacao.removeCaracteresEspeciais and treats the field as empty if
     * nothing remains, setting mensagem_Erro on it; a non-empty result clears any earlier error.
     */
    private boolean validaCampo(EditText edt_Campo, String mensagem_Erro) {
        String campo = Validacao.removeCaracteresEspeciais(edt_Campo.getText()
                .toString());

        if (TextUtils.isEmpty(campo)) {
            edt_Campo.setError(mensagem_Erro);
            return false;
        }

        edt_Campo.setError(null);
        return true;
    }

    private void onClickProximo() {

        PostValidaEmailEntity.Request postValidaEmailEntity = new PostValidaEmailEntity.Request();
        // The card number comes from the first card of the entity received in the arguments.
        postValidaEmailEntity.cartao = getValidaCpfCarteiraEntity.Data.cartoes.get(0).carteirinha;
        postValidaEmailEntity.email = String.valueOf(mEmail.getEditText().getText());

        mActivity.showProgressWheel();

        mGlobals.mSyncService.postCadastroValidarEmail(Globals.hashLogin, postValidaEmailEntity, new Callback<PostValidaEmailEntity.Response>() {
            @Override
            public void success(PostValidaEmailEntity.Response response, Response response2) {

                mActivity.hideProgressWheel();
                if (response.Result == 1) {

                    // The email is read from the field when the reply arrives and saved before
                    // status is looked at, so the entity passed on carries it.
                    // RegistrarCriarSenhaFragment sends it when creating the account. It is saved
                    // even when Data is missing and only the error is shown.
                    getValidaCpfCarteiraEntity.Data.cartoes.get(0).email = String.valueOf(mEmail.getEditText().getText());

                    if (response.Data != null && response.Data.status != null) {
                        // Status "1" also copies the reply's Message into the entity before
                        // opening the login-by-email screen, and "2" opens the create-password
                        // screen; any other status leaves the user here with nothing shown.
                        if (response.Data.status.equalsIgnoreCase("1")) {
                            getValidaCpfCarteiraEntity.Message = response.Message;
                            mActivity.setRegistrarLoginEmailFragment(getValidaCpfCarteiraEntity);
                        } else if (response.Data.status.equalsIgnoreCase("2"))
                            mActivity.setRegistrarCriarSenhaFragment(getValidaCpfCarteiraEntity);
                    } else {
                        mTvErro.setText(response.Message);
                        mTvErro.setVisibility(View.VISIBLE);
                    }
                } else if (response.Result == 0) {
                    // Result 0 shows the message as a warning dialog; other Result values only
                    // hide the wheel.
                    new ShowWarningMessage(mActivity, response.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.hideProgressWheel();
                // Passes the Retrofit error to Globals, which shows it to the user.
                mGlobals.showMessageService(mActivity, error);
            }
        });
    }
}
