/*
 * Drives the home dashboard screen: it restores or starts the user's session, fetches the
 * dashboard and per-card data from the sync service, and fills three horizontal card rows, a
 * bottom button bar, a greeting and a provider-guide search box. Login and version results arrive
 * as EventBus events and are moved to the main thread; finalizaLogin then refreshes the views.
 * Most state is read from static fields on Globals, and this fragment also writes some of them:
 * the dashboard, the unread count and the plan. onResume refreshes everything, starts a 20-second
 * notification poll that onPause stops, and replays a non-integrated dialog that was deferred
 * while transactions were unsafe. When the dashboard cannot be loaded and no login has started,
 * cached wallet cards are shown in an offline layout. The search box offers autocomplete from
 * three characters and voice input, and it opens one of two guide screens depending on whether
 * coordinates are known.
 */
package br.coop.unimed.cliente.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.GuiaMedicoV3Activity;
import br.coop.unimed.cliente.GuiaMedicoV3ListaPrestadoresActivity;
import br.coop.unimed.cliente.LoginActivity;
import br.coop.unimed.cliente.MainActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.ButtonMainRecyclerViewAdapter;
import br.coop.unimed.cliente.adapter.DashboardRecyclerViewAdapter;
import br.coop.unimed.cliente.adapter.GuiaMedicoFiltroAdapter;
import br.coop.unimed.cliente.dialog.AutorizarBiometriaDialog;
import br.coop.unimed.cliente.dialog.TermoDialog;
import br.coop.unimed.cliente.dialog.TermoWebViewDialog;
import br.coop.unimed.cliente.dialog.UnimedNaoIntegradaFragment;
import br.coop.unimed.cliente.domain.LoginEB;
import br.coop.unimed.cliente.domain.ValidaVersaoEventBus;
import br.coop.unimed.cliente.entity.Biometria;
import br.coop.unimed.cliente.entity.CardEntity;
import br.coop.unimed.cliente.entity.CarteiraEntity;
import br.coop.unimed.cliente.entity.DashboardEntity;
import br.coop.unimed.cliente.entity.DrawerLayoutEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.entity.NotificacoesEntity;
import br.coop.unimed.cliente.entity.PlanoBeneficiarioEntity;
import br.coop.unimed.cliente.entity.UnimedMaisProximaEntity;
import br.coop.unimed.cliente.helper.BiometricAuthentication;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IGetAutoComplete;
import br.coop.unimed.cliente.helper.IGetPlanosBeneficiarios;
import br.coop.unimed.cliente.helper.LocalizacaoCoordenadaViewModel;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.StatusGps;
import br.coop.unimed.cliente.layout.LogoDashboardCustom;
import br.coop.unimed.cliente.layout.PesquisaGuiaCustom;
import br.coop.unimed.cliente.layout.TextViewCustom;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.mikelau.views.shimmer.ShimmerRecyclerViewX;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the caller for the bottom button adapter (onClick), the dashboard card adapters
 * (onClickCard) and the non-integrated dialog (onClickClose).
 */
public class MainPortalFragment extends Fragment implements ButtonMainRecyclerViewAdapter.IButonMainCaller, DashboardRecyclerViewAdapter.IDashboardCaller, UnimedNaoIntegradaFragment.IUnimedNaoIntegradaCaller {


    private View view;
    private DashboardRecyclerViewAdapter mAdapterTipo1;
    private DashboardRecyclerViewAdapter mAdapterTipo2;
    private DashboardRecyclerViewAdapter mAdapterTipo3;
    private ButtonMainRecyclerViewAdapter mAdapterButton;
    private MainActivity mActivity;

    /**
     * Polls unread notifications while the fragment is resumed. It is replaced on each onResume
     * and is cancelled and set to null in onPause.
     */
    private Timer mTimerNotificacoes;

    private UnimedNaoIntegradaFragment mUnimedFragment;
    private LogoDashboardCustom mLogoCustom;
    private ImageView mImgUsuario;
    private ImageView mImgNotificacoes;
    private TextView mTxtQtdeNotificacoes;
    private TextView mTxtSaudacao;
    private PesquisaGuiaCustom mGuiaMedicoCustom;
    private EditText mEdtGuiaMedicoSearch;
    private ShimmerRecyclerViewX mRecyclerViewTipo1, mRecyclerViewTipo2, mRecyclerViewTipo3;
    public ShimmerRecyclerViewX mRecyclerViewButton;
    private ConstraintLayout clOffline;
    private Globals mGlobals;

    /**
     * Cached instance returned by newInstance. onDestroy clears it only if it still points to the
     * instance being destroyed.
     */
    private static MainPortalFragment uniqueInstace = null;

    /**
     * True between onResume and onPause. startUnimedNaoIntegrada shows its dialog only while this
     * holds.
     */
    private boolean isTransactionSafe;
    /**
     * Set when startUnimedNaoIntegrada is called while transactions are unsafe, so onResume can
     * retry the dialog once and then clear the flag.
     */
    private boolean isTransactionPending;
    private TermoWebViewDialog mTermoWebViewDialog;
    private TermoDialog mTermoDialog;


    /**
     * Returns the same instance on every call until that instance is destroyed, so callers share
     * one dashboard fragment and all of its state.
     */
    public static MainPortalFragment newInstance() {

        if (uniqueInstace == null)
            uniqueInstace = new MainPortalFragment();
        return uniqueInstace;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_main_portal, container, false);
        // The coordinator layout is kept because every snackbar built in initFragment anchors to
        // it.
        view = (CoordinatorLayout) rootView.findViewById(R.id.relative_layout);

        mActivity = (MainActivity) getActivity();

        // mGlobals stays null when there is no host activity, because instanceof is false for
        // null.
        if (mActivity instanceof MainActivity)
            mGlobals = mActivity.mGlobals;

        initFragment(rootView, inflater);

