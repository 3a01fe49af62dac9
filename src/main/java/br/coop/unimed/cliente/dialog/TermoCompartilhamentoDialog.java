/*
 * Collects a CPF and a name to share a card, sends them with the card number to the activity's
 * sync service, and then swaps the term section for a completion section. The completion section
 * shows one of two variants: a share code with copy and share actions, or, when no code comes
 * back, instructions for a recipient identified by name. When built with a Compartilhamento
 * object, the dialog opens straight on the completion section, using that object's code, CPF and
 * name instead of a request. The Share button stays disabled until the checkbox is ticked and both
 * fields hold text. The caller set through setCaller receives true from the completion button and
 * false from Cancel.
 */
package br.coop.unimed.cliente.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.CompartilharCarteiraEntity;
import br.coop.unimed.cliente.entity.ListaCarteirasEntity;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShareHelper;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.helper.Validacao;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.ProgressWheel;
import br.coop.unimed.cliente.layout.TextViewCustom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TermoCompartilhamentoDialog extends DialogFragment {

    /**
     * Holds the listener set by setCaller and stays null until then; while it is null, the Share
     * button sends nothing. The field has the same name as the nested interface type.
     */
    private iResponse iResponse;
    private String mCarteira;
    private String mNome;

    private CheckBox mChkAceitar;
    private EditText mEdtCpf;
    private EditText mEdtNome;
    private ButtonCustom mBtnCompartilhar;
    private ProgressAppCompatActivity mActivity;

    private LinearLayout mLlTermo;
    private LinearLayout mLlConcluido;
    private LinearLayout mLlCodigo;

    private TextView mTvOrientacoes;
    private TextView mTvCodigo;
    private TextView mTvHeaderConcluido;

    private ImageView mImgCopy;
    private ImageView mImgShare;

    private RelativeLayout mRlProgressWheel;
    private ProgressWheel mProgressWheel;

    /**
     * Null for a new share, which opens on the term section. When non-null, it comes from the
     * second factory and makes onCreateView open directly on the completion section.
     */
    private ListaCarteirasEntity.Compartilhamento mInfoCompartilhamento;

    /**
     * resposta(true) comes from the completion button and resposta(false) from Cancel. A dismissal
     * by touching outside calls neither.
     */
    public interface iResponse {
        public void resposta(boolean aceito);
    }

    /**
     * Stores a null "info" entry, so onCreateView reads back null and shows the term form for a
     * new share.
     */
    public static TermoCompartilhamentoDialog newInstance(String carteira, String nome){
        TermoCompartilhamentoDialog fragment = new TermoCompartilhamentoDialog();
        Bundle args = new Bundle();
        args.putString("carteira", carteira);
        args.putString("nome", nome);
        args.putSerializable("info", null);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Passes an existing share through the arguments Bundle. This requires Compartilhamento to be
     * Serializable, and it makes the dialog open on the completion section.
     */
    public static TermoCompartilhamentoDialog newInstance(String carteira, String nome, ListaCarteirasEntity.Compartilhamento info){
        TermoCompartilhamentoDialog fragment = new TermoCompartilhamentoDialog();
        Bundle args = new Bundle();
        args.putString("carteira", carteira);
        args.putString("nome", nome);
        args.putSerializable("info", info);
        fragment.setArguments(args);
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Tapping outside cancels the dialog without going through the Cancel handler, so
        // iResponse is not told anything in that case.
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.fragment_dialog_termo_compartilhar, container, false);

        // Casts the host activity; a host that is not a ProgressAppCompatActivity throws
        // ClassCastException here. The reference is later used for the sync service, login
        // refresh, warnings, copy and share.
        this.mActivity = (ProgressAppCompatActivity) getActivity();
        this.mCarteira = getArguments().getString("carteira");
        this.mNome = getArguments().getString("nome");
        this.mInfoCompartilhamento = (ListaCarteirasEntity.Compartilhamento) getArguments().getSerializable("info");

        TextView tvHeader = (TextView) view.findViewById(R.id.tv_header);
        // Must run after mCarteira and mNome are read from the arguments, because setTextoHeader
        // builds its text from both.
        this.setTextoHeader(tvHeader);

        this.mProgressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
        this.mRlProgressWheel = (RelativeLayout) view.findViewById(R.id.rl_progress_wheel);

        this.mTvOrientacoes = (TextView) view.findViewById(R.id.tv_orientacoes);
        this.mTvHeaderConcluido = (TextView) view.findViewById(R.id.tv_header_concluido);
        this.mLlConcluido = (LinearLayout) view.findViewById(R.id.ll_concluido);
        this.mLlTermo = (LinearLayout) view.findViewById(R.id.ll_termo);

        this.mLlCodigo = (LinearLayout) view.findViewById(R.id.ll_codigo);
        this.mTvCodigo = (TextView) view.findViewById(R.id.tv_codigo);

        this.mBtnCompartilhar = (ButtonCustom) view.findViewById(R.id.button_compartilhar);
        // Starts disabled. setEnableButton re-evaluates the button on every keystroke in either
        // field and on every checkbox change.
        this.mBtnCompartilhar.setEnabled(false);
        TextViewCustom mTvCancelar = (TextViewCustom) view.findViewById(R.id.tv_cancelar);

        this.mEdtCpf = (EditText) view.findViewById(R.id.edt_cpf);
        setTextChangedListener(this.mEdtCpf);
        this.mEdtNome = (EditText) view.findViewById(R.id.edt_nome);
        setTextChangedListener(this.mEdtNome);
        this.mChkAceitar = (CheckBox) view.findViewById(R.id.chk_aceito);
        this.mChkAceitar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setEnableButton();
            }
        });

        this.mBtnCompartilhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iResponse != null) {
                    // The CPF goes through Validacao.removeCaracteresEspeciais before sending,
                    // while the name is sent exactly as typed. The card number comes from the
                    // arguments, not from the form.
                    CompartilharCarteiraEntity.Request request = new CompartilharCarteiraEntity.Request(mCarteira, Validacao.removeCaracteresEspeciais(mEdtCpf.getText().toString()), mEdtNome.getText().toString());
                    postCompartilharCarteira(request);


                }
            }
        });

        mTvCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iResponse != null) {
                    iResponse.resposta(false);
                }

                // Dismisses even when no caller is set, so Cancel always closes the dialog.
                dismiss();
            }
        });

        ButtonCustom btnVamosLa = (ButtonCustom) view.findViewById(R.id.button_concluir);
        btnVamosLa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iResponse != null) {
                    iResponse.resposta(true);
                }

                dismiss();
            }
        });

        this.mImgCopy = (ImageView) view.findViewById(R.id.img_copy);
        this.mImgCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the bare share code. It is set either at open time from
                // mInfoCompartilhamento or in the success callback once a code arrives.
                Validacao.copyText(mActivity, (String) view.getTag());
            }
        });

        this.mImgShare = (ImageView) view.findViewById(R.id.img_share);
        this.mImgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the full message built by getTextoShare, not the bare code used by
                // the copy icon.
                ShareHelper.share(mActivity, (String) view.getTag(), "");
            }
        });

        // An existing share skips the form entirely. An empty codigo selects the named-recipient
        // variant (true), which has no code row; a non-empty codigo shows the code row and the
        // code variant (false).
        if (this.mInfoCompartilhamento != null) {
            this.mImgCopy.setTag(this.mInfoCompartilhamento.codigo);
            this.mImgShare.setTag(getTextoShare(this.mNome, this.mInfoCompartilhamento.codigo));

            this.mLlTermo.setVisibility(View.GONE);
            this.mLlConcluido.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(this.mInfoCompartilhamento.codigo)) {
                this.mLlCodigo.setVisibility(View.VISIBLE);
                this.mTvCodigo.setText(this.mInfoCompartilhamento.codigo);

                this.setTextoHeaderConcluido(this.mTvHeaderConcluido, this.mInfoCompartilhamento.cpf, this.mInfoCompartilhamento.nome, false);
                this.setTextoOrientacao(this.mTvOrientacoes, false);
            }
            else {
                this.mLlCodigo.setVisibility(View.GONE);

                this.setTextoHeaderConcluido(this.mTvHeaderConcluido, this.mInfoCompartilhamento.cpf, this.mInfoCompartilhamento.nome, true);
                this.setTextoOrientacao(this.mTvOrientacoes, true);

            }

        }


        // Hides any open keyboard when the view is built, although onViewCreated later requests
        // the soft input as visible.
        KeyboardHelper.hideKeyboardNew(getActivity());

        return view;
    }

    private void setTextoHeader(TextView tvHeader) {
        // Fills the header only when both the card number and the name are non-empty; otherwise
        // the layout's own text stays. For example, card "123" and name "N" give "<prompt>
        // <b>123</b> <de> N", with the card number rendered bold by Html.fromHtml.
        if (!TextUtils.isEmpty(this.mCarteira) && !TextUtils.isEmpty(this.mNome)) {

            String header = String.format("%s <b>%s</b> %s %s",
                    getString(R.string.informe_cpf_com_qual_deseja_compartilhar_cartao_virtual),
                    this.mCarteira,
                    getString(R.string.de),
                    this.mNome);

            tvHeader.setText(Html.fromHtml(header));

        }

    }

    private void setTextChangedListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                setEnableButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

    }

    private void setEnableButton() {
        // Enabling needs all three conditions: checkbox ticked, CPF non-empty and name non-empty.
        // TextUtils.isEmpty only tests for length zero, so a field holding just a space counts as
        // filled.
        if (!this.mChkAceitar.isChecked() || TextUtils.isEmpty(this.mEdtCpf.getText()) || TextUtils.isEmpty(mEdtNome.getText())) {
            this.mBtnCompartilhar.setEnabled(false);
        }
        else {
            this.mBtnCompartilhar.setEnabled(true);
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog with the fragment's theme and no title bar. This runs before
        // onCreateView, so getDialog() is already available there.
        Dialog dialog = new Dialog(getActivity(), getTheme());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Replaces the window background with the rounded-corner drawable, so the dialog's corners
        // come from that shape rather than from the theme.
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_corners));

    }

    @Override
    public void onResume() {

        super.onResume();
        Rect displayRectangle = new Rect();
        Window window = getDialog().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // Width is 90% of the visible display frame, recomputed on every resume; for example, a
        // 1080 px wide frame gives (int)(1080 * 0.9f) = 972 px. Height wraps the content.
        window.setLayout((int) (displayRectangle.width() * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    public void setCaller(iResponse iResponse) {
        this.iResponse = iResponse;
    }

    /**
     * The request is final so that the login-refresh callback can resend the same object
     * unchanged.
     */
    private void postCompartilharCarteira(final CompartilharCarteiraEntity.Request request){

        // Shows the spinner before the call; both the success and failure callbacks hide it again.
        showProgressWheel();

        this.mActivity.mGlobals.mSyncService.postCompartilharCarteira(request, new Callback<CompartilharCarteiraEntity.Response>() {

            @Override
            public void success(CompartilharCarteiraEntity.Response resp, Response response) {
                hideProgressWheel();
                // A dialog dismissed while the request was in flight has nothing left to fill.
                if (!isAdded()) {
                    return;
                }
                // Result 1 takes the completion path. The term section is only hidden, not
                // cleared, so the edit texts still hold the CPF and name used below.
                if(resp.Result == 1){
                    mLlTermo.setVisibility(View.GONE);
                    mLlConcluido.setVisibility(View.VISIBLE);

                    // A missing Data object or an empty codigo both fall to the named-recipient
                    // variant, without the code row or a copy/share tag.
                    if (resp.Data != null && !TextUtils.isEmpty(resp.Data.codigo)) {
                        mImgCopy.setTag(resp.Data.codigo);
                        mImgShare.setTag(getTextoShare(mNome, resp.Data.codigo));

                        mLlCodigo.setVisibility(View.VISIBLE);
                        mTvCodigo.setText(resp.Data.codigo);

                        // Passes the CPF as typed, possibly with punctuation;
                        // setTextoHeaderConcluido formats it only when it contains no dot.
                        setTextoHeaderConcluido(mTvHeaderConcluido, mEdtCpf.getText().toString(), mEdtNome.getText().toString(), false);
                        setTextoOrientacao(mTvOrientacoes, false);
                    }
                    else {
                        mLlCodigo.setVisibility(View.GONE);

                        setTextoHeaderConcluido(mTvHeaderConcluido, mEdtCpf.getText().toString(), mEdtNome.getText().toString(), true);
                        setTextoOrientacao(mTvOrientacoes, true);

                    }

                } else if (resp.Result == 99) {
                    // Session expired: refresh login and retry
                    mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            // Resends after a successful refresh. If the retry also returns 99,
                            // another refresh and resend follow, with no limit in this code.
                            postCompartilharCarteira(request);
                        }
                    });
                } else {
                    // Any Result other than 1 or 99 shows the server's Message in a warning, and
                    // the form stays open for another attempt.
                    new ShowWarningMessage(mActivity, resp.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                // Transport or conversion errors are passed whole to the globals'
                // showMessageService, and the dialog keeps its current section.
                mActivity.mGlobals.showMessageService(mActivity, error);
            }
        });
    }

    /**
     * Builds plain text with asterisks around the greeting, the name, the code and the key words
     * of each step. The parts are: greeting, sentence and name, the code line, an intro line, four
     * numbered steps, and a closing line, separated by blank lines. For example, code "AB12"
     * appears as "<codigo label> *AB12*".
     */
    private String getTextoShare(String nome, String codigo) {
        String texto = "*" + getString(R.string.ola) + "!* ";
        texto += getString(R.string.estou_compartilhando_com_voce_cartao_virtual_unimed) + " ";
        texto += "*" + nome + "!*";
        texto += "\n\n";

        texto += getString(R.string.codigo__) + " *" + codigo + "*";
        texto += "\n\n";

        texto += getString(R.string.use_este_codigo_para_visualizar_cartao_virtual_seguindo_esses_passos);
        texto += "\n\n";

        texto += String.format("1 - *%s* %s\n2 - %s *%s*\n3 - %s *%s*\n4 - *%s* %s",
                getString(R.string.instalar),
                getString(R.string.o_app_unimed_cliente),
                getString(R.string.entrar_na_funcionalidade),
                getString(R.string.cartao_virtual),
                getString(R.string.clicar_botao),
                getString(R.string.exibir_cartao_compartilhado),
                getString(R.string.digitar),
                getString(R.string.o_codigo_de_compartilhamento));

        texto += "\n\n";

        texto += getString(R.string.nao_tem_app_unimed_cliente);

        return texto;
    }

    private void setTextoOrientacao(TextView view, boolean novoUsuario) {
        // Html.fromHtml turns the <b> and <br> tags from getTextoOrientacao into bold text and
        // line breaks.
        view.setText(Html.fromHtml(getTextoOrientacao(novoUsuario)));
    }

    private String getTextoOrientacao(boolean novoUsuario) {
        // The named-recipient variant has five steps, each ending in <br>, covering install, login
        // or sign-up, the card feature, the shared-with-me item and the show button. The code
        // variant has four steps ending with typing the share code, and has no trailing <br>.
        if (novoUsuario) {
            return String.format(
                    "1 - <b>%s</b> %s<br>" +
                    "2 - <b>%s</b> %s<br>" +
                    "3 - %s <b>%s</b><br>" +
                    "4 - %s <b>%s</b><br>" +
                    "5 - %s <b>%s</b><br>",
                    getString(R.string.instalar),
                    getString(R.string.o_app_unimed_cliente),
                    getString(R.string.fazer_login_no_aplicativo),
                    getString(R.string.caso_estiver_cadastrado_senao_realizar_cadastro),
                    getString(R.string.entrar_na_funcionalidade),
                    getString(R.string.cartao_virtual),
                    getString(R.string.ir_para_o_item),
                    getString(R.string.compartilhado_comigo_),
                    getString(R.string.clicar_no_botao),
                    getString(R.string._exibir_cartao_));
        }
        else {
            return String.format(
                    "1 - <b>%s</b> %s<br>" +
                    "2 - %s <b>%s</b><br>" +
                    "3 - %s <b>%s</b><br>" +
                    "4 - <b>%s</b> %s",
                    getString(R.string.instalar),
                    getString(R.string.o_app_unimed_cliente),
                    getString(R.string.entrar_na_funcionalidade),
                    getString(R.string.cartao_virtual),
                    getString(R.string.clicar_botao),
                    getString(R.string.exibir_cartao_compartilhado),
                    getString(R.string.digitar),
                    getString(R.string.o_codigo_de_compartilhamento));
        }

    }

    /**
     * With enviadoComNome the text reads label, name and "(CPF: x)"; without it the text reads
     * label and CPF, and nomeEnviado is ignored. The cpf argument must be non-null because
     * contains is called on it. A CPF with no dot goes through Validacao.imprimeCPF, while one
     * containing a dot is treated as already formatted.
     */
    private void setTextoHeaderConcluido(TextView view, String cpf, String nomeEnviado, boolean enviadoComNome) {
        String texto;

        if (enviadoComNome) {
            texto = String.format("%s %s (CPF: %s)",
                    getString(R.string.cartao_foi_compartilhado_com_beneficiario),
                    nomeEnviado,
                    !cpf.contains(".") ? Validacao.imprimeCPF(cpf) : cpf);
        }
        else {
            texto = String.format("%s %s",
                    getString(R.string.cartao_foi_compartilhado_com_cpf),
                    !cpf.contains(".") ? Validacao.imprimeCPF(cpf) : cpf);
        }

        view.setText(Html.fromHtml(texto));

    }

    public void showProgressWheel() {
        // Guards only on mProgressWheel, which stays null before onCreateView; mRlProgressWheel is
        // assumed to be set along with it.
        if (this.mProgressWheel != null) {
            this.mRlProgressWheel.setVisibility(View.VISIBLE);
            this.mProgressWheel.setVisibility(View.VISIBLE);
            this.mProgressWheel.spin();
        }

    }

    public void hideProgressWheel() {
        // Hides the views only while the wheel is spinning, so calling this a second time, or
        // without a prior show, changes nothing.
        if (this.mProgressWheel != null && this.mProgressWheel.isSpinning()) {
            this.mRlProgressWheel.setVisibility(View.GONE);
            this.mProgressWheel.setVisibility(View.GONE);
            this.mProgressWheel.stopSpinning();
        }

    }

}
