/*
 * Serves as the application object and as a static hub shared by every screen. On start it creates
 * Gson and the sync service, restores saved settings, initializes image loading, asks Firebase for
 * a push token and checks biometric support. Login runs through iniciaLogin, startLogin and
 * setLogin. These fill the static session fields (mLogin, hashLogin, currentMatricula), then fetch
 * the plano and the carteira frente and verso data, register the push token and post a LoginEB on
 * the EventBus. Menu and service-config lookups read the first element of mLogin.Data and fall
 * back to mDashboard or a cached dashboard file. Cached data is kept as Gson JSON arrays in
 * SharedPreferences under a prefix plus a matricula or carteira, or as serialized strings in the
 * cache directory, and network helpers call SyncService with hashLogin and turn each reply into a
 * listener callback or an EventBus event.
 */
package br.coop.unimed.cliente.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleObserver;
import androidx.multidex.MultiDexApplication;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.dialog.AlertFullScreen;
import br.coop.unimed.cliente.domain.LoginEB;
import br.coop.unimed.cliente.domain.ValidaVersaoEventBus;
import br.coop.unimed.cliente.entity.AbstractEntity;
import br.coop.unimed.cliente.entity.AceiteEntity;
import br.coop.unimed.cliente.entity.Biometria;
import br.coop.unimed.cliente.entity.CEPAutocompletarEntity;
import br.coop.unimed.cliente.entity.CarteiraEntity;
import br.coop.unimed.cliente.entity.CarteiraTokenEntity;
import br.coop.unimed.cliente.entity.CarteiraVersoEntity;
import br.coop.unimed.cliente.entity.DadosHistoricoBiometricosEntity;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.entity.LogoutEntity;
import br.coop.unimed.cliente.entity.NoticiaEntity;
import br.coop.unimed.cliente.entity.PesquisaSatisfacaoEntity;
import br.coop.unimed.cliente.entity.PlanoBeneficiarioEntity;
import br.coop.unimed.cliente.entity.PlanoEntity;
import br.coop.unimed.cliente.entity.PostRegistrarDeviceEntity;
import br.coop.unimed.cliente.entity.PublicKeyEntity;
import br.coop.unimed.cliente.entity.PushEntity;
import br.coop.unimed.cliente.entity.RESDetalheItensEntity;
import br.coop.unimed.cliente.entity.RESInterAllTermoEntity;
import br.coop.unimed.cliente.entity.RESLinkWebViewEntity;
import br.coop.unimed.cliente.entity.RESRevogacaoTermoEntity;
import br.coop.unimed.cliente.entity.RESValidarEntity;
import br.coop.unimed.cliente.entity.URLExternaEntity;
import br.coop.unimed.cliente.entity.ValidaCartaoCpfEntity;
import br.coop.unimed.cliente.entity.ValidaVersaoEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.sync.SyncService;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Extends MultiDexApplication, so one instance lives for the whole process. Static fields hold the
 * session state. Instance methods need this object for its Context, its gson and its mSyncService,
 * so they cannot run before onCreate.
 */
public class Globals extends MultiDexApplication implements LifecycleObserver {
    /**
     * Cancelled and cleared by stopReloginTimer; null means no timer is running.
     */
    private Timer timerRelogin = null;
    /**
     * Config name that saveCarteiraFrente snapshots for service 2019 under each carteira key, so
     * it can be read back offline.
     */
    public static final String EXIBIR_ABA_QRCODE_TOKEN = "exibir_aba_qrcode_token";
    public static final String EXIBIR_TOKEN = "exibir_token";
    public static final String TIPO = "tipo";

    /**
     * Name of the private SharedPreferences file used by savePrefs, LoadPrefs, getSharedPrefs and
     * all the cache helpers here except the carteira token pair.
     */
    public static final String PREFS_NAMES = "UNIMED_PORTAL_SHARED_PREFS";
    /**
     * Prefix that salvaTokenCarteira and loadTokenCarteira extend with the key, so each key gets
     * its own preferences file.
     */
    public static final String PREFS_NAMES_CARTEIRA_TOKEN = "CARTEIRA_TOKEN_SHARED_PREFS_";
    public static final String POSICAO_LEGENDA = "posicaoLegenda";
    public static final String EXIBIR_LEGENDA = "exibirLegenda";
    public static final String EXIBIR_BOTAO_SOLLICITAR = "exibir_botao_solicitar";
    public static final String EXIBIR_BOTAO_ACOMPANHAR = "exibir_botao_acompanhar";
    public static final String EXIBIR_MARCA = "exibir_marca";
    public static final String EXIBIR_BALAO_FLUTUANTE = "exibirBalaoFlutuanteValor";
    public static final String MAX_FILES = "max_files";
    public static final String MAX_FILE_SIZE = "max_file_size";

    public static final int APP_ID = 2;
    /**
     * Sent as deviceType in the login request and passed to the version check.
     */
    public static final int DEVICE_TYPE = 3;
    /**
     * Result codes compared with the Result field of server replies. 99 is reported like an error
     * by loadURLExterna and turned into a null result by getPesquisaSatisfacao.
     */
    public static final int RESULT_ERROR = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_TOKEN_INVALID = 99;
    /**
     * Passed to AlertFullScreen and checked again in its callback, so onResultNovaAtualizacao only
     * navigates for its own dialog.
     */
    public static final int RESULT_NOVA_ATUALIZACAO = 6;
    public static final int TAKE_COUNT = 20;

    public String atualizacao_cadastral_texto = "";
    public String revogouTermoRESMensagem = "";
    public static boolean cadastro = false;
    public static boolean atualizacao_cadastral = false;
    public static boolean aceitouTermoRES = false;
    public static boolean revogouTermoRES = false;
    /**
     * At most one dialog is tracked: openProgressDialog does nothing while this is set, and
     * closeProgressDialog always resets it to null.
     */
    public ProgressDialog mProgressDialog;
    /**
     * Set true by setLogin and persisted by savePrefs. The static validaLogin needs it as well as
     * a live session.
     */
    public static boolean mSouCliente = false;
    /**
     * Change it only through setPessoaID, which also updates the analytics user id.
     */
    private static int mPessoaID = 0;
    public static int notificacoesNaoLidas = 0;
    /**
     * Created in onCreate. Every network helper below goes through it, so none of them may run
     * before onCreate.
     */
    public SyncService mSyncService;
    public static boolean isPrepared;
    /**
     * A random id created once by carregaDeviceUUID and persisted. registerPush and unregisterPush
     * send nothing while it is empty.
     */
    public static String deviceUUID = "";
    public static int LastGcmNotificationId = 0;
    public static String GcmProjectNumber = "";
    public static boolean IsListeningGcm = false;
    public static GoogleApiClient mClient;
    public static String accessToken = "";
    /**
     * Rewritten by validaBiometria on each start for the statuses it handles, and persisted by
     * savePrefs.
     */
    public static boolean mIsPermiteBiometria;
    /**
     * Fallback source of menus, services and notification data, used when mLogin has no usable
     * first entry.
     */
    public static LoginEntity.Dashboard mDashboard;
    /**
     * The server login reply. The helpers here read only Data.get(0), with its dashboard,
     * carteira, pessoaId and dependentes.
     */
    public static LoginEntity mLogin;
    public static DadosHistoricoBiometricosEntity mDadosHistoricoBiometricos;
    public static PlanoBeneficiarioEntity mPlano;
    public static boolean isDemo;
    public static String currentSenha = "";
    /**
     * The login identifier last used. It is the key of the per-user caches (Noticias_,
     * Formulario_, CarteiraFrente_, and others) and fills the %s of the cache file names deleted
     * in logout.
     */
    public static String currentMatricula = "";
    /**
     * Session hash sent with most requests. Empty means no session, which validaLogin checks.
     */
    public static String hashLogin = "";
    /**
     * Persisted as DataHistBiometria and reset to 0 by every logout.
     */
    public static long mDataUtimoHistorico = 0;
    public static boolean loggedIn;

    /**
     * Filled by getPublicAppKey only when the server returns success.
     */
    public static String publicAppKey = "";
    public static PushEntity push;

    /**
     * 500 is also the default LoadPrefs uses when nothing is saved. Change it through
     * setCooperativaID so the analytics property follows.
     */
    private static long mCooperativaID = 500;
    /**
     * Persisted as imagePerfil; logout with cancelReconect resets it to 0.
     */
    public static int mImagePerfilDefault = 0;

    /**
     * String.format patterns: %s becomes currentMatricula, so each user gets separate files in
     * getCacheDir, and logout deletes them with the same patterns.
     */
    public static String localFileExtratoMedico = "file_cache_uni_em_%s.json";
    public static String localFileInterligando = "file_cache_uni_int_%s.json";
    public static String localFileExtratoPontos = "file_cache_uni_ep_%s.json";
    public static String localFilePesquisaProducao = "file_cache_uni_pp_%s.json";
    /**
     * Fixed name that getServicosMenu and getMenusAgrupados read as their last fallback.
     */
    public static String localFileDashboard = "file_cache_uni_dashboard.json";
    public static String localFileNotificacoes = "file_cache_uni_not_%s.json";
    /**
     * Written by saveLogoUnimed; getLogoUnimed returns its absolute path.
     */
    public static String localFileLogo = "file_cache_logo_unimed.svg";
    public static String mIp;
    /**
     * Created in onCreate. Every Gson-based cache method and the dashboard fallback depend on it.
     */
    public Gson gson;
    /**
     * The warning dialog last shown by showMessageService, kept so a second one is not stacked
     * over it.
     */
    public ShowWarningMessage mWarningMessage = null;
    /**
     * Each analytics call checks this for null first, so analytics is skipped while it is unset.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static PesquisaSatisfacaoEntity.Get exibePesquisa;

    /**
     * Permissions to get acess to external storage
     */
    public static String[] storage_permissions = new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Media read permissions that Android 13 (API 33) uses in place of the external storage pair.
     */
    public static String[] storage_permissions_33 = new String[]{
            android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_MEDIA_AUDIO,
            android.Manifest.permission.READ_MEDIA_VIDEO
    };

    /**
     * Any exception from building or showing the toast is printed and swallowed, so a toast never
     * makes the caller fail.
     */
    public static void toastError(Context context, String message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Formats in Brazilian reais. A negative value is formatted as its absolute value, and its
     * currency symbol is rewritten to "- R$ ". So -12.5 comes out with "- R$ " before 12,50
     * instead of the locale's own minus sign. Both branches add a space after the symbol.
     */
    public static String formatValor(final double valor) {
        NumberFormat formatoRealBR = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));

