/*
 * Builds the search form for the dental provider guide: a free-text name field with voice input, a
 * specialty picker, and cascading state, city and neighbourhood pickers. It packs the choices into
 * a GuiaConsultaRequestEntity and starts GuiaDentalConsultaActivity with it under the extra
 * "request". Each picker is an EditTextCustom wired by createEditFiltro to an
 * AbstractFiltroAdapter. A pick comes back through onClick, which stores the chosen item as a tag
 * on the field's inner EditText via setFiltro, and onClickBuscar later reads those tags back.
 * Picking a state reloads cities and clears the lower levels, and the "near me" switch replaces
 * the location pickers with the activity's coordinates.
 */
package br.coop.unimed.cliente.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import br.coop.unimed.cliente.GuiaDentalActivity;
import br.coop.unimed.cliente.GuiaDentalConsultaActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.AbstractFiltroAdapter;
import br.coop.unimed.cliente.adapter.IAbstractFiltroCaller;
import br.coop.unimed.cliente.dialog.FiltrosDialogFragment;
import br.coop.unimed.cliente.entity.GuiaConsultaRequestEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.EditTextCustom;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GuiaDentalFragment extends FragmentGuiaDental implements IAbstractFiltroCaller {

    /**
     * Request code that onActivityResult matches to recognise the speech-recognition result; any
     * other code is ignored there.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Tags given to each AbstractFiltroAdapter and handed back in onClick, where they select which
     * field a picked item fills.
     */
    public static final int TAG_ESTADOS = 1;
    public static final int TAG_CIDADES = 2;
    public static final int TAG_BAIRROS = 3;
    public static final int TAG_ESPECIALIDADES = 4;
    private EditTextCustom mEstado;
    private EditTextCustom mEspecialidade;
    private EditTextCustom mNomeMedico;
    private AbstractFiltroAdapter mAdapterEstado;
    private AbstractFiltroAdapter mAdapterEspecialidade;
    private FiltrosDialogFragment mFiltrosFragment;
    /**
     * Id of the currently chosen state, kept so a later city pick can load neighbourhoods for that
     * state. It is set to "" when the state is cleared and stays null until a state is first
     * picked.
     */
    private String estado = null;
    private Switch mChkPertoDeMim;
    private GuiaDentalActivity mActivity;

    public GuiaDentalFragment() {}

    public static GuiaDentalFragment newInstance() {
        GuiaDentalFragment fragment = new GuiaDentalFragment();
        return fragment;
    }

    /**
     * Creates one empty adapter per picker, to be filled later by the load calls, then wires the
     * listeners and starts loading through loadCampos. The host must be a GuiaDentalActivity, or
     * the cast fails with a ClassCastException.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_guia_dental, container, false);
        mGlobals = (Globals) getActivity().getApplicationContext();
        mActivity =(GuiaDentalActivity) getActivity();
        mAdapterEspecialidade = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_ESPECIALIDADES, getString(R.string.selecione_especialidade_ou_area_atuacao), this);
        mAdapterEstado = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_ESTADOS, getString(R.string.selecione_estado), this);
        mAdapterCidade = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_CIDADES, getString(R.string.selecione_cidade), this);
        mAdapterBairro = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_BAIRROS, getString(R.string.selecione_bairro), this);

        mNomeMedico = v.findViewById(R.id.edt_nome_medico);
        // The field's trailing icon is a microphone that launches speech input. The keyboard's
        // action key is set to Search so that pressing it runs the same search as the button.
        mNomeMedico.setImageDown(R.drawable.ic_microfone);
        mNomeMedico.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mChkPertoDeMim = v.findViewById(R.id.urgencia_emergencia);

        mEstado = createEditFiltro(v, R.id.edt_estado, mAdapterEstado);
        mCidade = createEditFiltro(v, R.id.edt_cidade, mAdapterCidade);
        mBairro = createEditFiltro(v, R.id.edt_bairro, mAdapterBairro);
        mEspecialidade = createEditFiltro(v, R.id.edt_especialidade, mAdapterEspecialidade);

        mNomeMedico.getDown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput();
            }
        });
        mNomeMedico.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Search action is consumed; returning false leaves other actions to
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onClickBuscar();
                    return true;
                }
                return false;
            }
        });


        ButtonCustom btn = v.findViewById(R.id.button_buscar);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBuscar();
            }
        });

        mChkPertoDeMim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning "near me" on also clears the stored picks, so the old state, city and
                // neighbourhood do not come back when the switch is turned off again.
                if (isChecked) {
                    mEstado.setVisibility(View.GONE);
                    mCidade.setVisibility(View.GONE);
                    mBairro.setVisibility(View.GONE);
                    setFiltro(mEstado, null, "");
                    setFiltro(mCidade, null, "");
                    setFiltro(mBairro, null, "");
                } else {
                    mEstado.setVisibility(View.VISIBLE);
                    mCidade.setVisibility(View.VISIBLE);
                    mBairro.setVisibility(View.VISIBLE);
                }
            }
        });

        loadCampos();

        KeyboardHelper.hideKeyboard(getActivity());

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Chooses which pickers to fill from the activity's state. In quick-guide mode it loads states
     * and specialties, prefills the name from the SEARCH filter of an earlier request, and hides
     * neighbourhood and specialty, also hiding state and city when logged in. Otherwise states and
     * specialties are loaded only when the user is logged in or the intent carries a cpfCarteira
     * or unimedId extra. With none of these, the pickers stay empty.
     */
    private void loadCampos() {
        if (mActivity.mGuiaRapido) {
            loadGuiaDentalEstado(TAG_ESTADOS, mGlobals, mActivity, mEstado, mAdapterEstado);
            loadGuiaDentalEspecialidades(TAG_ESPECIALIDADES, mGlobals, mActivity, mEspecialidade, mAdapterEspecialidade);
            if (mActivity.mGuiaRequest != null) {
                mNomeMedico.setText(mActivity.mGuiaRequest.getFilter("SEARCH"));
            }
            if (mGlobals.validaLogin()) {
                mEstado.setVisibility(View.GONE);
                mCidade.setVisibility(View.GONE);
                mBairro.setVisibility(View.GONE);
                if (Globals.getCooperativaID() == 0) {
                    long coop = Long.valueOf(Globals.mLogin.Data.get(0).carteira.substring(0, 4));
                }
            }
            mBairro.setVisibility(View.GONE);
            mEspecialidade.setVisibility(View.GONE);
        } else if (Globals.validaLogin(mGlobals)) {
            if (Globals.getCooperativaID() == 0) {
                long coop = Long.valueOf(Globals.mLogin.Data.get(0).carteira.substring(0, 4));
            }
            loadGuiaDentalEstado(TAG_ESTADOS, mGlobals, mActivity, mEstado, mAdapterEstado);
            loadGuiaDentalEspecialidades(TAG_ESPECIALIDADES, mGlobals, mActivity, mEspecialidade, mAdapterEspecialidade);
        } else if (mActivity.getIntent().hasExtra("cpfCarteira")) {
            loadGuiaDentalEstado(TAG_ESTADOS, mGlobals, mActivity, mEstado, mAdapterEstado);
            loadGuiaDentalEspecialidades(TAG_ESPECIALIDADES, mGlobals, mActivity, mEspecialidade, mAdapterEspecialidade);
        } else if (mActivity.getIntent().hasExtra("unimedId")) {
            loadGuiaDentalEstado(TAG_ESTADOS, mGlobals, mActivity, mEstado, mAdapterEstado);
            loadGuiaDentalEspecialidades(TAG_ESPECIALIDADES, mGlobals, mActivity, mEspecialidade, mAdapterEspecialidade);
        }
    }

    /**
     * Shows the item's name and stores both the item and searchId as tags on the inner EditText; a
     * null item clears the text and both tags. onClickBuscar reads the tag_abs_filtro tag, so for
     * state, city and specialty only a stored item counts as a pick, not typed text.
     */
    @Override
    public void setFiltro(EditTextCustom editTextCustom, GuiaMedicoEntity.Data absFiltroEntity, String searchId) {
        if (absFiltroEntity != null) {
            editTextCustom.setText(absFiltroEntity.nome);
            editTextCustom.getEditText().setTag(R.id.tag_abs_filtro, absFiltroEntity);
            editTextCustom.getEditText().setTag(R.id.tag_search_filtro, searchId);
        } else {
            editTextCustom.setText("");
            editTextCustom.getEditText().setTag(R.id.tag_abs_filtro, null);
            editTextCustom.getEditText().setTag(R.id.tag_search_filtro, null);
        }
    }

    /**
     * Called by an adapter when the user picks or clears an item in the dialog, with mTag naming
     * the field. After the pick is applied, any open picker dialog is dismissed.
     */
    @Override
    public void onClick(GuiaMedicoEntity.Data absFiltroEntity, String mTituloNome, int mTag) {
        switch (mTag) {
            case TAG_ESTADOS: {
                setFiltro(mEstado, absFiltroEntity, mTituloNome);
                // A new state invalidates the chosen city and neighbourhood, so both are cleared
                // before cities for that state are requested. A cleared state empties the city
                // list instead.
                setFiltro(mCidade, null, "");
                setFiltro(mBairro, null, "");
                if (absFiltroEntity != null) {
                    loadGuiaDentalCidades(TAG_CIDADES, mGlobals, mActivity, mCidade, absFiltroEntity.id, mAdapterCidade);
                    this.estado = absFiltroEntity.id;
                } else {
                    mAdapterCidade.setData(new ArrayList());
                    this.estado = "";
                }
                break;
            }

            case TAG_CIDADES: {
                setFiltro(mCidade, absFiltroEntity, mTituloNome);
                setFiltro(mBairro, null, "");
                if (absFiltroEntity != null) {
                    // Neighbourhoods depend on both state and city, so this relies on estado
                    // having been set by an earlier state pick.
                    loadGuiaDentalBairros(TAG_BAIRROS, mGlobals, mActivity, mBairro, this.estado, absFiltroEntity.id, mAdapterBairro);
                } else {
                    mAdapterBairro.setData(new ArrayList());
                }
                break;
            }

            case TAG_BAIRROS: {
                setFiltro(mBairro, absFiltroEntity, mTituloNome);
                break;
            }

            case TAG_ESPECIALIDADES: {
                setFiltro(mEspecialidade, absFiltroEntity, mTituloNome);
                break;
            }
        }

        if (mFiltrosFragment != null) {
            mFiltrosFragment.dismiss();
        }
    }

    /**
     * This form ignores the list callback; selections arrive one at a time through onClick.
     */
    @Override
    public void onClickList(List<GuiaMedicoEntity.Data> lst, String search, int mTag) {
    }

    /**
     * Collects filters in order: SEARCH from the name text, ESPECIALIDADE from the picked item's
     * id, then either coordinates or ESTADO, CIDADE and BAIRRO, and empty fields add nothing. For
     * example, name "Ana", no specialty, switch off and a state with id "SP" give the filters
     * SEARCH=Ana and ESTADO=SP, no Geo, and SCORE ordering.
     */
    private void onClickBuscar() {
        List<GuiaConsultaRequestEntity.Filters> lstFileterObj = new ArrayList<>();

        String nome = mNomeMedico.getText();
        if (!TextUtils.isEmpty(nome)) {
            lstFileterObj.add(new GuiaConsultaRequestEntity.Filters("SEARCH", nome));
        }

        GuiaMedicoEntity.Data absEspecialidade = (GuiaMedicoEntity.Data) mEspecialidade.getEditText().getTag(R.id.tag_abs_filtro);
        if (absEspecialidade != null) {
            lstFileterObj.add(new GuiaConsultaRequestEntity.Filters("ESPECIALIDADE", absEspecialidade.id));
        }

        GuiaConsultaRequestEntity.Geo mGeo = null;
        // With "near me" on but no location known to the activity, mGeo stays null. The request
        // then carries no location filter at all and is ordered by SCORE.
        if (mChkPertoDeMim.isChecked()) {
            if (mActivity.mLatLng != null) {
                mGeo = new GuiaConsultaRequestEntity.Geo(String.valueOf(mActivity.mLatLng.latitude), String.valueOf(mActivity.mLatLng.longitude));
            }
        } else {
            GuiaMedicoEntity.Data absEstado = (GuiaMedicoEntity.Data) mEstado.getEditText().getTag(R.id.tag_abs_filtro);
            if (absEstado != null) {
                lstFileterObj.add(new GuiaConsultaRequestEntity.Filters("ESTADO", absEstado.id));
            }
            GuiaMedicoEntity.Data absCidade = (GuiaMedicoEntity.Data) mCidade.getEditText().getTag(R.id.tag_abs_filtro);
            if (absCidade != null) {
                lstFileterObj.add(new GuiaConsultaRequestEntity.Filters("CIDADE", absCidade.id));

                String cidadeId = absCidade.id;
            }
            // Unlike state and city, the neighbourhood is sent by its displayed text rather than
            // by the picked item's id.
            String bairro = mBairro.getText();
            if (!TextUtils.isEmpty(bairro)) {
                lstFileterObj.add(new GuiaConsultaRequestEntity.Filters("BAIRRO", bairro));
            }
        }

        Intent it = new Intent(getActivity(), GuiaDentalConsultaActivity.class);
        // The search type is SIMPLE in quick-guide mode and ADVANCED otherwise. Results are
        // ordered by ascending distance only when coordinates were attached.
        it.putExtra("request", new GuiaConsultaRequestEntity(lstFileterObj, mGeo, mActivity.mGuiaRapido ? "SIMPLE" : "ADVANCED", false, mGeo != null ? "DISTANCIA_ASC" : "SCORE"));
        startActivity(it);
    }

    /**
     * Restores a field's visible text from the item stored in its tag. A null field, or one with
     * no stored pick, is left unchanged.
     */
    @Override
    public void initEditFiltro(EditTextCustom editTextCustom) {
        if (editTextCustom != null) {
            GuiaMedicoEntity.Data absFiltroEntity = (GuiaMedicoEntity.Data) editTextCustom.getEditText().getTag(R.id.tag_abs_filtro);
            if (absFiltroEntity != null) {
                editTextCustom.setText(absFiltroEntity.nome);
            }
        }
    }

    /**
     * A preselected item with an empty name is treated as no selection. The dialog opens only when
     * the adapter has entries, so tapping a picker whose list has not loaded yet does nothing. The
     * newest dialog is kept in mFiltrosFragment so that onClick can dismiss it.
     */
    @Override
    public void openFiltrosDialogFragment(AbstractFiltroAdapter adapter, String mTituloNome, GuiaMedicoEntity.Data absFiltro, String mTag) {
        if (absFiltro != null && TextUtils.isEmpty(absFiltro.nome)) {
            absFiltro = null;
        }
        if (adapter != null && adapter.getCount() != 0) {
            mFiltrosFragment = new FiltrosDialogFragment();
            mFiltrosFragment.mAdapter = adapter;
            mFiltrosFragment.mFiltro = mTag;
            mFiltrosFragment.mTituloNome = mTituloNome;
            mFiltrosFragment.mAbsFiltroEntity = absFiltro;
            mFiltrosFragment.show(getFragmentManager(), "FiltrosFragment");
        }
    }

    /**
     * Asks an installed speech recogniser for free-form speech in the device's language. If no
     * recogniser exists, a short toast is shown instead of letting the exception escape.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // Only the first result, the recogniser's top match, replaces the name text. A
                // cancelled result or missing data leaves the text unchanged.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    mNomeMedico.setText(result.get(0));
                }
                break;
            }

        }
    }
}
