/*
 * Runs a contact form: the user picks a city, an entry in the mUnimed list, a manifestation type
 * and a subject, types a phone number and a message, and sends them all in one post. Loading
 * starts from the device location. Once the LiveData of LocalizacaoCoordenadaViewModel yields
 * coordinates, the card/CPF lookup copies beneficiary fields into post, then loads the cities near
 * those coordinates and the type list. Picks come back through onClick: a city pick reloads the
 * mUnimed list, a type pick reloads the subjects, and setFiltro keeps each pick as a view tag. The
 * send button first validates the phone on the server, and only a valid result reaches
 * onClickEnvia, which reads those tags, checks them in order and posts the shared post entity.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import br.coop.unimed.cliente.adapter.AbstractFiltroAdapter;
import br.coop.unimed.cliente.adapter.IAbstractFiltroCaller;
import br.coop.unimed.cliente.dialog.CidadeIBGEDialogFragment;
import br.coop.unimed.cliente.dialog.FiltrosDialogFragment;
import br.coop.unimed.cliente.entity.CidadeIBGEEntity;
import br.coop.unimed.cliente.entity.FaleConoscoAssuntoEntity;
import br.coop.unimed.cliente.entity.FaleConoscoTipoEntity;
import br.coop.unimed.cliente.entity.FaleConoscoValidaTelefoneEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.entity.PostFaleConoscoUnimedEntity;
import br.coop.unimed.cliente.entity.PostResponseStringEntity;
import br.coop.unimed.cliente.entity.UnimedMaisProximaEntity;
import br.coop.unimed.cliente.entity.ValidaCartaoCpfEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.CopyHelper;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IGetValidaCartaoCpf;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.LocalizacaoCoordenadaViewModel;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShareHelper;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.helper.Validacao;
import br.coop.unimed.cliente.layout.EditTextCustom;
import br.coop.unimed.cliente.layout.FoneEditTextCustom;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FaleComUnimedActivity extends ProgressAppCompatActivity implements IAbstractFiltroCaller, IShowWarningMessageCaller {
    /**
     * Holds the dialog shown after a successful send, so onPause can dismiss it.
     */
    private ShowWarningMessage mShowWarningMessage;
    private String site = "https://www.cooperativa.example/rodape/mais-proxima";
    // Views
    private EditTextCustom mCidade, mUnimed, mTipoManifestacao, mAssunto;
    private FoneEditTextCustom mTelefone;
    private EditTextCustom mMensagem;

    // Parametros
    private static final int TAG_CIDADES = 1, TAG_UNIMED = 2, TAG_TIPO_MANIFESTACAO = 3, TAG_ASSUNTO = 4;
    /**
     * Each adapter carries its own TAG_* value, and onClick uses that value to tell which field a
     * pick belongs to.
     */
    private AbstractFiltroAdapter mAdapterCidade, mAdapterUnimed, mAdapterTipoManifestacao, mAdapterAssunto;
    /**
     * Matches the tag 1 given to the success dialog in onClickEnvia, so share and copy act only on
     * that dialog's payload.
     */
    private static final int TAG_ENVIADO = 1;
    /**
     * Filled in stages: beneficiary fields from the card/CPF lookup, uf from the city choice, and
     * the remaining codes, phone and message just before the post.
     */
    protected PostFaleConoscoUnimedEntity post;

    /**
     * Request code passed to requestPermissions in initLocalizacao and matched in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSIONS_REQUEST = 98;
    /**
     * Set by the location observer; getValidaCartaoCpf loads cities only while it is non-null.
     */
    public LatLng mLatLng;

    /**
     * Kept so onClick can dismiss the city dialog once a city is picked.
     */
    private CidadeIBGEDialogFragment mCidadeIBGEFragment;
    /**
     * Kept so onClick can dismiss the most recent list dialog after any pick.
     */
    private FiltrosDialogFragment mFiltrosFragment;

    public boolean checarPermissao = true;
    /**
     * Kept so overlapping server errors open at most one token dialog and one plain warning at a
     * time.
     */
    public ShowWarningMessage mWarningTokenInvalido = null, mWarningMessage = null;

    // ViewModel
    private LocalizacaoCoordenadaViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fale_com_unimed, 2024);

        mAdapterCidade = new AbstractFiltroAdapter(this, new ArrayList(), TAG_CIDADES,
                getString(R.string.selecione_cidade), this);
        // The city field gets no adapter on purpose. createEditFiltro's click handlers treat a
        // null adapter as a request to open the IBGE city dialog, which is fed by mAdapterCidade
        // instead.
        mCidade =  createEditFiltro(R.id.edt_cidade, null);

        mAdapterUnimed = new AbstractFiltroAdapter(this, new ArrayList(), TAG_UNIMED,
                getString(R.string.selecione_unimed), this);
        mUnimed =  createEditFiltro(R.id.edt_unimed, mAdapterUnimed);

        mAdapterTipoManifestacao = new AbstractFiltroAdapter(this, new ArrayList(), TAG_TIPO_MANIFESTACAO,
                getString(R.string.selecione_tipo_manifestacao), this);
        mTipoManifestacao =  createEditFiltro(R.id.edt_tipo_manifestacao, mAdapterTipoManifestacao);

        mAdapterAssunto = new AbstractFiltroAdapter(this, new ArrayList(), TAG_ASSUNTO,
                getString(R.string.selecione_assunto), this);
        mAssunto =  createEditFiltro(R.id.edt_assunto, mAdapterAssunto);

        mTelefone = findViewById(R.id.edt_telefone);
        mMensagem = findViewById(R.id.edt_mensagem);
        // The send button does not post directly. It asks the server to validate the phone first,
        // and the post happens only inside that validation's success callback.
        findViewById(R.id.btn_enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String telefoneEdt = mTelefone.getText();
                // An empty phone is rejected here, before any progress wheel starts, so nothing
                // has to be hidden.
                if (TextUtils.isEmpty(telefoneEdt)) {
                    new ShowWarningMessage(FaleComUnimedActivity.this, getString(R.string.informe_telefone));
                } else {
                    validaTelefone(Validacao.removeCaracteresEspeciais(telefoneEdt));
                }
            }
        });

        // Starts the chain that fills every list. Without coordinates, getValidaCartaoCpf never
        // runs, so cities and types are never loaded.
        initLocalizacao();

        Globals.logEventAnalytics(getResources().getString(R.string.access_page),
                getResources().getString(R.string.page), getResources().getString(R.string.fale_com_unimed), false, this);

        // The callbacks that write into post run later: LiveData delivers to the observer only
        // once the activity is started, and the network replies arrive after onCreate returns.
        post = new PostFaleConoscoUnimedEntity();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this request code is handled. If location permission is denied, no coordinates
        // arrive and the form's lists stay empty.
        switch (requestCode) {
            case PERMISSIONS_REQUEST: {
                if (Globals.checkPermission(FaleComUnimedActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if(mViewModel != null){
                        mViewModel.obterCoordenadas(FaleComUnimedActivity.this);
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the screen shows no options menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }

    /**
     * Turns the field into a picker: typing is disabled, a down arrow is shown, and the adapter is
     * stored as a tag on both the arrow and the edit text so the two shared click handlers can
     * look it up later. Both handlers take the same path: a null adapter opens the city dialog,
     * and otherwise the list dialog opens with the field's title and any earlier search text.
     */
    public EditTextCustom createEditFiltro(int idCampo, final AbstractFiltroAdapter adapter) {
        EditTextCustom edt = findViewById(idCampo);
        edt.setDown();
        edt.setEnable(false);
        edt.setClickable(true);
        edt.getDown().setTag(R.id.tag_guia_adapter, adapter);
        edt.getEditText().setTag(R.id.tag_guia_adapter, adapter);
        edt.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AbstractFiltroAdapter adapter = (AbstractFiltroAdapter) view.getTag(R.id.tag_guia_adapter);
                if (adapter == null) {
                    openCidadeIBGEDialogFragment();
                    return;
                }
                // The search text comes from tag_search_filtro, which setFiltro writes, so the
                // dialog reopens with the user's earlier filter.
                openFiltrosDialogFragment(adapter, adapter.getTitulo(),
                        (String) view.getTag(R.id.tag_search_filtro));
            }
        });
        edt.getDown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AbstractFiltroAdapter adapter = (AbstractFiltroAdapter) view.getTag(R.id.tag_guia_adapter);
                if (adapter == null) {
                    openCidadeIBGEDialogFragment();
                    return;
                }
                // setFiltro keeps the search text on the edit text, not on the arrow.
                openFiltrosDialogFragment(adapter, adapter.getTitulo(), (String) edt.getEditText().getTag(R.id.tag_search_filtro));
            }
        });
        return edt;
    }

    /**
     * Builds a new dialog on each call and gives it the shared city adapter, so the cities loaded
     * by loadCidadesIBGE are what it lists.
     */
    public void openCidadeIBGEDialogFragment() {
        mCidadeIBGEFragment = new CidadeIBGEDialogFragment();
        mCidadeIBGEFragment.mAdapter = mAdapterCidade;
        mCidadeIBGEFragment.show(getSupportFragmentManager(),  "FiltrosFragment");
    }

    public void openFiltrosDialogFragment(AbstractFiltroAdapter adapter, String titulo, String tag) {
        // Does nothing while the list is empty. For example, tapping the subject field before a
        // type is chosen opens no dialog, because loadAssuntos has not filled mAdapterAssunto yet.
        if (adapter == null || adapter.getCount() == 0)
            return;
        mFiltrosFragment = new FiltrosDialogFragment();
        mFiltrosFragment.mAdapter = adapter;
        mFiltrosFragment.mFiltro = tag;
        mFiltrosFragment.mTituloNome = titulo;
        // A null mAbsFiltroEntity is passed on each open, so no entity is handed to the dialog.
        mFiltrosFragment.mAbsFiltroEntity = null;
        mFiltrosFragment.show(getSupportFragmentManager(), "FiltrosFragment");
    }

    public void getValidaCartaoCpf() {
        showProgressWheel();
        // Result 1 copies cpf, idBenef, cdUnimed and nroAns into post and then starts two
        // independent loads, cities and types, whose replies can arrive in either order. A null
        // result only hides the progress wheel and shows nothing.
        mGlobals.getValidaCartaoCpf(new IGetValidaCartaoCpf() {
            @Override
            public void onGetValidaCartaoCpf(ValidaCartaoCpfEntity mValidaCartaoCpf) {
                hideProgressWheel();
                if (mValidaCartaoCpf != null) {
                    if (mValidaCartaoCpf.Result == 1) {
                        post.cpf = mValidaCartaoCpf.Data.cpf;
                        post.idBenef = mValidaCartaoCpf.Data.idBenef;
                        post.cdUnimed = mValidaCartaoCpf.Data.cdUnimed;
                        post.nroAns = mValidaCartaoCpf.Data.nroANS;
                        if (mLatLng != null) {
                            String lat = String.valueOf(mLatLng.latitude);
                            String lon = String.valueOf(mLatLng.longitude);
                            // Passes an empty city code so the server looks cities up by latitude
                            // and longitude.
                            loadCidadesIBGE("", lat, lon);
                        }
                        loadTipos();
                    } else {
                        // Tag 100 routes the dialog's button to onShowWarningMessage, which opens
                        // UnimedMaisProximaActivity and closes this screen.
                        new ShowWarningMessage(FaleComUnimedActivity.this, mValidaCartaoCpf.Message, 100,
                                "Unimed mais próxima",FaleComUnimedActivity.this);
                    }
                }
            }
        });
    }

    /**
     * With Result 1 the whole list goes into the city adapter. When exactly one city comes back it
     * is also selected automatically, which copies its uf into post and chains straight into
     * loadUnimeds.
     */
    public void loadCidadesIBGE(String codigo, String latitude, String longitude) {
        mCidade.startProgressBar();
        mGlobals.mSyncService.getCidadesIBGE(Globals.hashLogin, codigo, latitude, longitude, new Callback<CidadeIBGEEntity>() {
            @Override
            public void success(CidadeIBGEEntity cidadeEntity, Response response) {
                mCidade.stopProgressBar();
                if (cidadeEntity.Result == 1) {
                    mAdapterCidade.setData(cidadeEntity.create());
                    if (cidadeEntity.Data != null && cidadeEntity.Data.size() == 1) {
                        post.uf = cidadeEntity.Data.get(0).uf;
                        // Builds the label as "nome - uf", the same format onClick later splits to
                        // recover uf when the user picks a city by hand.
                        setFiltro(mCidade, new GuiaMedicoEntity.Data(cidadeEntity.Data.get(0).codigoIBGE, cidadeEntity.Data.get(0).nome + " - " + cidadeEntity.Data.get(0).uf), "");
                        loadUnimeds(cidadeEntity.Data.get(0).codigoIBGE);
                    }
                } else {
                    // Result 99 opens the token dialog, whose handler logs the user out. Any other
                    // failing Result shows the server message as a plain warning.
                    if (cidadeEntity.Result == 99) {
                        showWarningTokenInvalido(cidadeEntity.Message);
                    } else {
                        showWarning(cidadeEntity.Message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mCidade.stopProgressBar();
                mGlobals.showMessageService(FaleComUnimedActivity.this, error);
            }
        });
    }

    public void loadUnimeds(String cidade) {
        // An empty city code returns before any request and leaves the current list untouched.
        if (TextUtils.isEmpty(cidade))
            return;
        mUnimed.startProgressBar();
        // A null login hash is sent as an empty string rather than as null.
        String hashLogin = "";
        if (Globals.hashLogin != null) {
            hashLogin = Globals.hashLogin;
        }
        mGlobals.mSyncService.getUnimeds(hashLogin, 1, cidade, new Callback<UnimedMaisProximaEntity>() {
            @Override
            public void success(UnimedMaisProximaEntity mUnimedNewMaisProximaEntity, Response response) {
                mUnimed.stopProgressBar();
                if (mUnimedNewMaisProximaEntity.Result == 1) {
                    // A successful but empty list changes neither the adapter nor the current
                    // selection.
                    if (mUnimedNewMaisProximaEntity.Data != null && mUnimedNewMaisProximaEntity.Data.size() > 0) {
                        mAdapterUnimed.setData(mUnimedNewMaisProximaEntity.createGuiaMedico());
                        if (mUnimedNewMaisProximaEntity.Data.size() == 1) {
                                // A single result is selected automatically, with a null search
                                // text.
                                setFiltro(mUnimed, mAdapterUnimed.getTag(0), null);
                        }
                    }
                } else {
                    if (mUnimedNewMaisProximaEntity.Result == 99) {
                        showWarningTokenInvalido(mUnimedNewMaisProximaEntity.Message);
                    } else {
                        showWarning(mUnimedNewMaisProximaEntity.Message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mUnimed.stopProgressBar();
                mGlobals.showMessageService(FaleComUnimedActivity.this, error);
            }
        });
    }

    /**
     * Follows the same pattern as loadUnimeds: fill the adapter on a non-empty Result 1,
     * auto-select a lone entry, and route 99 and other failures to the two warning helpers.
     */
    public void loadTipos() {
        mTipoManifestacao.startProgressBar();
        String hashLogin = "";
        if (Globals.hashLogin != null) {
            hashLogin = Globals.hashLogin;
        }
        mGlobals.mSyncService.getFaleConoscoTipo(hashLogin, new Callback<FaleConoscoTipoEntity>() {
            @Override
            public void success(FaleConoscoTipoEntity mFaleConoscoTipoEntity, Response response) {
                mTipoManifestacao.stopProgressBar();
                if (mFaleConoscoTipoEntity.Result == 1) {
                    if (mFaleConoscoTipoEntity.Data != null && mFaleConoscoTipoEntity.Data.size() > 0) {
                        mAdapterTipoManifestacao.setData(mFaleConoscoTipoEntity.createGuiaMedico());
                        if (mFaleConoscoTipoEntity.Data.size() == 1) {
                            GuiaMedicoEntity.Data data = mAdapterTipoManifestacao.getTag(0);
                                setFiltro(mTipoManifestacao, data, null);
                        }
                    }
                } else {
                    if (mFaleConoscoTipoEntity.Result == 99) {
                        showWarningTokenInvalido(mFaleConoscoTipoEntity.Message);
                    } else {
                        showWarning(mFaleConoscoTipoEntity.Message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mTipoManifestacao.stopProgressBar();
                mGlobals.showMessageService(FaleComUnimedActivity.this, error);
            }
        });
    }

    /**
     * The tipo argument is the id of the chosen manifestation type, passed on from onClick. A lone
     * subject is auto-selected, which fills mAssunto without a user pick.
     */
    public void loadAssuntos(String tipo) {
        mAssunto.startProgressBar();
        String hashLogin = "";
        if (Globals.hashLogin != null) {
            hashLogin = Globals.hashLogin;
        }
        mGlobals.mSyncService.getFaleConoscoAssunto(hashLogin, tipo, new Callback<FaleConoscoAssuntoEntity>() {
            @Override
            public void success(FaleConoscoAssuntoEntity mFaleConoscoAssuntoEntity, Response response) {
                mAssunto.stopProgressBar();
                if (mFaleConoscoAssuntoEntity.Result == 1) {
                    if (mFaleConoscoAssuntoEntity.Data != null && mFaleConoscoAssuntoEntity.Data.size() > 0) {
                        mAdapterAssunto.setData(mFaleConoscoAssuntoEntity.createGuiaMedico());
                        if (mFaleConoscoAssuntoEntity.Data.size() == 1) {
                            GuiaMedicoEntity.Data data = mAdapterAssunto.getTag(0);
                                setFiltro(mAssunto, data, null);
                        }
                    }
                } else {
                    if (mFaleConoscoAssuntoEntity.Result == 99) {
                        showWarningTokenInvalido(mFaleConoscoAssuntoEntity.Message);
                    } else {
                        showWarning(mFaleConoscoAssuntoEntity.Message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mAssunto.stopProgressBar();
                mGlobals.showMessageService(FaleComUnimedActivity.this, error);
            }
        });
    }

    /**
     * On the valid path the progress wheel is deliberately left showing, because onClickEnvia
     * hides it in every branch, either after its own check fails or in the post callback. Each
     * other branch hides it here.
     */
    public void validaTelefone(String telefone) {
        showProgressWheel();
        String hashLogin = "";
        if (Globals.hashLogin != null) {
            hashLogin = Globals.hashLogin;
        }
        mGlobals.mSyncService.getFaleConoscoValidaTelefone(hashLogin, telefone, new Callback<FaleConoscoValidaTelefoneEntity>() {
            @Override
            public void success(FaleConoscoValidaTelefoneEntity mFaleConoscoValidaTelefoneEntity, Response response) {
                if (mFaleConoscoValidaTelefoneEntity.Result == 1) {
                    if (mFaleConoscoValidaTelefoneEntity.Data != null && mFaleConoscoValidaTelefoneEntity.Data.valido) {
                        onClickEnvia();
                    } else {
                        hideProgressWheel();
                        // Prefers the specific message inside Data and falls back to the top-level
                        // Message when Data is null.
                        showWarning(mFaleConoscoValidaTelefoneEntity.Data != null
                                ? mFaleConoscoValidaTelefoneEntity.Data.mensagem
                                : mFaleConoscoValidaTelefoneEntity.Message);
                    }
                } else {
                    if (mFaleConoscoValidaTelefoneEntity.Result == 99) {
                        hideProgressWheel();
                        showWarningTokenInvalido(mFaleConoscoValidaTelefoneEntity.Message);
                    } else {
                        hideProgressWheel();
                        showWarning(mFaleConoscoValidaTelefoneEntity.Message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(FaleComUnimedActivity.this, error);
            }
        });
    }

    /**
     * Stores the picked entry under tag_abs_filtro, where onClickEnvia reads it, and the search
     * text under tag_search_filtro, where the click handlers read it. A null entry clears the text
     * and both tags, and the tag argument is then ignored.
     */
    public void setFiltro(EditTextCustom edt, GuiaMedicoEntity.Data data, String tag) {
        if (data != null) {
            edt.setText(data.nome);
            edt.getEditText().setTag(R.id.tag_abs_filtro, data);
            edt.getEditText().setTag(R.id.tag_search_filtro, tag);
        } else {
            edt.setText("");
            edt.getEditText().setTag(R.id.tag_abs_filtro, null);
            edt.getEditText().setTag(R.id.tag_search_filtro, null);
        }
    }

    @Override
    public void onClick(GuiaMedicoEntity.Data entity, String busca, int tag) {
        if (tag == TAG_CIDADES) {
            setFiltro(mCidade, entity, busca);
            // Changing the city always clears the mUnimed selection, because that list depends on
            // the city.
            setFiltro(mUnimed, null, null);
            if (entity != null) {
                // Parses the UF back out of the label built as "nome - uf". For "Campinas - SP",
                // lastIndexOf("-") is 9, and 9 + 2 = 11 gives "SP". The last hyphen in the label is
                // the one used.
                post.uf = entity.nome.substring(entity.nome.lastIndexOf("-") + 2, entity.nome.length());
                loadUnimeds(entity.id);
            } else {
                // Clearing the city empties the mUnimed list, so its picker will not open until a
                // city is chosen again.
                mAdapterUnimed.setData(new ArrayList());
            }
            if(mCidadeIBGEFragment != null){
                mCidadeIBGEFragment.dismiss();
            }
        } else if (tag == TAG_UNIMED) {
            setFiltro(mUnimed, entity, busca);
        } else if (tag == TAG_TIPO_MANIFESTACAO) {
            setFiltro(mTipoManifestacao, entity, busca);
            if (entity != null) {
                // The subject clear runs right after the load starts. The reply arrives later, so
                // a lone subject auto-selected by loadAssuntos is not wiped out by this clear.
                loadAssuntos(entity.id);
                setFiltro(mAssunto, null, busca);
            } else {
                // Clearing the type empties the subject list, so the subject picker stays closed
                // until a new type is chosen.
                mAdapterAssunto.setData(new ArrayList());
            }
        } else if (tag == TAG_ASSUNTO) {
            setFiltro(mAssunto, entity, busca);
        }
        if (mFiltrosFragment != null) {
            mFiltrosFragment.dismiss();
        }
    }

    @Override
    public void onClickList(List<GuiaMedicoEntity.Data> data, String filtro, int tag) {

    }

    @Override
    public void onShowWarningShare(int tag, Object data) {
        // The payload is the Data string from the successful post response, passed when the
        // success dialog was built with tag 1.
        String telefone = (String) data;
        if (tag == TAG_ENVIADO && !TextUtils.isEmpty(telefone)) {
            ShareHelper.share(FaleComUnimedActivity.this, telefone, getString(R.string.app_name));
        }
    }

    @Override
    public void onShowWarningCopy(int tag, Object data) {
        String telefone = (String) data;
        if (tag == TAG_ENVIADO && !TextUtils.isEmpty(telefone)) {
            CopyHelper.copy(FaleComUnimedActivity.this, telefone);
            // Confirms the copy with a toast, using the copied-message string.
            Globals.toastError(FaleComUnimedActivity.this, getString(R.string.mensagem_copiada));
        }
    }

    /**
     * Checks the selections in a fixed order: city, mUnimed entry, type, subject, phone, message.
     * Only the first missing one is reported, so a form with no city and no subject warns about
     * the city alone. Each failing branch hides the progress wheel left up by validaTelefone.
     */
    private void onClickEnvia() {
        GuiaMedicoEntity.Data cidade = (GuiaMedicoEntity.Data) mCidade.getEditText().getTag(R.id.tag_abs_filtro);
        GuiaMedicoEntity.Data unimed = (GuiaMedicoEntity.Data) mUnimed.getEditText().getTag(R.id.tag_abs_filtro);
        GuiaMedicoEntity.Data tipoManifestacao = (GuiaMedicoEntity.Data) mTipoManifestacao.getEditText().getTag(R.id.tag_abs_filtro);
        GuiaMedicoEntity.Data assunto = (GuiaMedicoEntity.Data) mAssunto.getEditText().getTag(R.id.tag_abs_filtro);
        String telefone = mTelefone.getText();
        String mensagem = mMensagem.getText();

        if (cidade != null) {
            if (unimed != null) {
                if (tipoManifestacao != null) {
                    if (assunto != null) {
                        if (!TextUtils.isEmpty(telefone)) {
                            if (!TextUtils.isEmpty(mensagem)) {
                                // The phone is re-read from the field and stripped again here, so
                                // post carries the field's current value in the same form
                                // validaTelefone sent.
                                post.telefone = Validacao.removeCaracteresEspeciais(telefone);
                                post.mensagem = mensagem;
                                post.cdCidade = cidade.id;
                                post.cdManifestacao = tipoManifestacao.id;
                                post.cdAssunto = assunto.id;
                                post.cdUnimedSelecionada = unimed.id;

                                mGlobals.mSyncService.postFaleComUnimed(Globals.hashLogin, post, new Callback<PostResponseStringEntity>() {
                                    @Override
                                    public void success(PostResponseStringEntity mPostFaleConoscoUnimedEntity, Response response) {
                                        hideProgressWheel();
                                        if (mPostFaleConoscoUnimedEntity.Result == 1) {
                                            // Tag 1 links this dialog to three callbacks: its
                                            // share and copy actions reach onShowWarningShare and
                                            // onShowWarningCopy, and its main button reaches
                                            // onShowWarningMessage, which closes the screen.
                                            mShowWarningMessage = new ShowWarningMessage(FaleComUnimedActivity.this, getString(R.string.fale_com_unimed),
                                                    mPostFaleConoscoUnimedEntity.Message, 1, FaleComUnimedActivity.this, mPostFaleConoscoUnimedEntity.Data, true, true);
                                            // The analytics event is logged only when the server
                                            // accepts the message with Result 1.
                                            Globals.logEventAnalytics(getResources().getString(R.string.action_sucess),
                                                    getResources().getString(R.string.action), getResources().getString(R.string.fale_com_unimed_enviou_mensagem), false, FaleComUnimedActivity.this);
                                        } else {
                                            if (mPostFaleConoscoUnimedEntity.Result == 99) {
                                                showWarningTokenInvalido(mPostFaleConoscoUnimedEntity.Message);
                                            } else {
                                                showWarning(mPostFaleConoscoUnimedEntity.Message);
                                            }
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        hideProgressWheel();
                                        mGlobals.showMessageService(FaleComUnimedActivity.this, error);
                                    }
                                });
                            } else {
                                hideProgressWheel();
                                new ShowWarningMessage(this, getString(R.string.informe_mensagem));
                            }
                        } else {
                            hideProgressWheel();
                            new ShowWarningMessage(this, getString(R.string.informe_telefone));
                        }
                    } else {
                        hideProgressWheel();
                        new ShowWarningMessage(this, getString(R.string.selecione_assunto));
                    }
                } else {
                    hideProgressWheel();
                    new ShowWarningMessage(this, getString(R.string.selecione_tipo_manifestacao));
                }
            } else {
                hideProgressWheel();
                new ShowWarningMessage(this, getString(R.string.selecione_unimed));
            }
        } else {
            hideProgressWheel();
            new ShowWarningMessage(this, getString(R.string.selecione_uma_cidade));
        }
    }

    @Override
    public void onShowWarningMessage(int tag, Object data) {
        // Routes the dialog tags used on this screen: 99 from showWarningTokenInvalido logs out, 1
        // from the success dialog closes the screen, and 100 from the card/CPF lookup opens the
        // nearest-unit screen before closing this one.
        if (tag == 99) {
            NavigationDrawerFragment.onClickSair(mGlobals, FaleComUnimedActivity.this, true);
        } else if (tag == 1) {
            super.onBackPressed(true);
        } else if (tag == 100) {
            Intent i = new Intent(FaleComUnimedActivity.this, UnimedMaisProximaActivity.class);
            startActivity(i);
            super.onBackPressed(true);
        }
    }

    // Warnings
    private void showWarningTokenInvalido(String mensagem) {
        // The city and type loads run side by side and can both reply with 99. This guard keeps a
        // second token dialog from stacking on one that is still showing, and a dialog that was
        // already closed is replaced.
        if (mWarningTokenInvalido != null && mWarningTokenInvalido.mAlertDialog.isShowing()) {
            return;
        } else if (mWarningTokenInvalido != null && !mWarningTokenInvalido.mAlertDialog.isShowing()) {
            mWarningTokenInvalido = null;
        }
        mWarningTokenInvalido = new ShowWarningMessage(FaleComUnimedActivity.this, mensagem, 99, FaleComUnimedActivity.this);
    }

    /**
     * Follows the same rule as the token dialog: while one plain warning is showing, later
     * messages are dropped rather than stacked.
     */
    private void showWarning(String mensagem) {
        if (mWarningMessage != null && mWarningMessage.mAlertDialog.isShowing()) {
            return;
        } else if (mWarningMessage != null && !mWarningMessage.mAlertDialog.isShowing()) {
            mWarningMessage = null;
        }
        mWarningMessage = new ShowWarningMessage(FaleComUnimedActivity.this, mensagem);
    }

    @Override
    protected void onPause() {
        // Closes the success dialog whenever the screen goes to the background, so its share, copy
        // and close actions are no longer offered after the user leaves.
        if (mShowWarningMessage != null && mShowWarningMessage.mAlertDialog != null) {
            mShowWarningMessage.mAlertDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initLocalizacao() {
        // The ViewModel comes from ViewModelProvider, so it outlives configuration changes. A
        // recreated activity that observes it again receives the last coordinates and runs
        // getValidaCartaoCpf again.
        mViewModel = new ViewModelProvider(this).get(LocalizacaoCoordenadaViewModel.class);
        // The lambda parameter shadows the field, so this.mLatLng is needed to store the value.
        // Each non-null emission repeats the lookup and the loads after it.
        mViewModel.getLatlngLiveData().observe(this, mLatLng -> {
            if(mLatLng != null) {
                this.mLatLng = mLatLng;
                getValidaCartaoCpf();
            }
        });

        // The observer is registered before coordinates are requested, so the first result is
        // caught. When permission is missing, the request is made and onRequestPermissionsResult
        // fetches the coordinates if it is granted.
        if (!Globals.checkPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            Globals.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST);
        } else {
            mViewModel.obterCoordenadas(this);
        }
    }
}
