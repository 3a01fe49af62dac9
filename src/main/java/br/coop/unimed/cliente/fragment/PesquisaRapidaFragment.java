/*
 * Runs a quick search screen: the user picks a city and a specialty through read-only fields that
 * open a filter dialog, can type a doctor name, and the search button starts GuiaConsultaActivity
 * with the chosen ids. On view creation the fragment observes an activity-scoped location view
 * model. When an address arrives it tries to select the matching city and loads the city list for
 * the state in mUF. Choosing a city clears the specialty and reloads the specialty list for that
 * city. Each field keeps its selected item and search text as view tags, and the search reads
 * those tags rather than the visible text.
 */
package br.coop.unimed.cliente.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import br.coop.unimed.cliente.GuiaConsultaActivity;
import br.coop.unimed.cliente.MainActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.AbstractFiltroAdapter;
import br.coop.unimed.cliente.adapter.IAbstractFiltroCaller;
import br.coop.unimed.cliente.dialog.FiltrosDialogFragment;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.LocalizacaoCoordenadaViewModel;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.TextViewCustom;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PesquisaRapidaFragment extends Fragment implements IAbstractFiltroCaller {

    /**
     * Packs the given int into the fragment arguments under the key "view".
     */
    public static PesquisaRapidaFragment newInstance(int view) {
        PesquisaRapidaFragment fragment = new PesquisaRapidaFragment();

        Bundle args = new Bundle();
        args.putInt("view", view);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Request codes handed to each filter adapter and received back in onClick, routing a
     * selection to either the specialty or the city field.
     */
    public static final int TAG_ESPECIALIDADE = 0;
    public static final int TAG_CIDADE = 2;
    private MainActivity mActivity;
    private Globals mGlobals;

    private TextViewCustom mDataAtual;
    private EditText mEspecialidade;
    private EditText mCidade;
    private AbstractFiltroAdapter mAdapterEspecialidade;
    private AbstractFiltroAdapter mAdapterCidade;
    private EditText mNomeMedico;
    /**
     * State code sent to the city lookup; onClickPesquisar refuses to search while it is empty.
     */
    private String mUF;

    /**
     * Most recently opened filter dialog, kept so onClick can dismiss it once a choice is made.
     */
    private FiltrosDialogFragment mFiltrosFragment;

    private LocalizacaoCoordenadaViewModel mViewModel;
    /**
     * Last address delivered by the location view model, null until one arrives; loadCidade and
     * setCidade use it to preselect a city.
     */
    public Address mEndereco;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pesquisa_rapida, container, false);

        // The host must be MainActivity and the application must be Globals, otherwise these casts
        // throw ClassCastException.
        mActivity = (MainActivity) getActivity();

        mGlobals = (Globals) mActivity.getApplicationContext();

        getArguments().getInt("view");

        // The state is fixed here, so every city lookup uses this value.
        mUF = "SP";

        //Especialidades
        mAdapterEspecialidade = new AbstractFiltroAdapter(getActivity(), new ArrayList<>(), TAG_ESPECIALIDADE, getString(R.string.selecione_especialidade_ou_area_atuacao), this);

        //Cidades
        mAdapterCidade = new AbstractFiltroAdapter(getActivity(),  new ArrayList<>(), TAG_CIDADE, getString(R.string.selecione_cidade), this);

        mDataAtual = view.findViewById(R.id.txt_data_atual);

        //Especialidade
        mEspecialidade = view.findViewById(R.id.edt_especialidade);
        // The field is made non-focusable so it cannot be typed into, and a tap only opens the
        // dialog, passing the current selection and search text from the view tags so the dialog
        // reopens with them.
        mEspecialidade.setCursorVisible(false);
        mEspecialidade.setFocusable(false);
        mEspecialidade.setFocusableInTouchMode(false);
        mEspecialidade.setClickable(true);
        mEspecialidade.setOnClickListener(view1 -> openFiltrosDialogFragment(mAdapterEspecialidade, getString(R.string.selecione_especialidade), (GuiaMedicoEntity.Data) view1.getTag(R.id.tag_abs_filtro), (String) view1.getTag(R.id.tag_search_filtro)));

        //Cidade
        mCidade = view.findViewById(R.id.edt_cidade);
        mCidade.setCursorVisible(false);
        mCidade.setFocusable(false);
        mCidade.setFocusableInTouchMode(false);
        mCidade.setClickable(true);
        mCidade.setOnClickListener(view12 -> openFiltrosDialogFragment(mAdapterCidade, getString(R.string.selecione_cidade), (GuiaMedicoEntity.Data) view12.getTag(R.id.tag_abs_filtro), (String) view12.getTag(R.id.tag_search_filtro)));

        //Nome do medico
        mNomeMedico = view.findViewById(R.id.edt_nome_medico);

        ImageView mImgPequisar = view.findViewById(R.id.img_pesquisar);
        // Tints the search icon white with SRC_IN, so only its opaque pixels take the color.
        mImgPequisar.setColorFilter(ContextCompat.getColor(getActivity(), R.color.text_color_white), PorterDuff.Mode.SRC_IN);
        mImgPequisar.setOnClickListener(view13 -> onClickPesquisar());

        // Must run after the fields and adapters are created, because the address observer calls
        // setCidade and loadCidade, which use mAdapterCidade and mCidade.
        initLocalizacao();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Rebuilt on every start so the shown date is current after the user returns to the
        // screen.
        setDataAtual();
    }

    /**
     * Cidades
     */
    private void loadCidade(String UF) {

        // With an empty state no request is made: the list is emptied and onClick with null clears
        // the city and, through the cascade, the specialty.
        if (!TextUtils.isEmpty(UF)) {
            mGlobals.mSyncService.guiaMedicoCidade(Globals.hashLogin, "", UF, new Callback<GuiaMedicoEntity>() {

                @Override
                public void success(GuiaMedicoEntity guiaMedicoEntity, Response response) {
                    // A Result of 1 means success; any other value shows the server's Message and
                    // leaves the list as it was.
                    if (guiaMedicoEntity.Result == 1) {
                        mAdapterCidade.setData(guiaMedicoEntity.Data);
                        // With exactly one city it is selected automatically, which also triggers
                        // the specialty load. Otherwise, if no city is selected yet and an address
                        // is known, the item named like the address city is chosen.
                        if (guiaMedicoEntity.Data.size() == 1) {
                            onClick(mAdapterCidade.getItemPosition(0), "", TAG_CIDADE);
                        } else if (mCidade.getTag(R.id.tag_abs_filtro) == null && mEndereco != null) {
                            onClick(mAdapterCidade.getItemNome(mViewModel.getCidade(mEndereco)), "", TAG_CIDADE);
                        }
                    } else {
                        new ShowWarningMessage(getActivity(), guiaMedicoEntity.Message);
                    }
                    // Runs on both branches so the field text matches whatever city tag is now
                    // stored.
                    initCidade();
                }

                @Override
                public void failure(RetrofitError error) {
                    mGlobals.showMessageService(getActivity(), error);
                }
            });

        } else {
            mAdapterCidade.clearData();
            onClick(null, "", TAG_CIDADE);
        }
    }

    /**
     * Copies the stored city's name back into the field; nothing happens when no city is selected.
     */
    private void initCidade() {
        GuiaMedicoEntity.Data data = (GuiaMedicoEntity.Data) mCidade.getTag(R.id.tag_abs_filtro);
        if (data != null) {
            mCidade.setText(data.nome);
        }
    }

    /**
     * Especialidades
     */
    private void loadEspecialidade(GuiaMedicoEntity.Data data) {

        if (data != null) {
            // Specialties are fetched per city, using the selected city's id; with no city no
            // request is sent.
            mGlobals.mSyncService.guiaMedicoEspecialidade(Globals.hashLogin, "", data.id, new Callback<GuiaMedicoEntity>() {

                @Override
                public void success(GuiaMedicoEntity guiaMedicoEntity, Response response) {
                    if (guiaMedicoEntity.Result == 1) {
                        mAdapterEspecialidade.setData(guiaMedicoEntity.Data);
                        // A single specialty is selected automatically, so the user does not have
                        // to open the dialog for it.
                        if (guiaMedicoEntity.Data.size() == 1) {
                            onClick(mAdapterEspecialidade.getItemPosition(0), "", TAG_ESPECIALIDADE);
                        }
                    } else {
                        new ShowWarningMessage(getActivity(), guiaMedicoEntity.Message);
                    }
                    initEspecialidade();
                }

                @Override
                public void failure(RetrofitError error) {
                    mGlobals.showMessageService(getActivity(), error);
                }
            });
        }
    }

    private void initEspecialidade() {
        GuiaMedicoEntity.Data data = (GuiaMedicoEntity.Data) mEspecialidade.getTag(R.id.tag_abs_filtro);
        if (data != null) {
            mEspecialidade.setText(data.nome);
        }
    }

    /**
     * Dialogs
     */
    private void openFiltrosDialogFragment(AbstractFiltroAdapter adapter, String titulo, GuiaMedicoEntity.Data filtro, String search) {
        // A filter whose name is empty counts as no selection, so the dialog opens with nothing
        // preselected.
        if (filtro != null && TextUtils.isEmpty(filtro.nome)) {
            filtro = null;
        }

        // The dialog opens only when the adapter has items, so taps do nothing while a list is
        // still empty, e.g. before the city list has loaded.
        if (adapter != null && adapter.getCount() != 0) {
            mFiltrosFragment = new FiltrosDialogFragment();
            mFiltrosFragment.mAdapter = adapter;
            mFiltrosFragment.mFiltro = search;
            mFiltrosFragment.mTituloNome = titulo;
            mFiltrosFragment.mAbsFiltroEntity = filtro;

            mFiltrosFragment.show(getFragmentManager(), "FiltrosFragment");
        }
    }

    /**
     * Setar textos dos filtros selecionados
     */
    private void setFiltro(EditText edt, GuiaMedicoEntity.Data tag, String searchExibir) {
        // A null tag clears the text and both tags, which makes the field read as unselected in
        // onClickPesquisar and openFiltrosDialogFragment.
        if (tag != null) {
            edt.setText(tag.nome);
            edt.setTag(R.id.tag_abs_filtro, tag);
            edt.setTag(R.id.tag_search_filtro, searchExibir);
        } else {
            edt.setText("");
            edt.setTag(R.id.tag_abs_filtro, null);
            edt.setTag(R.id.tag_search_filtro, null);
        }
    }

    public void setCidade() {
        // Looks up the adapter item whose name matches the address city and routes it through
        // onClick, so the specialty reset and reload apply as for a manual choice.
        String cidade = mViewModel.getCidade(mEndereco);
        onClick(mAdapterCidade.getItemNome(cidade), "", TAG_CIDADE);
    }

    /**
     * Clicks nos filtros
     */
    @Override
    public void onClick(GuiaMedicoEntity.Data tag, String searchExibir, int requestCode) {

        // A specialty choice only updates its own field. A city choice also clears the specialty,
        // since specialties depend on the city, and requests the new city's specialty list.
        if (requestCode == TAG_ESPECIALIDADE) {
            setFiltro(mEspecialidade, tag, searchExibir);
        } else if (requestCode == TAG_CIDADE) {
            setFiltro(mCidade, tag, searchExibir);
            setFiltro(mEspecialidade, null, "");

            loadEspecialidade(tag);
        }

        // Closes the last dialog after any selection, including one made in code from a service
        // response.
        if (mFiltrosFragment != null) {
            mFiltrosFragment.dismiss();
        }
    }

    /**
     * Multi-selection is not used by this screen.
     */
    @Override
    public void onClickList(List<GuiaMedicoEntity.Data> tags, String searchExibir, int requestCode) {
    }

    /**
     * Requires a state and a selected city; the specialty and the doctor name are optional and go
     * out as empty strings when missing.
     */
    private void onClickPesquisar() {
        if (!TextUtils.isEmpty(mUF)) {
            if (mCidade.getTag(R.id.tag_abs_filtro) != null) {

                String nomeMedico = mNomeMedico.getText().toString();

                GuiaMedicoEntity.Data data = (GuiaMedicoEntity.Data) mCidade.getTag(R.id.tag_abs_filtro);
                String municipioId = "";
                if (data != null)
                    municipioId = data.id;

                data = (GuiaMedicoEntity.Data) mEspecialidade.getTag(R.id.tag_abs_filtro);
                String especialidadeId = "";
                if (data != null)
                    especialidadeId = data.id;

                Intent intentGuia = new Intent(getActivity(), GuiaConsultaActivity.class);
                // Quick search always sends tipoConsulta 0 with empty bairro, area and provider
                // type, filtering only by city, specialty and name.
                intentGuia.putExtra("tipoConsulta", 0);
                intentGuia.putExtra("cidadeId", municipioId);
                intentGuia.putExtra("bairro", "");
                intentGuia.putExtra("especialidadeId", especialidadeId);
                intentGuia.putExtra("areaAtuacaoId", "");
                intentGuia.putExtra("tipoPrestador", "");
                intentGuia.putExtra("nome", TextUtils.isEmpty(nomeMedico) ? "" : nomeMedico);
                startActivity(intentGuia);
            } else {
                new ShowWarningMessage(getActivity(), getString(R.string.selecione_uma_cidade));
            }
        } else {
            new ShowWarningMessage(getActivity(), getString(R.string.selecione_um_estado));
        }
    }

    /**
     * Builds "<short weekday> <day> de <full month> de <year>" in the default locale, upper-casing
     * the first letter of the weekday.
     */
    private void setDataAtual() {
        Calendar cal = Calendar.getInstance();

        String dataFormatada = "";

        String dayName = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        // Assumes the short weekday name has at least one character; an empty name would make
        // substring throw.
        dayName = dayName.substring(0, 1).toUpperCase() + dayName.substring(1);
        dataFormatada += dayName;
        dataFormatada += " " + cal.get(Calendar.DAY_OF_MONTH);
        dataFormatada += " de " + cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        dataFormatada += " de " + cal.get(Calendar.YEAR);
        mDataAtual.setText(dataFormatada);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a grant, location setup runs again to fetch coordinates. Otherwise the city list is
        // loaded without an address, so no address-based preselection happens.
        if (requestCode == MainActivity.PERMISSIONS_REQUEST) {
            if (Globals.checkPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                initLocalizacao();
            } else {
                setCidade();
                loadCidade(mUF);
            }
        }
    }

    private void initLocalizacao() {
        // Scoped to the activity, so the location data is shared with anything else that uses the
        // same view model in MainActivity.
        mViewModel = new ViewModelProvider(mActivity).get(LocalizacaoCoordenadaViewModel.class);

        // Tied to the view lifecycle so updates stop when the view is destroyed; null addresses
        // are ignored.
        mViewModel.getEnderecoLiveData().observe(getViewLifecycleOwner(), endereco -> {
            if (endereco != null) {
                mEndereco = endereco;
                setCidade();
                loadCidade(mUF);
            }
        });

        // Without fine location permission it asks for it and the flow continues in
        // onRequestPermissionsResult. Otherwise coordinates are requested now and the address
        // comes back through the LiveData observed above.
        if (!Globals.checkPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Globals.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MainActivity.PERMISSIONS_REQUEST);
        } else {
            mViewModel.obterCoordenadas(mActivity);
        }
    }
}
