/*
 * Runs a multi-step dynamic form inside a pager the user cannot swipe. onCreate reads the screen
 * id and drawer row from the intent and checks the login. It then loads the form definition,
 * either from the service call chosen by the screen id or, for id 25, from
 * mGlobals.getFormulario(). initFormulario turns each attribute's attrValue into a working
 * resposta and stores the entity in mAtualizacaoCadastralEntity, which the inner adapter reads to
 * build one FormularioDinamicoNewFragment per step. Fragments write answers back through
 * updateData, and the move methods check the current page before paging. enviarAtualizacao
 * flattens every answer into one list and posts it to the service that matches the screen id.
 */
package br.coop.unimed.cliente;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.coop.unimed.cliente.dialog.DuplaEscolhasNewDialog;
import br.coop.unimed.cliente.entity.AtualizacaoCadastralResponseEntity;
import br.coop.unimed.cliente.entity.DrawerLayoutEntity;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;
import br.coop.unimed.cliente.entity.PostOkEntity;
import br.coop.unimed.cliente.fragment.FormularioDinamicoNewFragment;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Compress;
import br.coop.unimed.cliente.helper.FileHelper;
import br.coop.unimed.cliente.helper.FileUtilsHelper;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowQuestionYesNoCaller;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.helper.Validacao;
import br.coop.unimed.cliente.layout.AlertScreenCustom;
import br.coop.unimed.cliente.layout.CustomFragment;
import br.coop.unimed.cliente.layout.EditTextCEPAutocompletarCustom;
import br.coop.unimed.cliente.layout.NonSwipeableViewPager;
import br.coop.unimed.cliente.layout.TextViewCustom;
import br.coop.unimed.cliente.layout.ViewPagerAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Covers the Resources.getColor(int) call in onCreate, which takes no theme argument and is
 * deprecated.
 */
@SuppressWarnings("deprecation")
public class FormularioDinamicoNewActivity extends ProgressAppCompatActivity implements IShowQuestionYesNoCaller, IShowWarningMessageCaller, ViewPager.OnPageChangeListener {

