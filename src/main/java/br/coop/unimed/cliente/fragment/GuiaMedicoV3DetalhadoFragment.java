/*
 * Builds a detailed provider search form with pickers for state, city, neighbourhood, plan,
 * network, specialty, establishment type, qualification and mUnimed, plus a doctor name field
 * (typed or spoken), an urgency switch and a CPF/wallet field. Each picker is an EditTextCustom
 * bound to an AbstractFiltroAdapter with a TAG_ constant, and a choice comes back through onClick,
 * which stores the chosen Data in the field's tag_abs_filtro view tag and reloads the lists that
 * depend on it. The beneficiary found from the CPF/wallet text is kept in mActivity.cliente, which
 * the host activity shares. Searching resolves that beneficiary if needed, then pesquisar reads
 * the view tags into a request and opens the results screen only when a position is known.
 */
package br.coop.unimed.cliente.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import br.coop.unimed.cliente.GuiaMedicoV3Activity;
import br.coop.unimed.cliente.GuiaMedicoV3ListaPrestadoresActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.AbstractFiltroAdapter;
import br.coop.unimed.cliente.adapter.IAbstractFiltroCaller;
import br.coop.unimed.cliente.dialog.FiltrosDialogFragment;
import br.coop.unimed.cliente.dialog.SelecaoCarteiraDialogFragment;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.entity.PlanoBeneficiarioEntity;
import br.coop.unimed.cliente.entity.UnimedMaisProximaEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IGetPlanosBeneficiarios;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.helper.StatusGps;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.EditTextCustom;
import br.coop.unimed.cliente.layout.TextViewCustom;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GuiaMedicoV3DetalhadoFragment extends FragmentGuiaMedicoV3 implements IAbstractFiltroCaller {

  /**
   * Picker identifiers passed to each AbstractFiltroAdapter and returned as tipoFiltroSelecionado
   * in onClick, whose switch routes on them; the values must stay distinct, and there is no 6.
   */
  public static final int TAG_ESTADOS = 1;
  public static final int TAG_CIDADES = 2;
  public static final int TAG_PLANOS = 3;
  public static final int TAG_REDE = 4;
  public static final int TAG_ESPECIALIDADES = 5;
  public static final int TAG_RECURSOS = 7;
  public static final int TAG_QUALIFICACOES = 8;
  public static final int TAG_UNIMED = 9;
  public static final int TAG_BAIRROS = 10;
  /**
   * Must differ from GuiaMedicoV3Activity.REQEST_CODE and REQEST_CODE_ACTIVITY_GPS, because all
   * three are case labels of one switch in onActivityResult and duplicate labels do not compile.
   */
  private final int REQ_CODE_SPEECH_INPUT = 100;

  /**
   * Holds the picker dialog opened by openFiltrosDialogFragment so that onClick can dismiss it
   * once a choice is made; it stays null until a dialog has been opened.
   */
  private FiltrosDialogFragment mFiltrosFragment;
  /**
   * verificaGps switches these two panels between visible and gone according to the GPS state and
   * the location permissions.
   */
  private ConstraintLayout mClLocalizacaoAtiva, mClLocalizacaoDesativada;
  private Switch mChkUrgencia;
  private EditTextCustom mNomeMedico;
  private LinearLayout layoutVerMais;
  private TextViewCustom tvVer, mTvErroCpf;
  private AppCompatImageView imgVer;

  private EditTextCustom mEspecialidade;
  private EditTextCustom mTipoEstablecimento;
  private EditTextCustom mQualificacoes;
  private AbstractFiltroAdapter mAdapterEspecialidade;
  private AbstractFiltroAdapter mAdapterTipoEstabelecimento;
  private AbstractFiltroAdapter mAdapterQualificacoes;

  /**
   * Coordinates of the chosen or nearest mUnimed entry, used by pesquisar only when
   * mActivity.mLatLng is null; an empty string means no coordinate is known and blocks the search.
   */
  private String latitude = "", longitude = "";

  /**
   * Set while a lookup started from typing is pending, so repeated text changes do not start
   * another one. It is cleared where a beneficiary gets assigned or the lookup returns nothing.
   */
  private boolean buscando=false;

  /**
   * Takes no arguments; the fragment reads everything it restores from the host activity.
   */
  public static GuiaMedicoV3DetalhadoFragment newInstance() {
    return new GuiaMedicoV3DetalhadoFragment();
  }

  /**
   * Inflates the form, creates the adapters, binds each picker to its adapter, wires the listeners
   * and starts loading the lists. The host must be a GuiaMedicoV3Activity and the application
   * context a Globals, or the casts throw ClassCastException.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_guia_medico_v3_detalhado, container, false);

    mGlobals = (Globals) getActivity().getApplicationContext();
    mActivity = (GuiaMedicoV3Activity) getActivity();

    mClLocalizacaoAtiva = view.findViewById(R.id.cl_localizacao_ativa);
    mClLocalizacaoDesativada = view.findViewById(R.id.cl_localizacao_desativada);

    // Every adapter starts with an empty list that the loadGuiaMedico* calls or setData fill
    // later. The adapters must exist before createEditFiltro receives them below, so this block
    // has to stay ahead of those calls.
    mAdapterEspecialidade = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_ESPECIALIDADES, getString(R.string.selecione_especialidade_ou_area_atuacao), this);
    mAdapterEstado = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_ESTADOS, getString(R.string.selecione_estado), this);
    mAdapterCidade = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_CIDADES, getString(R.string.selecione_cidade), this);
    mAdapterBairro = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_BAIRROS, getString(R.string.selecione_bairro), this);
    mAdapterPlano = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_PLANOS, getString(R.string.selecione_plano), this);
    mAdapterRede = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_REDE, getString(R.string.selecione_rede_referenciada), this);
    mAdapterTipoEstabelecimento = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_RECURSOS, getString(R.string.selecione_tipo_de_estabelecimento), this);
    mAdapterQualificacoes = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_QUALIFICACOES, getString(R.string.selecione_qualificacao), this);
    mAdapterUnimed = new AbstractFiltroAdapter(mActivity, new ArrayList<GuiaMedicoEntity.Data>(), TAG_UNIMED, getString(R.string.selecione_unimed), this);

    mNomeMedico = (EditTextCustom) view.findViewById(R.id.edt_nome_medico);
    // The microphone icon sits in the field's down slot, and its click listener further down
    // starts speech input.
    mNomeMedico.setImageDown(R.drawable.ic_microfone);
    mNomeMedico.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

    mChkUrgencia = (Switch) view.findViewById(R.id.urgencia_emergencia);

    mEstado = createEditFiltro(view, R.id.edt_estado, mAdapterEstado);
    mCidade = createEditFiltro(view, R.id.edt_cidade, mAdapterCidade);
    mBairro = createEditFiltro(view, R.id.edt_bairro, mAdapterBairro);
    mPlano = createEditFiltro(view, R.id.edt_plano, mAdapterPlano);
    mRede = createEditFiltro(view, R.id.edt_rede_referenciada, mAdapterRede);
    mEspecialidade = createEditFiltro(view, R.id.edt_especialidade, mAdapterEspecialidade);
    mUnimed = createEditFiltro(view, R.id.edt_unimed, mAdapterUnimed);
    mTipoEstablecimento = createEditFiltro(view, R.id.edt_tipo_estabelecimento, mAdapterTipoEstabelecimento);
    mQualificacoes = createEditFiltro(view, R.id.edt_qualificacao, mAdapterQualificacoes);
    tvVer = (TextViewCustom) view.findViewById(R.id.tv_ver);
    imgVer = view.findViewById(R.id.img_ver);
    layoutVerMais = view.findViewById(R.id.layout_ver_mais);
    mCpfCarteira = view.findViewById(R.id.edt_cpf);
    mTvErroCpf = view.findViewById(R.id.tv_erro_cpf);

    // Must run after mUnimed is created, because verificaGps changes that field's visibility.
    verificaGps();

    // When the host already has a beneficiary with a wallet, the CPF field is hidden, network and
    // plan are set to that beneficiary's values, and setDisablePlanoRede(false) locks both pickers
    // so they cannot be changed.
    if (mActivity.cliente!=null && mActivity.cliente.carteira!=null && !mActivity.cliente.carteira.isEmpty()){
      mCpfCarteira.setVisibility(View.GONE);

      GuiaMedicoEntity.Data redeCliente = new GuiaMedicoEntity.Data(mActivity.cliente.redeId, mActivity.cliente.rede);
      setFiltro(mRede, redeCliente, null);

      GuiaMedicoEntity.Data planoCliente = new GuiaMedicoEntity.Data(mActivity.cliente.planoId, mActivity.cliente.nomePlano);
      setFiltro(mPlano, planoCliente, null);
      setDisablePlanoRede(false);
    }

    mNomeMedico.getDown().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        promptSpeechInput();
      }
    });

    // The search key on the name field calls onClickBuscar directly and skips the state and city
    // check that the Buscar button makes.
    mNomeMedico.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          onClickBuscar();
          return true;
        }
        return false;
      }
    });

    // Same shortcut on the neighbourhood field, so a search can also start here without the state
    // and city check.
    mBairro.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          onClickBuscar();
          return true;
        }
        return false;
      }
    });


    ButtonCustom buscar = (ButtonCustom)view.findViewById(R.id.button_buscar);
    buscar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A field counts as chosen only when setFiltro has stored a Data in its tag; text typed
        // without a tag leaves the tag null and triggers the warning.
        GuiaMedicoEntity.Data tagEstado = (GuiaMedicoEntity.Data) mEstado.getEditText().getTag(R.id.tag_abs_filtro);
        GuiaMedicoEntity.Data tagCidade = (GuiaMedicoEntity.Data) mCidade.getEditText().getTag(R.id.tag_abs_filtro);
        if (tagEstado==null || tagCidade==null){
          new ShowWarningMessage(mActivity, "Selecione o Estado e a Cidade.", 1, null);
        }else{
          onClickBuscar();
        }
      }
    });

    // This icon and the label below toggle the same extra-filters panel with identical logic, so a
    // change to one should be made to both.
    imgVer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (layoutVerMais.getVisibility() == View.GONE) {
          layoutVerMais.setVisibility(View.VISIBLE);
          tvVer.setText(getResources().getString(R.string.ver_menos_filtros));
          imgVer.setBackgroundResource(R.drawable.ic_ver_menos);
        } else {
          layoutVerMais.setVisibility(View.GONE);
          tvVer.setText(getResources().getString(R.string.ver_mais_filtros));
          imgVer.setBackgroundResource(R.drawable.ic_ver_mais);
        }
      }
    });

    tvVer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (layoutVerMais.getVisibility() == View.GONE) {
          layoutVerMais.setVisibility(View.VISIBLE);
          tvVer.setText(getResources().getString(R.string.ver_menos_filtros));
          imgVer.setBackgroundResource(R.drawable.ic_ver_menos);
        } else {
          layoutVerMais.setVisibility(View.GONE);
          tvVer.setText(getResources().getString(R.string.ver_mais_filtros));
          imgVer.setBackgroundResource(R.drawable.ic_ver_mais);
        }
      }
    });

    View tvLimparDados = view.findViewById(R.id.tv_limpar_dados);
    tvLimparDados.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Replacing mActivity.cliente with a fresh Data drops the identified beneficiary. Network
        // and plan are cleared only when that new object's carteira is null, while the urgency
        // switch and the mUnimed picker keep their values.
        mCpfCarteira.setText("");
        mActivity.cliente = new PlanoBeneficiarioEntity.Data();

        mEspecialidade.setText("");
        mEspecialidade.getEditText().setTag(R.id.tag_abs_filtro, null);
        mEspecialidade.getEditText().setTag(R.id.tag_search_filtro, null);
        mNomeMedico.setText("");
        mNomeMedico.getEditText().setTag(R.id.tag_abs_filtro, null);
        mNomeMedico.getEditText().setTag(R.id.tag_search_filtro, null);
        mEstado.setText("");
        mEstado.getEditText().setTag(R.id.tag_abs_filtro, null);
        mEstado.getEditText().setTag(R.id.tag_search_filtro, null);
        mCidade.setText("");
        mCidade.getEditText().setTag(R.id.tag_abs_filtro, null);
        mCidade.getEditText().setTag(R.id.tag_search_filtro, null);
        mBairro.setText("");
        mBairro.getEditText().setTag(R.id.tag_abs_filtro, null);
        mBairro.getEditText().setTag(R.id.tag_search_filtro, null);
        mTipoEstablecimento.setText("");
        mTipoEstablecimento.getEditText().setTag(R.id.tag_abs_filtro, null);
        mTipoEstablecimento.getEditText().setTag(R.id.tag_search_filtro, null);
        mQualificacoes.setText("");
        mQualificacoes.getEditText().setTag(R.id.tag_abs_filtro, null);
        mQualificacoes.getEditText().setTag(R.id.tag_search_filtro, null);

        if (mActivity.cliente.carteira == null) {
          mRede.setText("");
          mRede.getEditText().setTag(R.id.tag_abs_filtro, null);
          mRede.getEditText().setTag(R.id.tag_search_filtro, null);
          mPlano.setText("");
          mPlano.getEditText().setTag(R.id.tag_abs_filtro, null);
          mPlano.getEditText().setTag(R.id.tag_search_filtro, null);
        }

        // Reloads the states so the state picker has a list again after the reset.
        loadGuiaMedicoEstado(TAG_ESTADOS, mGlobals, mEstado, mAdapterEstado);
      }
    });

    // Drives the automatic beneficiary lookup while the user types in the CPF/wallet field.
    mCpfCarteira.getEditText().addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after){}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Any edit hides an error left by an earlier failed lookup.
        if (mTvErroCpf.getVisibility()==View.VISIBLE){
          mTvErroCpf.setText("");
          mCpfCarteira.setErro(false);
          mTvErroCpf.setVisibility(View.GONE);
        }

        // Copies the raw text to the activity on every change, including partial input.
        mActivity.cpfCarteira = s.toString();
      }

      @Override
      public void afterTextChanged(Editable s){
        // A lookup starts at 11 or more characters, with none already pending and no wallet
        // identified yet. For example, the 11th character starts it; a 12th character typed while
        // it is pending does nothing because buscando is true.
        if (s.length()>=11 && (!buscando) && (mActivity.cliente.carteira==null)){
          buscando = true;
          // The text is captured here so the callback can put back exactly what was looked up.
          final String texto = mCpfCarteira.getText();
          mCpfCarteira.startProgressBar();
          mActivity.getPlanosBeneficiario(texto, new IGetPlanosBeneficiarios() {
            @Override
            public void onGetPlanosBeneficiarios(final PlanoBeneficiarioEntity planoBeneficiarioEntity, String mensagemErro){
              mCpfCarteira.stopProgressBar();
              // This setText fires the watcher again while buscando is still true, so it does not
              // start a second lookup; only afterwards is buscando cleared for a null result.
              mCpfCarteira.setText(texto);
              if (planoBeneficiarioEntity==null) buscando = false;

              if (planoBeneficiarioEntity!=null){

                // With several matches the user picks a contract in a dialog. The matching entry
                // is found by wallet and plan name, both compared case-insensitively, and it
                // becomes the beneficiary; plans and networks are then reloaded for the current
                // city. buscando is cleared only when an entry matches.
                if (planoBeneficiarioEntity.Data.size()>1){
                  SelecaoCarteiraDialogFragment.newInstance(planoBeneficiarioEntity, new SelecaoCarteiraDialogFragment.iCarteiraDialogCaller() {
                    @Override
                    public void onClick(LoginEntity.Contratos contrato, boolean bloqueado) {
                      for (PlanoBeneficiarioEntity.Data planoBeneficiario : planoBeneficiarioEntity.Data) {
                        if (contrato.carteira.equalsIgnoreCase(planoBeneficiario.carteira) && contrato.plano.equalsIgnoreCase(planoBeneficiario.nomePlano)){
                          mActivity.cliente = planoBeneficiario;
                          loadGuiaMedicoPlanos(TAG_PLANOS, mGlobals, mPlano, getCodigoUnimed(), cidadeSelecionadaId, getRedeId(), mAdapterPlano);
                          loadGuiaMedicoRedes(TAG_REDE, mGlobals, mRede, getCodigoUnimed(), cidadeSelecionadaId, getPlanoId(), mAdapterRede);
                          mRede.setClickable(true);
                          mPlano.setClickable(true);
                          buscando = false;
                        }
                      }
                    }

                    // The callback type requires these Parcelable members; nothing is written to
                    // the parcel.
                    @Override
                    public int describeContents(){ return 0; }

                    @Override
                    public void writeToParcel(Parcel dest, int flags){ }
                  }).show(getFragmentManager(), "SelecaoCarteiraFragment");

                }else{
                  // A single match is taken directly. The plan and network containers become
                  // clickable again, but plans and networks are not reloaded on this branch.
                  mActivity.cliente = planoBeneficiarioEntity.Data.get(0);
                  mRede.setClickable(true);
                  mPlano.setClickable(true);
                  buscando = false;
                }

              }else if (mensagemErro!=null && !mensagemErro.isEmpty()){
                mTvErroCpf.setText(mensagemErro);
                mCpfCarteira.setErro(true);
                mTvErroCpf.setVisibility(View.VISIBLE);
              }
            }
          });
        }
      }
    });

    // QUANDO PERDE FOCO
    mCpfCarteira.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // This path checks neither the text length nor buscando. It looks up the text in the field
        // when focus leaves, unless it is empty or a wallet is already identified.
        if (!hasFocus && !mCpfCarteira.getText().isEmpty() && (mActivity.cliente==null || mActivity.cliente.carteira==null)){
          final String texto = mCpfCarteira.getText();
          mCpfCarteira.startProgressBar();
          // Handles the result like the typing path does, except that buscando is never set or
          // cleared here, so this lookup can overlap one started from typing.
          mActivity.getPlanosBeneficiario(texto, new IGetPlanosBeneficiarios() {
            @Override
            public void onGetPlanosBeneficiarios(final PlanoBeneficiarioEntity planoBeneficiarioEntity, String mensagemErro){
              mCpfCarteira.stopProgressBar();
              mCpfCarteira.setText(texto);

              if (planoBeneficiarioEntity!=null){

                if (planoBeneficiarioEntity.Data.size()>1){
                  SelecaoCarteiraDialogFragment.newInstance(planoBeneficiarioEntity, new SelecaoCarteiraDialogFragment.iCarteiraDialogCaller() {
                    @Override
                    public void onClick(LoginEntity.Contratos contrato, boolean bloqueado) {
                      for (PlanoBeneficiarioEntity.Data planoBeneficiario : planoBeneficiarioEntity.Data) {
                        if (contrato.carteira.equalsIgnoreCase(planoBeneficiario.carteira) && contrato.plano.equalsIgnoreCase(planoBeneficiario.nomePlano)){
                          mActivity.cliente = planoBeneficiario;
                          loadGuiaMedicoPlanos(TAG_PLANOS, mGlobals, mPlano, getCodigoUnimed(), cidadeSelecionadaId, getRedeId(), mAdapterPlano);
                          loadGuiaMedicoRedes(TAG_REDE, mGlobals, mRede, getCodigoUnimed(), cidadeSelecionadaId, getPlanoId(), mAdapterRede);
                          mRede.setClickable(true);
                          mPlano.setClickable(true);
                        }
                      }
                    }

                    @Override
                    public int describeContents(){ return 0; }

                    @Override
                    public void writeToParcel(Parcel dest, int flags){ }
                  }).show(getFragmentManager(), "SelecaoCarteiraFragment");

                }else{
                  mActivity.cliente = planoBeneficiarioEntity.Data.get(0);
                  mRede.setClickable(true);
                  mPlano.setClickable(true);
                }
              }else if (mensagemErro!=null && !mensagemErro.isEmpty()){
                mTvErroCpf.setText(mensagemErro);
                mCpfCarteira.setErro(true);
                mTvErroCpf.setVisibility(View.VISIBLE);
              }
            }
          });
        }
      }
    });

    mCpfCarteira.getOnFocusChangeListener();

    // Runs after all listeners are attached, so every list that loads fills a picker that is
    // already wired.
    loadCampos();

    // Keeps the soft keyboard closed when the form first appears.
    KeyboardHelper.hideKeyboard(getActivity());
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * The state list cached in mActivity.mListEstado is reused when it has entries; otherwise it is
   * fetched. The other lists are fetched each time. Plans and networks load with an empty city id
   * because no city is chosen yet.
   */
  private void loadCampos() {
    if (mActivity.mListEstado.size() > 0) {
      mAdapterEstado.setData(mActivity.mListEstado);
    } else {
      loadGuiaMedicoEstado(TAG_ESTADOS, mGlobals, mEstado, mAdapterEstado);
    }

    loadGuiaMedicoEspecialidades(TAG_ESPECIALIDADES, mGlobals, mEspecialidade, mAdapterEspecialidade);
    loadGuiaMedicoQualificacoes(TAG_QUALIFICACOES, mGlobals, mQualificacoes, mAdapterQualificacoes);
    loadGuiaMedicoRecursos(TAG_RECURSOS, mGlobals, mTipoEstablecimento, getCodigoUnimed(), mAdapterTipoEstabelecimento);
    loadGuiaMedicoPlanos(TAG_PLANOS, mGlobals, mPlano, getCodigoUnimed(), "", getRedeId(), mAdapterPlano);
    loadGuiaMedicoRedes(TAG_REDE, mGlobals, mRede, getCodigoUnimed(), "", getPlanoId(), mAdapterRede);

  }

  @Override
  public void setFiltro(EditTextCustom editText, GuiaMedicoEntity.Data filtro, String termoBusca) {
    if (filtro != null) {
      editText.setText(filtro.nome);
      editText.getEditText().setTag(R.id.tag_abs_filtro, filtro);
      editText.getEditText().setTag(R.id.tag_search_filtro, termoBusca);
    } else {
      editText.setText("");
      editText.getEditText().setTag(R.id.tag_abs_filtro, null);
      editText.getEditText().setTag(R.id.tag_search_filtro, null);
    }
  }

  @Override
  public void onClick(GuiaMedicoEntity.Data filtro, String termoBusca, int tipoFiltroSelecionado) {
    switch (tipoFiltroSelecionado) {
      case TAG_ESTADOS: {
        // The state is also kept on the activity so that setCpfCarteira can restore it later.
        // Changing it clears city, neighbourhood and mUnimed, because those lists belong to the
        // old state.
        setFiltro(mEstado, filtro, termoBusca);
        mActivity.estado = filtro;

        setFiltro(mCidade, null, "");
        setFiltro(mBairro, null, "");
        setFiltro(mUnimed, null, "");

        if (filtro != null) {
          loadGuiaMedicoCidades(TAG_CIDADES, mGlobals, mCidade, filtro.id, mAdapterCidade);
        } else {
          mAdapterCidade.setData(new ArrayList<GuiaMedicoEntity.Data>());
          mAdapterUnimed.setData(new ArrayList<GuiaMedicoEntity.Data>());
        }

      }
      break;
      case TAG_CIDADES: {
        setFiltro(mCidade, filtro, termoBusca);
        mActivity.cidade = filtro;

        setFiltro(mBairro, null, "");

        // Plan and network are cleared only when there is no logged-in wallet: mLogin or its Data
        // is missing or empty, or the first entry's carteira is empty. With a wallet present they
        // keep the beneficiary's fixed values.
        if (Globals.mLogin == null || Globals.mLogin.Data == null || Globals.mLogin.Data.size() <= 0 || Globals.mLogin.Data.get(0).carteira.isEmpty()) {
          setFiltro(mPlano, null, "");
          setFiltro(mRede, null, "");
        }

        if (filtro != null) {
          // Kept for later plan and network reloads, such as the one in the contract dialog
          // callbacks and the ones in setCpfCarteira.
          cidadeSelecionadaId = filtro.id;
          loadGuiaMedicoBairros(TAG_BAIRROS, mGlobals, mBairro, filtro.id, mAdapterBairro);

          if (Globals.mLogin == null || Globals.mLogin.Data == null || Globals.mLogin.Data.size() <= 0 || Globals.mLogin.Data.get(0).carteira.isEmpty()) {
            loadGuiaMedicoPlanos(TAG_PLANOS, mGlobals, mPlano, getCodigoUnimed(), filtro.id, getRedeId(), mAdapterPlano);
            loadGuiaMedicoRedes(TAG_REDE, mGlobals, mRede, getCodigoUnimed(), filtro.id, getPlanoId(), mAdapterRede);
          }

          // With no mUnimed code known, this looks up mUnimed entries by the state's name and the
          // city id. The callback stores the first entry's coordinates as the fallback position
          // for pesquisar.
          if (getCodigoUnimed().isEmpty()) {
            loadGuiaMedicoUnimeds(TAG_UNIMED, mGlobals, mUnimed, mEstado.getText(), filtro.id, null, mAdapterUnimed, new RetornoUnimed() {
              @Override
              public void OnRetornoUnimed(UnimedMaisProximaEntity result) {
                latitude = result.Data.get(0).latitude;
                longitude = result.Data.get(0).longitude;
              }
            });
          }

        } else {
          // Clearing the city empties every list that was filtered by it.
          mAdapterBairro.setData(new ArrayList<GuiaMedicoEntity.Data>());
          mAdapterPlano.setData(new ArrayList<GuiaMedicoEntity.Data>());
          mAdapterRede.setData(new ArrayList<GuiaMedicoEntity.Data>());
          mAdapterUnimed.setData(new ArrayList<GuiaMedicoEntity.Data>());
        }

      }
      break;
      case TAG_PLANOS: {
        setFiltro(mPlano, filtro, termoBusca);
      }
      break;
      case TAG_REDE: {
        setFiltro(mRede, filtro, termoBusca);

        // Choosing a network reloads plans for that network and the current city; clearing it
        // leaves the plan list unchanged.
        if (filtro != null) {
          loadGuiaMedicoPlanos(TAG_PLANOS, mGlobals, mPlano, getCodigoUnimed(), cidadeSelecionadaId, (filtro != null ? filtro.id : ""), mAdapterPlano);
        }
      }
      break;
      case TAG_ESPECIALIDADES: {
        setFiltro(mEspecialidade, filtro, termoBusca);
      }
      break;
      case TAG_RECURSOS: {
        setFiltro(mTipoEstablecimento, filtro, termoBusca);
      }
      break;
      case TAG_QUALIFICACOES: {
        setFiltro(mQualificacoes, filtro, termoBusca);
      }
      break;
      case TAG_BAIRROS: {
        setFiltro(mBairro, filtro, termoBusca);
      }
      break;
      case TAG_UNIMED: {
        setFiltro(mUnimed, filtro, termoBusca);
        // A chosen entry supplies the fallback coordinates and is kept on the activity. Clearing
        // the choice keeps the previous coordinates and mActivity.unimed.
        if (filtro != null) {
          latitude = filtro.latitude;
          longitude = filtro.longitude;
          mActivity.unimed = filtro;
        }
      }
      break;
    }

    // onClick can run before any dialog exists, which is why the null check is needed.
    if (mFiltrosFragment != null) {
      mFiltrosFragment.dismiss();
    }

  }

  /**
   * Intentionally empty: this form never receives multi-item selections.
   */
  @Override
  public void onClickList(List<GuiaMedicoEntity.Data> lsList, String termoBusca, int tipoFiltroSelecionado) {
  }

  /**
   * When there is CPF text but no wallet yet, the beneficiary is resolved first and the search
   * runs in the callback. A lookup error shows the message and does not search. In the dialog path
   * pesquisar runs even if no entry matched, keeping whatever beneficiary was there before.
   */
  private void onClickBuscar() {

    if (!mCpfCarteira.getText().isEmpty() && mActivity.cliente.carteira == null) {
      mActivity.getPlanosBeneficiario(mCpfCarteira.getText(), new IGetPlanosBeneficiarios() {
        @Override
        public void onGetPlanosBeneficiarios(final PlanoBeneficiarioEntity planoBeneficiarioEntity, String mensagemErro) {
          if (planoBeneficiarioEntity != null) {
            if (planoBeneficiarioEntity.Data.size() > 1) {
              SelecaoCarteiraDialogFragment.newInstance(planoBeneficiarioEntity, new SelecaoCarteiraDialogFragment.iCarteiraDialogCaller() {
                @Override
                public void onClick(LoginEntity.Contratos contrato, boolean bloqueado) {
                  for (PlanoBeneficiarioEntity.Data planoBeneficiario : planoBeneficiarioEntity.Data) {
                    if (contrato.carteira.equalsIgnoreCase(planoBeneficiario.carteira) && contrato.plano.equalsIgnoreCase(planoBeneficiario.nomePlano)) {
                      mActivity.cliente = planoBeneficiario;
                    }
                  }
                    pesquisar();
                }

                @Override
                public int describeContents() {
                  return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {

                }
              }).show(getFragmentManager(), "SelecaoCarteiraFragment");

            } else {
              mActivity.cliente = planoBeneficiarioEntity.Data.get(0);
              pesquisar();
            }

          } else if (mensagemErro != null && !mensagemErro.isEmpty()) {
            mTvErroCpf.setText(mensagemErro);
            mCpfCarteira.setErro(true);
            mTvErroCpf.setVisibility(View.VISIBLE);
          }
        }
      });
    } else {
      pesquisar();
    }

  }

  /**
   * Builds the request from the form and opens the results screen. Radius, page and page size are
   * fixed strings: 100, 1 and 20.
   */
  private void pesquisar() {
    GuiaMedicoV3Entity.RequestDetalhadoV3Entity request = new GuiaMedicoV3Entity.RequestDetalhadoV3Entity();
    request.raio = "100";
    request.pagina = "1";
    request.qtdRegistros = "20";
    // Plan and network set here are overwritten below by the picker values, so only carteirinha
    // from the beneficiary reaches the request.
    if (mActivity.cliente != null) {
      request.plano = mActivity.cliente.planoId;
      request.rede = mActivity.cliente.rede;
      request.carteirinha = mActivity.cliente.carteira;
    }
    // The name is trimmed, so a name of only spaces is sent as an empty filter.
    String nomeMedico = mNomeMedico.getText().trim();
    if (!TextUtils.isEmpty(nomeMedico)) {
      request.filtro = nomeMedico;
    } else {
      request.filtro = "";
    }
    // urgencia is set only when the switch is on; otherwise it keeps the request's default.
    if (mChkUrgencia.isChecked()) {
      request.urgencia = true;
    }

    // The search opens only with a known position. Without mLatLng the stored Unimed coordinates
    // are used, and without those it is forced to false below, and nothing is shown to the user.
    boolean hasReq = StatusGps.getStatusGps(mActivity) || mActivity.mLatLng != null;

    // State, city, neighbourhood, network and specialty are sent by nome; plan, qualification and
    // establishment type are sent by id. Any field without a stored Data is sent as an empty
    // string, except state and city, which keep the request's defaults.
    GuiaMedicoEntity.Data estado = ((GuiaMedicoEntity.Data) mEstado.getEditText().getTag(R.id.tag_abs_filtro));
    if (estado != null) {
      request.estado = estado.nome;
    }

    GuiaMedicoEntity.Data cidades = ((GuiaMedicoEntity.Data) mCidade.getEditText().getTag(R.id.tag_abs_filtro));
    if (cidades != null) {
      request.cidade = cidades.nome;
    }
    request.bairro = "";
    GuiaMedicoEntity.Data bairros = ((GuiaMedicoEntity.Data) mBairro.getEditText().getTag(R.id.tag_abs_filtro));
    if (bairros != null) {
      request.bairro = bairros.nome;
    }
    request.plano = "";
    GuiaMedicoEntity.Data plano = ((GuiaMedicoEntity.Data) mPlano.getEditText().getTag(R.id.tag_abs_filtro));
    if (plano != null) {
      request.plano = plano.id;
    }
    request.rede = "";
    GuiaMedicoEntity.Data rede = ((GuiaMedicoEntity.Data) mRede.getEditText().getTag(R.id.tag_abs_filtro));
    if (rede != null) {
      request.rede = rede.nome;
    }
    request.qualificacao = "";
    GuiaMedicoEntity.Data qualificacao = ((GuiaMedicoEntity.Data) mQualificacoes.getEditText().getTag(R.id.tag_abs_filtro));
    if (qualificacao != null) {
      request.qualificacao = qualificacao.id;
    }
    request.tipo = "";
    GuiaMedicoEntity.Data tipoEstabelecimento = ((GuiaMedicoEntity.Data) mTipoEstablecimento.getEditText().getTag(R.id.tag_abs_filtro));
    if (tipoEstabelecimento != null) {
      request.tipo = tipoEstabelecimento.id;
    }

    request.servico = "";
    GuiaMedicoEntity.Data servico = ((GuiaMedicoEntity.Data) mEspecialidade.getEditText().getTag(R.id.tag_abs_filtro));
    if (servico != null) {
      request.servico = servico.nome;
    }

    request.codUnimed = getCodigoUnimed();

    // The device position wins when present. Otherwise the stored mUnimed coordinates are used.
    // For example, with mLatLng null and latitude "" the search does not open, even if GPS is on.
    if (mActivity.mLatLng != null) {
      request.latitude = String.valueOf(mActivity.mLatLng.latitude);
      request.longitude = String.valueOf(mActivity.mLatLng.longitude);
    } else {
      int permissionCheck = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
      if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
        permissionCheck = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION);
      }
      if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
        request.latitude = latitude;
        request.longitude = longitude;
        hasReq = true;
      } else {
        hasReq = false;
      }
    }

    // identificado tells the results screen whether a wallet is known. Its result returns to
    // onActivityResult under REQEST_CODE.
    if (hasReq) {
      Intent intent = new Intent(getActivity(), GuiaMedicoV3ListaPrestadoresActivity.class);
      intent.putExtra("requestDetalhado", request);
      intent.putExtra("identificado",(mActivity.cliente.carteira==null?false:true));
      startActivityForResult(intent, GuiaMedicoV3Activity.REQEST_CODE);
    }
  }

  @Override
  public void initEditFiltro(EditTextCustom editFiltro) {

    if (editFiltro != null) {
      GuiaMedicoEntity.Data filtro = (GuiaMedicoEntity.Data) editFiltro.getEditText().getTag(R.id.tag_abs_filtro);
      if (filtro != null) {
        editFiltro.setText(filtro.nome);
      }
    }

  }

  @Override
  public void openFiltrosDialogFragment(AbstractFiltroAdapter mAdapter, String mTituloNome, GuiaMedicoEntity.Data mAbsFiltroEntity, String mFiltro) {
    if (mAbsFiltroEntity != null && TextUtils.isEmpty(mAbsFiltroEntity.nome)) {
      mAbsFiltroEntity = null;
    }
    if (mAdapter != null && mAdapter.getCount() != 0) {
      mFiltrosFragment = new FiltrosDialogFragment();
      mFiltrosFragment.mAdapter = mAdapter;
      mFiltrosFragment.mFiltro = mFiltro;
      mFiltrosFragment.mTituloNome = mTituloNome;
      mFiltrosFragment.mAbsFiltroEntity = mAbsFiltroEntity;

      mFiltrosFragment.show(getFragmentManager(), "FiltrosFragment");
    }
  }

  /**
   * Asks for free-form speech in the device's default language. If no activity handles the intent,
   * a toast is shown instead of crashing. The text arrives in onActivityResult under
   * REQ_CODE_SPEECH_INPUT.
   */
  private void promptSpeechInput() {
    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
    try {
      startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
    } catch (ActivityNotFoundException a) {
      Toast.makeText(getActivity(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case REQ_CODE_SPEECH_INPUT: {
        if (resultCode == Activity.RESULT_OK && null != data) {
          ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
          mNomeMedico.setText(result.get(0));
        }
      }
      break;
      case GuiaMedicoV3Activity.REQEST_CODE: {
        if (resultCode == Activity.RESULT_OK && null != data) {
          mActivity.setCurrentPage(1);
        }
      }
      break;

      case GuiaMedicoV3Activity.REQEST_CODE_ACTIVITY_GPS: {
        verificaGps();
      }
      break;

    }
  }

  @Override
  public void setCpfCarteira(String cpfCarteira) {
    super.setCpfCarteira(cpfCarteira);

    if (mCpfCarteira != null) {
      mCpfCarteira.setText(cpfCarteira);
    }

    if (mActivity != null) {
      if (mActivity.estado != null) {
        setFiltro(mEstado, mActivity.estado, null);
      }

      if (mActivity.cidade != null) {
        // The cached city list is used only when the adapter is still empty, so a list already
        // loaded is not replaced.
        if (mAdapterCidade.getData().size() <= 0) {
          mAdapterCidade.setData(mActivity.mListCidade);
        }
        setFiltro(mCidade, mActivity.cidade, null);
        loadGuiaMedicoPlanos(TAG_PLANOS, mGlobals, mPlano, getCodigoUnimed(), mActivity.cidade.id, getRedeId(), mAdapterPlano);
        loadGuiaMedicoRedes(TAG_REDE, mGlobals, mRede, getCodigoUnimed(), mActivity.cidade.id, getPlanoId(), mAdapterRede);
      }

      if (mActivity.unimed != null) {
        if (mUnimed != null) {
          mAdapterUnimed.setData(mActivity.mListUnimed);
          setFiltro(mUnimed, mActivity.unimed, null);
          // Restoring the mUnimed entry also restores its coordinates, so pesquisar can search
          // without a device position.
          latitude = mActivity.unimed.latitude;
          longitude = mActivity.unimed.longitude;
        }

      }
    }

    // With a known mUnimed code, plans and networks are reloaded again using cidadeSelecionadaId,
    // which may still be empty if no city was chosen in this fragment.
    if (!getCodigoUnimed().isEmpty()) {
      loadGuiaMedicoPlanos(TAG_PLANOS, mGlobals, mPlano, getCodigoUnimed(), cidadeSelecionadaId, getRedeId(), mAdapterPlano);
      loadGuiaMedicoRedes(TAG_REDE, mGlobals, mRede, getCodigoUnimed(), cidadeSelecionadaId, getPlanoId(), mAdapterRede);
    }
  }

  /**
   * Despite its name, true enables the network and plan pickers and false locks them. It sets the
   * dropdown button, the inner edit text and the container, so both the tap and the button path
   * follow the same state.
   */
  public void setDisablePlanoRede(boolean disablePlanoRede) {
    //bloquear o botao, desabilitar e remover o click normal e click por show

    mRede.getBtnDow().setEnabled(disablePlanoRede);
    mRede.getEditText().setEnabled(disablePlanoRede);
    mRede.setEnable(disablePlanoRede);
    mRede.getEditText().setClickable(disablePlanoRede);
    mRede.setClickable(disablePlanoRede);


    mPlano.getBtnDow().setEnabled(disablePlanoRede);
    mPlano.getEditText().setEnabled(disablePlanoRede);
    mPlano.setEnable(disablePlanoRede);
    mPlano.setEnable(disablePlanoRede);
    mPlano.setClickable(disablePlanoRede);
    mPlano.getEditText().setClickable(disablePlanoRede);

  }

  /**
   * With GPS off, the disabled-location panel is shown, and the mUnimed picker too when there is
   * no wallet. With GPS on but neither fine nor coarse permission, it returns early, leaving the
   * panels and the settings listener unchanged. Otherwise the active panel is shown and the
   * mUnimed picker is hidden.
   */
  public void verificaGps() {
    if (mActivity != null) {
      boolean hasReq = StatusGps.getStatusGps(mActivity);
      if (!hasReq) {
        mClLocalizacaoDesativada.setVisibility(View.VISIBLE);
        mClLocalizacaoAtiva.setVisibility(View.GONE);

        if ((mActivity.cliente == null || mActivity.cliente.carteira == null || mActivity.cliente.carteira.isEmpty()) && (mUnimed != null))
          mUnimed.setVisibility(View.VISIBLE);
      } else {
        int permissionCheck = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
          permissionCheck = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION);
          if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            return;
          }
        }
        mClLocalizacaoAtiva.setVisibility(View.VISIBLE);
        mClLocalizacaoDesativada.setVisibility(View.GONE);
        mUnimed.setVisibility(View.GONE);
      }

      // findViewById returns the view itself when the id matches, so the listener goes on the
      // panel. Tapping it opens the location settings, and the return runs this check again
      // through onActivityResult.
      mClLocalizacaoDesativada.findViewById(R.id.cl_localizacao_desativada).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GuiaMedicoV3Activity.REQEST_CODE_ACTIVITY_GPS);
        }
      });
    }
  }

}
