/*
 * First step of a multi-step form that fills the `solicitacao` object owned by the host
 * `OuvidoriaSolicitacaoActivity`. It collects a request type, a beneficiary, whether there was a
 * previous contact (with its protocol number) and an interlocutor. The two picker fields open a
 * `FiltrosDialogFragment` over their adapter, and the dialog reports the chosen item back through
 * `onClick` with a tag that says which field it belongs to. Each radio, protocol or picker change
 * calls `validaDadosPreenchidos`, which enables the next button. Pressing it copies the field
 * values into `solicitacao` and asks the activity to show step 2.
 */
package br.coop.unimed.cliente.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.OuvidoriaSolicitacaoActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.AbstractFiltroAdapter;
import br.coop.unimed.cliente.adapter.IAbstractFiltroCaller;
import br.coop.unimed.cliente.dialog.FiltrosDialogFragment;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.entity.OuvidoriaEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.EditTextCustom;

import com.github.florent37.viewtooltip.ViewTooltip;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements `IAbstractFiltroCaller` so the filter dialog can hand the selected item back to this
 * fragment.
 */
public class OuvidoriaSolicitacaoPasso1Fragment extends Fragment implements IAbstractFiltroCaller {

    /**
     * Passed to each adapter at construction and returned in `onClick`, so one callback can tell
     * the two pickers apart.
     */
    private static final int TAG_TIPO_SOLICITACAO = 1;
    private static final int TAG_BENEFICIARIO = 2;

    /**
     * Never shown; it only serves as the anchor view for the interlocutor tooltip.
     */
    private ImageView mImgMaisInformacoes;

    /**
     * Holds the shared `solicitacao` that all steps write into; the cast requires the host to be
     * that activity, or a `ClassCastException` is thrown.
     */
    private OuvidoriaSolicitacaoActivity mActivity;
    private EditTextCustom mTipoSolicitacao;
    private EditTextCustom mBeneficiario;
    private EditTextCustom mEdtProtocolo;
    private EditTextCustom mInterlocutor;
    private ButtonCustom mBtnProximo;

    /**
     * Reference to the last dialog opened, kept so that `onClick` can dismiss it after a
     * selection.
     */
    private FiltrosDialogFragment mFiltrosFragment;
    private AbstractFiltroAdapter mAdapterTipoSolicitacao;
    private AbstractFiltroAdapter mAdapterBeneficiario;

    private RadioButton mRbNao;
    private RadioButton mRbSim;

    public static OuvidoriaSolicitacaoPasso1Fragment newInstance() {
        return new OuvidoriaSolicitacaoPasso1Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ouvidoria_solicitacao_passo_1, container, false);
        // Must be set before the adapters and listeners below, which all use `mActivity`.
        mActivity = (OuvidoriaSolicitacaoActivity) getActivity();

        // Both adapters start with empty lists; `initValores` fills them later. The assignment
        // inside the argument also keeps each adapter in its field so the loaders can reach it.
        mTipoSolicitacao = createEditFiltro(view, R.id.edt_tipo_solicitacao,
                mAdapterTipoSolicitacao = new AbstractFiltroAdapter(mActivity, new ArrayList<GuiaMedicoEntity.Data>(), TAG_TIPO_SOLICITACAO,
                        getString(R.string.selecione_tipo_solicitacao), this));

        mBeneficiario = createEditFiltro(view, R.id.edt_beneficiario,
                mAdapterBeneficiario = new AbstractFiltroAdapter(mActivity, new ArrayList<GuiaMedicoEntity.Data>(), TAG_BENEFICIARIO,
                        getString(R.string.selecione_benefeciario), this));

        mImgMaisInformacoes = (ImageView) view.findViewById(R.id.img_mais_informacoes_passo_1);
        // `INVISIBLE` keeps the view's layout space, so the tooltip still has a place to anchor.
        mImgMaisInformacoes.setVisibility(View.INVISIBLE);
        mInterlocutor = (EditTextCustom) view.findViewById(R.id.edt_interlocutor);
        mEdtProtocolo = (EditTextCustom) view.findViewById(R.id.edt_protocolo);
        mRbNao = (RadioButton) view.findViewById(R.id.nao);
        mRbSim = (RadioButton) view.findViewById(R.id.sim);

