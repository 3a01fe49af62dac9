/*
 * Collects and confirms a new password, then registers the account for the card chosen earlier and
 * starts the login. A TextWatcher on the first field checks or unchecks three rule checkboxes (at
 * least 8 characters, letters and digits, only letters and digits) as the user types. validaSenhas
 * reads those checkboxes, not the text, so the rules themselves live in the watcher.
 * onClickProximo then sends card, email and password to postCadastroCadastrar, keeps the
 * activity's progress wheel up while waiting, and on success hands the login to Globals.
 */
package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.RegistrarActivity;
import br.coop.unimed.cliente.entity.GetValidaCpfCarteiraEntity;
import br.coop.unimed.cliente.entity.PostCadastrarEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.EditTextCustom;
import br.coop.unimed.cliente.layout.TextViewCustom;
import br.coop.unimed.cliente.layout.TitleCustom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrarCriarSenhaFragment extends Fragment{

    private RegistrarActivity mActivity;
    private EditTextCustom mSenha;
    private EditTextCustom mRepetirSenha;
    private CheckBox  mCbMinimo;
    private CheckBox  mCbLetrarNumeros;
    private CheckBox  mCbCaracteresEspeciais;

    private TextViewCustom mTvErro;

    /**
     * Taken from the activity in onCreateView; onClickProximo uses it for the sync service, the
     * login routine and error display.
     */
    public Globals mGlobals;

    private TitleCustom mTitleCustom;
    private GetValidaCpfCarteiraEntity getValidaCpfCarteiraEntity;

    /**
     * Confirmation layouts beside each checkbox; the watcher shows each one exactly when its
     * checkbox is checked.
     */
    private View mLayoutMinimo;
    private View mLayoutLetrarNumeros;
    private View mLayoutCaracteresEspeciais;

    public static RegistrarCriarSenhaFragment newInstance(GetValidaCpfCarteiraEntity getValidaCpfCarteiraEntity) {
        RegistrarCriarSenhaFragment registrarCriarSenhaFragment = new RegistrarCriarSenhaFragment();

        // Envia as Entities para o Fragment
        Bundle enviar = new Bundle();
        enviar.putSerializable("cartoes", getValidaCpfCarteiraEntity);
        registrarCriarSenhaFragment.setArguments(enviar);

        return registrarCriarSenhaFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_registrar_criar_senha, container, false);

        mActivity = (RegistrarActivity) getActivity();

        mGlobals = mActivity.mGlobals;

        mSenha = (EditTextCustom) rootView.findViewById(R.id.edt_senha);
        mRepetirSenha = (EditTextCustom) rootView.findViewById(R.id.edt_repetir_senha);

        mTvErro = (TextViewCustom) rootView.findViewById(R.id.tv_erro);

        mTitleCustom = (TitleCustom) rootView.findViewById(R.id.titleCustom);

        mCbMinimo = (CheckBox) rootView.findViewById(R.id.cb_minimo);
        mCbLetrarNumeros = (CheckBox) rootView.findViewById(R.id.cb_letras_numeros);
        mCbCaracteresEspeciais = (CheckBox) rootView.findViewById(R.id.cb_sem_especiais);

        mLayoutMinimo = rootView.findViewById(R.id.confirmado_minimo);
        mLayoutLetrarNumeros = rootView.findViewById(R.id.confirmado_letras_numeros);
        mLayoutCaracteresEspeciais = rootView.findViewById(R.id.confirmado_especiais);


        getValidaCpfCarteiraEntity = null;
        // Recupera as Entities enviadas pela activity
        Bundle args = getArguments();
        if (args != null) {
            // onClickProximo reads carteirinha and email from index 0 of this entity's card list,
            // so it needs at least one card.
            getValidaCpfCarteiraEntity = (GetValidaCpfCarteiraEntity) args.getSerializable("cartoes");
        }

        View btEntrar = rootView.findViewById(R.id.button_entrar);
        btEntrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickProximo();
            }
        });

        mSenha.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides an error left by validaSenhas or by the service reply.
                mTvErro.setVisibility(View.GONE);

                if (s.toString().length() >= 1) {

                    // Example: "abc12345" has 8 characters, letters and digits and nothing else,
                    // so all three boxes get checked; "abc123!" fails both the length rule and the
                    // only-letters-and-digits rule.
                    if (s.toString().length() >= 8) {
                        mCbMinimo.setChecked(true);
                        mLayoutMinimo.setVisibility(View.VISIBLE);
                    } else {
                        mCbMinimo.setChecked(false);
                        mLayoutMinimo.setVisibility(View.GONE);
                    }

                    // cb_sem_especiais is checked when no character falls outside A-Z, a-z and
                    // 0-9; an accented letter or a space counts as special and unchecks it.
                    if (s.toString().matches(".*[^A-Za-z0-9].*")) {
                        mCbCaracteresEspeciais.setChecked(false);
                        mLayoutCaracteresEspeciais.setVisibility(View.GONE);
                    } else {
                        mCbCaracteresEspeciais.setChecked(true);
                        mLayoutCaracteresEspeciais.setVisibility(View.VISIBLE);
                    }

                    // Needs at least one digit and at least one ASCII letter anywhere in the text,
                    // in any order.
                    if (s.toString().matches(".*[0-9].*") && s.toString().matches(".*[A-Za-z].*")) {
                        mCbLetrarNumeros.setChecked(true);
                        mLayoutLetrarNumeros.setVisibility(View.VISIBLE);
                    } else {
                        mCbLetrarNumeros.setChecked(false);
                        mLayoutLetrarNumeros.setVisibility(View.GONE);
                    }
                } else {
                    // With an empty field only this box and its layout are reset; the length and
                    // letters-and-digits boxes keep whatever state they last had.
                    mCbCaracteresEspeciais.setChecked(false);
                    mLayoutCaracteresEspeciais.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return rootView;

    }

    private boolean validaSenhas() {
        // All three boxes must be checked before the two fields are compared; the comparison is
        // exact, so letter case counts.
        if (mCbCaracteresEspeciais.isChecked() && mCbLetrarNumeros.isChecked() && mCbMinimo.isChecked()) {

            if (!mSenha.getEditText().getText().toString().equals(mRepetirSenha.getEditText().getText().toString())) {
                mTvErro.setText(getString(R.string.senhas_nao_conferem));
                mTvErro.setVisibility(View.VISIBLE);
                return false;
            } else {
                return true;
            }
        } else {
            mTvErro.setText(getString(R.string.senha_fora_padrao));
            mTvErro.setVisibility(View.VISIBLE);
            return false;
        }
    }

    private void onClickProximo() {
        if (validaSenhas()) {

            PostCadastrarEntity.Request postCadastrarEntity = new PostCadastrarEntity.Request();
            // RegistrarEmailFragment writes the validated email into this field before passing the
            // entity on.
            postCadastrarEntity.cartao = getValidaCpfCarteiraEntity.Data.cartoes.get(0).carteirinha;
            postCadastrarEntity.email = getValidaCpfCarteiraEntity.Data.cartoes.get(0).email;
            postCadastrarEntity.senha = String.valueOf(mSenha.getEditText().getText());

            // Both callback branches below hide this wheel again.
            mActivity.showProgressWheel();

            // The reply arrives later through the Retrofit callback, so onClickProximo returns
            // before either branch runs; Globals.hashLogin goes along with the request.
            mGlobals.mSyncService.postCadastroCadastrar(Globals.hashLogin, postCadastrarEntity, new Callback<PostCadastrarEntity.Response>() {
                @Override
                public void success(PostCadastrarEntity.Response response, Response response2) {

                    mActivity.hideProgressWheel();
                    // Result 1 with Data starts the login with the same card and the typed
                    // password; Result 1 without Data shows the server message inline; Result 0
                    // shows it in a warning dialog; any other Result only hides the wheel.
                    if (response.Result == 1) {
                        if (response.Data != null) {
                            mGlobals.iniciaLogin(getActivity(), getValidaCpfCarteiraEntity.Data.cartoes.get(0).carteirinha, mSenha.getText(), true);
                        }else{
                            mTvErro.setText(response.Message);
                            mTvErro.setVisibility(View.VISIBLE);
                        }
                    } else if (response.Result == 0) {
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
}
