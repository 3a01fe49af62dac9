/*
 * Runs a paged dynamic form: each section of a FormularioDinamicoEntity becomes one
 * FormularioDinamicoFragment page in a ViewPager, and the answers are posted when the user
 * finishes. mTelaId, read from the launching intent, picks where the form comes from (service call
 * for 2010 and 2021, mGlobals.getFormulario() for 25), which endpoint receives it, the title and
 * the cancel prompt. initFormulario turns each attribute's attrValue into the working field
 * resposta. The page fragments then read and write that field through getAttrsEntity and
 * updateData. Page changes go through onPageSelected, which asks the page just left to validate
 * via salvarDados and lets a page ask to be skipped via pularTela. On the last page the next
 * button calls enviarAtualizacao, which flattens every answer into one request.
 */
package br.coop.unimed.cliente;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.coop.unimed.cliente.entity.AtualizacaoCadastralResponseEntity;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;
import br.coop.unimed.cliente.entity.PostOkEntity;
import br.coop.unimed.cliente.fragment.FormularioDinamicoFragment;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Compress;
import br.coop.unimed.cliente.helper.FileHelper;
import br.coop.unimed.cliente.helper.FileUtilsHelper;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowQuestionYesNoCaller;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowQuestionYesNo;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.helper.Validacao;
import br.coop.unimed.cliente.layout.AlertScreenCustom;
import br.coop.unimed.cliente.layout.CustomFragment;
import br.coop.unimed.cliente.layout.CustomViewPager;
import br.coop.unimed.cliente.layout.TitleCustomNew;
import br.coop.unimed.cliente.layout.ViewPagerAdapter;

import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own page change listener and as the callback target for the yes/no and warning
 * dialogs it opens, with the tag constants below telling those callbacks apart.
 */
public class FormularioDinamicoActivity extends ProgressAppCompatActivity implements IShowQuestionYesNoCaller, IShowWarningMessageCaller, ViewPager.OnPageChangeListener {

    /**
     * Tag of the cancel confirmation opened by onBackPressed; onShowQuestionYes does not check the
     * tag.
     */
    public static final int TAG_CANCELAR = 1;
    public static final int TAG_INSERT = 2;
    /**
     * Tag of the warning shown after a successful post; onShowWarningMessage closes the screen
     * when it is dismissed.
     */
    protected static final int TAG_END = 3;
    /**
     * Name of the zip written to the cache directory by formataAnexosZip, which deletes any
     * earlier copy before zipping again.
     */
    private static final String FILE_ZIP = "unimed_formulario.zip";
    /**
     * When a warning with this tag is dismissed, onShowWarningMessage calls finish() directly
     * instead of going through onBackPressed.
     */
    private static final int TAG_WARNING = 4;