    public static final int TAG_INSERT = 2;
    public static final int TAG_CANCELAR = 1;
    /**
     * Passed to ShowWarningMessage after a successful debit post; onShowWarningMessage answers it
     * by setting mCancelar and leaving the screen.
     */
    protected static final int TAG_END = 3;
    /**
     * Name of the archive that formataAnexosZip writes into the app cache directory; any earlier
     * copy is deleted before each new zip.
     */
    private static final String FILE_ZIP = "cliente_formulario.zip";
    /**
     * When onShowWarningMessage receives this tag it calls finish() directly, without going
     * through onBackPressed.
     */
    private static final int TAG_WARNING = 4;
    /**
     * Its page count comes from mAtualizacaoCadastralEntity, so it reports 0 pages until
     * initFormulario has stored a form.
     */
    public AtualizacaoPagerAdapter mPagerAdapter;
    public NonSwipeableViewPager mViewPager;
    /**
     * Stays null until initFormulario accepts an entity. The adapter, setTitulo, the step counter,
     * updateData, getAttrsEntity and enviarAtualizacao all read it, and most of them index Data
     * without a null check, so they assume a form has already loaded.
     */
    private FormularioDinamicoEntity mAtualizacaoCadastralEntity;
    /**
     * Collects the extra screenComp 23 attributes produced by the CEP autocomplete overload of
     * updateData. It is created on first use, and each call appends to it, so enviarAtualizacao
     * sends every entry collected for a matching attrId.
     */
    private FormularioDinamicoEntity.Data registerFormExtras;
    private TextViewCustom mTitulo, mTituloTela, mTvNumeroPassos;
    /**
     * When true, onBackPressed leaves the activity instead of stepping back a page. It is set by
     * the cancel confirmation, by a successful 2010 or 2031 post, by onShowQuestionYes and by the
     * TAG_END warning.
     */
    private boolean mCancelar;
    /**
     * Index of the last page whose title and view were loaded. movePrevious and trasicao compare
     * it with the pager's current item so that they reload only when the page actually changed.
     */
    private int mCurrentPager;
    /**
     * Screen id taken from the "idTela" extra. It decides which service loads and receives the
     * form, which analytics events fire, and which cancel dialog appears.
     */
    private int mTelaId;
    /**
     * Read only by trasicao. It is false while trasicao itself is moving the pager to skip a page
     * or to undo a move.
     */
    private boolean mTransicaoOk;
    private AlertScreenCustom mAlertScreen;
    /**
     * Drawer row from the intent. It supplies the fallback title and the extServicoId used by
     * screen 2031. The 2031 load and post and the cancel dialog for screens other than 2010 read
     * its fields, so those paths need it present.
     */
    private DrawerLayoutEntity.DrawerLayoutRow dadosFormulario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0. That id matches no branch in getTitulo or
            // loadAtualizacaoCadastral, so the title is empty and no form source is chosen.
            mTelaId = intent.getIntExtra("idTela", 0);
            dadosFormulario = (DrawerLayoutEntity.DrawerLayoutRow) intent.getSerializableExtra("dadosFormulario");
        }

        String titulo = getTitulo(mTelaId);
        // getTitulo only knows ids 25, 2010 and 2021. For any other id, such as 2031, the title
        // comes from the drawer row's nome, provided it is not null or empty.
        if (titulo.isEmpty() && dadosFormulario != null && dadosFormulario.nome != null && !dadosFormulario.nome.isEmpty()) {
            titulo = dadosFormulario.nome;
        }

        // The status bar colour and the content view use the same orange resource, so the header
        // and the status bar match.
        setColorStatusBar(R.layout.activity_formulario_dinamico_new, 0, R.color.background_color_orange);
        setContentView(R.layout.activity_formulario_dinamico_new, 0, getResources().getColor(R.color.background_color_orange), false);

        // These lookups need setContentView to have run first, or findViewById would return null.
        mTitulo = (TextViewCustom) findViewById(R.id.title_custom);
        mTituloTela = (TextViewCustom) findViewById(R.id.title_custom_title);
        mTituloTela.setText(titulo);

        mTvNumeroPassos = (TextViewCustom) findViewById(R.id.tv_numero_passo);

        // Start state: transitions are accepted, back steps pages instead of closing, and the
        // first page is the current one.
        mTransicaoOk = true;
        mCancelar = false;
        mCurrentPager = 0;

        // On a failed login check, the method returns after onClickSair. The pager, the alert
        // screen and the form load are then never set up.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, FormularioDinamicoNewActivity.this, true);
            return;
        }

        mViewPager = (NonSwipeableViewPager) findViewById(R.id.view_pager_rematricula);
        mPagerAdapter = new AtualizacaoPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps one page on each side of the current one alive, so the neighbour that salvarDados,
        // pularTela and loadView look up by index usually exists.
        mViewPager.setOffscreenPageLimit(1);
        if (getIntent() != null) {
            // The entity is still null here, so the adapter reports 0 pages until the form
            // arrives.
            mPagerAdapter.notifyDataSetChanged();
        }

        mAlertScreen = (AlertScreenCustom) findViewById(R.id.alert_screen);

        // Each known screen id logs its own page-access analytics event. Any other id logs
        // nothing.
        if (mTelaId == 2010) {
            Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page)
                    , getResources().getString(R.string.atualizacao_cadastral_evento), false, FormularioDinamicoNewActivity.this);
        }

        if (mTelaId == 2021) {
            Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page)
                    , getResources().getString(R.string.debito_em_conta), false, FormularioDinamicoNewActivity.this);
        }

        if (mTelaId == 2031) {
            Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page)
                    , getResources().getString(R.string.formulario_dinamico), false, FormularioDinamicoNewActivity.this);
        }

        // Runs last because its callbacks touch mViewPager and mAlertScreen, which must already be
        // assigned.
        loadAtualizacaoCadastral();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows progress, then chooses the form source by mTelaId. Ids 2010, 2021 and 2031 call the
     * service, and id 25 builds the entity locally. Every callback hides progress. A non-empty
     * Data fills the pager through initFormulario, and an empty or null Data shows the alert
     * screen with the server message or a default text. Any other Result goes to
     * encaminhaFormularioPadrao.
     */
    private void loadAtualizacaoCadastral() {
        showProgress();

        if (mTelaId == 2010) {
            // The service call uses the session hash stored in Globals.hashLogin.
            mGlobals.mSyncService.atualizacaoCadastral(Globals.hashLogin, new Callback<FormularioDinamicoEntity>() {
                @Override
                public void success(FormularioDinamicoEntity formularioDinamicoEntity, Response response) {

                    hideProgress();

                    // For 2010 and 2031, Result 99 is handled like 1 here and in initFormulario.
                    if (formularioDinamicoEntity.Result == 1 || formularioDinamicoEntity.Result == 99) {
                        // Example: Result 1 with three steps shows the pager. Result 1 with an
                        // empty list hides it and shows Message, or the default string when
                        // Message is empty.
                        if (formularioDinamicoEntity.Data != null && formularioDinamicoEntity.Data.size() > 0) {
                            mViewPager.setVisibility(View.VISIBLE);
                            mAlertScreen.setVisibility(View.GONE);
                            initFormulario(formularioDinamicoEntity);
                        } else {
                            mViewPager.setVisibility(View.GONE);
                            mAlertScreen.setVisibility(View.VISIBLE);
                            mAlertScreen.setText(!TextUtils.isEmpty(formularioDinamicoEntity.Message) ? formularioDinamicoEntity.Message : getString(R.string.nao_exitem_protocolos_disponiveis));
                        }
                    } else {
                        encaminhaFormularioPadrao(FormularioDinamicoNewActivity.this);
                    }

                }

                @Override
                public void failure(RetrofitError error) {

                    hideProgress();

                    // A failed call for 2010 only shows the service error. The screen stays on the
                    // progress-free layout with no form.
                    mGlobals.showMessageService(FormularioDinamicoNewActivity.this, error);
                }
            });
        } else if (mTelaId == 2021) {
            mGlobals.mSyncService.debitoConta(Globals.hashLogin, new Callback<FormularioDinamicoEntity>() {
                @Override
                public void success(FormularioDinamicoEntity formularioDinamicoEntity, Response response) {

                    // Only Result 1 is accepted for 2021. Unlike the other branches, progress is
                    // hidden after the result has been processed.
                    if (formularioDinamicoEntity.Result == 1) {
                        if (formularioDinamicoEntity.Data != null && formularioDinamicoEntity.Data.size() > 0) {
                            mViewPager.setVisibility(View.VISIBLE);
                            mAlertScreen.setVisibility(View.GONE);
                            initFormulario(formularioDinamicoEntity);
                        } else {
                            mViewPager.setVisibility(View.GONE);
                            mAlertScreen.setVisibility(View.VISIBLE);
                            mAlertScreen.setText(!TextUtils.isEmpty(formularioDinamicoEntity.Message) ? formularioDinamicoEntity.Message : getString(R.string.nao_exitem_protocolos_disponiveis));
                        }
                    } else {
                        encaminhaFormularioPadrao(FormularioDinamicoNewActivity.this);
                    }

                    hideProgress();

                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgress();
                    // A failed 2021 call does not show the error. It goes straight to
                    // encaminhaFormularioPadrao.
                    encaminhaFormularioPadrao(FormularioDinamicoNewActivity.this);
                }
            });
        } else if (mTelaId == 25) {
            // Screen 25 needs no network call. It builds the entity with Result 1 so that
            // initFormulario accepts it, and it leaves the pager and alert visibility as they are.
            FormularioDinamicoEntity formularioDinamico = new FormularioDinamicoEntity();
            formularioDinamico.Result = 1;
            formularioDinamico.Data = mGlobals.getFormulario();
            initFormulario(formularioDinamico);
            hideProgress();
        } else if (mTelaId == 2031) {
            FormularioDinamicoEntity.Request request = new FormularioDinamicoEntity.Request();
            // The service id from the drawer row is sent both inside the request body and as a
            // separate argument.
            request.servicoId = dadosFormulario.extServicoId;
            mGlobals.mSyncService.getFormularioDinamico(Globals.hashLogin, request, request.servicoId, new Callback<FormularioDinamicoEntity>() {
                @Override
                public void success(FormularioDinamicoEntity formularioDinamicoEntity, Response response) {

                    hideProgress();

                    if (formularioDinamicoEntity.Result == 1 || formularioDinamicoEntity.Result == 99) {
                        if (formularioDinamicoEntity.Data != null && formularioDinamicoEntity.Data.size() > 0) {
                            mViewPager.setVisibility(View.VISIBLE);
                            mAlertScreen.setVisibility(View.GONE);
                            initFormulario(formularioDinamicoEntity);
                        } else {
                            mViewPager.setVisibility(View.GONE);
                            mAlertScreen.setVisibility(View.VISIBLE);
                            mAlertScreen.setText(!TextUtils.isEmpty(formularioDinamicoEntity.Message) ? formularioDinamicoEntity.Message : getString(R.string.nao_exitem_protocolos_disponiveis));
                        }
                    } else {
                        encaminhaFormularioPadrao(FormularioDinamicoNewActivity.this);
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    hideProgress();

                    mGlobals.showMessageService(FormularioDinamicoNewActivity.this, error);
                }
            });
        }

    }

    /**
     * Converts each attribute's attrValue into the resposta format the fragments use, chosen by
     * screenComp. Types 12 and 13 store a single option index, and type 11 stores the
     * multiple-choice result. Type 3 gets a blank first option, and its numeric attrValue is
     * mapped to an index. All other types copy attrValue unchanged. The method then stores the
     * entity, rebuilds the pages and sets the step label and the first title.
     */
    private void initFormulario(FormularioDinamicoEntity formulario) {
        // Only Result 1 or 99 fills the pager. Any other result leaves the previous entity, and so
        // the pages, unchanged.
        if (formulario != null && (formulario.Result == 1 || formulario.Result == 99)) {


            for (int j = 0; j < formulario.Data.size(); j++) {

                FormularioDinamicoEntity.Data etapa = formulario.Data.get(j);

                if (etapa != null) {


                    // Assumes each step's attrs list is not null. Null entries inside the list are
                    // skipped.
                    for (int i = 0; i < etapa.attrs.size(); i++) {
                        FormularioDinamicoEntity.Data.attrs atributo = etapa.attrs.get(i);
                        if (atributo != null) {

                            if (atributo.screenComp == 13
                                    || atributo.screenComp == 12) {
                                atributo.resposta = String.valueOf(FormularioDinamicoEntity.getIndexOptions(atributo));
                            } else if (atributo.screenComp == 11) {
                                atributo.resposta = String.valueOf(FormularioDinamicoEntity.getIndexOptionsMultiple(atributo));
                            } else if (atributo.screenComp == 3) {
                                // The blank option is inserted at position 0, so every real option
                                // shifts up by one, and indexes found afterwards count the blank.
                                // Each pass over the same entity inserts another blank, so an
                                // entity should go through here once.
                                atributo.options.add(0, new FormularioDinamicoEntity.Data.attrs.options());
                                try {
                                    // Long.parseLong throws on non-numeric text. The catch below
                                    // turns that, or any lookup error, into an empty answer.
                                    if (!TextUtils.isEmpty(atributo.attrValue)) {
                                        atributo.resposta = String.valueOf(FormularioDinamicoEntity.getIndexOptions(atributo, Long.parseLong(atributo.attrValue)));
                                    } else {
                                        atributo.resposta = "";
                                    }
                                } catch (Exception ignored) {
                                    atributo.resposta = "";
                                }
                            } else {
                                atributo.resposta = atributo.attrValue;
                            }

                        }
                    }

                }
            }

            mAtualizacaoCadastralEntity = formulario;

            // Because the adapter's getItemPosition returns POSITION_NONE, this refresh discards
            // any existing fragments and builds pages from the new entity.
            mPagerAdapter.notifyDataSetChanged();

            // A single-step form hides the counter. Example: four steps show "Passo 1 de 4".
            if (mAtualizacaoCadastralEntity != null && mAtualizacaoCadastralEntity.Data.size() == 1) {
                mTvNumeroPassos.setVisibility(View.GONE);
            } else {
                mTvNumeroPassos.setVisibility(View.VISIBLE);
                mTvNumeroPassos.setText("Passo " + 1 + " de " + mAtualizacaoCadastralEntity.Data.size());
            }

            setTitulo(0);

        }
    }

    /**
     * Checks the current page through its fragment with validation on. A failed check keeps the
     * user on the page; otherwise the whole form is sent.
     */
    public void onClickContinuarInscricao() {
        if (!salvarDados(true, mViewPager.getCurrentItem()))
            return;
        enviarAtualizacao();
    }

    /**
     * Returns mGlobals instead of the activity as the context for the warning and question
     * callbacks.
     */
    @Override
    public Context getContext() {
        return mGlobals;
    }

    /**
     * Checks the current page with validation on, then advances one page if the next index is
     * below the page count. It records the new page, sets its title and updates the counter.
     * Unlike movePrevious, it does not call loadView.
     */
    public void moveNext() {

        if (!salvarDados(true, mViewPager.getCurrentItem()))
            return;

        int currentItem = mViewPager.getCurrentItem();

        int CurrentPager = currentItem + 1;

        int count = mPagerAdapter.getCount();

        if (CurrentPager >= 0 && CurrentPager < count) {
            mViewPager.setCurrentItem(CurrentPager);
        }

        mCurrentPager = mViewPager.getCurrentItem();
        setTitulo(mViewPager.getCurrentItem());

        // The counter is computed from the old index. Example: leaving page 0 of 3 shows "Passo 2
        // de 3".
        mTvNumeroPassos.setText("Passo " + (currentItem + 2) + " de " + mAtualizacaoCadastralEntity.Data.size());
    }

    /**
     * Saves the current page with validar set to false before stepping back.
     */
    public void movePrevious() {

        if (!salvarDados(false, mViewPager.getCurrentItem()))
            return;

        int currentItem = mViewPager.getCurrentItem();
        int CurrentPager = currentItem - 1;

        int count = mPagerAdapter.getCount();

        if (CurrentPager <= -1) {
            // No previous page: ask whether to cancel the form
            cancelar();
            return;
        } else if (CurrentPager >= 0 && CurrentPager < count) {
            mViewPager.setCurrentItem(CurrentPager);
        }

        // Example: stepping back from page 2 lands on index 1, and the counter shows "Passo 2 de
        // N", which is the 1-based number of the new page.
        mTvNumeroPassos.setText("Passo " + (currentItem) + " de " + mAtualizacaoCadastralEntity.Data.size());

        // The title and the fragment view are reloaded only when the page really changed.
        if (mCurrentPager != mViewPager.getCurrentItem()) {
            mCurrentPager = mViewPager.getCurrentItem();
            setTitulo(mCurrentPager);
            loadView(mCurrentPager);
        }

    }

    /**
     * Asks the page's fragment to save, passing the validar flag. An out-of-range index, or a page
     * that is not a CustomFragment (including no fragment at all), counts as success, so
     * navigation is never blocked by a missing page.
     */
    private boolean salvarDados(boolean validar, int atual) {

        if (atual < 0 || atual >= mPagerAdapter.getCount())
            return true;

        Fragment f = (Fragment) mPagerAdapter.getRegisteredFragment(atual);
        if (f instanceof CustomFragment) {
            return ((CustomFragment) f).salvarDados(validar);
        }

        return true;
    }

    /**
     * Builds a fresh fragment for one step. It receives that step's Data, the step index as a long
     * "ex_selection_id", and "ultimo" set to true only on the last page, so the fragment can tell
     * that it is last.
     */
    public Fragment getAtualizacaoCadastralFragment(int position) {
        FormularioDinamicoNewFragment f1 = new FormularioDinamicoNewFragment();
        Bundle b = new Bundle();

        b.putSerializable("ex_formulario", mAtualizacaoCadastralEntity.Data.get(position));
        b.putLong("ex_selection_id", position);
        if (position == mPagerAdapter.getCount() - 1) {
            b.putBoolean("ultimo", true);
        }

        f1.setArguments(b);

        return f1;
    }


    /**
     * Indexes outside the loaded steps are ignored. mAtualizacaoCadastralEntity must already be
     * set.
     */
    private void setTitulo(int posicao) {
        if (posicao >= 0 && posicao < mAtualizacaoCadastralEntity.Data.size()) {
            mTitulo.setText(mAtualizacaoCadastralEntity.Data.get(posicao).sectionName);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button goes through onBackPressed, so it steps back a page or asks
            // to cancel, just like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Finds the step through getIndexPagina(formularioId) and writes resposta into the attribute
     * at indexAtributo. An attribute index outside the list leaves the form unchanged. The two set
     * calls store back the same objects that were edited in place.
     */
    public void updateData(long formularioId, int indexAtributo, String resposta) {
        int indexPagina = mAtualizacaoCadastralEntity.getIndexPagina(formularioId);

        if (indexPagina <= mAtualizacaoCadastralEntity.Data.size()) {
            FormularioDinamicoEntity.Data data = mAtualizacaoCadastralEntity.Data.get(indexPagina);

            if (indexAtributo >= 0 && indexAtributo < data.attrs.size()) {
                FormularioDinamicoEntity.Data.attrs attr = data.attrs.get(indexAtributo);

                if (attr != null) {
                    attr.resposta = resposta;
                    data.attrs.set(indexAtributo, attr);
                }


                mAtualizacaoCadastralEntity.Data.set(indexPagina, data);
            }
        }
    }

    /**
     * Does the same update as the three-argument version. It also appends one screenComp 23
     * attribute per ValorExtra, copying attrId from the edited attribute and code and answer from
     * the extra.
     */
    public void updateData(long formularioId, int indexAtributo, String resposta, List<EditTextCEPAutocompletarCustom.ValorExtra> valorExtras) {
        int indexPagina = mAtualizacaoCadastralEntity.getIndexPagina(formularioId);

        if (indexPagina <= mAtualizacaoCadastralEntity.Data.size()) {
            FormularioDinamicoEntity.Data data = mAtualizacaoCadastralEntity.Data.get(indexPagina);

            if (indexAtributo >= 0 && indexAtributo < data.attrs.size()) {
                FormularioDinamicoEntity.Data.attrs attr = data.attrs.get(indexAtributo);

                if (attr != null) {
                    attr.resposta = resposta;
                    data.attrs.set(indexAtributo, attr);
                }


                mAtualizacaoCadastralEntity.Data.set(indexPagina, data);

                if (registerFormExtras == null) {
                    registerFormExtras = new FormularioDinamicoEntity.Data();
                    registerFormExtras.attrs = new ArrayList<>();
                }

                // Every call adds new entries without removing earlier ones for the same attrId.
                for (EditTextCEPAutocompletarCustom.ValorExtra valorExtra : valorExtras) {
                    FormularioDinamicoEntity.Data.attrs attrExtra = new FormularioDinamicoEntity.Data.attrs();
                    attrExtra.attrId = attr.attrId;
                    attrExtra.attrCode = valorExtra.code;
                    attrExtra.respostaExtra = valorExtra.resposta;
                    attrExtra.screenComp = 23;
                    registerFormExtras.attrs.add(attrExtra);
                }

            }
        }
    }

    /**
     * Returns the resposta of the attribute whose attrCode equals code on the form's step. If
     * several match, the last one wins, and null means there was no match. Each attribute on that
     * step must have a non-null attrCode.
     */
    public String getAttrsEntity(long formularioId, String code) {
        int indexPagina = mAtualizacaoCadastralEntity.getIndexPagina(formularioId);

        String resposta = null;

        if (indexPagina <= mAtualizacaoCadastralEntity.Data.size()) {
            FormularioDinamicoEntity.Data data = mAtualizacaoCadastralEntity.Data.get(indexPagina);
            if (data != null) {
                for (FormularioDinamicoEntity.Data.attrs attr : data.attrs) {
                    if (attr.attrCode.equals(code)) {
                        resposta = attr.resposta;
                    }
                }
            }

        }

        return resposta;
    }

    /**
     * Asks the page's fragment whether that page should be skipped. An out-of-range index or a
     * page that is not a CustomFragment answers true.
     */
    private boolean pularTela(int atual) {

        if (atual < 0 || atual >= mPagerAdapter.getCount())
            return true;

        Fragment f = (Fragment) mPagerAdapter.getRegisteredFragment(atual);
        if (f instanceof CustomFragment) {
            return ((CustomFragment) f).pularTela();
        }

        return true;
    }

    /**
     * Tells the page's fragment to refresh its view. An out-of-range index, or a page that is not
     * a CustomFragment, does nothing.
     */
    private void loadView(int pager) {

        if (pager < 0 || pager >= mPagerAdapter.getCount())
            return;

        Fragment f = (Fragment) mPagerAdapter.getRegisteredFragment(pager);
        if (f instanceof CustomFragment) {
            ((CustomFragment) f).loadView();
        }

    }

    @Override
    public void onBackPressed() {

        // Once cancelling is confirmed, this takes the parent's onBackPressed(true) path.
        // Otherwise back means one page back, and on the first page that leads to cancelar.
        if (mCancelar) {
            super.onBackPressed(true);
        } else {
            movePrevious();
        }
    }

    /**
     * Every tag is handled the same way: cancelling is marked and the screen is left.
     */
    public void onShowQuestionYes(int tag, Object dados) {
        mCancelar = true;
        onBackPressed();
    }

    public FormularioDinamicoEntity getAtualizacaoCadastralEntity() {
        return mAtualizacaoCadastralEntity;
    }

    /**
     * Jumps straight to the given step without saving or checking the current page.
     */
    public void setCurrentViewPager(int etapa) {
        mViewPager.setCurrentItem(etapa);
    }


    /**
     * Requires a loaded form, because it reads Data directly.
     */
    public int getCountEtapas() {
        return mAtualizacaoCadastralEntity.Data.size();
    }

    @Override
    public void onShowQuestionNo(int tag, Object dados) {

    }

    public void onShowWarningShare(int tag, Object dados) {

    }

    @Override
    public void onShowWarningCopy(int tag, Object dados) {

    }

    /**
     * Opens a progress dialog and builds one atributos entry per attribute, step by step, in list
     * order. Each screenComp 23 attribute is followed by its collected extras. The list is then
     * posted to the endpoint for mTelaId. On success, 2010 and 2031 close at once; 2021 shows the
     * message and closes when it is dismissed. A non-1 Result shows the server message.
     */
    private void enviarAtualizacao() {
        mGlobals.openProgressDialog(this, null, getString(R.string.wait));

        List<AtualizacaoCadastralResponseEntity.atributos> atributosList = new ArrayList<AtualizacaoCadastralResponseEntity.atributos>();

        for (FormularioDinamicoEntity.Data etapa : mAtualizacaoCadastralEntity.Data) {

            for (FormularioDinamicoEntity.Data.attrs attr : etapa.attrs) {

                String valor = attr.resposta;

                // For type 3, resposta is replaced by optionID.index before getOptionId reads it,
                // and the value sent is the option id.
                if (attr.screenComp == 3) {
                    FormularioDinamicoEntity.OptionID optionID = FormularioDinamicoEntity.getIdOptions(attr, attr.resposta);
                    attr.resposta = optionID.index;
                    valor = optionID.id;
                } else if (attr.attrCode.contains("FONE") || attr.attrCode.contains("CELULAR")) {
                    valor = Validacao.removeCaracteresEspeciais(attr.resposta);
                } else if (attr.screenComp == 17) {
                    valor = formataBase64(attr.resposta);
                } else if (attr.screenComp == 23 && attr.respostaExtra.length() > 0) {
                    valor = attr.respostaExtra;
                }

                atributosList.add(new AtualizacaoCadastralResponseEntity.atributos(attr.attrId, valor,
                        getOptionId(attr.screenComp, attr.resposta, attr.options), attr.attrCode));

                // Each extra whose attrId matches goes in right after its parent. An extra with an
                // empty respostaExtra reuses the value last held in valor.
                if (attr.screenComp == 23 && registerFormExtras != null) {
                    for (FormularioDinamicoEntity.Data.attrs attrExtra : registerFormExtras.attrs) {

                        if (attrExtra.attrId == attr.attrId) {
                            if (attrExtra.respostaExtra.length() > 0) {
                                valor = attrExtra.respostaExtra;
                            }
                            atributosList.add(new AtualizacaoCadastralResponseEntity.atributos(attrExtra.attrId, valor,
                                    getOptionId(attr.screenComp, attrExtra.resposta, attrExtra.options), attrExtra.attrCode));
                        }
                    }
                }

            }

        }

        // The request carries the session hash together with the flattened answers.
        AtualizacaoCadastralResponseEntity atualizacaoCadastral = new AtualizacaoCadastralResponseEntity(Globals.hashLogin, atributosList);

        if (mTelaId == 2010) {
            // This success event is logged before the post is made, so it fires even if the post
            // later fails.
            Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action),
                    getResources().getString(R.string.atualizacao_cadastral_enviou), false, FormularioDinamicoNewActivity.this);
            mGlobals.mSyncService.postAtualizacaoCadastral(atualizacaoCadastral, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity postOk, Response response) {

                    mGlobals.closeProgressDialog();

                    if (postOk.Result == 1) {
                        // These globals record that the update was sent and keep the server
                        // message for other screens. mCancelar then lets onBackPressed close the
                        // screen.
                        Globals.atualizacao_cadastral = true;
                        mGlobals.atualizacao_cadastral_texto = postOk.Message;
                        mCancelar = true;
                        onBackPressed();
                    } else {
                        new ShowWarningMessage(FormularioDinamicoNewActivity.this, postOk.Message);
                    }

                }

                @Override
                public void failure(RetrofitError error) {

                    mGlobals.closeProgressDialog();

                    mGlobals.showMessageService(FormularioDinamicoNewActivity.this, error);
                }
            });
        } else if (mTelaId == 2021) {
            mGlobals.mSyncService.postDebitoConta(atualizacaoCadastral, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity postOk, Response response) {

                    mGlobals.closeProgressDialog();

                    if (postOk.Result == 1) {

                        // With TAG_END, the screen closes only after the user dismisses this
                        // message, in onShowWarningMessage.
                        new ShowWarningMessage(FormularioDinamicoNewActivity.this, postOk.Message, TAG_END, FormularioDinamicoNewActivity.this);

                        Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action),
                                getResources().getString(R.string.debito_em_conta_solicitou), false, FormularioDinamicoNewActivity.this);

                    } else {
                        new ShowWarningMessage(FormularioDinamicoNewActivity.this, postOk.Message);
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    mGlobals.closeProgressDialog();
                    mGlobals.showMessageService(FormularioDinamicoNewActivity.this, error);
                }
            });
        } else if (mTelaId == 2031) {
            Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action),
                    getResources().getString(R.string.formulario_dinamico_enviou), false, FormularioDinamicoNewActivity.this);
            // Screen 2031 posts to the service given by the drawer row's extServicoId.
            mGlobals.mSyncService.postFormulariodinamico(atualizacaoCadastral, dadosFormulario.extServicoId, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity postOk, Response response) {

                    mGlobals.closeProgressDialog();

                    if (postOk.Result == 1) {
                        Globals.atualizacao_cadastral = true;
                        mGlobals.atualizacao_cadastral_texto = postOk.Message;
                        mCancelar = true;
                        onBackPressed();
                    } else {
                        new ShowWarningMessage(FormularioDinamicoNewActivity.this, postOk.Message);
                    }

                }

                @Override
                public void failure(RetrofitError error) {

                    mGlobals.closeProgressDialog();

                    mGlobals.showMessageService(FormularioDinamicoNewActivity.this, error);
                }
            });
        }

    }

    /**
     * Maps an attribute's resposta to the option id string the server expects. Type 17 returns an
     * attachment id based on the file's MIME type. Type 23 returns an empty string. Otherwise
     * resposta is read as ";"-separated indexes into options. Example: "0;2" with option ids a, b
     * and c gives "a;c". A null or empty resposta, or empty options, gives "".
     */
    public static String getOptionId(int screenComp, String resposta, List<FormularioDinamicoEntity.Data.attrs.options> options) {
        String optionString = "";

        if (screenComp == 17 && resposta != null) {
            // The extension is the text after the last dot, so "foto.png" gives "png". With no
            // dot, the whole string is used. An unknown MIME type defaults to "image/jpeg".
            String extention = resposta.substring(resposta.lastIndexOf(".") + 1);
            String mimeType = FileUtilsHelper.getMimeTypeFromExtension(extention);
            return FormularioDinamicoEntity.getOptionIdAnexo(mimeType != null ? mimeType : "image/jpeg");
        } else if (screenComp == 23) {
            return optionString;
        } else if (options != null && options.size() > 0 && !TextUtils.isEmpty(resposta)) {
            String[] strings = resposta.split(";");
            if (strings != null && strings.length > 0) {
                int size = options.size();
                for (String indexString : strings) {
                    // Integer.valueOf throws NumberFormatException if a part is not numeric.
                    int index = Integer.valueOf(indexString);
                    if (index >= 0 && index <= size) {
                        optionString += (!TextUtils.isEmpty(optionString) ? ";" : "") + options.get(index).optionId;
                    }
                }
                return optionString;
            }

            // Reached only when splitting resposta yields no parts.
            int size = options.size();
            int index = Integer.valueOf(resposta);
            if (index >= 0 && index <= size) {
                optionString += options.get(index).optionId;
                return optionString;
            }

        }

        return optionString;
    }

    /**
     * Zips the single named file into FILE_ZIP in the cache directory, replacing any earlier
     * archive, and returns the zip's contents as Base64. An empty name or a read error returns
     * null.
     */
    private String formataAnexosZip(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            String[] files = {fileName};

            File cacheLocal = getCacheDir();
            File zip = new File(cacheLocal, FILE_ZIP);
            if (zip.exists())
                zip.delete();

            Compress app = new Compress(files, zip.getAbsolutePath());
            app.zip();

            try {
                return FileHelper.encodeFileToBase64Binary(zip.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Gives fragments the step index of their form id through the entity's own lookup.
     */
    public int getIndexTela(long formularioId) {
        return mAtualizacaoCadastralEntity.getIndexPagina(formularioId);
    }

    /**
     * TAG_END leaves through the cancel path, and TAG_WARNING finishes directly. Any other tag is
     * ignored.
     */
    @Override
    public void onShowWarningMessage(int tag, Object dados) {
        if (TAG_END == tag) {
            mCancelar = true;
            onBackPressed();
        }

        if (tag == TAG_WARNING) {
            finish();
        }
    }

    /**
     * Builds the form pages: one fragment per step of mAtualizacaoCadastralEntity, created through
     * getAtualizacaoCadastralFragment, each with an empty title.
     */
    public class AtualizacaoPagerAdapter extends ViewPagerAdapter {

        public AtualizacaoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getAtualizacaoCadastralFragment(position);
        }

        @Override
        public int getCount() {
            // Reports 0 pages while no form has loaded, so the pager stays empty.
            return mAtualizacaoCadastralEntity != null ? mAtualizacaoCadastralEntity.Data.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getItemPosition(Object object) {

            // Returning POSITION_NONE makes every notifyDataSetChanged recreate all pages instead
            // of keeping old fragments.
            return POSITION_NONE;
        }
    }

    /**
     * Looks up the service description for ids 25, 2010 and 2021. Any other id gives "".
     */
    private String getTitulo(int servicoId) {

        String titulo = "";
        switch (servicoId) {
            case 25:
                titulo = Globals.getDescricaoServico(mGlobals, 25);
                break;
            case 2010:
                titulo = Globals.getDescricaoServico(mGlobals, 2010);
                break;
            case 2021:
                titulo = Globals.getDescricaoServico(mGlobals, 2021);
                break;
        }

        return titulo;
    }

    /**
     * Reads the file at path as Base64. A null or empty path, or an IOException, returns null.
     */
    private String formataBase64(String path) {

        if (path != null && path.length() > 0) {
            try {
                return FileHelper.encodeFileToBase64Binary(path);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }

    }

    /**
     * Shows a No/Yes dialog. The left answer only dismisses it, and the right answer sets
     * mCancelar and leaves through onBackPressed. For 2010 the message is empty; every other id
     * asks with the prompt text, the drawer row's nome and "?".
     */
    public void cancelar() {

        if (mTelaId == 2010) {
            final DuplaEscolhasNewDialog duplaEscolhasDialog = DuplaEscolhasNewDialog.newInstance("", "", getString(R.string.nao), getString(R.string.sim), false);

            duplaEscolhasDialog.setCaller(new DuplaEscolhasNewDialog.iResponse() {
                @Override
                public void respostaEsq() {
                    duplaEscolhasDialog.dismiss();
                }

                @Override
                public void respostaDir() {
                    mCancelar = true;
                    onBackPressed();
                }
            });
            duplaEscolhasDialog.show(getSupportFragmentManager(), "AlertDialog");
        } else if (mTelaId == 2031) {
            final DuplaEscolhasNewDialog duplaEscolhasDialog = DuplaEscolhasNewDialog.newInstance("", getString(R.string.deseja_cancelar_formulario_dinamico) + dadosFormulario.nome + "?", getString(R.string.nao), getString(R.string.sim), false);

            duplaEscolhasDialog.setCaller(new DuplaEscolhasNewDialog.iResponse() {
                @Override
                public void respostaEsq() {
                    duplaEscolhasDialog.dismiss();
                }

                @Override
                public void respostaDir() {
                    mCancelar = true;
                    onBackPressed();
                }
            });
            duplaEscolhasDialog.show(getSupportFragmentManager(), "AlertDialog");
        } else {
            final DuplaEscolhasNewDialog duplaEscolhasDialog = DuplaEscolhasNewDialog.newInstance("", getString(R.string.deseja_cancelar_formulario_dinamico) + dadosFormulario.nome + "?", getString(R.string.nao), getString(R.string.sim), false);

            duplaEscolhasDialog.setCaller(new DuplaEscolhasNewDialog.iResponse() {
                @Override
                public void respostaEsq() {
                    duplaEscolhasDialog.dismiss();
                }

                @Override
                public void respostaDir() {
                    mCancelar = true;
                    onBackPressed();
                }
            });
            duplaEscolhasDialog.show(getSupportFragmentManager(), "AlertDialog");
        }

    }

    // Métodos de implementação do OnPageChangeListener
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Handles a page change in the direction given by comparing mCurrentPager with pager. While
     * mTransicaoOk is false, it keeps stepping in that direction past pages that pularTela marks.
     * Otherwise it first saves the page just left (current minus 1 going forward, current plus 1
     * going back). Example: moving from 1 to 2 saves page 1, and if that fails it returns to page
     * 1 and clears mTransicaoOk.
     */
    private void trasicao(int pager) {

        boolean avancar = true;
        if (mCurrentPager > pager)
            avancar = false;

        if (!mTransicaoOk) {
            // Skipping continues in the same direction until a page answers false, which is then
            // accepted as the current page.
            if (pularTela(mViewPager.getCurrentItem())) {
                mTransicaoOk = false;
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + (!avancar ? (-1) : 1));
            } else {
                mCurrentPager = mViewPager.getCurrentItem();
                mTransicaoOk = true;
            }
        } else {
            if (!salvarDados(avancar, mViewPager.getCurrentItem() + (avancar ? (-1) : 1))) {
                mTransicaoOk = false;
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + (avancar ? (-1) : 1));
            } else if (pularTela(mViewPager.getCurrentItem())) {
                mTransicaoOk = false;
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + (!avancar ? (-1) : 1));
            } else {
                mTransicaoOk = true;
                // The page has been accepted; the title and the view are reloaded only if the
                // index changed.
                if (mCurrentPager != mViewPager.getCurrentItem()) {
                    mCurrentPager = mViewPager.getCurrentItem();
                    setTitulo(mCurrentPager);
                    loadView(mCurrentPager);
                }
            }
        }

    }
}