        mBtnProximo = (ButtonCustom) view.findViewById(R.id.button_proximo);
        // Stays disabled until `validaDadosPreenchidos` finds a contact answer and both pickers
        // filled.
        mBtnProximo.setEnabled(false);

        // Validation runs on both check and uncheck, so it also reacts when this button loses its
        // checked state.
        mRbNao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mActivity.solicitacao.contatoAnterior = "N";
                    mEdtProtocolo.setVisibility(View.GONE);
                    // Clearing the text fires the protocol `TextWatcher`; because "nao" is already
                    // checked there, `contatoAnterior` keeps "N" and "sim" is unchecked.
                    mEdtProtocolo.setText("");
                }
                validaDadosPreenchidos();
            }
        });
        mRbSim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mActivity.solicitacao.contatoAnterior = "S";
                    // Shows the protocol field for input but does not clear or require it.
                    mEdtProtocolo.setVisibility(View.VISIBLE);
                }
                validaDadosPreenchidos();
            }
        });
        mInterlocutor.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of `getCompoundDrawables` is the right-hand drawable. For example, with
                // a field 600 px wide and a drawable 48 px wide, a touch released at x ≥ 552
                // counts as a tap on the icon.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // touch on the right compound drawable shows the info tooltip
                    if (event.getX() >= (mInterlocutor.getEditText().getWidth() - mInterlocutor.getEditText().getCompoundDrawables()[2].getBounds().width())) {

                        // The tooltip hides itself after 3000 ms.
                        ViewTooltip
                                .on(mImgMaisInformacoes)
                                .autoHide(true, 3000)
                                .corner(30)
                                .position(ViewTooltip.Position.TOP)
                                .text(getString(R.string.mais_informacoes_interlocutor))
                                .textColor(Color.WHITE)
                                .color(mActivity.getResources().getColor(R.color.black_overlay))
                                .show();

                        // Returning true consumes the tap on the icon; any other touch returns
                        // false and reaches the edit text as usual.
                        return true;
                    }
                }
                return false;
            }
        });
        mEdtProtocolo.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing a protocol when neither radio button is checked selects "sim". Clearing
                // the text unchecks "sim" and, unless "nao" is checked, clears contatoAnterior.
                if (s.length() > 0 && (!mRbSim.isChecked() && !mRbNao.isChecked())) {
                    // Checking "sim" runs its listener, which stores "S" and shows the field.
                    mRbSim.setChecked(true);
                } else if(s.length() <= 0){
                    if (!mRbNao.isChecked()) {
                        mActivity.solicitacao.contatoAnterior = null;
                    }
                    // Unchecking "sim" runs its listener with `isChecked` false, which only
                    // revalidates.
                    mRbSim.setChecked(false);
                } else {
                    // Non-empty text while a radio is already checked stores "S" again on every
                    // keystroke.
                    mActivity.solicitacao.contatoAnterior = "S";
                }
                validaDadosPreenchidos();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Reads the selected items from the `tag_abs_filtro` tags that `setFiltro` stores. The
        // button is only enabled when both picker texts are non-empty, and `setFiltro` sets the
        // text and the tag together.
        mBtnProximo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The protocol is copied even when the field is hidden; the "nao" branch clears it
                // first.
                mActivity.solicitacao.protocolo = mEdtProtocolo.getText();
                mActivity.solicitacao.interlocutor = mInterlocutor.getText();
                GuiaMedicoEntity.Data beneficiario = (GuiaMedicoEntity.Data) mBeneficiario.getEditText().getTag(R.id.tag_abs_filtro);
                mActivity.solicitacao.carteira = beneficiario.id;
                GuiaMedicoEntity.Data tipoSolic = (GuiaMedicoEntity.Data) mTipoSolicitacao.getEditText().getTag(R.id.tag_abs_filtro);
                mActivity.solicitacao.tipoSolicitacaoId = tipoSolic.id;
                // Must come last, after every value of this step is in `solicitacao`.
                mActivity.setPasso2();
            }
        });

        initValores();

        return view;
    }

    /**
     * The beneficiaries are built locally from the login data, while the request types come from a
     * service call that completes later.
     */
    public void initValores() {
        loadBeneficiario();
        loadTipoSolicitacao();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The progress wheel stays up until the callback answers. On success with `Result` 1 and at
     * least one item, the adapter is filled.
     */
    private void loadTipoSolicitacao() {
        mActivity.showProgressWheel();
        mActivity.mGlobals.mSyncService.tipoSolicitacaoOuvidoria(Globals.hashLogin, new Callback<OuvidoriaEntity.TipoSolicitacao>() {
            @Override
            public void success(OuvidoriaEntity.TipoSolicitacao tipoSolicitacao, Response response) {
                mActivity.hideProgressWheel();
                if (tipoSolicitacao.Result == 1 && tipoSolicitacao.Data.size() > 0) {

                    mAdapterTipoSolicitacao.setData(tipoSolicitacao.createGuiaMedico());
                    // With exactly one request type, it is selected at once with a null search
                    // filter. The id is copied into `solicitacao` only when the next button is
                    // pressed.
                    if(tipoSolicitacao.Data.size() == 1){
                        setFiltro(mTipoSolicitacao, mAdapterTipoSolicitacao.getTag(0), null);
                    }
                } else {
                    // A `Result` other than 1, or an empty list, shows the service's `Message` as
                    // a warning.
                    new ShowWarningMessage(mActivity, tipoSolicitacao.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Hides the wheel before showing the error, so the message is not left behind a
                // spinner.
                mActivity.hideProgressWheel();
                mActivity.mGlobals.showMessageService(mActivity, error);

            }
        });
    }

    /**
     * Builds the list from the first login entry: the holder first, then each dependent, using
     * `carteira` as id and `nome` as label. For example, a holder with two dependents gives three
     * items and no automatic choice; a holder alone gives one item, which is selected with an
     * empty filter.
     */
    private void loadBeneficiario() {
        mActivity.showProgressWheel();

        List<GuiaMedicoEntity.Data> dados = new ArrayList<GuiaMedicoEntity.Data>();
        // Without login data the adapter stays empty, so tapping the beneficiary field opens no
        // dialog.
        if (Globals.mLogin != null && Globals.mLogin.Data != null) {
            GuiaMedicoEntity.Data dataItem = new GuiaMedicoEntity.Data(Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).nome);
            GuiaMedicoEntity.Data data = null;
            dados.add(dataItem);
            if (mActivity.solicitacao.carteira != null && mActivity.solicitacao.carteira.length() > 0 && Globals.mLogin.Data.get(0).carteira.equalsIgnoreCase(mActivity.solicitacao.carteira)) {
                data = dataItem;
            }
            for (LoginEntity.Dependentes dep : Globals.mLogin.Data.get(0).dependentes) {
                GuiaMedicoEntity.Data dataDependente = new GuiaMedicoEntity.Data(dep.carteira, dep.nome);
                if (mActivity.solicitacao.carteira != null && mActivity.solicitacao.carteira.length() > 0 && dep.carteira.equalsIgnoreCase(mActivity.solicitacao.carteira)) {
                    data = dataDependente;
                }
                dados.add(dataDependente);
            }
            mAdapterBeneficiario.setData(dados);
            if(dados.size() == 1){
                setFiltro(mBeneficiario, dados.get(0), "");
            }
        }

        // Everything above runs synchronously, so the wheel is shown and hidden within the same
        // call.
        mActivity.hideProgressWheel();
    }

    /**
     * A new dialog is created on each open, and its fields are set before `show`. A null or empty
     * adapter opens nothing, so a picker can't be opened before its data has loaded.
     */
    public void openFiltrosDialogFragment(AbstractFiltroAdapter _adapter, String titulo, String filtro) {
        if(_adapter == null || _adapter.getCount() == 0){
            return;
        }
        mFiltrosFragment = new FiltrosDialogFragment();
        mFiltrosFragment.mAdapter = _adapter;
        mFiltrosFragment.mFiltro = filtro;
        mFiltrosFragment.mTituloNome = titulo;
        mFiltrosFragment.mAbsFiltroEntity = null;
        mFiltrosFragment.show(getFragmentManager(), "FiltrosFragment");
    }

    /**
     * Puts the adapter as a tag on both the edit text and its arrow, so either click listener can
     * find the adapter from the clicked view. Typing is disabled; the field only responds to
     * clicks.
     */
    public EditTextCustom createEditFiltro(View view, int idEdit, AbstractFiltroAdapter adapter) {
        EditTextCustom editTextCustom = (EditTextCustom) view.findViewById(idEdit);
        editTextCustom.setDown();
        editTextCustom.setEnable(false);
        editTextCustom.setClickable(true);
        editTextCustom.getDown().setTag(R.id.tag_guia_adapter, adapter);
        editTextCustom.getEditText().setTag(R.id.tag_guia_adapter, adapter);
        editTextCustom.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbstractFiltroAdapter adapter = (AbstractFiltroAdapter) v.getTag(R.id.tag_guia_adapter);
                if (adapter == null) return;
                // The last search text saved by `setFiltro` goes back to the dialog so it can
                // reopen with the same filter.
                openFiltrosDialogFragment(adapter, adapter.getTitulo(), (String) v.getTag(R.id.tag_search_filtro));
            }
        });
        editTextCustom.getDown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbstractFiltroAdapter adapter = (AbstractFiltroAdapter) v.getTag(R.id.tag_guia_adapter);
                if (adapter == null) return;
                // setFiltro keeps the search text on the edit text, not on the arrow.
                openFiltrosDialogFragment(adapter, adapter.getTitulo(), (String) editTextCustom.getEditText().getTag(R.id.tag_search_filtro));
            }
        });
        return editTextCustom;
    }

    /**
     * Keeps the selected item under `tag_abs_filtro` (read by the next button) and the search text
     * under `tag_search_filtro` (reused when the dialog reopens). A null item clears the label and
     * both tags.
     */
    public void setFiltro(EditTextCustom edt, GuiaMedicoEntity.Data data, String filtro){
        if (data != null) {
            edt.setText(data.nome);
            edt.getEditText().setTag(R.id.tag_abs_filtro, data);
            edt.getEditText().setTag(R.id.tag_search_filtro, filtro);
        } else {
            edt.setText("");
            edt.getEditText().setTag(R.id.tag_abs_filtro, null);
            edt.getEditText().setTag(R.id.tag_search_filtro, null);
        }
    }

    /**
     * Shows the chosen item in the right field and writes its id into `solicitacao`, or "" when
     * cleared. It then revalidates and closes the dialog.
     */
    @Override
    public void onClick(GuiaMedicoEntity.Data data, String filtro, int tagFragment) {
        if(tagFragment == TAG_TIPO_SOLICITACAO) {
            setFiltro(mTipoSolicitacao, data, filtro);
            if (data != null) {
                mActivity.solicitacao.tipoSolicitacaoId = data.id;
            } else {
                mActivity.solicitacao.tipoSolicitacaoId = "";
            }
        } else if(tagFragment == TAG_BENEFICIARIO) {
            setFiltro(mBeneficiario, data, filtro);
            if (data != null) {
                mActivity.solicitacao.carteira = data.id;
            } else {
                mActivity.solicitacao.carteira = "";
            }
        }

        validaDadosPreenchidos();

        if(mFiltrosFragment != null) {
            mFiltrosFragment.dismiss();
        }
    }

    /**
     * Multiple selection has no effect in this fragment.
     */
    @Override
    public void onClickList(List<GuiaMedicoEntity.Data> data, String filtro, int tagFragment) {

    }

    /**
     * All three conditions must hold: a contact answer ("S" or "N"), a request-type label and a
     * beneficiary label. For example, both pickers filled but no radio chosen leaves
     * `contatoAnterior` null, so the button stays disabled.
     */
    private void validaDadosPreenchidos() {
        boolean podeAvancar = mActivity.solicitacao.contatoAnterior != null;

        podeAvancar = mTipoSolicitacao.getText().length() > 0 && podeAvancar;
        podeAvancar = mBeneficiario.getText().length() > 0 && podeAvancar;
        mBtnProximo.setEnabled(podeAvancar);
    }
}