    private CustomViewPager mViewPager;
    /**
     * False while onPageSelected is moving the pager itself, to skip a page or to go back to a
     * page that failed validation, so that the callback this move causes settles the page without
     * validating again.
     */
    private boolean mTransicaoOk;
    /**
     * Last page that onPageSelected settled on; comparing it with the new position gives the
     * direction of travel.
     */
    private int mCurrentPager;
    private CirclePageIndicator mIndicator;
    /**
     * Form being edited, shared with the page fragments through the public accessors; it stays
     * null until initFormulario accepts a response, and the adapter reports zero pages while it is
     * null.
     */
    private FormularioDinamicoEntity mAtualizacaoCadastralEntity;
    /**
     * Once true, onBackPressed leaves without asking; set by a "yes" on the cancel prompt or by
     * dismissing the TAG_END warning.
     */
    private boolean mCancelar;
    private AtualizacaoPagerAdapter mPagerAdapter;
    private LinearLayout mNext;
    private LinearLayout mPrevious;
    private AlertScreenCustom mAlertScreen;
    private FrameLayout mFrameLayout;
    /**
     * Screen id from the "idTela" extra; with the default 0 nothing is loaded, the title is empty
     * and back presses open no prompt.
     */
    private int mTelaId;
    private TitleCustomNew mTitulo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            mTelaId = intent.getIntExtra("idTela", 0);
        }

        // The service title is shown first; initFormulario replaces it with the first section's
        // name once data arrives.
        String titulo = getTitulo(mTelaId);

        setColorStatusBar(R.layout.activity_formulario_dinamico, 0, R.color.background_color_orange);
        setContentView(R.layout.activity_formulario_dinamico, 0, getResources().getColor(R.color.background_color_orange), false);

        mTitulo = (TitleCustomNew) findViewById(R.id.titleCustom);
        mTitulo.setTitle(titulo);

        mTransicaoOk = true;
        mCancelar = false;
        mCurrentPager = 0;

        // With an invalid login the user is signed out and the method returns before the pager and
        // buttons are wired, so nothing below runs.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mViewPager = (CustomViewPager) findViewById(R.id.view_pager_rematricula);
        mPagerAdapter = new AtualizacaoPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps the pages next to the current one alive, so the fragment of the page just left and
        // of the page just entered can be found when onPageSelected validates or skips.
        mViewPager.setOffscreenPageLimit(1);

        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager);
        // The listener is set on the indicator, which forwards the pager's page events, so
        // onPageSelected is reached through it.
        mIndicator.setOnPageChangeListener(this);

        if (getIntent() != null) {
            mPagerAdapter.notifyDataSetChanged();
        }

        mNext = (LinearLayout) findViewById(R.id.button_next);
        // The tag holds the next button's mode: true moves one page ahead, false submits the form;
        // setVisibility sets it to false on the last page.
        mNext.setTag(true);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean continuar = (boolean) v.getTag();
                if (continuar) {
                    moveNext();
                } else {
                    onClickContinuarInscricao();
                }
            }
        });

        mPrevious = (LinearLayout) findViewById(R.id.button_previous);
        mPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                movePrevious();
            }
        });

        mFrameLayout = (FrameLayout) findViewById(R.id.frame);
        mAlertScreen = (AlertScreenCustom) findViewById(R.id.alert_screen);

        if (mTelaId == 2010) {
            Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page), getResources().getString(R.string.atualizacao_cadastral_evento), false, this);
        }

        if (mTelaId == 2021) {
            Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page), getResources().getString(R.string.debito_em_conta), false, this);
        }

        loadAtualizacaoCadastral();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the progress view and fetches the form for the current mTelaId; each branch ends by
     * hiding the progress view again.
     */
    private void loadAtualizacaoCadastral() {
        showProgress();
        if (mTelaId == 2010) {
            mGlobals.mSyncService.atualizacaoCadastral(Globals.hashLogin, new Callback<FormularioDinamicoEntity>() {

                @Override
                public void success(FormularioDinamicoEntity atualizacaoCadastralEntity, Response response) {
                    hideProgress();
                    // For 2010 both Result 1 and 99 are accepted. A response with no sections
                    // swaps the pager for the alert screen. Any other Result is handed to
                    // encaminhaFormularioPadrao.
                    if (atualizacaoCadastralEntity.Result == 1 || atualizacaoCadastralEntity.Result == 99) {
                        if (atualizacaoCadastralEntity.Data != null && atualizacaoCadastralEntity.Data.size() > 0) {
                            mViewPager.setVisibility(View.VISIBLE);
                            mFrameLayout.setVisibility(View.VISIBLE);
                            mAlertScreen.setVisibility(View.GONE);
                            initFormulario(atualizacaoCadastralEntity);
                        } else {
                            mViewPager.setVisibility(View.GONE);
                            mFrameLayout.setVisibility(View.GONE);
                            mAlertScreen.setVisibility(View.VISIBLE);
                            // Falls back to a fixed string when the service sends no message.
                            mAlertScreen.setText(!TextUtils.isEmpty(atualizacaoCadastralEntity.Message) ? atualizacaoCadastralEntity.Message : getString(R.string.nao_exitem_protocolos_disponiveis));
                        }
                    } else {
                        encaminhaFormularioPadrao(FormularioDinamicoActivity.this);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgress();
                    // A 2010 load failure only shows the service error message and leaves the
                    // empty pager on screen.
                    mGlobals.showMessageService(FormularioDinamicoActivity.this, error);
                }
            });
        } else if (mTelaId == 2021) {
            mGlobals.mSyncService.debitoConta(Globals.hashLogin, new Callback<FormularioDinamicoEntity>() {

                @Override
                public void success(FormularioDinamicoEntity atualizacaoCadastralEntity, Response response) {
                    // Unlike 2010, the 2021 load accepts only Result 1, and a network failure also
                    // goes to encaminhaFormularioPadrao rather than showing an error.
                    if (atualizacaoCadastralEntity.Result == 1) {
                        if (atualizacaoCadastralEntity.Data != null && atualizacaoCadastralEntity.Data.size() > 0) {
                            mViewPager.setVisibility(View.VISIBLE);
                            mFrameLayout.setVisibility(View.VISIBLE);
                            mAlertScreen.setVisibility(View.GONE);
                            initFormulario(atualizacaoCadastralEntity);
                        } else {
                            mViewPager.setVisibility(View.GONE);
                            mFrameLayout.setVisibility(View.GONE);
                            mAlertScreen.setVisibility(View.VISIBLE);
                            mAlertScreen.setText(!TextUtils.isEmpty(atualizacaoCadastralEntity.Message) ? atualizacaoCadastralEntity.Message : getString(R.string.nao_exitem_protocolos_disponiveis));
                        }
                    } else {
                        encaminhaFormularioPadrao(FormularioDinamicoActivity.this);
                    }

                    hideProgress();
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgress();
                    encaminhaFormularioPadrao(FormularioDinamicoActivity.this);
                }
            });
        } else if (mTelaId == 25) {
            // Screen 25 builds the entity locally with Result 1 so that initFormulario accepts it;
            // the visibility of the pager and alert screen is left as the layout set it.
            FormularioDinamicoEntity atualizacaoCadastralEntity = new FormularioDinamicoEntity();
            atualizacaoCadastralEntity.Result = 1;
            atualizacaoCadastralEntity.Data = mGlobals.getFormulario();
            initFormulario(atualizacaoCadastralEntity);
            hideProgress();
        }
    }

    private void initFormulario(FormularioDinamicoEntity atualizacaoCadastralEntity) {
        // Only Result 1 or 99 is turned into pages. Any other Result leaves the current form and
        // pager untouched.
        if (atualizacaoCadastralEntity != null && (atualizacaoCadastralEntity.Result == 1 || atualizacaoCadastralEntity.Result == 99)) {
            // Every attribute of every section gets resposta from attrValue according to
            // screenComp: 12 and 13 take getIndexOptions, 11 takes getIndexOptionsMultiple, 3
            // takes an index after a blank option is inserted, and any other value copies
            // attrValue unchanged.
            for (int i = 0; i < atualizacaoCadastralEntity.Data.size(); i++) {
                FormularioDinamicoEntity.Data formSession = atualizacaoCadastralEntity.Data.get(i);
                if (formSession != null) {
                    for (int j = 0; j < formSession.attrs.size(); j++) {
                        FormularioDinamicoEntity.Data.attrs attr = formSession.attrs.get(j);
                        if (attr != null) {
                            if (attr.screenComp == 13 || attr.screenComp == 12) {
                                attr.resposta = String.valueOf(FormularioDinamicoEntity.getIndexOptions(attr));
                            } else if (attr.screenComp == 11) {
                                attr.resposta = String.valueOf(FormularioDinamicoEntity.getIndexOptionsMultiple(attr));
                            } else if (attr.screenComp == 3) {
                                // The blank option goes in at index 0, so every real option moves
                                // up by one; getIndexOptions runs after the insert, so the index
                                // it returns points into the list that includes the blank entry.
                                attr.options.add(0, new FormularioDinamicoEntity.Data.attrs.options());
                                try {
                                    // An empty attrValue gives an empty answer, and a value that
                                    // Long.parseLong cannot read is caught and also gives "".
                                    attr.resposta = !TextUtils.isEmpty(attr.attrValue) ? String.valueOf(FormularioDinamicoEntity.getIndexOptions(attr, Long.parseLong(attr.attrValue))) : "";
                                } catch (Exception ex) {
                                    attr.resposta = "";
                                }
                            } else {
                                attr.resposta = attr.attrValue;
                            }
                        }
                    }
                }
            }
            mAtualizacaoCadastralEntity = atualizacaoCadastralEntity;
            // Because getItemPosition returns POSITION_NONE, this refresh rebuilds every page from
            // the new entity.
            mPagerAdapter.notifyDataSetChanged();

            // A form with a single section hides the page indicator.
            if (mAtualizacaoCadastralEntity != null && mAtualizacaoCadastralEntity.Data.size() == 1) {
                mIndicator.setVisibility(View.GONE);
            } else {
                mIndicator.setVisibility(View.VISIBLE);
            }
            setTitulo(0);
        }
    }

    /**
     * Runs when the next button is in submit mode; the current page must pass salvarDados before
     * anything is sent.
     */
    protected void onClickContinuarInscricao() {

        boolean ok = salvarDados(true, mViewPager.getCurrentItem());

        if (!ok) {
            return;
        }

        enviarAtualizacao();
    }

    @Override
    public Context getContext() {
        // Dialog helpers that ask this caller for a context receive mGlobals, not the activity.
        return mGlobals;
    }

    /**
     * Validates the current page first and returns on failure. The onPageSelected call caused by
     * setCurrentItem then validates the same page again, as the page left.
     */
    public void moveNext() {

        boolean ok = salvarDados(true, mViewPager.getCurrentItem());

        if (!ok) {
            return;
        }

        int currentItem = mViewPager.getCurrentItem();

        int nextItem = currentItem + 1;
        int count = mPagerAdapter.getCount();
        // On the last page nextItem equals count, so nothing moves; for example, with 3 pages at
        // index 2, nextItem 3 returns here.
        if (nextItem < 0 || nextItem >= count) {
            return;
        }

        mViewPager.setCurrentItem(nextItem);
        setVisibility();
    }

    /**
     * Does not validate here; the onPageSelected call caused by the move validates the page left
     * with next set to false.
     */
    public void movePrevious() {
        int currentItem = mViewPager.getCurrentItem();

        int nextItem = currentItem - 1;
        int count = mPagerAdapter.getCount();
        if (nextItem < 0 || nextItem >= count) {
            return;
        }

        mViewPager.setCurrentItem(nextItem);
        setVisibility();

    }

    /**
     * The index names the page to validate, not a target. An out-of-range index, a page with no
     * registered fragment or a fragment that is not a CustomFragment counts as valid, so
     * navigation is not blocked.
     */
    private boolean salvarDados(boolean next, int nextPage) {
        if (nextPage < 0 || nextPage >= mPagerAdapter.getCount()) {
            return true;
        }

        Fragment fragment = mPagerAdapter.getRegisteredFragment(nextPage);
        if (fragment == null) {
            return true;
        }

        if (!(fragment instanceof CustomFragment)) {
            return true;
        }

        return ((CustomFragment) fragment).salvarDados(next);
    }

    /**
     * Previous is shown from index 1 on. On the last index the arrow is replaced by text and the
     * tag switches the click to submit; for example, with 3 pages index 2 is the last. With 0
     * pages lastIndex is -1 and no page matches.
     */
    public void setVisibility() {

        int currentMainPage = mViewPager.getCurrentItem();
        int countMainPager = mPagerAdapter.getCount();
        int lastIndex = countMainPager - 1;

        int visibility = currentMainPage > 0 ? View.VISIBLE : View.INVISIBLE;
        mPrevious.setVisibility(visibility);

        if (currentMainPage == lastIndex) {
            findViewById(R.id.img_next).setVisibility(View.GONE);
            findViewById(R.id.txt_next).setVisibility(View.VISIBLE);
            mNext.setTag(false);
        } else {
            findViewById(R.id.img_next).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_next).setVisibility(View.GONE);
            mNext.setTag(true);
        }

        mNext.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the adapter's getItem, so it is reached only while the entity holds at least
     * position + 1 sections; each page receives its section serialized and its sectionId.
     */
    public Fragment getAtualizacaoCadastralFragment(int position) {
        FormularioDinamicoFragment id = new FormularioDinamicoFragment();
        Bundle args = new Bundle();
        args.putSerializable("ex_formulario", mAtualizacaoCadastralEntity.Data.get(position));
        args.putLong("ex_selection_id", mAtualizacaoCadastralEntity.Data.get(position).sectionId);
        id.setArguments(args);
        return id;
    }

    private void setTitulo(int position) {

        // Positions outside the section list leave the title unchanged.
        if (position < 0 || position >= mAtualizacaoCadastralEntity.Data.size()) {
            return;
        }

        String sessionName = mAtualizacaoCadastralEntity.Data.get(position).sectionName;
        mTitulo.setTitle(sessionName);
    }

    @Override
    public void onPageSelected(int position) {

        // An equal position counts as forward, for example when a revert lands back on
        // mCurrentPager.
        boolean forward = mCurrentPager <= position;

        // This call comes from a move made below. If the page reached also asks to be skipped, the
        // pager moves one more page the same way. Otherwise mCurrentPager is settled and the flag
        // reset, with the buttons, title and loadView left as they were.
        if (!mTransicaoOk) {
            boolean pularTela = pularTela(mViewPager.getCurrentItem());
            if (pularTela) {
                // Pula a tela seguindo na mesma direção
                mTransicaoOk = false;
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + (forward ? 1 : -1));
                return;
            } else {
                mCurrentPager = mViewPager.getCurrentItem();
                mTransicaoOk = true;
                return;
            }
        }

        // Validar e salvar os dados
        boolean ok = salvarDados(forward, mViewPager.getCurrentItem() + (forward ? -1 : 1));

        // A rejected page pulls the pager back to it. For example, going from 1 to 2 with page 1
        // invalid, the pager returns to 1 and the callback for that move takes the branch above,
        // settling on 1 unless page 1 asks to be skipped.
        if (!ok) {
            mTransicaoOk = false;
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + (forward ? -1 : 1));
            return;
        }

        boolean pularTela = pularTela(mViewPager.getCurrentItem());
        if (pularTela) {
            // Pula a tela seguindo na mesma direção
            mTransicaoOk = false;
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + (forward ? 1 : -1));
            return;
        }

        setVisibility();
        mTransicaoOk = true;

        // Atualiza o título e carrega a tela atual
        if (mCurrentPager != mViewPager.getCurrentItem()) {
            mCurrentPager = mViewPager.getCurrentItem();
            setTitulo(mCurrentPager);
            loadView(mCurrentPager);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Page fragments store an edited answer here: sessionId is resolved to a section index and
     * position picks the attribute inside it. The first guard rejects indexes greater than
     * Data.size().
     */
    public void updateData(long sessionId, int position, String data) {

        int sessionPosition = mAtualizacaoCadastralEntity.getIndexPagina(sessionId);

        if (sessionPosition > mAtualizacaoCadastralEntity.Data.size()) {
            return;
        }

        FormularioDinamicoEntity.Data formSession = mAtualizacaoCadastralEntity.Data.get(sessionPosition);

        if (position < 0 || position >= formSession.attrs.size()) {
            return;
        }

        FormularioDinamicoEntity.Data.attrs attr = formSession.attrs.get(position);

        if (attr != null) {
            attr.resposta = data;
            formSession.attrs.set(position, attr);
        }

        // Carregar sessao para salvar em memoria
        mAtualizacaoCadastralEntity.Data.set(sessionPosition, formSession);
    }

    /**
     * Scans the section for attrCode and returns its resposta; with duplicate codes the last match
     * wins, and null comes back when no attribute matches.
     */
    public String getAttrsEntity(long sessionId, String attrCode) {

        int sessionPosition = mAtualizacaoCadastralEntity.getIndexPagina(sessionId);

        if (sessionPosition > mAtualizacaoCadastralEntity.Data.size()) {
            return null;
        }

        FormularioDinamicoEntity.Data formSession = mAtualizacaoCadastralEntity.Data.get(sessionPosition);

        if (formSession == null) {
            return null;
        }

        String resposta = null;
        for (FormularioDinamicoEntity.Data.attrs attr : formSession.attrs) {
            if (attr.attrCode.equals(attrCode)) {
                resposta = attr.resposta;
            }
        }
        return resposta;
    }

    /**
     * The opposite default to salvarDados: an out-of-range index or a missing or
     * non-CustomFragment page is reported as skippable, so onPageSelected moves past it.
     */
    private boolean pularTela(int currentItem) {

        if (currentItem < 0 || currentItem >= mPagerAdapter.getCount()) {
            return true;
        }

        Fragment fragment = mPagerAdapter.getRegisteredFragment(currentItem);

        if (fragment == null) {
            return true;
        }

        if (!(fragment instanceof CustomFragment)) {
            return true;
        }

        return ((CustomFragment) fragment).pularTela();
    }

    /**
     * Lets the settled page refresh its views; pages without a registered CustomFragment are
     * ignored.
     */
    private void loadView(int currentItem) {

        if (currentItem < 0 || currentItem >= mPagerAdapter.getCount()) {
            return;
        }

        Fragment fragment = mPagerAdapter.getRegisteredFragment(currentItem);

        if (fragment == null) {
            return;
        }

        if (!(fragment instanceof CustomFragment)) {
            return;
        }

        ((CustomFragment) fragment).loadView();
    }

    @Override
    public void onBackPressed() {

        // After confirmation, or after the TAG_END warning, the base class overload is called with
        // true to leave.
        if (mCancelar) {
            super.onBackPressed(true);
            return;
        }

        // The prompt text depends on the screen; the "yes" answer comes back through
        // onShowQuestionYes, which calls this method again.
        if (mTelaId == 2010) {
            new ShowQuestionYesNo(this, getString(R.string.deseja_cancelar_atualizacao_cadastral), TAG_CANCELAR, null, this);
        } else if (mTelaId == 2021) {
            new ShowQuestionYesNo(this, getString(R.string.deseja_cancelar_debito_em_conta), TAG_CANCELAR, null, this);
        } else if (mTelaId == 25) {
            new ShowQuestionYesNo(this, getString(R.string.deseja_cancelar), TAG_CANCELAR, null, this);
        }

    }

    @Override
    public void onShowQuestionYes(int tag, Object param) {
        // Any "yes" marks the screen as cancelled and re-enters onBackPressed, which then takes
        // the early return.
        mCancelar = true;
        onBackPressed();
    }

    @Override
    public void onShowQuestionNo(int tag, Object param) {

    }

    public FormularioDinamicoEntity getAtualizacaoCadastralEntity() {
        return mAtualizacaoCadastralEntity;
    }

    public void setCurrentViewPager(int position) {
        mViewPager.setCurrentItem(position);
    }

    /**
     * Needs a loaded form; before initFormulario accepts data the entity is null.
     */
    public int getCountEtapas() {
        return mAtualizacaoCadastralEntity.Data.size();
    }

    /**
     * Pages come from the activity's entity, so the adapter holds no form data of its own.
     */
    public class AtualizacaoPagerAdapter extends ViewPagerAdapter {

        public AtualizacaoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return getAtualizacaoCadastralFragment(position);
        }

        @Override
        public int getCount() {
            if (mAtualizacaoCadastralEntity != null) {
                return mAtualizacaoCadastralEntity.Data.size();
            }
            return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page
            // instead of reusing the old fragments.
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Opens a blocking progress dialog, then flattens all sections' attributes, in section and
     * attribute order, into one list tagged with Globals.hashLogin and posts it to the endpoint
     * for mTelaId.
     */
    private void enviarAtualizacao() {

        mGlobals.openProgressDialog(this, null, this.getString(R.string.wait));

        List<AtualizacaoCadastralResponseEntity.atributos> atributos = new ArrayList<AtualizacaoCadastralResponseEntity.atributos>();

        Iterator<FormularioDinamicoEntity.Data> iterator = mAtualizacaoCadastralEntity.Data.iterator();
        FormularioDinamicoEntity.Data formSession;
        FormularioDinamicoEntity.Data.attrs attrs;
        String resposta;

        while (iterator.hasNext()) {
            formSession = iterator.next();

            Iterator<FormularioDinamicoEntity.Data.attrs> iteratorAttrs = formSession.attrs.iterator();
            while (iteratorAttrs.hasNext()) {
                attrs = iteratorAttrs.next();
                resposta = attrs.resposta;

                // For component 3, getIdOptions turns the stored index back into an option id to
                // send, and resposta is overwritten with the index it reports, so the form state
                // changes during submit.
                if (attrs.screenComp == 3) {

                    FormularioDinamicoEntity.OptionID optionId = FormularioDinamicoEntity.getIdOptions(attrs, attrs.resposta);
                    attrs.resposta = optionId.index;
                    resposta = optionId.id;

                } else {
                    // Phone-like codes are sent with special characters removed; for component 17,
                    // resposta holds a file path and the file's contents are sent base64-encoded,
                    // or null if the read fails.
                    if (attrs.attrCode.contains("FONE") || attrs.attrCode.contains("CELULAR")) {
                        resposta = Validacao.removeCaracteresEspeciais(attrs.resposta);
                    } else if (attrs.screenComp == 17) {
                        resposta = formataBase64(attrs.resposta);
                    }
                }

                // getOptionId receives resposta after the changes above: the index from
                // getIdOptions for component 3, and the file path for component 17.
                atributos.add(new AtualizacaoCadastralResponseEntity.atributos(attrs.attrId, resposta, getOptionId(attrs.screenComp, attrs.resposta, attrs.options), attrs.attrCode));
            }
        }

        AtualizacaoCadastralResponseEntity atualizacaoCadastral = new AtualizacaoCadastralResponseEntity(Globals.hashLogin, atributos);

        if (mTelaId == 2010) {

            Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action), getResources().getString(R.string.atualizacao_cadastral_enviou), true, this);

            Gson gson = new Gson();
            String json = gson.toJson(atualizacaoCadastral);

            mGlobals.mSyncService.postAtualizacaoCadastral(atualizacaoCadastral, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity postOkEntity, Response response) {
                    mGlobals.closeProgressDialog();
                    // Result 1 shows the message with TAG_END, and dismissing it closes the
                    // screen; any other Result shows the message and leaves the form open for
                    // correction.
                    if (postOkEntity.Result == 1) {
                        ShowWarningMessage warningMessage = new ShowWarningMessage(FormularioDinamicoActivity.this, postOkEntity.Message, TAG_END, FormularioDinamicoActivity.this);
                    } else {
                        ShowWarningMessage warningMessage = new ShowWarningMessage(FormularioDinamicoActivity.this, postOkEntity.Message);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mGlobals.closeProgressDialog();
                    mGlobals.showMessageService(FormularioDinamicoActivity.this, error);
                }
            });
        } else if (mTelaId == 2021) {
            mGlobals.mSyncService.postDebitoConta(atualizacaoCadastral, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity postOkEntity, Response response) {
                    mGlobals.closeProgressDialog();
                    // For 2021 the analytics event is logged only after a successful post, while
                    // 2010 logs it before sending.
                    if (postOkEntity.Result == 1) {
                        ShowWarningMessage warningMessage = new ShowWarningMessage(FormularioDinamicoActivity.this, postOkEntity.Message, TAG_END, FormularioDinamicoActivity.this);
                        Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action), getResources().getString(R.string.debito_em_conta_solicitou), false, FormularioDinamicoActivity.this);
                    } else {
                        ShowWarningMessage warningMessage = new ShowWarningMessage(FormularioDinamicoActivity.this, postOkEntity.Message);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mGlobals.closeProgressDialog();
                    mGlobals.showMessageService(FormularioDinamicoActivity.this, error);
                }
            });
        }
    }

    /**
     * Zips the single file into the cache directory, replacing any earlier zip, and returns the
     * zip's contents as base64; it returns null for a null or empty path or when encoding fails.
     */
    private String formataAnexosZip(String caminhoArquivo) {
        String valor = null;

        if (caminhoArquivo != null && caminhoArquivo.length() > 0) {
            String[] files = new String[1];
            files[0] = caminhoArquivo;


            File cacheDir = this.getCacheDir();
            File fileZip = new File(cacheDir, FILE_ZIP);

            if (fileZip.exists()) {
                fileZip.delete();
            }

            Compress compress = new Compress(files, fileZip.getAbsolutePath());
            compress.zip();

            try {
                valor = FileHelper.encodeFileToBase64Binary(fileZip.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        return valor;
    }

    /**
     * Returns the file at the given path as base64; a null or empty path, or an IOException, gives
     * null.
     */
    private String formataBase64(String caminhoArquivo) {

        String valor = null;
        if (caminhoArquivo != null && caminhoArquivo.length() > 0) {

            try {
                valor = FileHelper.encodeFileToBase64Binary(caminhoArquivo);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        return valor;
    }

    /**
     * Maps a stored answer to the option id string the service expects; it returns "" when no
     * branch applies, for example with no options or an empty answer.
     */
    public static String getOptionId(int typeComponent, String indice, List<FormularioDinamicoEntity.Data.attrs.options> options) {
        String idCampos = "";

        if (typeComponent == 17 && indice != null) {
            // The extension is the text after the last "."; a path with no "." passes the whole
            // string, and an unknown type falls back to "image/jpeg".
            String mimeType = FileUtilsHelper.getMimeTypeFromExtension(indice.substring(indice.lastIndexOf(".") + 1));
            idCampos = FormularioDinamicoEntity.getOptionIdAnexo(mimeType != null ? mimeType : "image/jpeg");
        } else if (options != null && options.size() > 0 && !TextUtils.isEmpty(indice)) {

            // Multiple answers are ";"-separated option indexes, and each is replaced by that
            // option's optionId, joined with ";". For example, "0;2" with option ids 10, 11, 12
            // gives "10;12". Negative indexes are dropped, and a non-numeric part makes
            // Integer.valueOf throw.
            String[] split = indice.split(";");
            if (split != null && split.length > 0) {

                int size = options.size();
                int sub;

                for (String aSplit : split) {
                    sub = Integer.valueOf(aSplit);

                    if (sub >= 0 && sub <= size) {
                        idCampos += (!TextUtils.isEmpty(idCampos) ? ";" : "") + options.get(sub).optionId;
                    }
                }
            } else {

                int size = options.size();
                int sub = Integer.valueOf(indice);

                if (sub >= 0 && sub <= size) {
                    idCampos += options.get(sub).optionId;
                }
            }
        }
        return idCampos;
    }

    /**
     * Resolves a section id to its page index through the loaded entity, so it needs a loaded
     * form.
     */
    public int getIndexTela(long sessionId) {
        return mAtualizacaoCadastralEntity.getIndexPagina(sessionId);
    }

    @Override
    public void onShowWarningMessage(int tag, Object param) {
        // Dismissing the post-success warning marks the screen as cancelled so that onBackPressed
        // leaves without the confirmation prompt.
        if (TAG_END == tag) {
            mCancelar = true;
            onBackPressed();
        }

        if (tag == TAG_WARNING) {
            this.finish();
        }
    }

    @Override
    public void onShowWarningShare(int tag, Object param) {

    }

    @Override
    public void onShowWarningCopy(int tag, Object param) {

    }

    /**
     * Known screen ids take their title from the service description in Globals; any other id
     * gives an empty title.
     */
    private String getTitulo(int telaId) {
        switch (telaId) {
            case 2010:
                return Globals.getDescricaoServico(mGlobals, 2010);
            case 2021:
                return Globals.getDescricaoServico(mGlobals, 2021);
            case 25:
                return Globals.getDescricaoServico(mGlobals, 25);
            default:
                return "";
        }
    }
}
