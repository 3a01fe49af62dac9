/*
 * Shows a dialog that asks for a CPF and a code and, on confirmation, fetches a shared card
 * through mContext.mGlobals.mSyncService.getCarteiraCompartilhada. The constructor builds the
 * views, wires the listeners and shows the dialog at once. Text watchers on both fields keep the
 * confirm button enabled only while both fields hold text. The button starts verCartao, which
 * shows the progress wheel and calls the service. On the answer it hands the card to the
 * IVerCartaoCaller and dismisses, marks field errors with setError, refreshes the login and
 * retries, or shows a warning.
 */
package br.coop.unimed.cliente.dialog;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.CarteiraCompartilhadaEntity;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.helper.Validacao;
import br.coop.unimed.cliente.layout.ProgressWheel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VerCartaoDialog {
    /**
     * Public so code holding this object can reach the dialog, for example to dismiss it; it is
     * created once, in createWarningMessage.
     */
    public Dialog mAlertDialog;
    private ProgressAppCompatActivity mContext = null;
    private IVerCartaoCaller mCaller = null;
    private EditText mEdtCodigo, mEdtCpf;
    private TextView mTvErroCodigo, mTvErroCpf;
    private Button mBtnVerCartao;
    private ProgressWheel mProgressWheel;
    private RelativeLayout mRlProgressWheel;

    /**
     * Construction has a visible side effect: the dialog is already shown when the constructor
     * returns, so callers need no separate show call.
     */
    public VerCartaoDialog(ProgressAppCompatActivity context, IVerCartaoCaller caller) {
        createWarningMessage(context, caller);
    }

    private void createWarningMessage(ProgressAppCompatActivity context, IVerCartaoCaller caller) {
        mCaller = caller;
        mContext = context;
        mAlertDialog = new Dialog(context);
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAlertDialog.setContentView(R.layout.dialog_ver_cartao);

        // The header joins plain and bold parts as HTML with <br> breaks and is rendered through
        // Html.fromHtml below; the code label is lowercased so it reads inside the sentence.
        String texto = String.format("%s <b>%s</b> e o <b>%s</b><br>%s<br>%s",
                context.getString(R.string.por_favor_digite_cpf_codigo),
                context.getString(R.string.cpf_),
                context.getString(R.string.codigo).toLowerCase(),
                context.getString(R.string.para_exibir_cartao_virtual),
                context.getString(R.string.compartilhamento_com_voce));


        ((TextView) mAlertDialog.findViewById(R.id.tv_header)).setText(Html.fromHtml(texto));

        mProgressWheel = (ProgressWheel) mAlertDialog.findViewById(R.id.progress_wheel);
        mRlProgressWheel = ((RelativeLayout) mAlertDialog.findViewById(R.id.rl_progress_wheel));
        mTvErroCpf = (TextView) mAlertDialog.findViewById(R.id.tv_erro_cpf);
        mEdtCpf = ((EditText) mAlertDialog.findViewById(R.id.edt_cpf));
        // Each watcher calls setEnableButton on every edit, and that method reads mBtnVerCartao;
        // the button field is assigned further down, before the dialog is shown and can receive
        // input.
        setTextChangedListener(mEdtCpf);

        mTvErroCodigo = (TextView) mAlertDialog.findViewById(R.id.tv_erro_codigo);
        mEdtCodigo = ((EditText) mAlertDialog.findViewById(R.id.edt_codigo));
        setTextChangedListener(mEdtCodigo);

        ((ImageView) mAlertDialog.findViewById(R.id.img_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        mBtnVerCartao = ((Button) mAlertDialog.findViewById(R.id.btn_ver_cartao));
        // Sets the starting state: both fields are empty, so the button begins disabled.
        setEnableButton();
        mBtnVerCartao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null caller the click does nothing, since a found card would have nowhere
                // to be delivered.
                if (mCaller != null)
                    verCartao();
            }
        });

        mAlertDialog.show();
    }

    /**
     * Runs one lookup with the current field contents and reads the fields again on every call,
     * including the repeat started from the Result 99 branch after a login refresh.
     */
    private void verCartao() {
        showProgressWheel();
        // The CPF passes through Validacao.removeCaracteresEspeciais before it is sent, and the
        // same cleaned form goes to the caller on success; the code is sent as typed, and the
        // third argument is an empty string.
        mContext.mGlobals.mSyncService
                .getCarteiraCompartilhada(Validacao.removeCaracteresEspeciais(mEdtCpf.getText().toString()), mEdtCodigo.getText().toString(), "", new Callback<CarteiraCompartilhadaEntity>() {

                    @Override
                    public void success(CarteiraCompartilhadaEntity carteira, Response response) {
                        // The wheel is hidden first in every branch; the retry path shows it again
                        // when verCartao runs.
                        hideProgressWheel();
                        if (carteira.Result == 1) {

                            // The card counts as found only when both sides are present; if either
                            // is null the answer is treated as a validation failure and the dialog
                            // stays open.
                            if (carteira.Data.frente != null && carteira.Data.verso != null) {
                                mCaller.onVerCartao(Validacao.removeCaracteresEspeciais(mEdtCpf.getText().toString()), mEdtCodigo.getText().toString(), carteira);
                                mAlertDialog.dismiss();
                            } else {

                                // Each field is judged on its own: a non-empty message marks that
                                // field, and an empty or null one clears any earlier mark. A
                                // second try with a corrected CPF therefore removes the CPF mark
                                // but keeps a code mark the server still reports.
                                if (!TextUtils.isEmpty(carteira.Data.mensagemErroCPF)) {
                                    setError(mEdtCpf, mTvErroCpf, carteira.Data.mensagemErroCPF);
                                } else {
                                    setError(mEdtCpf, mTvErroCpf, null);
                                }

                                if (!TextUtils.isEmpty(carteira.Data.mensagemErroCodigo)) {
                                    setError(mEdtCodigo, mTvErroCodigo, carteira.Data.mensagemErroCodigo);
                                } else {
                                    setError(mEdtCodigo, mTvErroCodigo, null);
                                }
                            }

                        } else if (carteira.Result == 99) {
                            // Result 99 calls mContext.atualizaLogin; when its success callback
                            // fires, verCartao repeats the whole request.
                            mContext.atualizaLogin(true,
                                    new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                                        @Override
                                        public void success() {
                                            verCartao();
                                        }
                                    });
                        } else {
                            // Any other Result shows the server's Message in a ShowWarningMessage
                            // and leaves the dialog open.
                            new ShowWarningMessage(mContext, carteira.Message);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A RetrofitError also hides the wheel and is passed to
                        // mGlobals.showMessageService.
                        hideProgressWheel();
                        mContext.mGlobals.showMessageService(mContext, error);
                    }
                });
    }

    /**
     * Switches a field between its error look and its normal look. A non-empty error turns the
     * text red, tints the background drawable and shows the message below; null or empty hides the
     * message and restores grey.
     */
    private void setError(EditText view, TextView msg, String error) {
        if (!TextUtils.isEmpty(error)) {
            view.setTextColor(mContext.getResources().getColor(R.color.text_color_red));

            Drawable background = view.getBackground();
            // SRC_ATOP tints only the drawable's visible pixels with opaque red and keeps its
            // shape; the grey branch uses the same mode, so the two states replace each other.
            background.setColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_ATOP);
            view.setBackground(background);
            msg.setText(error);
            msg.setVisibility(View.VISIBLE);
        } else {
            msg.setVisibility(View.GONE);
            view.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
            Drawable background = view.getBackground();
            background.setColorFilter(0xFF888888, PorterDuff.Mode.SRC_ATOP);
            view.setBackground(background);
        }
    }

    private void setTextChangedListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setEnableButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Enabled only when both fields hold text: a typed CPF with an empty code leaves the button
     * disabled, and typing one character into the code enables it.
     */
    private void setEnableButton() {

        if (!TextUtils.isEmpty(mEdtCpf.getText()) && !TextUtils.isEmpty(mEdtCodigo.getText())) {
            mBtnVerCartao.setEnabled(true);
        } else {
            mBtnVerCartao.setEnabled(false);
        }
    }

    /**
     * Shows the overlay layout and the wheel together and starts spinning; does nothing if the
     * wheel view was not found.
     */
    public void showProgressWheel() {
        if (mProgressWheel != null) {
            mRlProgressWheel.setVisibility(View.VISIBLE);
            mProgressWheel.setVisibility(View.VISIBLE);
            mProgressWheel.spin();
        }
    }

    public void hideProgressWheel() {
        // Acts only while the wheel is spinning, so a repeated hide call does nothing.
        if (mProgressWheel != null && mProgressWheel.isSpinning()) {
            mRlProgressWheel.setVisibility(View.GONE);
            mProgressWheel.setVisibility(View.GONE);
            mProgressWheel.stopSpinning();
        }
    }

    /**
     * Receives a successful lookup: onVerCartao gets the cleaned CPF, the code as typed and the
     * full entity, and it is called just before the dialog is dismissed.
     */
    public interface IVerCartaoCaller {

        void onVerCartao(String cpf, String codigo, CarteiraCompartilhadaEntity data);

    }

}
