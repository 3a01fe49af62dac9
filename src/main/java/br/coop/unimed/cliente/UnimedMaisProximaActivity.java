/*
 * Finds the Unimed units nearest to the user and lists them by city. onCreate sets up a read-only
 * city field that opens a city-picker dialog, and a list adapter for the results. It then starts
 * location lookup. When the location view model publishes coordinates, loadCidadesIBGE asks the
 * service which city lies there. A single match fills the field and calls loadUnimedMaisProximas
 * with that city's IBGE code. A city picked in the dialog comes back through onClick, which runs
 * the same load or clears the list. Row callbacks open the unit's site, dial its phone, or hand
 * the unit to the map screen.
 */
package br.coop.unimed.cliente;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import br.coop.unimed.cliente.adapter.AbstractFiltroAdapter;
import br.coop.unimed.cliente.adapter.IAbstractFiltroCaller;
import br.coop.unimed.cliente.adapter.IUnimedMaisProximaCaller;
import br.coop.unimed.cliente.adapter.UnimedMaisProximasAdapter;
import br.coop.unimed.cliente.dialog.CidadeIBGEDialogFragment;
import br.coop.unimed.cliente.entity.CidadeIBGEEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity;
import br.coop.unimed.cliente.entity.UnimedMaisProximaEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.LocalizacaoCoordenadaViewModel;
import br.coop.unimed.cliente.helper.Phone;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.EditTextCustom;
import br.coop.unimed.cliente.layout.TitleCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UnimedMaisProximaActivity extends ProgressAppCompatActivity implements IAbstractFiltroCaller, IUnimedMaisProximaCaller {

    /**
     * Tag given to the city filter adapter. onClick receives it back but does not read it.
     */
    public static final int TAG_CIDADES = 2;

    public boolean checarPermissao = true;

    /**
     * Obtained through ViewModelProvider in initLocalizacao, so every call returns the same
     * instance, scoped to this activity.
     */
    private LocalizacaoCoordenadaViewModel mViewModel;

    private UnimedMaisProximasAdapter mAdapterUnimed;
    /**
     * Holds the city options. It is shared with each dialog opened by openFiltrosDialogFragment,
     * and stored as a tag on the field's arrow so the arrow's click handler will act.
     */
    private AbstractFiltroAdapter mAdapterCidade;

    private EditTextCustom mCidade;

    private ListView mListView;

    /**
     * Latest dialog opened, kept so onClick can dismiss it after a choice. It is null until the
     * field is first tapped.
     */
    private CidadeIBGEDialogFragment mFiltrosFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title text is looked up in Globals with the same code that is passed to
        // setContentView.
        setContentView(R.layout.activity_unimed_mais_proximas, 2023);
        ((TitleCustom) findViewById(R.id.titleCustom)).setTitle(Globals.getDescricaoServico(mGlobals, 2023));

        // Starts empty and receives this activity as its caller, so a choice made in the dialog
        // arrives at onClick below.
        mAdapterCidade = new AbstractFiltroAdapter(this, new ArrayList<>(), TAG_CIDADES, getString(R.string.selecione_cidade), this);
        mCidade = createEditFiltro(R.id.edt_cidade);
        mCidade.getDown().setTag(R.id.tag_guia_adapter, mAdapterCidade);

        mAdapterUnimed = new UnimedMaisProximasAdapter(this, new ArrayList<>(), this);

        mListView = findViewById(R.id.list_view);
        mListView.setAdapter(mAdapterUnimed);

        // Runs last because its location callback uses mCidade and mAdapterUnimed, which must
        // already exist.
        initLocalizacao();

        Globals.logEventAnalytics(getResources().getString(R.string.access_page),getResources().getString(R.string.page),getResources().getString(R.string.unimed_mais_proxima),false, this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 98 is the request code initLocalizacao uses for fine location. If the user denies it,
        // nothing further happens, and the city can only be chosen by hand.
        if (98 == requestCode) {
            if (Globals.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Running initLocalizacao again now takes the branch that asks the view model for
                // coordinates.
                initLocalizacao();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }

    /**
     * Funcao que configura o campo filtro
     */
    public EditTextCustom createEditFiltro(int id) {
        EditTextCustom filtro = (EditTextCustom) findViewById(id);
        filtro.setDown();
        // Typing is disabled but the view stays clickable, so a tap on the text opens the dialog
        // instead of the keyboard.
        filtro.setEnable(false);
        filtro.setClickable(true);
        filtro.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFiltrosDialogFragment();
            }
        });

        filtro.getDown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow opens the dialog only when a tag_guia_adapter tag is set on it; onCreate
                // sets it right after this method.
                final AbstractFiltroAdapter adapter = (AbstractFiltroAdapter) view.getTag(R.id.tag_guia_adapter);
                if (adapter != null) {
                    openFiltrosDialogFragment();
                }
            }
        });
        return filtro;
    }

    /**
     * Abre o dialogo de seleção de cidade
     */

    public void openFiltrosDialogFragment() {
        // A new dialog is built on each open, but it always gets the same adapter, so the list of
        // cities and the caller stay the same between openings.
        mFiltrosFragment = new CidadeIBGEDialogFragment();
        mFiltrosFragment.mAdapter = mAdapterCidade;
        mFiltrosFragment.show(getSupportFragmentManager(), "FiltrosFragment");
    }

    /**
     * Called from the location observer with an empty name, so the lookup is by coordinates.
     * Result 1 with exactly one city fills the field and loads that city's units. Result 1 with
     * zero or several cities leaves the field and list untouched. Any other Result shows the
     * server message. Both callbacks stop the field's progress bar first.
     */
    public void loadCidadesIBGE(String nome, String latitude, String longitude) {
        mCidade.startProgressBar();

        mGlobals.mSyncService.getCidadesIBGE(Globals.hashLogin, nome, latitude, longitude, new Callback<CidadeIBGEEntity>() {
            @Override
            public void success(CidadeIBGEEntity entity, Response response) {
                mCidade.stopProgressBar();

                if (entity.Result == 1) {
                    if (entity.Data != null && entity.Data.size() == 1) {
                        // The id is the IBGE code and the label joins name and state; for example,
                        // Campinas and SP become "Campinas - SP". The search text is empty.
                        setFiltro(mCidade, new GuiaMedicoEntity.Data(entity.Data.get(0).codigoIBGE,
                                entity.Data.get(0).nome + " - " + entity.Data.get(0).uf),"");

                        loadUnimedMaisProximas(entity.Data.get(0).codigoIBGE);
                    }
                } else {
                    new ShowWarningMessage(UnimedMaisProximaActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mCidade.stopProgressBar();
                mGlobals.showMessageService(UnimedMaisProximaActivity.this, error);
            }
        });
    }

    /**
     * A null or empty code skips the request entirely, so no progress wheel is shown.
     */
    public void loadUnimedMaisProximas(String codigoIBGE) {
        if (!TextUtils.isEmpty(codigoIBGE)) {
            showProgressWheel();
            // A null hashLogin is sent as an empty string here, whereas getCidadesIBGE passes it
            // unchanged.
            mGlobals.mSyncService.getUnimeds(Globals.hashLogin != null ? Globals.hashLogin : "", 0, codigoIBGE, new Callback<UnimedMaisProximaEntity>() {
                @Override
                public void success(UnimedMaisProximaEntity entity, Response response) {
                    if (entity.Result != 1) {
                        new ShowWarningMessage(UnimedMaisProximaActivity.this, entity.Message);
                    } else {
                        Globals.logEventAnalytics(getResources().getString(R.string.action_sucess),getResources().getString(R.string.action),getResources().getString(R.string.unimed_mais_proxima_buscou_cidade),false, UnimedMaisProximaActivity.this);
                        // An empty or null result leaves the previous list on screen.
                        if (entity.Data != null && entity.Data.size() > 0) {
                            mAdapterUnimed.setData(entity.Data);
                        }
                    }
                    // Hidden after either branch, so a server error does not leave the wheel
                    // spinning.
                    hideProgressWheel();
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressWheel();
                    mGlobals.showMessageService(UnimedMaisProximaActivity.this, error);
                }
            });
        }
    }

    /**
     * Funcao que preenche os campos do filtro
     */
    public void setFiltro(EditTextCustom editTextCustom, GuiaMedicoEntity.Data data, String buscar) {

        // The chosen entry and its search text are kept as tags on the inner EditText. A null
        // entry clears the text and both tags.
        if (data != null) {
            editTextCustom.setText(data.nome);
            editTextCustom.getEditText().setTag(R.id.tag_abs_filtro, data);
            editTextCustom.getEditText().setTag(R.id.tag_search_filtro, buscar);
        } else {
            editTextCustom.setText("");
            editTextCustom.getEditText().setTag(R.id.tag_abs_filtro, null);
            editTextCustom.getEditText().setTag(R.id.tag_search_filtro, null);

        }

    }

    @Override
    public void onClick(GuiaMedicoEntity.Data data, String texto, int tag) {
        setFiltro(mCidade,data,texto);
        if(data != null) {
            loadUnimedMaisProximas(data.id);
        } else {
            // Clearing the city also empties the results list.
            mAdapterUnimed.setData(new ArrayList<UnimedMaisProximaEntity.Data>());
        }
        if (mFiltrosFragment != null) {
            mFiltrosFragment.dismiss();
        }
    }

    @Override
    public void onClickList(List<GuiaMedicoEntity.Data> list, String texto, int tag) {

    }

    @Override
    public void onClickSite(String site) {
        if (!TextUtils.isEmpty(site)) {
            if (!site.startsWith("http://") && !site.startsWith("https://")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + site)));
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(site)));
            }
        }
    }

    @Override
    public void onClickTelefone(String fone) {
        if (TextUtils.isEmpty(fone))
            return;
        // If dialing fails, the app requests the phone-number permission (READ_PHONE_NUMBERS from
        // Android 11, READ_PHONE_STATE before). That request uses code 0, which
        // onRequestPermissionsResult ignores, so the user must tap again. With the permission
        // already held, a failure warning is shown instead.
        if (!Phone.openPhone(this, Phone.format(fone))) {
            final String PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?  Manifest.permission.READ_PHONE_NUMBERS : Manifest.permission.READ_PHONE_STATE;
            if (!Globals.checkPermission(this, PERMISSION)) {
                Globals.requestPermissions(this, new String[]{PERMISSION}, 0);
                return;
            } else {
                new ShowWarningMessage(this, getString(R.string.falhar_ao_realizar_ligacao));
            }
        }
    }

    @Override
    public void onClickMapa(UnimedMaisProximaEntity.Data data) {
        // Wraps the unit in a one-item detail response, the shape GuiaMapaActivity reads. All
        // three flags are false and it has no WhatsApp number, complement or street number.
        GuiaMedicoV3Entity.ResponseV3DetalheEntity response = new GuiaMedicoV3Entity.ResponseV3DetalheEntity();
        response.Data = new ArrayList<>();
        GuiaMedicoV3Entity.ResponseV3DetalheEntity.Data item = new GuiaMedicoV3Entity.ResponseV3DetalheEntity.Data();
        item.nmPrestador = data.nmUnimed;
        item.flags = new GuiaMedicoV3Entity.Flags();
        item.flags.flRecursoUnimed = false;
        item.flags.flUrgEmerg = false;
        item.flags.flExclusaoSubst = false;
        response.Data.add(item);

        GuiaMedicoV3Entity.Enderecos endereco = new GuiaMedicoV3Entity.Enderecos();
        endereco.descricao = data.endereco;
        endereco.num = "";

        endereco.bairro = data.bairro;
        endereco.cidade = data.cidade;
        endereco.sgEstado = data.uf;

        // An empty coordinate becomes null rather than being parsed.
        endereco.latitude = !TextUtils.isEmpty(data.latitude) ? Double.valueOf(data.latitude) : null;
        endereco.longitude = !TextUtils.isEmpty(data.longitude) ? Double.valueOf(data.longitude) : null;
        endereco.complemento = "";
        endereco.foneWhatsapp = "";
        endereco.fonePrincipal = data.telefone;

        Intent intent = new Intent(this, GuiaMapaActivity.class);
        intent.putExtra("guia", response);
        intent.putExtra("endereco", endereco);
        startActivity(intent);
    }

    /**
     * The observer is bound to this activity's lifecycle. Each non-null coordinate starts a city
     * lookup. Without fine-location permission, it only requests it with code 98, and
     * onRequestPermissionsResult calls this method again once the permission is granted.
     */
    private void initLocalizacao() {
        mViewModel = new ViewModelProvider(this).get(LocalizacaoCoordenadaViewModel.class);
        mViewModel.getLatlngLiveData().observe(this, data -> {
            if (data != null) {
                loadCidadesIBGE("", String.valueOf(data.latitude), String.valueOf(data.longitude));
            }
        });


        if (!Globals.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION))
            Globals.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 98);
        else mViewModel.obterCoordenadas(this);
    }
}