        if(valor < 0){
            return formatoRealBR.format(valor*-1).replace("R$", "- R$ ");
        }else{
            return formatoRealBR.format(valor).replace("R$", "R$ ");
        }
    }

    /**
     * Uses pt-BR separators and at most two decimals, so 1234.567f becomes 1.234,57.
     */
    public static String formatNumero(final float valor) {
        NumberFormat formatoRealBR = NumberFormat.getInstance(new Locale("pt", "BR"));
        formatoRealBR.setMaximumFractionDigits(2);
        return  formatoRealBR.format(valor);
    }

    /**
     * Turns null or "" into "" and returns any other value unchanged.
     */
    public static String isEmpty(String value){
        if(TextUtils.isEmpty(value)){
            return "";
        }
        return value;
    }

    /**
     * A logout request for this device that nobody waits for; both callbacks ignore the result. It
     * sends hashLogin, which is why logout calls it before clearing hashLogin.
     */
    public void unregisterPush() {
        if (!TextUtils.isEmpty(deviceUUID)) {
            mSyncService.logout(hashLogin, deviceUUID , new Callback<LogoutEntity>() {
                @Override
                public void success(LogoutEntity logoutEntity, Response response) {

                }
                @Override
                public void failure(RetrofitError error) { }
            });
        }
    }

    /**
     * Sends the stored Firebase token with deviceUUID, and nothing until both exist. It is called
     * from setLogin and again from getPushToken once a token arrives, so whichever comes last does
     * the registration.
     */
    public void registerPush() {
        String push = getTokenFireBase();
        if (!TextUtils.isEmpty(push) && !TextUtils.isEmpty(deviceUUID)) {
            PostRegistrarDeviceEntity.Resquest request = new PostRegistrarDeviceEntity.Resquest(deviceUUID, push);
            mSyncService.postRegistrarDevice(hashLogin, request, new Callback<PostRegistrarDeviceEntity.Response>() {
                @Override
                public void success(PostRegistrarDeviceEntity.Response response, Response r) {
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
    }

    /**
     * Runtime permissions exist only from API 23, so older versions report the permission as
     * granted.
     */
    public static boolean checkPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only if every listed permission is granted. A null or empty array counts as granted,
     * which matches getStoragePermissions returning null on API 33 and above.
     */
    public static boolean checkPermission(Context context, String[] permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        if (permission != null) {
            for (String perm : permission) {
                if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Wraps the single permission in an array. The answer reaches the activity's
     * onRequestPermissionsResult with requestCode.
     */
    public static void requestPermissions(ProgressAppCompatActivity activity, String Permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Permission}, requestCode);
    }

    /**
     * A null array, as getStoragePermissions returns on API 33 and above, makes this do nothing.
     */
    public static void requestPermissions(ProgressAppCompatActivity activity, String[] Permission, int requestCode) {
        if (Permission == null) {
            return;
        }
        ActivityCompat.requestPermissions(activity, Permission, requestCode);
    }

    /**
     * Reports the screen name for the given activity; skipped while analytics is unset.
     */
    public static void logGoogleAnalytics(AppCompatActivity appCompatActivity, String screenName) {
        if(mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setCurrentScreen(appCompatActivity, screenName, null /* class override */);
        }
    }

    /**
     * Also sets the CooperativaId user property. savePrefs persists the field.
     */
    public static void setCooperativaID(long ID) {
        mCooperativaID = ID;
        if(mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setUserProperty("CooperativaId", String.valueOf(ID));
        }
    }

    /**
     * Also sets the analytics user id. LoadPrefs calls it on start with the saved id.
     */
    public static void setPessoaID(int id) {
        mPessoaID = id;
        if(mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setUserId(String.valueOf(id));
        }
    }

    public static int getPessoaID() {
        return mPessoaID;
    }

    public static long getCooperativaID() {
        return mCooperativaID;
    }

    /**
     * Source order: with no login data, mDashboard's menus or an empty list. With login data, the
     * first entry's menusHorizontais, or an empty list when those are absent, without falling back
     * to mDashboard. The list returned is the one inside mLogin itself, so a caller that edits it
     * edits the session data.
     */
    public static List<LoginEntity.MenuHorizontal> getDashboardMenusHorizontal(Globals globals) {
        List<LoginEntity.MenuHorizontal> menuHorizontalList = new ArrayList<>();

        if (Globals.mLogin == null || Globals.mLogin.Data == null || Globals.mLogin.Data.size() <= 0) {
            if (Globals.mDashboard != null) {
                return getMenuDashboard(globals);
            }
            return menuHorizontalList;
        }
        if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0) {
            if(Globals.mLogin.Data.get(0).dashboard != null && Globals.mLogin.Data.get(0).dashboard.menusHorizontais != null && Globals.mLogin.Data.get(0).dashboard.menusHorizontais.size() > 0) {
                return Globals.mLogin.Data.get(0).dashboard.menusHorizontais;
            }
        }
        return menuHorizontalList;
    }

    /**
     * Edits mLogin's menus in place. In each horizontal menu, the first card whose servicoId
     * matches is replaced by card, or removed when card is null. The break stops right after that
     * first match, so a removal never shifts the index under the running loop. Example: cards 5,
     * 7, 7 with idServico 7 and a null card leave 5, 7.
     */
    public static void updateDashboardMenusHorizontal(int idServico, LoginEntity.Card card) {
        if(Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0) {
            if(Globals.mLogin.Data.get(0).dashboard != null && Globals.mLogin.Data.get(0).dashboard.menusHorizontais != null && Globals.mLogin.Data.get(0).dashboard.menusHorizontais.size() > 0) {
                List<LoginEntity.MenuHorizontal> menuHorizontals = Globals.mLogin.Data.get(0).dashboard.menusHorizontais;
                for(LoginEntity.MenuHorizontal menuHorizontal : menuHorizontals){
                    for(int i =0; i< menuHorizontal.cards.size(); i++){
                        if(menuHorizontal.cards.get(i).servicoId == idServico){
                            if(card != null) {
                                menuHorizontal.cards.set(i, card);
                            }else{
                                menuHorizontal.cards.remove(i);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns mDashboard's own list when it has elements, otherwise a new empty list.
     */
    public static List<LoginEntity.MenuHorizontal> getMenuDashboard(Globals globals) {
        List listaHorizontal = new ArrayList<>();
        if (Globals.mDashboard != null && Globals.mDashboard.menusHorizontais != null && Globals.mDashboard.menusHorizontais.size() > 0) {
            return Globals.mDashboard.menusHorizontais;
        }
        return listaHorizontal;
    }

    /**
     * Looks the id up in getServicosMenu and returns its formularioDefault; -1 means no service
     * has that id.
     */
    public static int getFormularioDefault(int servicoID, Globals globals) {
        List<LoginEntity.Servicos> listService = getServicosMenu(globals);
        for (LoginEntity.Servicos servico : listService) {
            if (servicoID == servico.id) {
                return servico.formularioDefault;
            }
        }
        return -1;
    }


    /**
     * Three sources in order. First the first login entry's servicosMenu when it has elements.
     * Then mDashboard's servicosMenu as it stands. Then the dashboard JSON cached in
     * localFileDashboard, parsed with gson. Only when none applies is a new empty list returned.
     */
    public static List<LoginEntity.Servicos> getServicosMenu(Globals globals) {
        List<LoginEntity.Servicos> listaServicos = new ArrayList<>();

        if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0
                && Globals.mLogin.Data.get(0).dashboard.servicosMenu != null && Globals.mLogin.Data.get(0).dashboard.servicosMenu.size() > 0) {
            return Globals.mLogin.Data.get(0).dashboard.servicosMenu;
        } else if (Globals.mDashboard != null) {
            return Globals.mDashboard.servicosMenu;
        } else {
            // loadJSONObject returns null when the file is absent or unreadable, which leads to
            // the empty list.
            JSONObject json = globals.loadJSONObject(Globals.localFileDashboard);
            if (json != null) {
                LoginEntity.Dashboard dashboard = globals.gson.fromJson(json.toString(), LoginEntity.Dashboard.class);
                return dashboard.servicosMenu;
            }
        }

        return listaServicos;
    }

    public static boolean isServicoMenu(int id, Globals globals) {
        if (id == 4) {
            return true;
        } else if (id == 2500) {
            return true;
        } else if (id == 2505) {
            isExibirIconeNotificacao(globals);
            return true;
        }
        return true;
    }

    /**
     * Same three-level fallback as getServicosMenu, except that mDashboard is used only when its
     * menusAgrupados list has elements.
     */
    public static List<LoginEntity.MenuAgrupado> getMenusAgrupados(Globals globals) {
        List<LoginEntity.MenuAgrupado> listService = new ArrayList<>();

        if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0 && Globals.mLogin.Data.get(0).dashboard.menusAgrupados != null && Globals.mLogin.Data.get(0).dashboard.menusAgrupados.size() > 0) {
            return Globals.mLogin.Data.get(0).dashboard.menusAgrupados;
        } else if (Globals.mDashboard != null && Globals.mDashboard.menusAgrupados != null && Globals.mDashboard.menusAgrupados.size() > 0) {
            return Globals.mDashboard.menusAgrupados;
        } else {
            JSONObject json = globals.loadJSONObject(Globals.localFileDashboard);
            if (json != null) {
                LoginEntity.Dashboard dashboard = globals.gson.fromJson(json.toString(), LoginEntity.Dashboard.class);
                return dashboard.menusAgrupados;
            }
        }
        return listService;
    }

    /**
     * Reads qtdNotificacoes from the login dashboard, else from mDashboard, and converts it with
     * Integer.valueOf; 0 when neither source exists.
     */
    public static int getQuatidadeNotificacao() {
        if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0 && Globals.mLogin.Data.get(0).dashboard != null && Globals.mLogin.Data.get(0).dashboard.notificacao != null) {
            return Integer.valueOf(Globals.mLogin.Data.get(0).dashboard.notificacao.qtdNotificacoes);
        } else if (Globals.mDashboard != null) {
            return Integer.valueOf(Globals.mDashboard.notificacao.qtdNotificacoes);
        }
        return 0;
    }

    /**
     * Needs both the persisted mSouCliente flag and a live session (a non-empty hashLogin plus
     * login data).
     */
    public static boolean validaLogin(Globals globals) {
        if (mSouCliente && globals.validaLogin()) {
            return true;
        }
        return false;
    }

    /**
     * Only tipo 1 looks at the services list. Any other tipo, or an id not in the list, needs no
     * login and returns true. When several services share the id, the last one decides. Example:
     * tipo 1 and id 10 with exigeLogin 1 returns validaLogin(globals), so false for a guest and
     * true for a logged-in client.
     */
    public static boolean getExigeLogin(Globals globals, int id, int tipo) {
        boolean exigeLogin = false;

        if (tipo == 1) {
            List<LoginEntity.Servicos> listService = getServicosMenu(globals);
            for (LoginEntity.Servicos servico : listService) {
                if (id == servico.id) {
                    if(servico.exigeLogin == 1) {
                        exigeLogin = true;
                    } else {
                        exigeLogin = false;
                    }
                }
            }
        }

        if (exigeLogin) {
            return validaLogin(globals);
        }
        return true;
    }

    /**
     * Returns the nome of the last service with this id, or "" when none matches.
     */
    public static String getDescricaoServico(Globals globals, int id) {
        List<LoginEntity.Servicos> listService = getServicosMenu(globals);
        String descricao = "";
        for (LoginEntity.Servicos servico : listService) {
            if (id == servico.id) {
                descricao = servico.nome;
            }
        }
        return descricao;
    }

    /**
     * The order matters. gson and mSyncService must exist before anything uses them. PrepareApp
     * restores deviceUUID, which registerPush (reached from getPushToken) needs. validaBiometria
     * runs last and saves the preferences again with its result.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        gson = new Gson();
        mSyncService = new SyncService(this);
        PrepareApp();
        Fresco.initialize(this);
        getPushToken();
        validaBiometria();
    }

    /**
     * Fetches the plano for the current session and caches it under the first login entry's
     * carteira. The login data is checked again inside the callback because logout can clear
     * mLogin before the reply arrives.
     */
    public void loadPlano() {
        if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0) {
            mSyncService.plano(hashLogin, new Callback<PlanoEntity>() {
                @Override
                public void success(PlanoEntity planoEntity, Response response) {
                    if (planoEntity.Result == RESULT_SUCCESS) {
                        if(planoEntity.Data != null && Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size()>0) {
                            savePlano(planoEntity.Data, mLogin.Data.get(0).carteira);
                        }
                    }
                }
                @Override
                public void failure(RetrofitError error) { }
            });
        }

    }

    public void PrepareApp() {
        LoadPrefs();
    }

    /**
     * Writes the session and device fields with commit, which is synchronous, so they are on disk
     * when this returns. LoadPrefs reads the same keys with matching defaults.
     */
    public void savePrefs() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lastMatricula", currentMatricula);
        editor.putString("lastSenha", currentSenha);
        editor.putString("deviceUUID", deviceUUID);
        editor.putInt("LastGcmNotificationId", LastGcmNotificationId);
        editor.putString("GcmProjectNumber", GcmProjectNumber);
        editor.putInt("pessoaId", getPessoaID());
        editor.putBoolean("SouCliente", mSouCliente);
        editor.putLong("DataHistBiometria", mDataUtimoHistorico);
        editor.putInt("imagePerfil", mImagePerfilDefault);
        editor.putLong("cooperativaID", mCooperativaID);
        editor.putBoolean("isPermiteBiometria", mIsPermiteBiometria );
        editor.commit();
    }

    /**
     * Restores the fields that savePrefs writes. The two ids go through their setters so analytics
     * receives them too. carregaDeviceUUID runs after deviceUUID has been read, so a saved id is
     * kept.
     */
    public void LoadPrefs() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
        currentMatricula = prefs.getString("lastMatricula", "");
        currentSenha = prefs.getString("lastSenha", "");
        deviceUUID = prefs.getString("deviceUUID", "");
        LastGcmNotificationId = prefs.getInt("LastGcmNotificationId", 0);
        GcmProjectNumber = prefs.getString("GcmProjectNumber", "");
        setPessoaID(prefs.getInt("pessoaId", 0));
        mSouCliente = prefs.getBoolean("SouCliente", false);
        mDataUtimoHistorico = prefs.getLong("DataHistBiometria", 0);
        mImagePerfilDefault = prefs.getInt("imagePerfil", 0);
        setCooperativaID(prefs.getLong("cooperativaID", 500));
        mIsPermiteBiometria = prefs.getBoolean("isPermiteBiometria", false );
        carregaDeviceUUID();
    }

    /**
     * On first run, or after the preferences are cleared, creates a random UUID and saves
     * everything at once so later launches reuse the same id.
     */
    public void carregaDeviceUUID() {
        if (TextUtils.isEmpty(deviceUUID)) {
            deviceUUID = UUID.randomUUID().toString();
            savePrefs();
        }
    }

    /**
     * The cast relies on DateFormat.getInstance returning a SimpleDateFormat. The pattern gives an
     * eight-digit stamp, year then month then day, in the default time zone.
     */
    public String getDataYYYYMMDD() {
        SimpleDateFormat formatter = (SimpleDateFormat) DateFormat.getInstance();
        formatter.applyPattern("yyyyMMdd");
        return formatter.format(new Date());
    }

    /**
     * RESETA O TEMPO DA AREA DE COBERTURA PARA ZERO
     *
     * @param zerar
     */
    public void salvaDataAreaCobertura(boolean zerar) {
        // "0" is the reset value; otherwise today's yyyyMMdd stamp is stored as text.
        String dataAreaCobertura = "0";
        if (!zerar) {
            SimpleDateFormat formatter = (SimpleDateFormat) DateFormat.getInstance();
            formatter.applyPattern("yyyyMMdd");
            dataAreaCobertura = formatter.format(new Date());
        }
        SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("dataAreaCobertura", dataAreaCobertura);
        editor.commit();
    }

    /**
     * Parses the stored text as a long. A later day always gives a larger number, and a reset or
     * absent value reads as 0.
     */
    public long loadDataAreaCobertura() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
        return Long.valueOf(prefs.getString("dataAreaCobertura", "0"));
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public int getAppVersionCode() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns an empty string when the lookup fails.
     */
    public String getAppVersionName() {
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Writes the JSON text as a serialized Java String through ObjectOutputStream, not as plain
     * JSON, so loadJSONObject is the reader that matches it. An old file is deleted first. Errors
     * are printed, not thrown, and finally closes the object stream before the file stream.
     */
    public void saveJSONObject(String file, JSONObject jsonObject) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            File arquivo = new File(this.getCacheDir(), file);
            //exclui o arquivo se já existir
            if (arquivo.exists()) {
                arquivo.delete();
            }
            fos = new FileOutputStream(arquivo);
            oos = new ObjectOutputStream(fos);

            oos.writeObject(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) oos.close();
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns null when the file does not exist or cannot be read or parsed; callers treat null as
     * "no cache".
     */
    public JSONObject loadJSONObject(String file) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        JSONObject result = null;
        try {
            File arquivo = new File(this.getCacheDir(), file);
            if (arquivo.exists()) {
                fis = new FileInputStream(arquivo);
                ois = new ObjectInputStream(fis);
                result = new JSONObject(((String) ois.readObject()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) ois.close();
                if (fis != null) fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Errors are printed, not thrown; deleting an absent file does nothing.
     */
    public void deleteJSONObject(String file) {
        try {
            File arquivo = new File(this.getCacheDir(), file);
            //exclui o arquivo se já existir
            if (arquivo.exists()) {
                arquivo.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same storage format as saveJSONObject. It pairs with loadJSONArray and deleteJSONArray,
     * which logout uses on the per-matricula files.
     */
    public void saveJSONArray(String file, JSONArray json) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            File arquivo = new File(this.getCacheDir(), file);
            //exclui o arquivo se já existir
            if (arquivo.exists()) {
                arquivo.delete();
            }
            fos = new FileOutputStream(arquivo);
            oos = new ObjectOutputStream(fos);

            oos.writeObject(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) oos.close();
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns null when the file is absent, unreadable or not a JSON array.
     */
    public JSONArray loadJSONArray(String file) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        JSONArray result = null;
        try {
            File arquivo = new File(this.getCacheDir(), file);
            if (arquivo.exists()) {
                fis = new FileInputStream(arquivo);
                ois = new ObjectInputStream(fis);
                result = new JSONArray(((String) ois.readObject()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) ois.close();
                if (fis != null) fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    public void deleteJSONArray(String file) {
        try {
            File arquivo = new File(this.getCacheDir(), file);
            //exclui o arquivo se já existir
            if (arquivo.exists()) {
                arquivo.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toastError(String message) {
        toastError(getApplicationContext(), message);
    }

    /**
     * Shows nothing when the exception or its message is null or empty.
     */
    public void toastError(Exception message) {
        if(message != null && !TextUtils.isEmpty(message.getMessage())) {
            toastError(getApplicationContext(), message.getMessage());
        }
    }

    /**
     * Opens a dialog only when none is tracked, so nested calls share one dialog and need a single
     * close.
     */
    public void openProgressDialog(Context context, String titulo, String msg) {
        if (this.mProgressDialog == null) {
            this.mProgressDialog = ProgressDialog.show(context, titulo, msg);
        }
    }

    /**
     * The finally block clears the field even when isShowing or dismiss throws, so a later
     * openProgressDialog can show a new dialog.
     */
    public void closeProgressDialog() {
        try {
            if (this.mProgressDialog != null) {
                if (this.mProgressDialog.isShowing()) {
                    this.mProgressDialog.dismiss();
                }
            }
        } catch (Exception ignored) {
        } finally {
            this.mProgressDialog = null;
        }
    }

    /**
     * RETORNA A CARTEIRA DO TITULAR LOGADO, OU VAZIO SE NAO HOUVER LOGIN.
     */
    public String getCarteiraTitular() {
        return validaLogin() ? Globals.mLogin.Data.get(0).carteira : "";
    }

    /**
     * A session exists when hashLogin is non-empty and mLogin has at least one data entry. A
     * failed login request clears both.
     */
    public boolean validaLogin() {
        if (!TextUtils.isEmpty(hashLogin)) {
            if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the single plano as a one-element JSON array under Plano_ plus the carteira; getPlano
     * reads element 0. apply writes in the background.
     */
    public void savePlano(PlanoEntity.Data plano, String carteira) {
        List<PlanoEntity.Data> planoList = new ArrayList<>();
        planoList.add(plano);

        SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        PlanoEntity.Data[] arr = new PlanoEntity.Data[planoList.size()];
        planoList.toArray(arr);

        String planoString = gson.toJson(arr);
        editor.putString("Plano_" + carteira, planoString);
        editor.apply();
    }

    /**
     * Returns null when nothing is stored or the JSON cannot be parsed.
     */
    public PlanoEntity.Data getPlano(String carteira) {
        try {
            SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
            String json = prefs.getString("Plano_" + carteira, null);
            if (json != null && !json.equals("")) {
                PlanoEntity.Data[] plano = gson.fromJson(json, PlanoEntity.Data[].class);
                return Arrays.asList(plano).get(0);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every call clears the live session, and unregisterPush goes first because it sends
     * hashLogin. With cancelReconect it also drops mLogin and the current password, resets the
     * area date and the profile image, and deletes the per-matricula caches. currentMatricula is
     * not cleared, so the file names built from it still match the cached files.
     */
    public void logout(boolean cancelReconect) {
        unregisterPush();
        loggedIn = false;
        hashLogin = "";
        mDataUtimoHistorico = 0;

        if (cancelReconect) {
            mLogin = null;
            GcmProjectNumber = "";
            currentSenha = "";
            salvaDataAreaCobertura(true);
            mImagePerfilDefault = 0;
            deleteJSONArray(String.format(localFileExtratoMedico, currentMatricula));
            deleteJSONArray(String.format(localFileExtratoPontos, currentMatricula));
            deleteJSONArray(String.format(localFilePesquisaProducao, currentMatricula));
            deleteJSONArray(String.format(localFileInterligando, currentMatricula));
            deleteJSONArray(String.format(localFileNotificacoes, currentMatricula));

            saveUnimedNaoIntegradaExibido(false);
        }
    }

    /**
     * Maps the reply to a code for the caller: 1 with the termo text when termoAceito is "N", 0
     * with "" for any other value, and -1 with the server message when Result is not success. A
     * network failure shows the warning and never calls mCall.
     */
    public void getExibeTermo(final Context mContext, final IGetTermoRES mCall) {
        RESValidarEntity.Request request = new RESValidarEntity.Request("");

        mSyncService.RESPostValidar(hashLogin, request, new Callback<RESValidarEntity.Response>() {
            @Override
            public void success(RESValidarEntity.Response response, Response r) {
                if (response.Result == RESULT_SUCCESS) {
                    // The comparison with "N" is exact and case-sensitive; any other value counts
                    // as accepted.
                    if (response.Data.termoAceito.equals("N")) {
                        mCall.onGetTermoRES(1, response.Data.termo);
                    } else {
                        mCall.onGetTermoRES(0, "");
                    }
                } else {
                    mCall.onGetTermoRES(-1, response.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showMessageService(mContext, error);
            }
        });
    }

    /**
     * Passes Data on success, or null for any other Result, with the server message in both cases.
     * A failure shows the warning instead of calling back.
     */
    public void getItensRES(final Context mContext, final IGetItensRES mCall) {
        mSyncService.RESOpcoes(hashLogin, new Callback<RESDetalheItensEntity>() {
            @Override
            public void success(RESDetalheItensEntity response, Response r) {
                if (response.Result == RESULT_SUCCESS) {
                    mCall.onGetItensRES(response.Data, response.Message);
                } else {
                    mCall.onGetItensRES(null, response.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showMessageService(mContext, error);
            }
        });
    }

    /**
     * Hands over the whole response whatever its Result, so the caller must check it. The callback
     * gets null only when the body is null.
     */
    public void getUrlRES(final Context mContext, RESLinkWebViewEntity.Request request, final IGetUrlRES mCall) {
        mSyncService.RESLinkWebView(hashLogin, request, new Callback<RESLinkWebViewEntity.Response>() {
            @Override
            public void success(RESLinkWebViewEntity.Response response, Response r) {
                if (response != null) {
                    mCall.onGetUrlRES(response);
                } else {
                    mCall.onGetUrlRES(null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showMessageService(mContext, error);
            }
        });
    }

    /**
     * Cancels the timer if one is running; with no timer it only sets the field to null again.
     */
    public void stopReloginTimer() {
        if(timerRelogin != null){
            timerRelogin.cancel();
        }
        timerRelogin =  null;
    }

    /**
     * Shows at most one warning: while one is showing, nothing happens, and a tracked dialog that
     * has closed is dropped and replaced. The exception itself is not inspected. The text depends
     * only on isOnline: the no-internet message when offline, the generic HTTP error otherwise.
     */
    public void showMessageService(final Context mContext, Exception e) {
        if (mWarningMessage == null || !mWarningMessage.mAlertDialog.isShowing()) {
            if(mWarningMessage != null && !mWarningMessage.mAlertDialog.isShowing()){
                mWarningMessage = null;
            }
            if (!isOnline()) {
                mWarningMessage = new ShowWarningMessage(mContext, getString(R.string.erro_sem_acesso_internet));
            } else {
                mWarningMessage = new ShowWarningMessage(mContext, getString(R.string.http_error));
            }
        }
    }

    /**
     * Toast form of the same choice, with no single-dialog check.
     */
    public void toastMessageService() {
        if (isOnline()) {
            toastError(getString(R.string.http_error));
        } else {
            toastError(getString(R.string.erro_sem_acesso_internet));
        }
    }

    /**
     * Uses the active network's connected state. No active network means offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    private SharedPreferences getSharedPrefs() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
        return prefs;
    }

    /**
     * A per-user cache: the key ends with currentMatricula, so that field must be set before
     * saving or reading. getNoticia returns a new empty list when nothing is stored or parsing
     * fails.
     */
    public void saveNoticia(List<NoticiaEntity.Data> noticiaList) {
        SharedPreferences prefs = getSharedPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        NoticiaEntity.Data[] arr = new NoticiaEntity.Data[noticiaList.size()];
        noticiaList.toArray(arr);

        String noticia = gson.toJson(arr);
        editor.putString("Noticias_" + currentMatricula, noticia);
        editor.apply();
    }

    public List<NoticiaEntity.Data> getNoticia() {
        try {
            SharedPreferences prefs = getSharedPrefs();
            String json = prefs.getString("Noticias_" + currentMatricula, null);
            if (json != null && !json.equals("")) {
                NoticiaEntity.Data[] noticia = gson.fromJson(json, NoticiaEntity.Data[].class);
                return new ArrayList<>(Arrays.asList(noticia));
            }
            return new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Same per-matricula JSON array pattern as saveNoticia, under the Formulario_ prefix.
     */
    public void saveFormulario(List<FormularioDinamicoEntity.Data> list) {
        SharedPreferences prefs = getSharedPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        FormularioDinamicoEntity.Data[] dados = new FormularioDinamicoEntity.Data[list.size()];
        list.toArray(dados);

        String formulario = gson.toJson(dados);
        editor.putString("Formulario_" + currentMatricula, formulario);
        editor.apply();
    }

    public List<FormularioDinamicoEntity.Data> getFormulario() {
        try {
            SharedPreferences prefs = getSharedPrefs();
            String formulario = prefs.getString("Formulario_" + currentMatricula, null);
            if (formulario != null && !formulario.equals("")) {
                FormularioDinamicoEntity.Data[] dados = gson.fromJson(formulario, FormularioDinamicoEntity.Data[].class);
                return new ArrayList<>(Arrays.asList(dados));
            }
            return new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Ignores null or empty tokens, so a saved token is never overwritten with nothing.
     */
    public void saveTokenFireBase(String token) {
        if(!TextUtils.isEmpty(token)) {
            SharedPreferences prefs = getSharedPrefs();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("tokenFireBase", token);
            editor.apply();
        }
    }

    /**
     * An empty string means no token yet, which makes getPushToken ask Firebase.
     */
    public String getTokenFireBase() {
        try {
            SharedPreferences prefs = getSharedPrefs();
            String token = prefs.getString("tokenFireBase", "");
            return token;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getVersaoFormatada() {
        return getString(R.string.versao) + " " + getAppVersionName() + " ";
    }

    /**
     * Stored as text with commit. getAcessoBiometrico falls back to the string form of
     * Biometria.autorizar when nothing is saved.
     */
    public void setAcessoBiometrico(String value) {
        SharedPreferences prefs = getSharedPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("acessoBiometrico", value);
        editor.commit();
    }

    public String getAcessoBiometrico() {
        return getSharedPrefs().getString("acessoBiometrico", String.valueOf(Biometria.autorizar));
    }

    /**
     * SALVA TEMPORARIAMENTE A SENHA NO APP
     * @param value
     */
    public void temporariaSenhaBiometria(String value) {
        // Written with commit, so the value is on disk when this returns;
        // getTemporariaSenhaBiometria reads it back with "" as default.
        SharedPreferences prefs = getSharedPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("temporariaSenhaBiometria", value);
        editor.commit();
    }

    public String getTemporariaSenhaBiometria() {
        return getSharedPrefs().getString("temporariaSenhaBiometria", "");
    }

    /**
     * Permissions to get acess to external storage; null from Android 13 on
     */
    public static String[] getStoragePermissions(){
        // Callers hand the null on to checkPermission, which then returns true, and to
        // requestPermissions, which then does nothing.
        if(Build.VERSION.SDK_INT >= 33){
            return null;
        }else{
            return storage_permissions;
        }
    }

    /**
     * Stores the matricula while a login runs and "" to clear it; null is stored as "".
     * isLoginIniciado is true for any non-empty value.
     */
    public void setLoginIniciado(String matricula) {
        SharedPreferences prefs = getSharedPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        if(TextUtils.isEmpty(matricula)){
            editor.putString("iniciaLogin", "");
        }else {
            editor.putString("iniciaLogin", matricula);
        }
        editor.commit();
    }

    public boolean isLoginIniciado() {
        SharedPreferences prefs = getSharedPrefs();
        String retorno = prefs.getString("iniciaLogin", "");
        return !TextUtils.isEmpty(retorno);
    }

    /**
     * Missing cpf or senha ends at once with a failed LoginEB. Otherwise the in-progress flag is
     * set before the request, so isLoginIniciado is already true while it runs.
     */
    public void iniciaLogin(Context context, String cpf, String senha, boolean verboseMode) {
        if(TextUtils.isEmpty(cpf) || TextUtils.isEmpty(senha)){
            retornoLogin(false, null);
        }else {
            Globals.this.setLoginIniciado(cpf);
            startLogin(cpf, senha, context, verboseMode);
        }
    }

    /**
     * Builds the login request with a fixed coopId of 320, the app version name and the OS
     * release. deviceToken is sent empty; the push token is registered separately by registerPush
     * in setLogin.
     */
    private void startLogin(final String cpf, final String password, final Context mContext, final boolean verboseMode) {
        final LoginEntity.Request request = new LoginEntity.Request();
        request.coopId = 320L;
        request.cpfCarteira = cpf;
        request.senha = password;
        request.appVersion = getAppVersionName();
        request.deviceToken = "";
        request.deviceType = String.valueOf(Globals.DEVICE_TYPE);
        request.osVersion = Build.VERSION.RELEASE;

        mSyncService.login(request.coopId, request, new Callback<LoginEntity>() {
            @Override
            public void success(LoginEntity loginEntity, Response r) {
                // Result 97 reports failure with no warning dialog. Any other non-success Result
                // also shows the server message. A null body clears the flag but posts no LoginEB.
                if (loginEntity != null) {
                    if (loginEntity.Result == RESULT_SUCCESS) {
                        Globals.this.setLogin(loginEntity, cpf, password);
                    } else if(loginEntity.Result == 97) {
                        Globals.this.retornoLogin(false, loginEntity);
                    }else{
                        Globals.this.setLoginIniciado("");
                        Globals.this.retornoLogin(false, loginEntity);
                        new ShowWarningMessage(mContext, Globals.this.getString(R.string.alerta), Globals.this.getString(R.string.ok), R.drawable.ic_alert_warning, loginEntity.Message);
                    }
                } else {
                    Globals.this.setLoginIniciado("");
                }
            }

            @Override
            public void failure(RetrofitError error) {

                // A failed request drops the session and clears the in-progress flag before the
                // listeners are told.
                mLogin = null;
                hashLogin = "";
                Globals.this.setLoginIniciado("");

                // verboseMode forces the warning even when cached carteira data exists for
                // currentMatricula.
                if (Globals.this.isCacheCarteira(currentMatricula) && !verboseMode) {
                    //CARREGA DO CACHE, NÃO MOSTRA MENSAGEM PORQUE OS DADOS ESTÃO DISPONÍVEIS
                } else {
                    showMessageService(mContext, error);
                }
                Globals.this.retornoLogin(false, null);
            }
        });
    }

    /**
     * The order matters. mLogin and currentMatricula come first because getQuatidadeNotificacao,
     * the carteira loads and the caches read them. hashLogin is set before loadPlano, the carteira
     * requests and registerPush, which all send it. savePrefs runs after the ids are set, and
     * retornoLogin is last so listeners see the complete session.
     */
    public void setLogin(LoginEntity login, final String cpf, final String senha) {
        Globals.mLogin = login;
        Globals.currentMatricula = cpf;

        // A currentMatricula of "0" marks a demo session; any other value clears isDemo.
        if(Globals.currentMatricula.equalsIgnoreCase("0")){
            isDemo = true;
        }else{
            isDemo = false;
        }

        Globals.currentSenha = senha;
        setPessoaID(login.Data.get(0).pessoaId);
        Globals.notificacoesNaoLidas = Globals.getQuatidadeNotificacao();
        // A null or empty hash from the server becomes "", so validaLogin then reports no session.
        Globals.hashLogin = TextUtils.isEmpty(login.Data.get(0).hashLogin) ? "" : login.Data.get(0).hashLogin;
        Globals.mSouCliente = true;
        Globals.loggedIn = true;
        setCooperativaID(Globals.mLogin.Data.get(0).coopId);

        loadPlano();

        saveLogoUnimed(Globals.mLogin.Data.get(0).logoUnimed);

        // Both carteira loads use currentMatricula as the cache key, which isCacheCarteira later
        // checks in startLogin's offline path.
        Globals.this.carregaFrenteCarteira(Globals.currentMatricula, Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).titularQrCode, Globals.mLogin.Data.get(0).titular == 1, Validacao.isMenorIdade(Globals.mLogin.Data.get(0).dtNasc));
        Globals.this.carregaVersoCarteira_(Globals.currentMatricula, Globals.mLogin.Data.get(0).carteira);

        savePrefs();
        registerPush();

        //ENVIAR SALVO NAO ENVIADO DO TERMO DE COMPARTILHAMENTO
        String carteira = Globals.this.isTermoCompartilhamentoNaoEnviado(Globals.mLogin.Data.get(0).carteira);
        // isTermoCompartilhamentoNaoEnviado returns the saved termo text, or null when there is
        // none. It is sent only when present, and enviarTermoConsentimento removes the entry once
        // the server accepts it.
        if(!TextUtils.isEmpty(carteira)){
            enviarTermoConsentimento(carteira);
        }

        Globals.this.retornoLogin(true, login);
    }

    /**
     * Every finished login attempt ends here: it posts a LoginEB with the outcome on the default
     * EventBus and clears the in-progress flag.
     */
    public void retornoLogin(boolean isSucess, LoginEntity loginEntity) {
        LoginEB loginEB = new LoginEB();
        loginEB.setResult(isSucess, loginEntity);
        EventBus.getDefault().post(loginEB);
        Globals.this.setLoginIniciado("");
    }

    /**
     * The key is tipo, an underscore and currentMatricula, so each tipo keeps its own list per
     * user.
     */
    public void saveGuiaMedico(String tipo, List<GuiaMedicoEntity.Data> dados) {
        SharedPreferences prefs = getSharedPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        GuiaMedicoEntity.Data[] temp = new GuiaMedicoEntity.Data[dados.size()];
        dados.toArray(temp);

        String guiaMedico = gson.toJson(temp);
        editor.putString(tipo + "_" + currentMatricula, guiaMedico);
        editor.apply();
    }

    public List<GuiaMedicoEntity.Data> getGuiaMedico(String tipo) {
        try {
            SharedPreferences prefs = getSharedPrefs();
            String guiaMedico = prefs.getString(tipo + "_" + currentMatricula, null);
            if (guiaMedico != null && !guiaMedico.equals("")) {
                GuiaMedicoEntity.Data[] dados = gson.fromJson(guiaMedico, GuiaMedicoEntity.Data[].class);
                return new ArrayList<>(Arrays.asList(dados));
            }
            return new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * 500 is the marker that isTutorialExibido compares with. Any other stored value, or none,
     * means not shown.
     */
    public void saveTutorialExibido() {
        SharedPreferences prefs = getSharedPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("TUTORIAL", 500);
        editor.apply();
    }

    public boolean isTutorialExibido() {
        try {
            SharedPreferences prefs = getSharedPrefs();
            int tutorialExibido = prefs.getInt("TUTORIAL", 0);
            return (500 == tutorialExibido);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * logout with cancelReconect resets this to false.
     */
    public void saveUnimedNaoIntegradaExibido(boolean value) {
        SharedPreferences prefs = getSharedPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("unimed_nao_integrada", value);
        editor.apply();
    }

    public boolean isUnimedNaoIntegradaExibido() {
        try {
            SharedPreferences prefs = getSharedPrefs();
            boolean unimed_nao_integrada = prefs.getBoolean("unimed_nao_integrada", false);
            return unimed_nao_integrada;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Decodes the Base64 input to bytes, turns them into a UTF-8 string and stores it as a
     * serialized String in localFileLogo after deleting any old file. Errors are printed, not
     * thrown.
     */
    public void saveLogoUnimed(String svg) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            File arquivo = new File(this.getCacheDir(), localFileLogo);
            //exclui o arquivo se já existir
            if (arquivo.exists()) {
                arquivo.delete();
            }
            fos = new FileOutputStream(arquivo);
            oos = new ObjectOutputStream(fos);

            byte[] bytes = Base64.decode(svg, Base64.DEFAULT);
            oos.writeObject(new String(bytes, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) oos.close();
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds the path only; it does not check that the file exists.
     */
    public String getLogoUnimed() {
        return this.getCacheDir().getAbsolutePath() + "/" + localFileLogo;
    }

    /**
     * Stores the integers as a JSON array per currentMatricula; getDadosSimuladorPlanos returns an
     * empty list when none are stored.
     */
    public void saveDadosSimuladorPlanos(List<Integer> dados) {
        SharedPreferences prefs = getSharedPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        Integer[] idades = new Integer[dados.size()];
        dados.toArray(idades);

        String json = gson.toJson(idades);
        editor.putString("Idades_Simuladore_" + currentMatricula, json);
        editor.apply();
    }

    public List<Integer> getDadosSimuladorPlanos() {
        try {
            SharedPreferences prefs = getSharedPrefs();
            String idades = prefs.getString("Idades_Simuladore_" + currentMatricula, null);
            if (idades != null && !idades.equals("")) {
                Integer[] lista = gson.fromJson(idades, Integer[].class);
                return new ArrayList<>(Arrays.asList(lista));
            }
            return new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * With a valid client session it reads the flag from the login dashboard, else from
     * mDashboard, else returns false.
     */
    public static boolean isExibirIconeNotificacao(Globals globals)  {
        if (validaLogin(globals)) {
            return Globals.mLogin.Data.get(0).dashboard.iconeNotificacao;
        } else if(mDashboard != null){
            return mDashboard.iconeNotificacao;
        }
        return false;
    }

    /**
     * Saves token, qrcode and the lifetime in seconds, together with the current time in
     * milliseconds, so loadTokenCarteira can work out what remains.
     */
    public void salvaTokenCarteira(String key, CarteiraTokenEntity.Data data) {
        SharedPreferences pref = getSharedPreferences(PREFS_NAMES_CARTEIRA_TOKEN + key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("tokenCarteira", data.token);
        editor.putString("qrcodeCarteira", data.qrcode);
        editor.putInt("expiraCarteira", data.expira);
        editor.putLong("dateTimeInicialCarteira", new Date().getTime());
        editor.commit();
    }

    /**
     * Subtracts the whole seconds elapsed since saving from expira. Example: expira 300 saved 120
     * s ago returns the token and qrcode with expira 180. At 300 s or more, only expira is set, to
     * the stored value unchanged, and token and qrcode are left as the new object has them.
     * Nothing saved gives expira 0 and counts as expired.
     */
    public CarteiraTokenEntity.Data loadTokenCarteira(String key) {
        SharedPreferences pref = getSharedPreferences(PREFS_NAMES_CARTEIRA_TOKEN + key, Context.MODE_PRIVATE);
        CarteiraTokenEntity.Data data = new CarteiraTokenEntity.Data();

        Long dateTimeInicialCarteira = pref.getLong("dateTimeInicialCarteira", 0);
        Date dataTimeInicial = new Date(dateTimeInicialCarteira);
        Long segundos = (new Date().getTime() - dataTimeInicial.getTime()) / 1000;
        data.expira = pref.getInt("expiraCarteira", 0);

        //VERIFICA JÁ EXPIROU NAS CONFIGURAÇÕES
        if ((data.expira - segundos) > 0) {
            data.token = pref.getString("tokenCarteira", "");
            data.qrcode = pref.getString("qrcodeCarteira", "");
            data.expira = data.expira - segundos.intValue();
        }//FIM VERIFICA JÁ EXPIROU NAS CONFIGURAÇÕES

        return data;
    }

    /**
     * Success with a non-empty url passes Data and its mimeType. Success without a url, token
     * invalid (99) and error (0) pass the server message instead. Any other Result gives no
     * callback, and a network failure passes the Retrofit error message.
     */
    public void loadURLExterna(String hashWeb, String servico, final IURLExternaCaller iURLExternaCaller) {
        mSyncService.getURLExterna(hashLogin, hashWeb, servico, new Callback<URLExternaEntity>() {
            @Override
            public void success(URLExternaEntity urlExternaEntity, Response response) {
                if (urlExternaEntity.Result == Globals.RESULT_SUCCESS) {
                    if (urlExternaEntity.Data != null && urlExternaEntity.Data.url != null && urlExternaEntity.Data.url.length() > 0) {
                        iURLExternaCaller.onURLExterna(urlExternaEntity.Data, urlExternaEntity.Data.mimeType, null);
                    } else {
                        iURLExternaCaller.onURLExterna(null, null, urlExternaEntity.Message);
                    }
                } else if (urlExternaEntity.Result == RESULT_TOKEN_INVALID) {
                    iURLExternaCaller.onURLExterna(null, null, urlExternaEntity.Message);
                } else if (urlExternaEntity.Result == Globals.RESULT_ERROR) {
                    iURLExternaCaller.onURLExterna(null, null, urlExternaEntity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                iURLExternaCaller.onURLExterna(null, null, error.getMessage());
            }
        });
    }

    /**
     * When the live login lists servicoId, returns whether configNome has valor "1" in any case,
     * or false if that config is absent. Otherwise it answers from the flag that
     * saveCacheConfigServico stored for currentMatricula. contains and indexOf match through the
     * equals of ConfigServico and Config, so the probe objects built from just an id or a name
     * must compare equal to the real entries.
     */
    public static boolean getConfigServicoOrCache(Globals globals, int servicoId, String configNome) {
        if (mLogin != null && mLogin.Data != null && mLogin.Data.get(0).dashboard.configServicos != null && mLogin.Data.get(0).dashboard.configServicos.contains(new LoginEntity().new ConfigServico(servicoId))) {
            LoginEntity.ConfigServico configServico = Globals.mLogin.Data.get(0).dashboard.configServicos.get(Globals.mLogin.Data.get(0).dashboard.configServicos.indexOf(new LoginEntity().new ConfigServico(servicoId)));
            if (configServico.config != null && configServico.config.contains(new LoginEntity().new Config(configNome))) {
                return (configServico.config.get(configServico.config.indexOf(new LoginEntity().new Config(configNome))).valor.equalsIgnoreCase("1"));
            }
            return false;
        }else{
            //SE INDISPONIVEL USAR DADOS DO CACHE
            return globals.isCacheConfigServico(Globals.currentMatricula, servicoId, configNome);
        }
    }

    /**
     * servicoId only gates the search. The value comes from every ConfigServico whose extServicoId
     * equals extServico in any case and that has configNome, and the last such entry wins.
     * Example: two matching entries with valor "1" then "0" give false.
     */
    public static boolean getConfigServico(Globals globals, int servicoId, String configNome, String extServico) {
        if (mLogin != null && mLogin.Data != null && mLogin.Data.get(0).dashboard.configServicos != null && mLogin.Data.get(0).dashboard.configServicos.contains(new LoginEntity().new ConfigServico(servicoId))) {
            boolean config = false;
            for (LoginEntity.ConfigServico configServico : Globals.mLogin.Data.get(0).dashboard.configServicos) {
                if (configServico.config != null && configServico.extServicoId != null && configServico.extServicoId.equalsIgnoreCase(extServico) && configServico.config.contains(new LoginEntity().new Config(configNome))) {
                    config = configServico.config.get(configServico.config.indexOf(new LoginEntity().new Config(configNome))).valor.equalsIgnoreCase("1");
                }
            }
            return config;
        }
        return false;
    }

    /**
     * Same scan as the boolean overload but returns the raw valor, or "" when nothing matches.
     */
    public static String getConfigServicoString(Globals globals, int servicoId, String configNome, String extServico) {
        if (mLogin != null && mLogin.Data != null && mLogin.Data.get(0).dashboard.configServicos != null && mLogin.Data.get(0).dashboard.configServicos.contains(new LoginEntity().new ConfigServico(servicoId))) {
            String config = "";
            for (LoginEntity.ConfigServico configServico : Globals.mLogin.Data.get(0).dashboard.configServicos) {
                if (configServico.config != null && configServico.extServicoId != null && configServico.extServicoId.equalsIgnoreCase(extServico) && configServico.config.contains(new LoginEntity().new Config(configNome))) {
                    config = configServico.config.get(configServico.config.indexOf(new LoginEntity().new Config(configNome))).valor;
                }
            }
            return config;
        }
        return "";
    }

    /**
     * No cache fallback: returns false whenever the live login has no entry for the service.
     */
    public static boolean getConfigServico(int servicoId, String configNome) {
        if (mLogin != null && mLogin.Data != null && mLogin.Data.get(0).dashboard.configServicos != null && mLogin.Data.get(0).dashboard.configServicos.contains(new LoginEntity().new ConfigServico(servicoId))) {
            LoginEntity.ConfigServico configServico = Globals.mLogin.Data.get(0).dashboard.configServicos.get(Globals.mLogin.Data.get(0).dashboard.configServicos.indexOf(new LoginEntity().new ConfigServico(servicoId)));
            if (configServico.config != null && configServico.config.contains(new LoginEntity().new Config(configNome))) {
                return (configServico.config.get(configServico.config.indexOf(new LoginEntity().new Config(configNome))).valor.equalsIgnoreCase("1"));
            }
        }
        return false;
    }

    /**
     * Returns null, not "", when the service or the config is absent, so callers must check for
     * null.
     */
    public static String getConfigServicoValor(int servicoId, String configNome) {
        if (mLogin != null && mLogin.Data != null && mLogin.Data.get(0).dashboard.configServicos != null && mLogin.Data.get(0).dashboard.configServicos.contains(new LoginEntity().new ConfigServico(servicoId))) {
            LoginEntity.ConfigServico configServico = Globals.mLogin.Data.get(0).dashboard.configServicos.get(Globals.mLogin.Data.get(0).dashboard.configServicos.indexOf(new LoginEntity().new ConfigServico(servicoId)));
            if (configServico.config != null && configServico.config.contains(new LoginEntity().new Config(configNome))) {
                return configServico.config.get(configServico.config.indexOf(new LoginEntity().new Config(configNome))).valor;
            }
        }
        return null;
    }

    /**
     * Requests the first login entry's carteira and then each dependent's, all stored under the
     * same key. A dependent whose carteira equals that first entry's is skipped so the card is not
     * requested twice. mLogin must already be set, as setLogin does first.
     */
    public void carregaFrenteCarteira(final String key, final String carteira, final String titularQrCode, final boolean titular, final boolean menor) {
        loadCarteiraFrente(key, carteira, titularQrCode, titular, menor);

        if (Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0) {
            if (Globals.mLogin.Data.get(0).dependentes != null) {
                for (LoginEntity.Dependentes dependentes : Globals.mLogin.Data.get(0).dependentes) {
                    if (!dependentes.carteira.equals(Globals.mLogin.Data.get(0).carteira)) {
                        loadCarteiraFrente(key, dependentes.carteira, dependentes.qrcode, dependentes.titular, dependentes.menor);
                    }
                }
            }
        }
    }

    /**
     * On success it copies the values passed in onto the response data before caching it, since
     * they come from the login entry and not from this reply. Failures are ignored, which leaves
     * any earlier cached entry in place.
     */
    public void loadCarteiraFrente(final String key, String carteira, final String titularQrCode, final boolean titular, final boolean menor) {
        mSyncService.carteira(hashLogin, carteira, new Callback<CarteiraEntity>() {
            @Override
            public void success(CarteiraEntity carteira, Response response) {
                if (carteira.Result == RESULT_SUCCESS) {
                    if (!TextUtils.isEmpty(titularQrCode)) {
                        carteira.Data.key = key; //SALVA OS DADOS DA CARTEIRA PRINCIPAL(DONO DA CONTA) PARA EXIBIR O QRCODE DO TOKEN)
                    } else {
                        carteira.Data.key = ""; //NÃO TEM TOKEN
                    }
                    carteira.Data.titularQrCode = titularQrCode;
                    carteira.Data.titular = titular;
                    carteira.Data.menor = menor;

                    Globals.this.saveCarteiraFrente(carteira, key);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * CACHE DA CARTEIRA
     * @param key
     * @param servicoId
     * @param configNome
     */
    public void saveCacheConfigServico(final String key, int servicoId, String configNome) {
        // Takes a snapshot of the live flag so that getConfigServicoOrCache can answer offline.
        // The key joins servicoId, configNome and key with underscores. With no live login entry
        // the snapshot is false and overwrites an earlier true.
        boolean isToken = false;
        isToken = getConfigServico(servicoId, configNome);

        SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(servicoId + "_" + configNome + "_" + key, isToken);
        editor.apply();
    }

    /**
     * An entry that was never saved reads as false.
     */
    public boolean isCacheConfigServico(final String key, int servicoId, String configNome) {
        try {
            SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
            boolean isCache = prefs.getBoolean(servicoId + "_" + configNome + "_" + key, false);
            return isCache;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Cache da CarteiraFrente
     *
     * @param carteiraEntity
     * @param key
     */
    public void saveCarteiraFrente(CarteiraEntity carteiraEntity, final String key) {
        // Refreshes the cached QR code tab flag for this key each time a carteira is saved.
        saveCacheConfigServico(key, 2019, EXIBIR_ABA_QRCODE_TOKEN);

        // Removes any entry with the same carteira, compared without whitespace, and then appends
        // the new one. The list therefore keeps one entry per carteira, and the replaced one moves
        // to the end. Example: a stored "0 12 3" matches a new "0123" and is replaced.
        List<CarteiraEntity> carteiraList = getCarteirasFrente_(key);
        for (int i = 0; i < carteiraList.size(); i++) {
            if (carteiraList.get(i).Data.carteira.replaceAll("\\s", "").equals(carteiraEntity.Data.carteira.replaceAll("\\s", ""))) {
                carteiraList.remove(i);
                break;
            }
        }
        carteiraList.add(carteiraEntity);
        SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        CarteiraEntity[] arr = new CarteiraEntity[carteiraList.size()];
        carteiraList.toArray(arr);

        String carteira = gson.toJson(arr);
        editor.putString("CarteiraFrente_" + key, carteira);
        editor.apply();
    }

    /**
     * Returns a new mutable ArrayList, empty when nothing is stored or parsing fails, so that
     * saveCarteiraFrente can remove from it and add to it.
     */
    public List<CarteiraEntity> getCarteirasFrente_(final String key) {
        try {
            SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
            String carteira = prefs.getString("CarteiraFrente_" + key, null);
            if (carteira != null && !carteira.equals("")) {
                CarteiraEntity[] objects = gson.fromJson(carteira, CarteiraEntity[].class);
                List<CarteiraEntity> list = Arrays.asList(objects);
                Collections.sort(list, new Comparator<CarteiraEntity>() {
                    @Override
                    public int compare(CarteiraEntity o1, CarteiraEntity o2) {
                        return (!o1.Data.key.equals(key)) ? 0 : -1;
                    }
                });

                return new ArrayList<>(list);
            }
            return new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * True when a non-empty array is stored for the key. startLogin uses this to stay silent
     * offline when cached carteira data exists.
     */
    public boolean isCacheCarteira(final String key) {
        try {
            boolean isCache = false;
            SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
            String carteira = prefs.getString("CarteiraFrente_" + key, null);
            if (carteira != null && !carteira.equals("")) {
                CarteiraEntity[] objects = gson.fromJson(carteira, CarteiraEntity[].class);
                List<CarteiraEntity> list = Arrays.asList(objects);
                if (list != null && list.size() > 0) {
                    isCache = true;
                }
            }
            return isCache;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Matches with all whitespace removed on both sides and returns the first match. It returns
     * null when nothing matches, and also when carteiraMatricula is null, because the exception is
     * caught.
     */
    public CarteiraEntity getCarteiraFrente_(String key, String carteiraMatricula) {
        CarteiraEntity carteiraEntity = null;
        try {
            carteiraMatricula = carteiraMatricula.replaceAll("\\s", "");
            SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
            String carteira = prefs.getString("CarteiraFrente_" + key, null);

            if (carteira != null && !carteira.equals("")) {
                CarteiraEntity[] objects = gson.fromJson(carteira, CarteiraEntity[].class);
                List<CarteiraEntity> list = Arrays.asList(objects);
                for (CarteiraEntity item : list) {
                    if (item.Data.carteira.replaceAll("\\s", "").equals(carteiraMatricula)) {
                        carteiraEntity = item;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carteiraEntity;
    }

    /**
     * Drops the whole list stored for the key.
     */
    public void removeCarteiraFrente_(final String key) {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("CarteiraFrente_" + key);
        editor.apply();
    }

    /**
     * Same dependent loop as carregaFrenteCarteira, for the verso entries.
     */
    public void carregaVersoCarteira_(final String key, final String carteira) {
        loadCarteiraVerso_(key, carteira);

        if (Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0) {
            if (Globals.mLogin.Data.get(0).dependentes != null) {
                for (LoginEntity.Dependentes dependentes : Globals.mLogin.Data.get(0).dependentes) {
                    if (!dependentes.carteira.equals(Globals.mLogin.Data.get(0).carteira)) {
                        loadCarteiraVerso_(key, dependentes.carteira);
                    }
                }
            }
        }
    }

    /**
     * The carteira is saved without whitespace, so later lookups, which also strip whitespace,
     * find it.
     */
    public void loadCarteiraVerso_(final String key, final String carteira) {
        mSyncService.carteiraVerso(hashLogin, carteira, new Callback<CarteiraVersoEntity>() {
            @Override
            public void success(CarteiraVersoEntity carteiraVersoEntity, Response response) {
                if (carteiraVersoEntity.Result == RESULT_SUCCESS) {
                    carteiraVersoEntity.Data.carteira = carteira.replaceAll("\\s", "");
                    Globals.this.saveCarteiraVerso_(carteiraVersoEntity, key);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Same replace-then-append rule as saveCarteiraFrente, without the config snapshot.
     */
    public void saveCarteiraVerso_(CarteiraVersoEntity carteiraEntity, final String key) {
        List<CarteiraVersoEntity> carteiraList = getCarteirasVerso_(key);
        for (int i = 0; i < carteiraList.size(); i++) {
            if (carteiraList.get(i).Data.carteira.replaceAll("\\s", "").equals(carteiraEntity.Data.carteira.replaceAll("\\s", ""))) {
                carteiraList.remove(i);
                break;
            }
        }
        carteiraList.add(carteiraEntity);
        SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        CarteiraVersoEntity[] arr = new CarteiraVersoEntity[carteiraList.size()];
        carteiraList.toArray(arr);

        String carteira = gson.toJson(arr);
        editor.putString("CarteiraVerso_" + key, carteira);
        editor.apply();
    }

    public List<CarteiraVersoEntity> getCarteirasVerso_(final String key) {
        try {
            SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
            String carteira = prefs.getString("CarteiraVerso_" + key, null);
            if (carteira != null && !carteira.equals("")) {
                CarteiraVersoEntity[] objects = gson.fromJson(carteira, CarteiraVersoEntity[].class);
                return new ArrayList<>(Arrays.asList(objects));
            }
            return new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Whitespace-insensitive lookup like getCarteiraFrente_; returns null when nothing matches or
     * on any error.
     */
    public CarteiraVersoEntity getCarteiraVerso_(String key, String carteiraMatricula) {
        CarteiraVersoEntity carteiraVersoEntity = null;
        try {
            carteiraMatricula = carteiraMatricula.replaceAll("\\s", "");
            SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
            String carteira = prefs.getString("CarteiraVerso_" + key, null);
            if (carteira != null && !carteira.equals("")) {
                CarteiraVersoEntity[] objects = gson.fromJson(carteira, CarteiraVersoEntity[].class);
                for (CarteiraVersoEntity item : Arrays.asList(objects)) {
                    if (item.Data.carteira.replaceAll("\\s", "").equals(carteiraMatricula)) {
                        carteiraVersoEntity = item;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carteiraVersoEntity;
    }

    public void removeCarteiraVerso_(final String key) {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("CarteiraVerso_" + key);
        editor.apply();
    }

    /**
     * Calls back with the entity on success, and with null on token invalid or network failure.
     * Other Result values give no callback.
     */
    public void getPesquisaSatisfacao(final IGetPesquisaSatisfacao mCall) {
        mSyncService.getPesquisaSatisfacao(hashLogin, new Callback<PesquisaSatisfacaoEntity.Get>() {
            @Override
            public void success(PesquisaSatisfacaoEntity.Get pesquisaSatisfacaoEntity, Response response) {
                if (pesquisaSatisfacaoEntity.Result == RESULT_SUCCESS) {
                    mCall.onGetPesquisaSatisfacao(pesquisaSatisfacaoEntity);
                } else if (pesquisaSatisfacaoEntity.Result == RESULT_TOKEN_INVALID) {
                    mCall.onGetPesquisaSatisfacao(null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mCall.onGetPesquisaSatisfacao(null);
            }
        });
    }

    /**
     * The callback always receives null, whether or not the post succeeded, so it only signals
     * that the request finished.
     */
    public void postPesquisaSatisfacao(PesquisaSatisfacaoEntity.Post post, final IGetPesquisaSatisfacao mCall) {
        mSyncService.postPesquisaSatisfacao(hashLogin, post, new Callback<PesquisaSatisfacaoEntity>() {
            @Override
            public void success(PesquisaSatisfacaoEntity pesquisaSatisfacaoEntity, Response response) {
                if (pesquisaSatisfacaoEntity != null && pesquisaSatisfacaoEntity.Result == RESULT_SUCCESS) {
                    mCall.onGetPesquisaSatisfacao(null);
                } else {
                    mCall.onGetPesquisaSatisfacao(null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mCall.onGetPesquisaSatisfacao(null);
            }
        });
    }


    /**
     * Logs the event with one parameter when analytics is set. The survey request runs either way,
     * so the activity must be non-null when exibirPesquisa is true.
     */
    public static void logEventAnalytics(String nomeEvento, String tituloNome, String tituloValor, boolean exibirPesquisa, ProgressAppCompatActivity progressAppCompatActivity) {
        if(mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(tituloNome, tituloValor);
            mFirebaseAnalytics.logEvent(nomeEvento, bundle);
        }
        if(exibirPesquisa) {
            progressAppCompatActivity.getPesquisaSatisfacao(progressAppCompatActivity);
        }
    }

    /**
     * SALVA OS TERMOS DE COMPARTILHAMENTO PARA CARTEIRA NAO ENVIADOS
     *
     * @param termo
     */
    public void saveTermoCompartilhamentoNaoEnviado(String carteira, String termo) {
        // Spaces are removed from carteira, so all three termo helpers build the same key whatever
        // spacing the caller uses.
        carteira = carteira.replace(" ", "");
        SharedPreferences prefs = getSharedPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("TERMO_COMPARTILHAMENTO_" + carteira, termo);
        editor.apply();
    }

    /**
     * AO ENVIAR REMOVE DOS ITENS NÃO ENVIADOS
     * @param carteira
     */
    public void removeTermoCompartilhamentoNaoEnviado(String carteira) {
        carteira = carteira.replace(" ", "");
        SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("TERMO_COMPARTILHAMENTO_" + carteira);
        editor.apply();
    }

    /**
     * BUSCA OS ACEITE DE ITENS DO TERMO DE COMPARTILHAMENTO NAO ENVIADO
     * @param carteira
     * @return
     */
    public String isTermoCompartilhamentoNaoEnviado(String carteira) {
        // Returns the saved termo text, or null when none is stored (the preference default),
        // rather than a boolean.
        String aceite = "";
        carteira = carteira.replace(" ", "");
        try {
            SharedPreferences prefs = getSharedPrefs();
            aceite = prefs.getString("TERMO_COMPARTILHAMENTO_" + carteira, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aceite;
    }

    /**
     * Sends the pending termo with tipo 2, the pessoaId and the first login entry's carteira as
     * detalhe. The parameter holds the saved termo text and goes into data. Only a successful
     * reply removes the pending entry; after a failure it is sent again at the next setLogin.
     */
    private void enviarTermoConsentimento(String carteira) {
        if (validaLogin()) {
            AceiteEntity.AceiteRequest aceiteRequest = new AceiteEntity().new AceiteRequest();
            aceiteRequest.tipo = 2;
            aceiteRequest.pessoaId = mLogin.Data.get(0).pessoaId;
            aceiteRequest.detalhe = mLogin.Data.get(0).carteira;
            aceiteRequest.data = carteira;
            mSyncService.postAceiteTermo(hashLogin, aceiteRequest, new Callback<AceiteEntity>() {
                @Override
                public void success(AceiteEntity aceiteEntity, Response response) {
                    if (aceiteEntity != null && aceiteEntity.Result == RESULT_SUCCESS) {
                        removeTermoCompartilhamentoNaoEnviado(mLogin.Data.get(0).carteira);
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
    }

    /**
     * Busca geral do auto complete da API
     */
    public void getAutoComplete(String texto, final IGetAutoComplete iGetAutoComplete){
        // Gives the listener null on any non-success Result or failure; no warning is shown.
        mSyncService.getAutoComplete(texto, new Callback<GuiaMedicoEntity.AutoCompleteResponse>() {
            @Override
            public void success(GuiaMedicoEntity.AutoCompleteResponse response, Response r) {
                if (response.Result == RESULT_SUCCESS) {
                    iGetAutoComplete.onGetAutoComplete(response);
                } else {
                    iGetAutoComplete.onGetAutoComplete(null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                iGetAutoComplete.onGetAutoComplete(null);
            }
        });
    }

    /**
     * Reports success only when at least one prestador came back; an empty result passes null with
     * the server message. On failure it calls back with null and "" first, then shows the warning.
     */
    public void getGuiaMedicoBuscaSimples(final Context mContext, GuiaMedicoV3Entity.RequestSimplesV3Entity requestSimplesV3Entity, final IGetGuiaMedicoV3Response iGetGuiaMedicoV3Response) {
        mSyncService.getGuiaMedicoBuscaSimples(requestSimplesV3Entity, new Callback<GuiaMedicoV3Entity.ResponseV3Entity>() {
            @Override
            public void success(GuiaMedicoV3Entity.ResponseV3Entity guiaMedicoEntity, Response response) {
                if (guiaMedicoEntity.Result == RESULT_SUCCESS) {
                    if(guiaMedicoEntity.Data != null && guiaMedicoEntity.Data.prestadores != null && guiaMedicoEntity.Data.prestadores.size() >= 1) {
                        iGetGuiaMedicoV3Response.onGetGuiaMedicoV3Response(guiaMedicoEntity, "");
                    }else{
                        iGetGuiaMedicoV3Response.onGetGuiaMedicoV3Response(null, guiaMedicoEntity.Message);
                    }
                } else {
                    iGetGuiaMedicoV3Response.onGetGuiaMedicoV3Response(null, guiaMedicoEntity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                iGetGuiaMedicoV3Response.onGetGuiaMedicoV3Response(null, "");
                showMessageService(mContext, error);
            }
        });
    }

    /**
     * Same rules as the simple search, applied to the detailed request.
     */
    public void getGuiaMedicoBuscaDetalhada(final Context mContext, GuiaMedicoV3Entity.RequestDetalhadoV3Entity requestDetalhadoV3Entity, final IGetGuiaMedicoV3Response iGetGuiaMedicoV3Response) {
        mSyncService.getGuiaMedicoBuscaDetalhada(requestDetalhadoV3Entity, new Callback<GuiaMedicoV3Entity.ResponseV3Entity>() {
            @Override
            public void success(GuiaMedicoV3Entity.ResponseV3Entity guiaMedicoEntity, Response response) {
                if (guiaMedicoEntity.Result == RESULT_SUCCESS) {
                    if(guiaMedicoEntity.Data != null && guiaMedicoEntity.Data.prestadores != null && guiaMedicoEntity.Data.prestadores.size() >= 1) {
                        iGetGuiaMedicoV3Response.onGetGuiaMedicoV3Response(guiaMedicoEntity, "");
                    }else{
                        iGetGuiaMedicoV3Response.onGetGuiaMedicoV3Response(null, guiaMedicoEntity.Message);
                    }
                } else {
                    iGetGuiaMedicoV3Response.onGetGuiaMedicoV3Response(null, guiaMedicoEntity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                iGetGuiaMedicoV3Response.onGetGuiaMedicoV3Response(null, "");
                showMessageService(mContext, error);
            }
        });
    }

    /**
     * Passes the entity on success, or null with the server message otherwise. A failure calls
     * back and also shows the warning.
     */
    public void getGuiaMedicoPrestador(final Context mContext, String id, final IGetGuiaMedicoPrestadorV3Response iGetGuiaMedicoPrestadorV3Response) {
        mSyncService.getGuiaMedicoPrestador(id, new Callback<GuiaMedicoV3Entity.ResponseV3DetalheEntity>() {
            @Override
            public void success(GuiaMedicoV3Entity.ResponseV3DetalheEntity entity, Response response) {
                if (entity.Result == RESULT_SUCCESS) {
                    iGetGuiaMedicoPrestadorV3Response.onGetGuiaMedicoV3DetalheResponse(entity, "");
                } else {
                    iGetGuiaMedicoPrestadorV3Response.onGetGuiaMedicoV3DetalheResponse(null, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                iGetGuiaMedicoPrestadorV3Response.onGetGuiaMedicoV3DetalheResponse(null, "");
                showMessageService(mContext, error);
            }
        });
    }

    /**
     * CHAVE SEGURANCA DE ENVIO DE PUSH
     * @param mContext
     * @param mCall
     */
    public void getPublicAppKey(final Context mContext, final IGetPublicAppKey mCall) {
        mSyncService.getPublicKey(new Callback<PublicKeyEntity>() {
            @Override
            public void success(PublicKeyEntity publicKeyEntity, Response response) {
                // On success the key is stored in the static publicAppKey as well as passed to the
                // caller. Any other outcome passes null and leaves the old value in place.
                if (publicKeyEntity.Result == RESULT_SUCCESS) {
                    publicAppKey = publicKeyEntity.Data.publicPushKey;

                    mCall.onGetPublicAppKey(publicKeyEntity.Data.publicPushKey);
                } else {
                    mCall.onGetPublicAppKey(null);
                }
            }
            @Override
            public void failure(RetrofitError error) {
                mCall.onGetPublicAppKey(null);
            }
        });
    }

    /**
     * The shared carteira is a single slot: each save replaces it, stored as a one-element array
     * that getCarteiraFrenteCompartilhada reads at index 0.
     */
    public void saveCarteiraFrenteCompartilhada(CarteiraEntity.Data carteira) {
        List<CarteiraEntity.Data> carteiraList = new ArrayList<>();
        carteiraList.add(carteira);

        SharedPreferences pref = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        CarteiraEntity.Data[] arr = new CarteiraEntity.Data[carteiraList.size()];
        carteiraList.toArray(arr);

        String json = gson.toJson(arr);
        editor.putString("CarteiraCompartilhada", json);
        editor.apply();
    }

    public CarteiraEntity.Data getCarteiraFrenteCompartilhada() {
        try {
            SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
            String json = prefs.getString("CarteiraCompartilhada", null);
            if (json != null && !json.equals("")) {
                CarteiraEntity.Data[] carteiras = gson.fromJson(json, CarteiraEntity.Data[].class);
                return Arrays.asList(carteiras).get(0);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same single-slot pattern for the verso data, under CarteiraVersoCompartilhada.
     */
    public void saveCarteiraVersoCompartilhada(CarteiraVersoEntity.Data carteira) {
        List<CarteiraVersoEntity.Data> carteiraList = new ArrayList<>();
        carteiraList.add(carteira);

        SharedPreferences pref = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        CarteiraVersoEntity.Data[] arr = new CarteiraVersoEntity.Data[carteiraList.size()];
        carteiraList.toArray(arr);

        String json = gson.toJson(arr);
        editor.putString("CarteiraVersoCompartilhada", json);
        editor.apply();
    }

    public CarteiraVersoEntity.Data getCarteiraVersoCompartilhada() {
        try {
            SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
            String json = prefs.getString("CarteiraVersoCompartilhada", null);
            if (json != null && !json.equals("")) {
                CarteiraVersoEntity.Data[] carteiras = gson.fromJson(json, CarteiraVersoEntity.Data[].class);
                return Arrays.asList(carteiras).get(0);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same single-slot pattern for the token data, under CarteiraTokenCompartilhada.
     */
    public void saveCarteiraTokenCompartilhada(CarteiraTokenEntity.Data carteira) {
        List<CarteiraTokenEntity.Data> carteiraList = new ArrayList<>();
        carteiraList.add(carteira);

        SharedPreferences pref = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        CarteiraTokenEntity.Data[] arr = new CarteiraTokenEntity.Data[carteiraList.size()];
        carteiraList.toArray(arr);

        String json = gson.toJson(arr);
        editor.putString("CarteiraTokenCompartilhada", json);
        editor.apply();
    }

    public CarteiraTokenEntity.Data getCarteiraTokenCompartilhada() {
        try {
            SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
            String json = prefs.getString("CarteiraTokenCompartilhada", null);
            if (json != null && !json.equals("")) {
                CarteiraTokenEntity.Data[] carteiras = gson.fromJson(json, CarteiraTokenEntity.Data[].class);
                return Arrays.asList(carteiras).get(0);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null body gives no callback; a network failure passes null.
     */
    public void getValidaCartaoCpf(final IGetValidaCartaoCpf mCall) {
        mSyncService.getValidaCartaoCpf(new Callback<ValidaCartaoCpfEntity>() {
            @Override
            public void success(ValidaCartaoCpfEntity response, Response responseSync) {
                if (response != null) {
                    mCall.onGetValidaCartaoCpf(response);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mCall.onGetValidaCartaoCpf(null);
            }
        });
    }

    /**
     * Passes the response on success and null otherwise, with the server message, or the Retrofit
     * message on failure.
     */
    public void getPlanosBeneficiario(final String carteira, final IGetPlanosBeneficiarios mCall) {
        mSyncService.getPlanosBeneficiario(carteira, new Callback<PlanoBeneficiarioEntity>() {
            @Override
            public void success(PlanoBeneficiarioEntity response, Response responseSync) {
                if (response.Result == RESULT_SUCCESS) {
                    mCall.onGetPlanosBeneficiarios(response, response.Message);
                } else {
                    mCall.onGetPlanosBeneficiarios(null, response.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mCall.onGetPlanosBeneficiarios(null, error.getMessage());
            }
        });
    }

    /**
     * Both Result branches pass the response, so the caller must check Result; only a network
     * failure passes null.
     */
    public void getDadosCEP(final Context mContext, final String cep, final IGetCEPAutocompletarEntity iGetCEPAutocompletarEntity) {
        mSyncService.getDadosCEP(cep, new Callback<CEPAutocompletarEntity>() {
            @Override
            public void success(CEPAutocompletarEntity response, Response responseSync) {
                if (response.Result == RESULT_SUCCESS) {
                    iGetCEPAutocompletarEntity.onGetCEPEntity(response);
                } else {
                    iGetCEPAutocompletarEntity.onGetCEPEntity(response);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                iGetCEPAutocompletarEntity.onGetCEPEntity(null);
            }
        });
    }

    /**
     * Calls back with the response only when it has Data and success, otherwise with null and the
     * message if there is one. A network failure shows the warning and skips the callback.
     */
    public void getTermoRevogacao(final Context context, final IGetRESRevogacaoTermo iGetRESRevogacaoTermo) {
        mSyncService.RESTermoRevogacao(Globals.hashLogin, new Callback<RESRevogacaoTermoEntity>() {
            @Override
            public void success(RESRevogacaoTermoEntity response, Response r) {
                if (response != null && response.Data != null && response.Result == RESULT_SUCCESS) {
                    iGetRESRevogacaoTermo.onGetRESRevogacaoTermo(response, response.Message);
                }else{
                    iGetRESRevogacaoTermo.onGetRESRevogacaoTermo(null, response != null ? response.Message : null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showMessageService(context, error);
            }
        });
    }

    /**
     * Setting "portal.url" (e.g. http://localhost:8080): when set, a backend URL keeps its path and
     * goes to that host instead.
     */
    public static String url(String url) {
        String portal = System.getProperty("portal.url");
        // The regex matches the scheme and host, with any port, up to the first slash, so the path
        // and query stay as they were. A url without an http or https scheme is returned
        // unchanged. portal is a replacement string, so a $ or backslash in it is read as a group
        // reference or escape.
        return TextUtils.isEmpty(portal) ? url : url.replaceFirst("^https?://[^/]+", portal);
    }

    /**
     * Returns the id of the device's default time zone.
     */
    public static String getTimezone(){
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        return tz.getID();
    }

    /**
     * Asks Firebase only when no token is stored. On success it saves the token and registers it.
     * A failed fetch shows a toast; because the stored token stays empty, the next start asks
     * again.
     */
    public void getPushToken(){
        if(TextUtils.isEmpty(getTokenFireBase())){
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                toastError(getApplicationContext(), "Fetching FCM registration token failed");
                                return;
                            }
                            String token = task.getResult();
                            saveTokenFireBase(token);
                            registerPush();
                        }
                    });
        }
    }

    /**
     * Busca dados do SYNC para saber se a versao esta desatualizada.
     * <p>
     * O resultado e enviado pelo EventBus.
     */
    public void getValidaVersão(final Context mContext){
        // Posts a ValidaVersaoEventBus in every outcome. Success gives false with the server
        // AlertData. Any other Result, or a null body, gives true. A network failure gives false
        // with no AlertData, so being offline does not block the app.
        mSyncService.getValidaVersao(hashLogin, getAppVersionName(), Globals.DEVICE_TYPE, new Callback<ValidaVersaoEntity>() {
            @Override
            public void success(ValidaVersaoEntity response, Response r) {

                if(response != null && response.Result == RESULT_SUCCESS){
                    //RETORNO POSITIVO, APP ESTA OK
                    ValidaVersaoEventBus eb = new ValidaVersaoEventBus(false, response.AlertData);
                    EventBus.getDefault().post(eb);
                }else{
                    //EXIBE BLOQUEIO E POPUP MANDANDO ATUALIZAR O APP
                    ValidaVersaoEventBus eb = new ValidaVersaoEventBus(true, response != null ? response.AlertData : null);
                    EventBus.getDefault().post(eb);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ValidaVersaoEventBus eb = new ValidaVersaoEventBus(false, null);
                EventBus.getDefault().post(eb);
            }
        });
    }

    ///Exibe a msg de nova versao retornada pelo Sync
    public static void onResultNovaAtualizacao(final ProgressAppCompatActivity progressAppCompatActivity, AbstractEntity.AlertData alertData){
        // alertData and its fullScreenData must be non-null, since their fields are read here. The
        // dialog hands alertData back as valor. When it is confirmed with RESULT_NOVA_ATUALIZACAO
        // and a navigation is present, NavigationDrawerFragment opens that navigation.
        AlertFullScreen alertFullScreen = new AlertFullScreen(progressAppCompatActivity, alertData.fullScreenData.title,
                                                              alertData.fullScreenData.message,
                                                                  alertData.fullScreenData.okTitle,
                                                               alertData.fullScreenData.image,
                                                               RESULT_NOVA_ATUALIZACAO,
                                           alertData, true, new AlertFullScreen.IAlertFullScreenCaller() {
                @Override
                public void onDialogSuccessMessage(int result, Object valor) {
                    if(result == RESULT_NOVA_ATUALIZACAO) {
                        AbstractEntity.AlertData alertData1 = (AbstractEntity.AlertData) valor;
                        if (alertData1 != null && alertData1.fullScreenData != null && alertData1.fullScreenData.navigation != null) {
                            NavigationDrawerFragment.onClickNavigation(alertData1.fullScreenData.navigation.id, progressAppCompatActivity.mGlobals, progressAppCompatActivity, "link", alertData1.fullScreenData.navigation.navId, 1, -1);
                        }
                    }
                }
            });
    }

    /**
     * Returns null when there is no login entry, because any exception from the lookup is caught.
     */
    public String getEmailHint() {
        try {
            return mLogin.Data.get(0).emailSSOMasked;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Asks whether strong biometrics or the device credential can be used. Success sets the flag;
     * no hardware, unavailable hardware and none enrolled clear it, each followed by savePrefs.
     * Any other status leaves the flag and the preferences as they were.
     */
    public void validaBiometria(){
        BiometricManager pBiometricManager = BiometricManager.from(this);
        switch (pBiometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                Log.d("MY_APP_TAG", "App pode autenticar usando biometria.");
                mIsPermiteBiometria = true;
                savePrefs();
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                Log.e("MY_APP_TAG", "Nenhum recurso biom\u00e9trico dispon\u00edvel neste dispositivo.");
                mIsPermiteBiometria = false;
                savePrefs();
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                Log.e("MY_APP_TAG", "Os recursos biom\u00e9tricos est\u00e3o indispon\u00edveis no momento.");
                mIsPermiteBiometria = false;
                savePrefs();
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                mIsPermiteBiometria = false;
                savePrefs();
                break;
        }
    }

    /**
     * Written with commit; isTermoHomologacao reads false when it was never set.
     */
    public void setTermoHomologacao(boolean isEnviado){
        SharedPreferences prefs = getSharedPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("exibiuTermoHomologacao", isEnviado);
        editor.commit();
    }

    public boolean isTermoHomologacao(){
        SharedPreferences prefs = getSharedPrefs();
        return prefs.getBoolean("exibiuTermoHomologacao", false);
    }

    /**
     * Reads the default display's metrics, in pixels.
     */
    public static int getScreenHeight(ProgressAppCompatActivity progressAppCompatActivity){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        progressAppCompatActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(ProgressAppCompatActivity progressAppCompatActivity){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        progressAppCompatActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Diagonal in inches from the pixel size over the dpi on each axis. Example: 1080 x 1920 px at
     * 480 dpi both ways gives 2.25 and 4 inches, and sqrt(2.25² + 4²) ≈ 4.59.
     */
    public static double getDeviceScreenSizeInInch(ProgressAppCompatActivity progressAppCompatActivity) {
        int w = getScreenWidth(progressAppCompatActivity);
        int h = getScreenHeight(progressAppCompatActivity);
        DisplayMetrics dm = new DisplayMetrics();
        progressAppCompatActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        double wi = w / dm.xdpi;
        double hi = h / dm.ydpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        return Math.sqrt(x + y);
    }

    /**
     * Needs a login entry, whose carteira is sent. On success the Base64 PDF is written to the
     * cache as codigo.pdf, and the termo data with that path is stored under the carteira; the
     * path is null if writing failed. Failures are ignored.
     */
    public void getRESInterAll(int tipoTermo) {
        mSyncService.getRESInterAllTermo(mLogin.Data.get(0).carteira, tipoTermo, new Callback<RESInterAllTermoEntity>() {
            @Override
            public void success(RESInterAllTermoEntity response, Response r) {
                if (response.Result == RESULT_SUCCESS && response.Data != null) {
                    String path = saveFilePdf(response.Data.codigo+".pdf", response.Data.file64);
                    response.Data.path = path;
                    saveTermoRESInterAll(mLogin.Data.get(0).carteira, response.Data);
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Salva o arquivo decodificado do Base64 em cache e retorna o path dele,
     * ou null se nao conseguir gravar.
     */
    public String saveFilePdf(String codigo, String pdfBase64){
        // Writes the decoded bytes directly after deleting any old file of that name. path is set
        // only after the write, so any exception returns null.
        String path = null;

        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            File arquivo = new File(this.getCacheDir(), codigo);
            //exclui o arquivo se já existir
            if (arquivo.exists()) {
                arquivo.delete();
            }
            fos = new FileOutputStream(arquivo);

            //Decodifica do Base 64
            byte[] decoded = FileHelper.decodeToBase64Bytes(pdfBase64);
            fos.write(decoded);

            path = arquivo.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) oos.close();
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return path;
    }

    /**
     * Stores a one-element array under TERMO_RES_INTERALL_ plus the key without spaces;
     * getTermoRESInterAll and isTermoRESInterAll build the same key.
     */
    public void saveTermoRESInterAll(final String key, RESInterAllTermoEntity.Data termo) {
        List<RESInterAllTermoEntity.Data> termoList = new ArrayList<>();
        termoList.add(termo);

        SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        RESInterAllTermoEntity.Data[] arr = new RESInterAllTermoEntity.Data[termoList.size()];
        termoList.toArray(arr);

        String value = gson.toJson(arr);
        editor.putString("TERMO_RES_INTERALL_" + key.replace(" ", ""), value);
        editor.apply();
    }

    public void removeTermoRESInterAll(String carteira) {
        carteira = carteira.replace(" ", "");
        SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("TERMO_RES_INTERALL_" + carteira);
        editor.apply();
    }

    /**
     * Returns null when nothing is stored or the JSON cannot be parsed.
     */
    public RESInterAllTermoEntity.Data getTermoRESInterAll(String carteira) {
        try {
            SharedPreferences prefs = getSharedPreferences(PREFS_NAMES, MODE_PRIVATE);
            String string = prefs.getString("TERMO_RES_INTERALL_" + carteira.replace(" ", ""), null);
            if (string != null && !string.equals("")) {
                RESInterAllTermoEntity.Data[] object = gson.fromJson(string, RESInterAllTermoEntity.Data[].class);
                return Arrays.asList(object).get(0);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True when any non-empty value is stored for the carteira, with spaces removed from the key.
     */
    public boolean isTermoRESInterAll(String carteira) {
        String aceite = "";
        carteira = carteira.replace(" ", "");
        try {
            SharedPreferences prefs = getSharedPrefs();
            aceite = prefs.getString("TERMO_RES_INTERALL_" + carteira, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !TextUtils.isEmpty(aceite);
    }
}