        // Registration doubles as a run-once guard. The fragment unregisters only in onDestroy, so
        // a recreated view on the same instance does not start login or dashboard loading again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            startLoginOrLoadDashboard();
        }

        // Runs on every view creation to bind the shared location view model and then either
        // request permission or ask for coordinates.
        initLocalizacao();

        return rootView;
    }

    public ImageView mImgFundo;
    public ImageView mImgFundoMaior;
    private LinearLayout mLlGuiaMedico;
    private Snackbar snackbar;
    private Snackbar snackbarAtualizacao;
    private Snackbar snackbarAceiteRES;
    private Snackbar snackbarNaoAceiteRES;
    private Snackbar snackbarRevogacaoRES;

    public View snackView;
    private View snackViewAtualizacao;
    private View snackViewAceito;
    private View snackViewNaoAceito;
    private View snackViewRevogacaoRES;

    private void initFragment(View rootView, LayoutInflater inflater) {

        mImgFundo = (ImageView) rootView.findViewById(R.id.img_fundo_laranja);
        mImgFundoMaior = (ImageView) rootView.findViewById(R.id.img_fundo_laranja_maior);
        mLogoCustom = (LogoDashboardCustom) rootView.findViewById(R.id.logo_custom_unimed);

        mImgUsuario = (ImageView) rootView.findViewById(R.id.img_usuario);
        // Opens navigation target 2500 for the user icon. When logged in it passes an extra named
        // sair set to true; otherwise it passes no extra.
        mImgUsuario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mGlobals.validaLogin()) {
                    NavigationDrawerFragment.onClickNavigation(2500, mGlobals, mActivity, "sair", true, 1, -1);
                } else {
                    NavigationDrawerFragment.onClickNavigation(2500, mGlobals, mActivity, "", null, 1, -1);
                }
            }
        });

        mImgNotificacoes = (ImageView) rootView.findViewById(R.id.img_actionbar_notification);
        mTxtQtdeNotificacoes = (TextView) rootView.findViewById(R.id.actionbar_notifcation_textview);

        // The bell opens navigation target 2505 with no extra, whatever the login state.
        mImgNotificacoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NavigationDrawerFragment.onClickNavigation(2505, mGlobals, mActivity, "", null, 1, -1);
            }
        });

        mTxtSaudacao = (TextView) rootView.findViewById(R.id.txt_seja_bem_vindo);
        mLlGuiaMedico = (LinearLayout) rootView.findViewById(R.id.ll_guia_medico);
        mGuiaMedicoCustom = (PesquisaGuiaCustom) rootView.findViewById(R.id.pesq_guia_medico);

        Rect displayRectangle = new Rect();
        Window window = mActivity.getWindow();
        // The visible frame excludes the system bars, so its height is what the autocomplete list
        // is sized against.
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        ViewGroup.LayoutParams params = mGuiaMedicoCustom.getListView().getLayoutParams();
        // The autocomplete list height is a quarter of the visible frame; for example, a 2000 px
        // frame gives a 500 px list.
        params.height = (int) (displayRectangle.height() * .25f);
        mGuiaMedicoCustom.getListView().setLayoutParams(params);

        mEdtGuiaMedicoSearch = mGuiaMedicoCustom.getEditText();
        // This is the first of two watchers on the same search field. It controls the clear button
        // and autocomplete; the second watcher controls the search/microphone icon.
        mEdtGuiaMedicoSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) { }

            @Override
            public void onTextChanged(CharSequence sSearch, int start, int before, int count) {

                // Any text shows the button, but autocomplete is requested only from three
                // characters. For example, 'ca' hides the suggestions while 'car' calls
                // getAutocomplete.
                if (sSearch.length() >= 1) {

                    mGuiaMedicoCustom.getButton().setVisibility(View.VISIBLE);

                    if (sSearch.toString().length() > 2) {

                        getAutocomplete(sSearch.toString());

                    } else {
                        mGuiaMedicoCustom.getViewList().setVisibility(View.GONE);
                        mGuiaMedicoCustom.getListView().setVisibility(View.GONE);
                    }
                } else {

                    mGuiaMedicoCustom.getButton().setVisibility(View.GONE);

                    mGuiaMedicoCustom.getListView().setVisibility(View.GONE);
                    mGuiaMedicoCustom.getViewList().setVisibility(View.GONE);
                }
            }
        });
        // Picking a suggestion copies its text into the field. That fires both watchers again and
        // therefore starts a new autocomplete request.
        mGuiaMedicoCustom.setCaller(new GuiaMedicoFiltroAdapter.IGuiaMedicoFiltroAdapterCaller() {
            @Override
            public void onGuiaMedicoFiltroAdapterClick(String descricao) {

                mEdtGuiaMedicoSearch.setText(descricao);
            }
        });

        // One image acts as two buttons. While the second watcher has set the lupa icon it runs
        // the search; with any other icon it starts voice input.
        mGuiaMedicoCustom.getMicrofone().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mGuiaMedicoCustom.getImage() == R.drawable.ic_lupa_menu)
                    onClickBuscar();
                else
                    promptSpeechInput();
            }
        });

        mGuiaMedicoCustom.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is consumed. Other actions return false so
                // their default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onClickBuscar();
                    return true;
                }
                return false;
            }
        });
        mGuiaMedicoCustom.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sSearch, int start, int before, int count) {

                // Non-empty text switches the icon to the lupa and empty text switches it back to
                // the microphone, which decides what the button does.
                if (sSearch != null && sSearch.length() > 0) {
                    mGuiaMedicoCustom.setImage(R.drawable.ic_lupa_menu);
                } else if (sSearch != null && sSearch.length() == 0) {
                    mGuiaMedicoCustom.setImage(R.drawable.ic_microfone);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRecyclerViewTipo1 = (ShimmerRecyclerViewX) rootView.findViewById(R.id.rv_dashboard_tipo1);
        // Each row starts with an empty adapter behind a shimmer placeholder until createCards or
        // the offline path replaces it.
        mRecyclerViewTipo1.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mAdapterTipo1 = new DashboardRecyclerViewAdapter(mActivity != null ? mActivity : getActivity(), new ArrayList<>(), this);
        mRecyclerViewTipo1.setAdapter(mAdapterTipo1);
        mRecyclerViewTipo1.showShimmerAdapter();

        mRecyclerViewTipo2 = (ShimmerRecyclerViewX) rootView.findViewById(R.id.rv_dashboard_tipo2);
        mRecyclerViewTipo2.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mAdapterTipo2 = new DashboardRecyclerViewAdapter(mActivity != null ? mActivity : getActivity(), new ArrayList<>(), this);
        mRecyclerViewTipo2.setAdapter(mAdapterTipo2);
        mRecyclerViewTipo2.showShimmerAdapter();

        mRecyclerViewTipo3 = (ShimmerRecyclerViewX) rootView.findViewById(R.id.rv_dashboard_tipo3);
        mRecyclerViewTipo3.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mAdapterTipo3 = new DashboardRecyclerViewAdapter(mActivity != null ? mActivity : getActivity(), new ArrayList<>(), this);
        mRecyclerViewTipo3.setAdapter(mAdapterTipo3);
        mRecyclerViewTipo3.showShimmerAdapter();

        mRecyclerViewButton = (ShimmerRecyclerViewX) rootView.findViewById(R.id.rv_bottom);
        // Five columns is only the starting grid; updateNavigationBottom swaps in one column per
        // menu item. The bar stays hidden until createCards shows it.
        mRecyclerViewButton.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mAdapterButton = new ButtonMainRecyclerViewAdapter(getActivity(), new ArrayList<>(), this);
        mRecyclerViewButton.setAdapter(mAdapterButton);
        mRecyclerViewButton.showShimmerAdapter();
        mRecyclerViewButton.setVisibility(View.GONE);

        // Offline banner. Only loadCarteiraCache shows it, and only when cached wallet cards
        // exist.
        clOffline = (ConstraintLayout) rootView.findViewById(R.id.cl_offline);
        clOffline.setVisibility(View.GONE);


        // Five top-anchored custom snackbars are built the same way. The default background is
        // made transparent and the default text hidden, a custom layout is inserted at index 0,
        // and its close icon dismisses that snackbar. Building them once here means onStart and
        // showSnackRES only need to set text and show them.
        snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setBackgroundColor(Color.TRANSPARENT);
        TextView textView = (TextView) layout.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);

        View snackView = (View) inflater.inflate(R.layout.layout_snackbar_cadastro, null);
        ImageView imgClose = (ImageView) snackView.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });

        CoordinatorLayout.LayoutParams params2 = (CoordinatorLayout.LayoutParams) layout.getLayoutParams();
        // Gravity TOP makes the snackbar appear at the top of the coordinator instead of the
        // bottom.
        params2.gravity = Gravity.TOP;
        layout.addView(snackView, 0);

        // Shown from onStart when a registration update is pending. Its message can be replaced
        // with the text stored in Globals.
        snackbarAtualizacao = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout layoutAtualizacao = (Snackbar.SnackbarLayout) snackbarAtualizacao.getView();
        layoutAtualizacao.setBackgroundColor(Color.TRANSPARENT);
        TextView textViewAtualizacao = (TextView) layoutAtualizacao.findViewById(R.id.snackbar_text);
        textViewAtualizacao.setVisibility(View.INVISIBLE);

        snackViewAtualizacao = (View) inflater.inflate(R.layout.layout_snackbar_atualizacao, null);
        ImageView imgCloseAtualizacao = (ImageView) snackViewAtualizacao.findViewById(R.id.img_close);
        imgCloseAtualizacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbarAtualizacao.dismiss();
            }
        });

        CoordinatorLayout.LayoutParams params2Atualizacao = (CoordinatorLayout.LayoutParams) layoutAtualizacao.getLayoutParams();
        params2Atualizacao.gravity = Gravity.TOP;
        layoutAtualizacao.addView(snackViewAtualizacao, 0);

        // Used both for the accepted-RES message in showSnackRES and for the revocation message in
        // onStart.
        snackbarAceiteRES = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout layoutAceite = (Snackbar.SnackbarLayout) snackbarAceiteRES.getView();
        layoutAceite.setBackgroundColor(Color.TRANSPARENT);
        TextView textViewAceite = (TextView) layoutAceite.findViewById(R.id.snackbar_text);
        textViewAceite.setVisibility(View.INVISIBLE);

        snackViewAceito = (View) inflater.inflate(R.layout.layout_snackbar_res_aceito, null);
        ImageView imgCloseAceite = (ImageView) snackViewAceito.findViewById(R.id.img_close);
        imgCloseAceite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbarAceiteRES.dismiss();
            }
        });

        CoordinatorLayout.LayoutParams params2Aceito = (CoordinatorLayout.LayoutParams) layoutAceite.getLayoutParams();
        params2Aceito.gravity = Gravity.TOP;
        layoutAceite.addView(snackViewAceito, 0);

        // Used by showSnackRES when the RES term was not accepted.
        snackbarNaoAceiteRES = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout layoutNaoAceite = (Snackbar.SnackbarLayout) snackbarNaoAceiteRES.getView();
        layoutNaoAceite.setBackgroundColor(Color.TRANSPARENT);
        TextView textViewNaoAceite = (TextView) layoutNaoAceite.findViewById(R.id.snackbar_text);
        textViewNaoAceite.setVisibility(View.INVISIBLE);

        snackViewNaoAceito = (View) inflater.inflate(R.layout.layout_snackbar_res_nao_aceito, null);
        ImageView imgCloseNaoAceite = (ImageView) snackViewNaoAceito.findViewById(R.id.img_close);
        imgCloseNaoAceite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbarNaoAceiteRES.dismiss();
            }
        });

        CoordinatorLayout.LayoutParams params2NaoAceito = (CoordinatorLayout.LayoutParams) layoutNaoAceite.getLayoutParams();
        params2NaoAceito.gravity = Gravity.TOP;
        layoutNaoAceite.addView(snackViewNaoAceito, 0);

        // Inflates the same layout as the accepted snackbar, with its own close handler bound to
        // this snackbar.
        snackbarRevogacaoRES = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout layoutRevogacao = (Snackbar.SnackbarLayout) snackbarRevogacaoRES.getView();
        layoutRevogacao.setBackgroundColor(Color.TRANSPARENT);
        TextView textViewRevogacao = (TextView) layoutRevogacao.findViewById(R.id.snackbar_text);
        textViewRevogacao.setVisibility(View.INVISIBLE);

        snackViewRevogacaoRES = (View) inflater.inflate(R.layout.layout_snackbar_res_aceito, null);
        ImageView imgCloseRevogacao = (ImageView) snackViewRevogacaoRES.findViewById(R.id.img_close);
        imgCloseRevogacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbarRevogacaoRES.dismiss();
            }
        });

        CoordinatorLayout.LayoutParams params2RES = (CoordinatorLayout.LayoutParams) layoutRevogacao.getLayoutParams();
        params2RES.gravity = Gravity.TOP;
        layoutRevogacao.addView(snackViewRevogacaoRES, 0);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Clearing the field on every start resets the search UI through both watchers: the
        // button, the suggestion list and the icon return to their empty state.
        mGuiaMedicoCustom.getEditText().setText("");

        // Globals.cadastro, atualizacao_cadastral and revogouTermoRES are one-shot flags. Each is
        // reset right after its snackbar is shown, so the snackbar appears once.
        if (Globals.cadastro) {

            snackbar.show();
            Globals.cadastro = false;
        }

        // The update snackbar waits until the pager is on page 0. Otherwise the flag stays set, so
        // a later start can still show it. When the stored message is empty, the layout's default
        // text is kept.
        if (Globals.atualizacao_cadastral && mActivity.getPageSelected() == 0) {

            if (mGlobals.atualizacao_cadastral_texto.length() > 0) {
                TextViewCustom snackAtualizacao = (TextViewCustom) snackViewAtualizacao.findViewById(R.id.snackbar_masage);
                snackAtualizacao.setText(mGlobals.atualizacao_cadastral_texto);
            }

            snackbarAtualizacao.show();
            Globals.atualizacao_cadastral = false;
        }

        //Exibição do alerta de RES
        if (Globals.revogouTermoRES) {
            // The revocation message is placed in, and shown through, the accepted-RES snackbar
            // view.
            TextViewCustom snackTermoAceito = (TextViewCustom) snackViewAceito.findViewById(R.id.snackbar_masage);
            snackTermoAceito.setText(mGlobals.revogouTermoRESMensagem);

            snackbarAceiteRES.show();
            Globals.revogouTermoRES = false;
        }
    }


    @Override
    public void onResume() {
        // Set first, so the pending-dialog replay and validaTermo below can show the
        // non-integrated dialog during this resume.
        isTransactionSafe = true;
        super.onResume();

        // Refreshes every dashboard section from the current Globals state each time the screen
        // returns to the foreground.
        updateDadosLoginDashboard();

        // Any earlier timer is cancelled before a new one is created, so only one poll runs at a
        // time.
        if (mTimerNotificacoes != null)
            mTimerNotificacoes.cancel();

        mTimerNotificacoes = new Timer();
        // The first check runs after 20 s and then every 20 s. The TimerTask runs on the timer's
        // own thread, so only the notification request is started there.
        mTimerNotificacoes.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                checkNotificacoes();
            }
        }, 20000L, 20000L);

        // Replays a dialog request that was deferred while paused. It re-checks that the user is
        // logged in, that the dashboard marks the cooperative as non-integrated and that the
        // dialog was not shown before. The flag is cleared either way.
        if (isTransactionPending) {
            if (mGlobals.validaLogin() && Globals.mLogin.Data.get(0).dashboard.unimedNaoIntegrada && !mGlobals.isUnimedNaoIntegradaExibido())
                startUnimedNaoIntegrada();
            isTransactionPending = false;
        }

        // The version check and the term check run on every resume, after the dashboard views have
        // been refreshed.
        validaVersao();

        validaTermo();
    }

    @Override
    public void onPause() {
        super.onPause();

        // From here on, startUnimedNaoIntegrada defers its dialog instead of showing it.
        isTransactionSafe = false;

        // Stops polling while the fragment is not in the foreground. Setting the field to null
        // lets onResume tell that no timer is running.
        if (mTimerNotificacoes != null) {
            mTimerNotificacoes.cancel();
            mTimerNotificacoes = null;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the one-time registration in onCreateView. Clearing the
        // singleton makes the next newInstance build a fresh fragment.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (uniqueInstace == this)
            uniqueInstace = null;
        super.onDestroy();
    }

    /**
     * Central refresh used by onResume, login completion and both dashboard callbacks. It rebuilds
     * the sections in order: header, greeting, guide, cards, bottom bar, then the activity's menu.
     */
    public void updateDadosLoginDashboard() {

        mLogoCustom.setNomeUnimed();

        mImgUsuario.setImageResource(mGlobals.validaLogin() ? R.drawable.ic_usuario_on : R.drawable.ic_usuario_off);

        updateAlertIcon();

        updateMsgSaudacao();

        updateGuiaMedico();

        createCards();

        updateNavigationBottom();

        ((MainActivity)getActivity()).updataMenuFragment();
    }

    public void updateAlertIcon() {

        // Badge example: 3 unread shows '3'. With 0 unread the badge becomes INVISIBLE, keeping
        // its space next to the icon. When the icon is not allowed, both the icon and the badge
        // are GONE.
        if (Globals.isExibirIconeNotificacao(mGlobals)) {

            mImgNotificacoes.setVisibility(View.VISIBLE);

            if (mTxtQtdeNotificacoes != null) {
                if (Globals.notificacoesNaoLidas > 0) {
                    mTxtQtdeNotificacoes.setVisibility(View.VISIBLE);
                    mTxtQtdeNotificacoes.setText(String.valueOf(Globals.notificacoesNaoLidas));
                } else
                    mTxtQtdeNotificacoes.setVisibility(View.INVISIBLE);
            }

        } else {
            mImgNotificacoes.setVisibility(View.GONE);
            mTxtQtdeNotificacoes.setVisibility(View.GONE);
        }
    }

    private void updateMsgSaudacao() {

        // While the registration flag is set, the greeting is left unchanged. Otherwise the
        // dashboard's own greeting is used when every level of the login data is present and
        // non-empty, and the default string is used in all other cases.
        if (!Globals.cadastro) {
            if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0 && Globals.mLogin.Data.get(0).dashboard != null && !TextUtils.isEmpty(Globals.mLogin.Data.get(0).dashboard.msgSaudacao))
                mTxtSaudacao.setText(Globals.mLogin.Data.get(0).dashboard.msgSaudacao);
            else
                mTxtSaudacao.setText(getString(R.string.ola_seja_bem_vindo));
        }
    }

    private void updateGuiaMedico() {

        // Service id 2003 controls the guide search box. Grouped menus are checked with
        // contemFuncionalidade; flat menus are searched with contains, which depends on how
        // LoginEntity.Servicos defines equality.
        if (mGlobals.validaLogin() && Globals.mLogin.Data.get(0).dashboard != null) {

            if (Globals.mLogin.Data.get(0).dashboard.menusAgrupados != null && Globals.mLogin.Data.get(0).dashboard.menusAgrupados.size() > 0) {
                if (Globals.mLogin.Data.get(0).dashboard != null && Globals.mLogin.Data.get(0).dashboard.contemFuncionalidade(2003)) {
                    mLlGuiaMedico.setVisibility(View.VISIBLE);
                } else {
                    mLlGuiaMedico.setVisibility(View.GONE);
                }
            } else {
                if (Globals.mLogin.Data.get(0).dashboard.servicosMenu.contains(new LoginEntity.Servicos(2003)))
                    mLlGuiaMedico.setVisibility(View.VISIBLE);
                else
                    mLlGuiaMedico.setVisibility(View.GONE);
            }

        } else if (mBoolTentouLogin) {
            // Without a valid login, the box is shown only after a login attempt has finished.
            // Before that, its visibility is left as it was.
            mLlGuiaMedico.setVisibility(View.VISIBLE);
        }
    }

    private void updateNavigationBottom() {

        List<DrawerLayoutEntity> listaMenu = createListMenu();

        // One grid column per item keeps all buttons in a single row; for example, 4 items give 4
        // columns. An empty list keeps the previous layout manager.
        if (listaMenu.size() > 0)
            mRecyclerViewButton.setLayoutManager(new GridLayoutManager(getActivity(), listaMenu.size()));

        // The shimmer is hidden before the data is set, so the real adapter is the one that
        // receives the items.
        mRecyclerViewButton.hideShimmerAdapter();
        mAdapterButton.setData(listaMenu);
    }

    private List<DrawerLayoutEntity> createListMenu() {

        List<DrawerLayoutEntity> listMenuBottom = new ArrayList<>();

        // Fills a fresh list through the navigation drawer's builder with argument 4, so the
        // bottom bar follows the same menu rules as the drawer.
        NavigationDrawerFragment.createListNavigationMenu(mGlobals, listMenuBottom, 4);

        return listMenuBottom;
    }

    /**
     * Set by finalizaLogin once any login attempt completes. It lets updateGuiaMedico show the
     * guide to users without a valid login.
     */
    private boolean mBoolTentouLogin = false;

    private void createCards() {

        // Horizontal menus come from Globals, which carregarCard also updates, so a rebuild reuses
        // cards that were already loaded.
        List<LoginEntity.MenuHorizontal> menus = Globals.getDashboardMenusHorizontal(mGlobals);

        // Cards are built when horizontal menus exist, or when bottom menu items exist and either
        // a login or a dashboard is loaded. Otherwise nothing changes and the placeholders remain.
        if ((menus != null && menus.size() > 0) || (createListMenu().size() > 0 && (Globals.mLogin != null || Globals.mDashboard != null))) {

            // Menus map to the three rows by position: index 0 to row 1, index 1 to row 2 and
            // index 2 to row 3. A missing menu empties its row, and menus beyond the third are not
            // shown. For example, two menus fill rows 1 and 2 and clear row 3.
            for (int i = 0; i < 3; i++) {

                LoginEntity.MenuHorizontal menu = null;
                if (menus != null && i >= 0 && i < menus.size())
                    menu = menus.get(i);

                if (i == 0) {

                    if (menu != null) {
                        mAdapterTipo1.setData(menu.cards);
                        // After the row gets its cards, those marked for loading are fetched and
                        // patched in one by one as their responses arrive.
                        avaliaCardsParaCarregar(mRecyclerViewTipo1, mAdapterTipo1, menu.cards);
                    } else
                        mAdapterTipo1.setData(new ArrayList<>());

                } else if (i == 1) {

                    if (menu != null) {
                        mAdapterTipo2.setData(menu.cards);
                        avaliaCardsParaCarregar(mRecyclerViewTipo2, mAdapterTipo2, menu.cards);
                    } else
                        mAdapterTipo2.setData(new ArrayList<>());

                } else if (i == 2) {

                    if (menu != null) {
                        mAdapterTipo3.setData(menu.cards);
                        avaliaCardsParaCarregar(mRecyclerViewTipo3, mAdapterTipo3, menu.cards);
                    } else
                        mAdapterTipo3.setData(new ArrayList<>());
                }
            }

            clOffline.setVisibility(View.GONE);

            {
                // Row 1 gets its horizontal layout back because the offline path switches it to
                // vertical. Setting the adapters again replaces whatever the shimmer or
                // loadCarteiraCache left attached.
                mRecyclerViewTipo1.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                mRecyclerViewTipo1.hideShimmerAdapter();
                mRecyclerViewTipo1.setAdapter(mAdapterTipo1);
            }
            {
                mRecyclerViewTipo2.hideShimmerAdapter();
                mRecyclerViewTipo2.setAdapter(mAdapterTipo2);
            }
            {
                mRecyclerViewTipo3.hideShimmerAdapter();
                mRecyclerViewTipo3.setAdapter(mAdapterTipo3);
            }

            // Repeats the guide rule from updateGuiaMedico without the login check. When no login
            // dashboard exists, the box is always shown here.
            if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.get(0).dashboard != null) {
                if (Globals.mLogin.Data.get(0).dashboard.menusAgrupados != null && Globals.mLogin.Data.get(0).dashboard.menusAgrupados.size() > 0) {
                    if (Globals.mLogin.Data.get(0).dashboard != null && Globals.mLogin.Data.get(0).dashboard.contemFuncionalidade(2003)) {
                        mLlGuiaMedico.setVisibility(View.VISIBLE);
                    } else {
                        mLlGuiaMedico.setVisibility(View.GONE);
                    }
                } else {
                    if (Globals.mLogin.Data.get(0).dashboard.servicosMenu.contains(new LoginEntity.Servicos(2003)))
                        mLlGuiaMedico.setVisibility(View.VISIBLE);
                    else
                        mLlGuiaMedico.setVisibility(View.GONE);
                }
            } else
                mLlGuiaMedico.setVisibility(View.VISIBLE);

            // The bottom bar is shown and the pager is told to refresh only when cards were built.
            mRecyclerViewButton.setVisibility(View.VISIBLE);
            mActivity.pagerNotifyDataSetChanged();
        }
    }

    private void createCardCarteiraCache() {

        // The offline wallet layout is used only when no login is in progress. It hides the guide
        // and the button bar and lists the cached wallets vertically in row 1.
        if (!mGlobals.isLoginIniciado()) {

            loadCarteiraCache();

            mLlGuiaMedico.setVisibility(View.GONE);
            mRecyclerViewButton.setVisibility(View.GONE);
            mActivity.pagerNotifyDataSetChanged();

            mRecyclerViewTipo1.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        }
    }

    private void avaliaCardsParaCarregar(RecyclerView recyclerView, DashboardRecyclerViewAdapter adapter, List<LoginEntity.Card> cards) {

        // Only cards with carregar equal to 1 need their own request; the rest are displayed as
        // received. A null adapter or card list does nothing.
        if (adapter != null && cards != null) {
            for (LoginEntity.Card card : cards) {

                if (card.carregar == 1)
                    carregarCard(card.servicoId, recyclerView, adapter);
            }
        }
    }

    private void carregarCard(final int servicoID, RecyclerView recyclerView, DashboardRecyclerViewAdapter adapter) {
        // The fetched card replaces the one with the same service id, both in the row's adapter
        // and in the Globals dashboard copy. A successful response with no data passes null to
        // both. Failures and results other than 1 leave the card unchanged.
        mGlobals.mSyncService.getDashboardCards(Globals.hashLogin, servicoID, new Callback<CardEntity>() {
            @Override
            public void success(CardEntity cardEntity, Response response) {

                if (cardEntity.Result == 1) {

                    if (cardEntity.Data != null && cardEntity.Data.size() > 0) {

                        for (LoginEntity.Card card : cardEntity.Data) {

                            adapter.updateCard(servicoID, card);

                            Globals.updateDashboardMenusHorizontal(servicoID, card);
                        }

                    } else {

                        adapter.updateCard(servicoID, null);

                        Globals.updateDashboardMenusHorizontal(servicoID, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    public void onClick(DrawerLayoutEntity entity) {

        //Abrir Carteira Beneficiario
        if (entity.row.id == 4) {

            // Item id 4 switches the activity's pager to page 1 instead of navigating. Every other
            // id goes through drawer navigation, with the row as the dadosFormulario extra and its
            // default form.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setPage(1);
            }

        } else {
            NavigationDrawerFragment.onClickNavigation(entity.row.id, mGlobals, (ProgressAppCompatActivity) getActivity(), "dadosFormulario", entity.row, 1, entity.row.formularioDefault);
        }
    }

    @Override
    public void onClickCard(LoginEntity.Card card) {

        // A card with an external service id navigates like a menu row built from the card's
        // fields. Other cards pass their own extra name and object, using an empty name and a null
        // object when these are blank.
        if (card.extServicoId != null && !card.extServicoId.isEmpty()) {

            DrawerLayoutEntity.DrawerLayoutRow row = new DrawerLayoutEntity.DrawerLayoutRow(card.servicoId, card.titulo, "", card.formularioDefault, card.extServicoId);
            NavigationDrawerFragment.onClickNavigation(card.servicoId, mGlobals, (ProgressAppCompatActivity) getActivity(), "dadosFormulario", row, 1, card.formularioDefault);
            return;
        }

        NavigationDrawerFragment.onClickNavigation(card.servicoId, mGlobals, (ProgressAppCompatActivity) getActivity(), !TextUtils.isEmpty(card.extraName) ? card.extraName : "", !TextUtils.isEmpty(card.extraObject) ? card.extraObject : null, 1, card.formularioDefault);
    }


    private void onClickBuscar() {

        // For a logged-in user with a wallet number, other than one fixed test address, the
        // beneficiary plan is refreshed first so the search can carry plan and network ids. A null
        // plan keeps the previous Globals.mPlano, and chamaGuiaMedico runs from the callback
        // either way.
        if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0 &&
                !Globals.mLogin.Data.get(0).carteira.isEmpty() &&
                !Globals.mLogin.Data.get(0).email.equalsIgnoreCase("usuario.teste@mail.example")) {

            mGlobals.getPlanosBeneficiario(Globals.mLogin.Data.get(0).carteira, new IGetPlanosBeneficiarios() {
                @Override
                public void onGetPlanosBeneficiarios(PlanoBeneficiarioEntity mPlano, String mensagem) {

                    if (mPlano != null)
                        Globals.mPlano = mPlano;

                    chamaGuiaMedico();
                }
            });

        } else {
            chamaGuiaMedico();
        }
    }

    private void chamaGuiaMedico() {

        // Every search asks for page 1 with 20 records within radius 100, with urgency off. The
        // trimmed text becomes the filter only when it is not blank.
        GuiaMedicoV3Entity.RequestSimplesV3Entity request = new GuiaMedicoV3Entity.RequestSimplesV3Entity();
        request.raio = "100";
        request.pagina = "1";
        request.qtdRegistros = "20";

        String filtro = mEdtGuiaMedicoSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(filtro))
            request.filtro = filtro;

        request.urgencia = false;

        boolean temLocalizacao = false;

        // Coordinates default to empty strings and are filled only when a location has been
        // observed. The GPS status alone never supplies them.
        request.latitude = "";
        request.longitude = "";

        boolean statusGPS = StatusGps.getStatusGps(mActivity);
        if (statusGPS || mLatLng != null)
            if (mLatLng != null) {
                request.latitude = String.valueOf(mLatLng.latitude);
                request.longitude = String.valueOf(mLatLng.longitude);
                temLocalizacao = true;
            }

        // Plan and network ids come from the first plan entry when a plan is cached.
        if (Globals.mPlano != null && Globals.mPlano.Data != null && Globals.mPlano.Data.size() > 0) {
            request.plano = Globals.mPlano.Data.get(0).planoId;
            request.rede = Globals.mPlano.Data.get(0).redeId;
        }

        int coopId = 0;
        if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0) {
            coopId = Globals.mLogin.Data.get(0).coopId;
        }

        // There are three outcomes. With device coordinates, the provider list opens directly.
        // Without them but with a known cooperative id (not -1), the cooperative's coordinates are
        // fetched first. Otherwise the general guide screen opens without coordinates.
        if (temLocalizacao) {

            Intent intent = new Intent(getActivity(), GuiaMedicoV3ListaPrestadoresActivity.class);
            intent.putExtra("request", request);
            intent.putExtra("dashboard", true);
            intent.putExtra("identificado", false);
            startActivity(intent);

        } else {
            //region Busca coop Id
            if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.get(0) != null) {

                if (Globals.mLogin.Data.get(0).coopId != -1) {

                    loadGuiaMedicoUnimed(String.valueOf(Globals.mLogin.Data.get(0).coopId), new FragmentGuiaMedicoV3.RetornoUnimed() {
                        @Override
                        public void OnRetornoUnimed(UnimedMaisProximaEntity unimedProxima) {

                            // The list opens only when the cooperative result has a first entry
                            // with both coordinates non-empty; otherwise nothing opens. The
                            // request built above is reused with the cooperative's coordinates.
                            if (unimedProxima != null && !unimedProxima.Data.isEmpty() &&
                                    unimedProxima.Data.get(0).latitude != null && !unimedProxima.Data.get(0).latitude.isEmpty() &&
                                    unimedProxima.Data.get(0).longitude != null && !unimedProxima.Data.get(0).longitude.isEmpty()
                            ) {
                                request.latitude = unimedProxima.Data.get(0).latitude;
                                request.longitude = unimedProxima.Data.get(0).longitude;

                                Intent intent = new Intent(getActivity(), GuiaMedicoV3ListaPrestadoresActivity.class);
                                intent.putExtra("request", request);
                                intent.putExtra("dashboard", true);
                                intent.putExtra("identificado", false);
                                startActivity(intent);
                            }
                        }
                    });

                    // Returning here keeps the general guide from also opening while the
                    // cooperative lookup is pending.
                    return;
                }
            }
            //endregion

            Intent intent = new Intent(getActivity(), GuiaMedicoV3Activity.class);
            intent.putExtra("request", request);
            intent.putExtra("dashboard", true);
            intent.putExtra("identificado", false);
            startActivity(intent);
        }
    }

    /**
     * True when no dialog reference is held. onClickClose and the stale-dialog cleanup in
     * startUnimedNaoIntegrada reset the reference to null.
     */
    public boolean isUnimedNaoIntegrada() {

        return mUnimedFragment == null;
    }

    public void startUnimedNaoIntegrada() {

        if (isTransactionSafe) {

            // A reference to a dialog that is no longer added is treated as closed, so a new
            // dialog can be shown.
            if (mUnimedFragment != null && !mUnimedFragment.isAdded()) {
                mUnimedFragment = null;
            }

            if (mUnimedFragment == null) {
                mUnimedFragment = UnimedNaoIntegradaFragment.newInstance(MainPortalFragment.this);
                mUnimedFragment.show(getFragmentManager(), "UnimedNaoIntegradaFragment");
                // Persisting the shown flag keeps validaTermo and onResume from offering the
                // dialog again.
                mGlobals.saveUnimedNaoIntegradaExibido(true);
            }

        } else
            isTransactionPending = true;
    }

    public void showSnackRES(boolean aceito, String msgRES) {

        if (aceito) {
            // The message is replaced only when it differs, ignoring case. Repeated calls with the
            // same text just show the snackbar again.
            if (!((TextViewCustom) snackViewAceito.findViewById(R.id.snackbar_masage)).getText().toString().equalsIgnoreCase(msgRES)) {
                ((TextViewCustom) snackViewAceito.findViewById(R.id.snackbar_masage)).setText(msgRES);
            }
            snackbarAceiteRES.show();
        } else {
            if (!((TextViewCustom) snackViewNaoAceito.findViewById(R.id.snackbar_masage)).getText().toString().equalsIgnoreCase(msgRES)) {
                ((TextViewCustom) snackViewNaoAceito.findViewById(R.id.snackbar_masage)).setText(msgRES);
            }
            snackbarNaoAceiteRES.show();
        }
    }

    @Override
    public void onClickClose() {

        // Clearing the reference makes isUnimedNaoIntegrada return true and allows a later dialog
        // to be shown.
        mUnimedFragment = null;
    }

    public boolean validaLogin() {
        // Stricter than mGlobals.validaLogin, because it also requires the static client flag.
        return Globals.mSouCliente && mGlobals.validaLogin();
    }

    private void loadDashboard() {

        // Each callback is ignored when the fragment is no longer added, because the response may
        // arrive after the view is gone.
        mGlobals.mSyncService.getDashboard(new Callback<DashboardEntity>() {
            @Override
            public void success(DashboardEntity dashboard, Response response) {

                if (isAdded()) {

                    if (dashboard.Result == 1) {

                        try {
                            // The dashboard data is saved as JSON through Gson. A JSONException
                            // only skips the save; the in-memory dashboard is still applied.
                            String aString = mGlobals.gson.toJson(dashboard.Data);

                            JSONObject jobject = new JSONObject(aString);

                            // save at pref
                            mGlobals.saveJSONObject(Globals.localFileDashboard, jobject);

                        } catch (JSONException e) {

                        }

                        Globals.mDashboard = dashboard.Data;
                        // The unread count is recomputed from the new dashboard before the
                        // refresh, so the badge matches it.
                        Globals.notificacoesNaoLidas = Globals.getQuatidadeNotificacao();

                        updateDadosLoginDashboard();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                if (!isAdded())
                    return;

                // The service error is shown only when no cached wallet exists for the current
                // registration. With a cache, the offline cards are shown quietly instead.
                if (!mGlobals.isCacheCarteira(Globals.currentMatricula)) {
                    mGlobals.showMessageService(mActivity, error);
                }

                // All four placeholders are hidden so the refresh and the offline path can show
                // real content or empty rows.
                mRecyclerViewButton.hideShimmerAdapter();
                mRecyclerViewTipo1.hideShimmerAdapter();
                mRecyclerViewTipo2.hideShimmerAdapter();
                mRecyclerViewTipo3.hideShimmerAdapter();

                updateDadosLoginDashboard();

                createCardCarteiraCache();
            }
        });
    }

    /**
     * Called on the main thread for every login event. The attempt flag is set before the refresh
     * so the guide box can show even without a valid login.
     */
    public void finalizaLogin(LoginEB loginEB) {

        mBoolTentouLogin = true;

        updateDadosLoginDashboard();

        // This fallback applies only when no dashboard is loaded and the login failed. With no
        // login object at all, the offline wallet is tried; with a login object, the placeholders
        // come back and the dashboard is requested.
        if (Globals.mDashboard == null && !loginEB.getSucesso()) {

            if (loginEB.getLogin() == null) {

                mRecyclerViewButton.hideShimmerAdapter();
                mRecyclerViewTipo1.hideShimmerAdapter();
                mRecyclerViewTipo2.hideShimmerAdapter();
                mRecyclerViewTipo3.hideShimmerAdapter();

                createCardCarteiraCache();

            } else {

                mRecyclerViewTipo1.showShimmerAdapter();
                mRecyclerViewTipo2.showShimmerAdapter();
                mRecyclerViewTipo3.showShimmerAdapter();
                mRecyclerViewButton.showShimmerAdapter();

                loadDashboard();
            }
        }

        //region Termo

        validaTermo();
        //endregion

        mActivity.startActivityPush();
    }

    /**
     * greenrobot EventBus calls onEvent on the posting thread, so the work is moved to the main
     * thread before any view is touched. Null events are ignored.
     */
    public void onEvent(LoginEB loginEB) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loginEB != null) {
                    finalizaLogin(loginEB);
                }
            }
        });
    }

    /**
     * Shows the update prompt only when the event asks for an update and also carries alert data.
     */
    public void onEvent(ValidaVersaoEventBus event) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (event != null) {
                    if (event.getAtualizar() && event.getAlertData() != null) {
                        Globals.onResultNovaAtualizacao(mActivity, event.getAlertData());
                    }
                }
            }
        });
    }

    private void loadCarteiraCache() {

        // Reads the cached wallets for the current registration. An empty list leaves row 1 with
        // an empty adapter and the banner hidden.
        List<CarteiraEntity> listCarteiras = mGlobals.getCarteirasFrente_(Globals.currentMatricula);

        List<LoginEntity.Card> listCard = new ArrayList<>();

        // Each cached wallet becomes one card with a fixed color and the wallet number with all
        // whitespace removed; for example, ' 12 34 ' becomes '1234'. The card shows the social
        // name when set and the beneficiary name otherwise.
        for (CarteiraEntity carteirinha : listCarteiras) {

            List<LoginEntity.Item> itens = new ArrayList<>();

            itens.add(new LoginEntity.Item("COR", "#00995D"));
            itens.add(new LoginEntity.Item("VALOR", carteirinha.Data.carteira.trim().replaceAll("\\s", "")));
            itens.add(new LoginEntity.Item("DETALHE", TextUtils.isEmpty(carteirinha.Data.nomeSocial) ? carteirinha.Data.beneficiario : carteirinha.Data.nomeSocial));

            listCard.add(new LoginEntity.Card(2, getString(R.string.carteirinha), 20191, 0, itens, 1, "carteira", carteirinha.Data.carteira.trim()));
        }


        // A separate adapter replaces row 1's adapter, so mAdapterTipo1 stays detached until
        // createCards sets it back.
        DashboardRecyclerViewAdapter adapter = new DashboardRecyclerViewAdapter(mActivity != null ? mActivity : getActivity(), listCard, MainPortalFragment.this);
        mRecyclerViewTipo1.setAdapter(adapter);

        mAdapterTipo2.setData(new ArrayList<>());
        mAdapterTipo3.setData(new ArrayList<>());

        // The offline banner appears only when at least one cached wallet was found.
        if (listCard.size() > 0)
            clOffline.setVisibility(View.VISIBLE);
    }

    public void checkNotificacoes() {

        // Sends the login hash. Failures are ignored, and the badge keeps its last count until the
        // next poll.
        mGlobals.mSyncService.notificacao(Globals.hashLogin, new Callback<NotificacoesEntity>() {
            @Override
            public void success(NotificacoesEntity notificacoesEntity, Response response) {

                // Unread count example: five notifications with two not read give 2. The icon is
                // refreshed only when the count has changed.
                if (notificacoesEntity.Result == 1) {

                    int naoLidaCount = 0;

                    for (NotificacoesEntity.Data data : notificacoesEntity.Data)
                        if (!data.lido)
                            naoLidaCount += 1;

                    if (Globals.notificacoesNaoLidas != naoLidaCount) {
                        Globals.notificacoesNaoLidas = naoLidaCount;
                        updateAlertIcon();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Chooses how the session starts. With a stored registration and password: the autorizado
     * state with biometrics permitted loads the dashboard at once and then asks for biometrics;
     * the autorizar state first asks the user to enable biometrics; any other state logs in
     * directly. Without stored credentials, the autorizar state with a temporary password sends
     * the user to LoginActivity; otherwise the dashboard is loaded without a login.
     */
    private void startLoginOrLoadDashboard() {

        if (!TextUtils.isEmpty(Globals.currentMatricula) && !TextUtils.isEmpty(Globals.currentSenha)) {

            boolean temAcessoBiometrico = mGlobals.getAcessoBiometrico().equals(String.valueOf(Biometria.autorizado));

            if (Globals.mIsPermiteBiometria && temAcessoBiometrico) {

                loadDashboard();

                createBiometricAuthentication();

            } else if (mGlobals.getAcessoBiometrico().equals(String.valueOf(Biometria.autorizar))) {

                habilitaBiometria();

            } else {

                mGlobals.iniciaLogin(mActivity, Globals.currentMatricula, Globals.currentSenha, false);
            }

        } else {

            boolean temAcessoBiometrico = mGlobals.getAcessoBiometrico().equals(String.valueOf(Biometria.autorizar));
            String senhaBiometria = mGlobals.getTemporariaSenhaBiometria();

            if (temAcessoBiometrico && !TextUtils.isEmpty(senhaBiometria)) {

                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);

            } else {
                loadDashboard();
            }
        }
    }

    private void habilitaBiometria() {

        // Login with the stored credentials starts only from the dialog's authorize callback.
        AutorizarBiometriaDialog dialog = new AutorizarBiometriaDialog((ProgressAppCompatActivity) getActivity(), true, new AutorizarBiometriaDialog.IAutorizarBiometriaCaller() {
            @Override
            public void onAutorizarBiometria() {

                mGlobals.iniciaLogin(mActivity, Globals.currentMatricula, Globals.currentSenha, false);
            }
        });
    }

    private void createBiometricAuthentication() {

        // A biometric error shows the message, finishes the activity and ends the process. Success
        // starts the login with the stored registration and password.
        BiometricAuthentication biometricAuthentication = new BiometricAuthentication(this, mActivity, new BiometricAuthentication.iBiometricAuthentication() {
            @Override
            public void authenticationBiometricError(String erroMensagem) {

                Toast.makeText(mActivity, erroMensagem, Toast.LENGTH_LONG).show();

                mActivity.finish();

                System.exit(0);
            }

            @Override
            public void authenticationBiometricSuccess() {

                mGlobals.iniciaLogin(mActivity, Globals.currentMatricula, Globals.currentSenha, false);
            }
        });

        biometricAuthentication.authenticate();
    }

    /*

    region getAutocomplete

     */
    private void getAutocomplete(String search) {

        // Flattens grouped suggestions into one list: a title row, its items, and a divider
        // between groups but not after the last one. For example, groups with 3 and 1 items give 4
        // + 1 + 2 = 7 rows. A null response changes nothing.
        mGlobals.getAutoComplete(search, new IGetAutoComplete() {
            @Override
            public void onGetAutoComplete(GuiaMedicoEntity.AutoCompleteResponse autoCompleteResponse) {

                if (autoCompleteResponse != null) {

                    List<GuiaMedicoEntity.GuiaMedicoList> listAutoComplete = new ArrayList<>();

                    for (int i = 0; i < autoCompleteResponse.Data.size(); i++) {

                        listAutoComplete.add(new GuiaMedicoEntity.GuiaMedicoList(autoCompleteResponse.Data.get(i).titulo, true, false));

                        for (int y = 0; y < autoCompleteResponse.Data.get(i).itens.size(); y++) {

                            listAutoComplete.add(new GuiaMedicoEntity.GuiaMedicoList(autoCompleteResponse.Data.get(i).itens.get(y), false, false));
                        }

                        if (i < autoCompleteResponse.Data.size() - 1) {
                            listAutoComplete.add(new GuiaMedicoEntity.GuiaMedicoList("", false, true));
                        }
                    }

                    mGuiaMedicoCustom.getAdapter().setData(listAutoComplete);
                    mGuiaMedicoCustom.getAdapter().notifyDataSetChanged();

                    if (listAutoComplete.size() > 0) {

                        mGuiaMedicoCustom.getViewList().setVisibility(View.VISIBLE);

                        // Converts 216 dp to pixels for the screen density; for example, a density
                        // of 2 gives 432 px.
                        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 216, getResources().getDisplayMetrics()));
                        mGuiaMedicoCustom.getViewList().setMinHeight(px);

                        mGuiaMedicoCustom.getListView().setVisibility(View.VISIBLE);
                    } else {
                        // With no suggestions, only the list view is hidden; its container keeps
                        // its current visibility.
                        mGuiaMedicoCustom.getListView().setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    /*

    endregion getAutocomplete

     */

    public void loadGuiaMedicoUnimed(String idUnimed, FragmentGuiaMedicoV3.RetornoUnimed retornoUnimed) {

        // The callback runs only for Result 1 with non-null Data. Other results call nothing back,
        // and failures show the service message instead.
        mGlobals.mSyncService.guiaMedicoUnimeds("", "", idUnimed, new Callback<UnimedMaisProximaEntity>() {

            @Override
            public void success(UnimedMaisProximaEntity unimedProxima, Response response) {

                if (unimedProxima.Result == 1) {

                    if (unimedProxima.Data != null) {
                        retornoUnimed.OnRetornoUnimed(unimedProxima);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                mGlobals.showMessageService(getActivity(), error);
            }
        });
    }


    /*

    region SPEECH
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;

    private void promptSpeechInput() {

        // Uses free-form recognition in the device locale's language tag, for example 'pt-BR'. The
        // result returns to onActivityResult with REQ_CODE_SPEECH_INPUT.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {

            // Devices without a speech recognizer get a short toast instead of an uncaught
            // exception.
            Toast.makeText(getActivity(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first result is the recognizer's best match. Setting it runs both
                    // watchers, and the search then starts immediately with that text.
                    mEdtGuiaMedicoSearch.setText(result.get(0));

                    onClickBuscar();


                }
                break;
            }

        }
        // Every request code, including the speech one, is also passed on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /*

    endregion SPEECH
     */

    @Override
    public int describeContents() {
        // Reports no special parcel contents; writeToParcel below writes nothing.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /*
    region Validacao de Versao
     */
    private void validaVersao() {
        // Delegates the version check to Globals for this activity on every resume.
        mGlobals.getValidaVersão(mActivity);
    }
    /*
    endregion
     */

    /**
     * Faz a validacao do Termo
     */
    private void validaTermo() {

        // Continues only for a logged-in user when at least one of these holds: the activity's
        // term is open, its RES term is open, or no non-integrated dialog reference is held.
        if (!Globals.validaLogin(mGlobals) || (!mActivity.isTermoAberto() && !mActivity.isTermoRESAberto() && !isUnimedNaoIntegrada()))
            return;

        //region LGPD Unimed
        if (Globals.mLogin.Data.get(0).dashboard.idTermoLGPD > 0) {
            // The LGPD term takes precedence and ends the check.
            mActivity.onClickTermo();
            return;
        }
        //endregion LGPD Unimed

        //region Termo RES ou UnimedNaoIntegrada
        if (Globals.mLogin.Data.get(0).dashboard.termoRES.exibirTermo || Globals.mLogin.Data.get(0).dashboard.exibirTermoInterAll) {
            // The RES or InterAll term comes next. The non-integrated dialog is offered only when
            // neither applies and it has not been shown before.
            mActivity.onClickTermoRES();
        } else if (Globals.mLogin.Data.get(0).dashboard.unimedNaoIntegrada && !mGlobals.isUnimedNaoIntegradaExibido()) {
            startUnimedNaoIntegrada();
        }
        //endregion Termo RES ou UnimedNaoIntegrada
    }


    private void validaTermoHomologacao() {
        boolean isVisible = isResumed();

        if (!Globals.validaLogin(mGlobals) || !mActivity.isTermoAberto() || !mActivity.isTermoRESAberto() || !isUnimedNaoIntegrada() || !isVisible)
            return;

        //region LGPD Unimed
        if (Globals.mLogin.Data.get(0).dashboard.idTermoLGPD > 0) {
            mActivity.onClickTermo();
            return;
        }
        //endregion LGPD Unimed

        //region Termo RES ou UnimedNaoIntegrada
        if (Globals.mLogin.Data.get(0).dashboard.termoRES.exibirTermo || Globals.mLogin.Data.get(0).dashboard.exibirTermoInterAll) {
            mActivity.onClickTermoRES();
        } else if (Globals.mLogin.Data.get(0).dashboard.unimedNaoIntegrada && !mGlobals.isUnimedNaoIntegradaExibido()) {
            startUnimedNaoIntegrada();
        }
        //endregion Termo RES ou UnimedNaoIntegrada
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Retries the location setup once the fine-location permission has been granted.
        if (requestCode == MainActivity.PERMISSIONS_REQUEST) {

            if (Globals.checkPermission(this.mActivity, Manifest.permission.ACCESS_FINE_LOCATION))
                initLocalizacao();
        }
    }

    /**
     * Last non-null coordinate from the shared view model. chamaGuiaMedico searches near it when
     * it is set.
     */
    public LatLng mLatLng;
    private LocalizacaoCoordenadaViewModel mViewModel;

    private void initLocalizacao() {

        // Scoped to the activity, so the view model and its coordinates are shared with the
        // activity's other screens. It is observed with the activity as lifecycle owner.
        mViewModel = new ViewModelProvider(mActivity).get(LocalizacaoCoordenadaViewModel.class);
        mViewModel.getLatlngLiveData().observe(mActivity, latLng -> {

            // Null updates are ignored, so the previous coordinate is kept.
            if (latLng != null)
                mLatLng = latLng;
        });

        // Without permission, the permission is requested with the activity's request code.
        // Coordinates are fetched right away only when permission is already held.
        if(!Globals.checkPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Globals.requestPermissions(mActivity, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, MainActivity.PERMISSIONS_REQUEST);
        } else {
            mViewModel.obterCoordenadas(mActivity);
        }
    }
}
