/*
 * Lets a logged-in user pick a specialty, list the providers that offer appointments for it,
 * narrow that list by a typed doctor name, and open the free times of a chosen provider.
 * Specialties load once in onCreate into the filter adapter. The chosen specialty is stored as a
 * tag on the specialty field's edit text, and onClickPesquisar reads that tag on every search.
 * Tapping a provider loads its service locations: a single location goes straight to the times
 * query, while other counts open a unit picker whose onClickHorarios callback runs the same query.
 * Times go to HorariosConsultaActivity, and a server Result of 99 is shown as a warning tagged 99,
 * which onShowWarningMessage answers by logging out.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.adapter.AbstractFiltroAdapter;
import br.coop.unimed.cliente.adapter.AddAgendamentoRecyclerViewAdapter;
import br.coop.unimed.cliente.adapter.IAbstractFiltroCaller;
import br.coop.unimed.cliente.adapter.IGuiaConsultaRecyclerViewCaller;
import br.coop.unimed.cliente.adapter.IUnidadeCaller;
import br.coop.unimed.cliente.dialog.FiltrosDialogFragment;
import br.coop.unimed.cliente.dialog.UnidadesDialogFragment;
import br.coop.unimed.cliente.entity.AgendamentoEspecialidadeEntity;
import br.coop.unimed.cliente.entity.AgendamentoPrestador;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.entity.HorariosConsultaEntity;
import br.coop.unimed.cliente.entity.LocaisAtendimentoEntity;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.EditTextCustom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddAgendamentosActivity extends ProgressAppCompatActivity implements IAbstractFiltroCaller, IGuiaConsultaRecyclerViewCaller, IShowWarningMessageCaller, IUnidadeCaller {

    /**
     * Holds the most recently created specialty dialog and stays set after it is dismissed;
     * onClick uses a non-null value to decide whether to search and dismiss.
     */
    private FiltrosDialogFragment mFiltrosFragment;
    private AbstractFiltroAdapter mAdapterEspecialidade;
    private AddAgendamentoRecyclerViewAdapter mAdapter;
    private RecyclerView mRvList;
    private EditTextCustom mEspecialidade;
    private EditTextCustom mNomeMedico;
    private SimpleDateFormat mFormatDate;
    private TextView mInformacao;
    private LoginEntity.Dependentes mDependente;
    /**
     * Set only when a provider has other than one location; onClickHorarios dismisses it, so that
     * callback relies on this having been assigned first.
     */
    private UnidadesDialogFragment mUnidadeFragment;

    public static final int TAG_ESPECIALIDADE = 0;
    /**
     * Used as the request code for the times screen and also as the result code that
     * onActivityResult checks.
     */
    public static final int RESULT_AGENDA = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_agendamentos, 0);

        // The cast holds only while the default-locale formatter is a SimpleDateFormat; the
        // pattern applied next replaces the locale pattern with day/month/four-digit year for
        // createListHorarios.
        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy");

        // On a failed login check the user is logged out and setup stops here, so no views are
        // bound and no loads start.
        if (!mGlobals.validaLogin()){
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        // Forwarded unchanged to the times screen; getSerializableExtra gives null when the extra
        // is absent.
        mDependente = (LoginEntity.Dependentes) getIntent().getSerializableExtra("Dependente");

        mInformacao = (TextView)findViewById(R.id.informacao);

        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mRvList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(llm);

        // Starts empty and is filled by loadGuiaConsulta; passing this as the caller routes item
        // taps to onClickGuia.
        mAdapter = new AddAgendamentoRecyclerViewAdapter(this, new ArrayList<AgendamentoPrestador.Data>(), this);
        mRvList.setAdapter(mAdapter);

        //Especialidade
        mAdapterEspecialidade = new AbstractFiltroAdapter(this, new ArrayList<GuiaMedicoEntity.Data>(), TAG_ESPECIALIDADE, getString(R.string.selecione_especialidade_ou_area_atuacao), this);
        mEspecialidade = (EditTextCustom) findViewById(R.id.edt_especialidade);
        // Editing is disabled but the field stays clickable, so a tap opens the picker instead of
        // the keyboard.
        mEspecialidade.setDown();
        mEspecialidade.setEnable(false);
        mEspecialidade.setClickable(true);
        // tag_abs_filtro holds the chosen specialty and tag_search_filtro the dialog's search
        // text; both stay null until setFiltro stores them, and they are handed back to the dialog
        // to restore its state.
        mEspecialidade.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFiltrosDialogFragment(mAdapterEspecialidade, getString(R.string.selecione_especialidade),
                        (GuiaMedicoEntity.Data) v.getTag(R.id.tag_abs_filtro),
                        (String) v.getTag(R.id.tag_search_filtro));
            }
        });
        // The arrow opens the same dialog as the text field, reading the tags from the edit text.
        mEspecialidade.getDown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFiltrosDialogFragment(mAdapterEspecialidade, getString(R.string.selecione_especialidade),
                        (GuiaMedicoEntity.Data) mEspecialidade.getEditText().getTag(R.id.tag_abs_filtro),
                        (String) mEspecialidade.getEditText().getTag(R.id.tag_search_filtro));
            }
        });

        //Medico
        mNomeMedico = (EditTextCustom) findViewById(R.id.edt_nome_medico);
        ImageView imgPesquisar = (ImageView)findViewById(R.id.img_pesquisar);
        imgPesquisar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPesquisar();
            }
        });

        // Asynchronous; the search in onResume can run before it finishes, and then it sends an
        // empty specialty id.
        loadEspecialidade();

        KeyboardHelper.hideKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from the times screen. The request
        // carries the currently selected specialty id, if any. The
        // typed doctor name is still applied locally after the load.
        onClickPesquisar();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    /**
     * With no specialty tagged the id falls back to "", so the request carries an empty specialty;
     * otherwise it carries the selected entry's id.
     */
    private void onClickPesquisar(){
        GuiaMedicoEntity.Data mEspecialidadeG = (GuiaMedicoEntity.Data) mEspecialidade.getEditText().getTag(R.id.tag_abs_filtro);
        String especialidadeId = mEspecialidadeG != null ? mEspecialidadeG.id : "";
        loadGuiaConsulta(mNomeMedico.getText(), especialidadeId);
    }

    /**
     * On Result 1 the adapter is filled; when exactly one specialty comes back it is selected
     * automatically through onClick with empty search text. No dialog can exist yet, because
     * openFiltrosDialogFragment returns while the adapter is empty, so that onClick only fills the
     * field and does not search.
     */
    private void loadEspecialidade(){
        mEspecialidade.startProgressBar();
        mGlobals.mSyncService.getAgendamentoEspecialidades(Globals.hashLogin, new Callback<AgendamentoEspecialidadeEntity>() {
            @Override
            public void success(AgendamentoEspecialidadeEntity entity, Response response) {
                if (entity.Result == 1){
                    mAdapterEspecialidade.setData(entity.createGuiaMedico());

                    if (entity.Data.size() == 1){
                        onClick(mAdapterEspecialidade.getItemPosition(0), "", TAG_ESPECIALIDADE);
                    }
                } else {
                    new ShowWarningMessage(AddAgendamentosActivity.this, entity.Message);
                }
                mEspecialidade.stopProgressBar();
                // Runs for any Result, re-applying the tagged specialty's name to the text when
                // one is set.
                initEspecialidade();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the adapter stays as it was (empty on the first load), and the picker
                // then refuses to open.
                mEspecialidade.stopProgressBar();
                mGlobals.showMessageService(AddAgendamentosActivity.this, error);
            }
        });
    }
    private void initEspecialidade(){

        GuiaMedicoEntity.Data mEspecialidadeG = (GuiaMedicoEntity.Data) mEspecialidade.getEditText().getTag(R.id.tag_abs_filtro);
        if (mEspecialidadeG != null) {
            mEspecialidade.setText(mEspecialidadeG.nome);
        }
    }
    /**
     * An entry with a blank name is passed as no selection. Nothing opens when the adapter is null
     * or empty, and a new dialog is built on each call, with its fields set before show.
     */
    private void openFiltrosDialogFragment(AbstractFiltroAdapter pAdapter, String pTituloNome, GuiaMedicoEntity.Data pAbsFiltroEntity, String pFiltro) {
        if(pAbsFiltroEntity != null){
            if (TextUtils.isEmpty(pAbsFiltroEntity.nome)){
                pAbsFiltroEntity = null;
            }
        }

        if (pAdapter == null || pAdapter.getCount() == 0)
            return;
        mFiltrosFragment = new FiltrosDialogFragment();
        mFiltrosFragment.mAdapter = pAdapter;
        mFiltrosFragment.mFiltro = pFiltro;
        mFiltrosFragment.mTituloNome = pTituloNome;
        mFiltrosFragment.mAbsFiltroEntity = pAbsFiltroEntity;

        mFiltrosFragment.show(getSupportFragmentManager(), "FiltrosFragment");
    }
    /**
     * A null entry clears the text and both tags, so the next search sends an empty specialty id.
     */
    private void setFiltro(EditTextCustom edtFiltro, GuiaMedicoEntity.Data mAbsFiltroEntity, String mFiltro){
        if (mAbsFiltroEntity != null){
            edtFiltro.setText(mAbsFiltroEntity.nome);
            edtFiltro.getEditText().setTag(R.id.tag_abs_filtro, mAbsFiltroEntity);
            edtFiltro.getEditText().setTag(R.id.tag_search_filtro, mFiltro);
        } else {
            edtFiltro.setText("");
            edtFiltro.getEditText().setTag(R.id.tag_abs_filtro, null);
            edtFiltro.getEditText().setTag(R.id.tag_search_filtro, null);
        }
    }
    /**
     * Reached from the dialog's selection and from the automatic pick in loadEspecialidade. Only
     * TAG_ESPECIALIDADE changes a field, and the search starts before the dialog is dismissed.
     */
    @Override
    public void onClick(GuiaMedicoEntity.Data mAbsFiltroEntity, String mFiltro, int tagFiltros) {
        switch (tagFiltros) {
            case TAG_ESPECIALIDADE:
                setFiltro(mEspecialidade, mAbsFiltroEntity, mFiltro);
                break;
        }

        if (mFiltrosFragment != null) {
            onClickPesquisar();
            mFiltrosFragment.dismiss();
        }
    }

    @Override
    public void onClickList(List<GuiaMedicoEntity.Data> lista, String text, int tagFiltros) {

    }

    /**
     * The server is filtered only by specialty; the doctor name is read from the field when the
     * reply arrives and applied through the adapter's filter. Result 1 with items shows the list;
     * Result 1 with an empty list only warns, so the previous rows stay; null Data or another
     * Result puts the message in place of the list. A null entity only hides the progress.
     */
    private void loadGuiaConsulta(String nomeMedico, String especialidade){

        showProgress();
        mGlobals.mSyncService.getAgendamentoPrestadores(Globals.hashLogin, especialidade, new Callback<AgendamentoPrestador>() {
            @Override
            public void success(AgendamentoPrestador entity, Response response) {
                if(entity != null) {
                    if (entity.Result == 1) {
                        if (entity.Data != null) {
                            if (entity.Data.size() > 0) {
                                mAdapter.setData(entity.Data);
                                mRvList.setVisibility(View.VISIBLE);
                                mInformacao.setVisibility(View.GONE);

                                String nomeMedico = mNomeMedico.getText();
                                if (!TextUtils.isEmpty(nomeMedico)) {
                                    mNomeMedico.setText(nomeMedico);
                                    // Filtering runs on the rows just set, so a name typed before
                                    // a specialty change is applied to the new provider list.
                                    mAdapter.getFilter().filter(nomeMedico);
                                }

                            } else {
                                new ShowWarningMessage(AddAgendamentosActivity.this, getString(R.string.busca_sem_resultado));
                            }
                        } else {
                            mInformacao.setText(entity.Message);
                            mInformacao.setVisibility(View.VISIBLE);
                            mRvList.setVisibility(View.GONE);
                        }
                    } else {
                        mInformacao.setText(entity.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mRvList.setVisibility(View.GONE);
                    }
                }
                hideProgress();
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(AddAgendamentosActivity.this, error);
            }
        });
    }

    private void loadCidade(String uf){
    }
    private void initCidade(){
    }

    /**
     * Exactly one location skips the picker and queries times for it; any other count, zero
     * included, opens the unit picker. Result 99 is tagged so its warning triggers logout.
     */
    private void loadLocaisAtendimento(final AgendamentoPrestador.Data guia){
        showProgressWheel();
        mGlobals.mSyncService.getLocaisAtendimento(Globals.hashLogin, guia.prestadorId, new Callback<LocaisAtendimentoEntity>() {
            @Override
            public void success(LocaisAtendimentoEntity entity, Response response) {
                hideProgressWheel();
                if (entity != null) {
                    if (entity.Data != null && entity.Result == 1) {
                        if (entity.Data.size() == 1){
                            loadConsultarHorarios(guia, entity.Data.get(0).localAtendimentoId);
                        } else {
                            mUnidadeFragment = new UnidadesDialogFragment();
                            mUnidadeFragment.mListUnidades = entity.Data;
                            mUnidadeFragment.mCaller = AddAgendamentosActivity.this;
                            mUnidadeFragment.mGuia = guia;
                            mUnidadeFragment.mTitulo = getString(R.string.selecione_unidade);
                            mUnidadeFragment.show(getSupportFragmentManager(), "UnidadeFragment");
                        }
                    } else {
                        if (entity.Result == 99) {
                            new ShowWarningMessage(AddAgendamentosActivity.this, entity.Message, 99, AddAgendamentosActivity.this);
                        } else {
                            new ShowWarningMessage(AddAgendamentosActivity.this, entity.Message);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(AddAgendamentosActivity.this, error);
            }
        });
    }
    /**
     * A progress dialog stays open while the request runs. Result 99 closes it, warns with tag 99
     * and stops. Result 1 with times builds a fresh entity through createListHorarios and starts
     * the times screen. Result 1 without times shows the server message, or a default text when
     * that message is empty. Any other Result puts the message in the information text.
     */
    private void loadConsultarHorarios(final AgendamentoPrestador.Data guia, final String unidadeId){
        mGlobals.openProgressDialog(this, null, getString(R.string.consultando_agenda));
        mGlobals.mSyncService.consultarHorarios(Globals.hashLogin, unidadeId, guia.prestadorId, new Callback<HorariosConsultaEntity>() {
            @Override
            public void success(HorariosConsultaEntity entity, Response response) {
                if(entity != null) {
                    if (entity.Result == 99) {
                        mGlobals.closeProgressDialog();
                        new ShowWarningMessage(AddAgendamentosActivity.this, entity.Message, 99, AddAgendamentosActivity.this);
                        return;
                    }
                    if (entity.Result == 1) {
                        if (entity.Data != null && entity.Data.size() > 0) {

                            mInformacao.setVisibility(View.GONE);

                            HorariosConsultaEntity agenda = new HorariosConsultaEntity();
                            agenda.Data = HorariosConsultaEntity.createListHorarios(mFormatDate, entity.Data);

                            Intent it = new Intent(AddAgendamentosActivity.this, HorariosConsultaActivity.class);
                            it.putExtra("AgendaMedico", agenda);
                            it.putExtra("Dependente", mDependente);
                            // Starts the screen with RESULT_AGENDA as the request code, so
                            // onActivityResult hears back when it finishes.
                            startActivityForResult(it, RESULT_AGENDA);

                            mGlobals.closeProgressDialog();
                        } else {
                            mGlobals.closeProgressDialog();
                            if (!TextUtils.isEmpty(entity.Message)) {
                                new ShowWarningMessage(AddAgendamentosActivity.this, entity.Message);
                            } else {
                                String message = getString(R.string.nao_existe_agenda_medico_selecionado);
                                new ShowWarningMessage(AddAgendamentosActivity.this, message);
                            }
                        }
                    } else {
                        mGlobals.closeProgressDialog();

                        mInformacao.setText(entity.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();

                mGlobals.closeProgressDialog();

                mGlobals.showMessageService(AddAgendamentosActivity.this, error);
            }
        });
    }

    @Override
    public void onClickGuia(int position) {
        // The null check guards against a position the adapter cannot resolve to a provider.
        AgendamentoPrestador.Data guia = mAdapter.getItem(position);
        if (guia != null) {
            loadLocaisAtendimento(guia);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked: when the times screen returns RESULT_AGENDA, this
        // screen closes too.
        if (resultCode == RESULT_AGENDA) {
            onBackPressed();
        }
    }

    @Override
    public void onShowWarningMessage(int tag, Object object) {
        // Tag 99 marks warnings raised for a server Result of 99, and it logs the user out.
        if (tag == 99) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        }
    }

    @Override
    public void onShowWarningCopy(int tag, Object object) {

    }

    @Override
    public void onShowWarningShare(int tag, Object object) {

    }

    @Override
    public void onClickHorarios(AgendamentoPrestador.Data guia, LocaisAtendimentoEntity.Data localAtendimento) {
        // The unit picker is closed before the times query for the chosen location starts.
        mUnidadeFragment.dismiss();
        loadConsultarHorarios(guia, localAtendimento.localAtendimentoId);
    }

    @Override
    public void onClick(LocaisAtendimentoEntity.Data localAtendimento) {

    }
}
