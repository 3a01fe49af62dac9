/*
 * Builds the app's side navigation drawer and routes a chosen service id to the screen, web view,
 * external file or dialog that serves it. The static methods can be called from any
 * ProgressAppCompatActivity. createListNavigation and createListNavigationMenu turn the service
 * list from Globals into DrawerLayoutEntity rows, and onClickNavigation maps a service id to an
 * activity after getExigeLogin decides whether the caller may go on. A fragment instance rebuilds
 * its ExpandableListView on each onResume, receives row clicks through onClickDrawerLayout, and
 * wires the DrawerLayout toggle in setUp, which the host must call. Most session data is read from
 * static fields of Globals, such as mLogin, currentMatricula and hashLogin.
 */
package br.coop.unimed.cliente.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.legacy.app.ActionBarDrawerToggle;

import br.coop.unimed.cliente.AeromedicaActivity;
import br.coop.unimed.cliente.AgendamentosActivity;
import br.coop.unimed.cliente.AlterarEmailSSOActivity;
import br.coop.unimed.cliente.AlterarSenhaActivity;
import br.coop.unimed.cliente.AlterarSenhaSSOActivity;
import br.coop.unimed.cliente.AutorizacoesActivity;
import br.coop.unimed.cliente.CanaisAtendimentoActivity;
import br.coop.unimed.cliente.CarteiraDentalActivity;
import br.coop.unimed.cliente.CarteiraVirtualActivity;
import br.coop.unimed.cliente.ContatoActivity;
import br.coop.unimed.cliente.DemonstrativoCoparticipacaoActivity;
import br.coop.unimed.cliente.ExcluirCadastroSSOActivity;
import br.coop.unimed.cliente.ExtratoActivity;
import br.coop.unimed.cliente.FaleComUnimedActivity;
import br.coop.unimed.cliente.FatorModeradorActivity;
import br.coop.unimed.cliente.FormularioDinamicoNewActivity;
import br.coop.unimed.cliente.FormularioSemIntegracaoActivity;
import br.coop.unimed.cliente.GraficoDinamicoActivity;
import br.coop.unimed.cliente.GuiaDentalActivity;
import br.coop.unimed.cliente.GuiaDentalConsultaActivity;
import br.coop.unimed.cliente.GuiaFavoritosActivity;
import br.coop.unimed.cliente.GuiaMedicoV3Activity;
import br.coop.unimed.cliente.IRPFActivity;
import br.coop.unimed.cliente.IRPFPDFActivity;
import br.coop.unimed.cliente.ListaCarteirasActivity;
import br.coop.unimed.cliente.LoginActivity;
import br.coop.unimed.cliente.MainActivity;
import br.coop.unimed.cliente.NoticiaActivity;
import br.coop.unimed.cliente.NotificacoesActivity;
import br.coop.unimed.cliente.OuvidoriaActivity;
import br.coop.unimed.cliente.PerfilSaudeDashboardActivity;
import br.coop.unimed.cliente.PlanoActivity;
import br.coop.unimed.cliente.PoliticaPrivacidadeActivity;
import br.coop.unimed.cliente.ProtocoloActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.RESInterallActivity;
import br.coop.unimed.cliente.ReajusteActivity;
import br.coop.unimed.cliente.ReembolsoActivity;
import br.coop.unimed.cliente.ResultadoExamesActivity;
import br.coop.unimed.cliente.SegundaViaMotivosActivity;
import br.coop.unimed.cliente.SelecaoCarteiraActivity;
import br.coop.unimed.cliente.SimuladorPlanosActivity;
import br.coop.unimed.cliente.SolicitacaoAutorizacaoActivity;
import br.coop.unimed.cliente.SolicitacaoConsultaActivity;
import br.coop.unimed.cliente.TitulosActivity;
import br.coop.unimed.cliente.TitulosLiquidadosActivity;
import br.coop.unimed.cliente.UnimedMaisProximaActivity;
import br.coop.unimed.cliente.UrgenciaActivity;
import br.coop.unimed.cliente.ValidaSenhaRESActivity;
import br.coop.unimed.cliente.ViverBemActivity;
import br.coop.unimed.cliente.WebViewActivity;
import br.coop.unimed.cliente.adapter.DrawerExpanableAdapter;
import br.coop.unimed.cliente.adapter.IDrawerLayoutAdapterCaller;
import br.coop.unimed.cliente.dialog.ITrocaPlanoDialogCaller;
import br.coop.unimed.cliente.dialog.TermoRESDialog;
import br.coop.unimed.cliente.dialog.TermoWebViewDialog;
import br.coop.unimed.cliente.dialog.TrocaPlanoDialogFragment;
import br.coop.unimed.cliente.domain.ExcluiCadastroBus;
import br.coop.unimed.cliente.entity.Biometria;
import br.coop.unimed.cliente.entity.CarteiraEntity;
import br.coop.unimed.cliente.entity.DrawerLayoutEntity;
import br.coop.unimed.cliente.entity.DrawerLayoutEntity.DrawerLayoutRow;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.entity.RESLinkWebViewEntity;
import br.coop.unimed.cliente.entity.RESTermoAceiteEntity;
import br.coop.unimed.cliente.entity.URLExternaEntity;
import br.coop.unimed.cliente.helper.BiometricAuthentication;
import br.coop.unimed.cliente.helper.FileHelper;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IGetTermoRES;
import br.coop.unimed.cliente.helper.IGetUrlRES;
import br.coop.unimed.cliente.helper.IURLExternaCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowQuestionYesNo;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import static br.coop.unimed.cliente.entity.DrawerLayoutEntity.getIconeServicos;
import static br.coop.unimed.cliente.helper.Globals.getExigeLogin;
import static br.coop.unimed.cliente.helper.Globals.getServicosMenu;
import static br.coop.unimed.cliente.helper.Globals.isServicoMenu;

/**
 * Fragment that hosts the drawer list, plus a set of static navigation helpers shared with other
 * screens. It is the adapter's click target through IDrawerLayoutAdapterCaller and the plan-swap
 * dialog's caller through ITrocaPlanoDialogCaller, so both row taps and plan choices come back
 * into this instance.
 */
public class NavigationDrawerFragment extends Fragment implements IDrawerLayoutAdapterCaller, ITrocaPlanoDialogCaller {

    /**
     * Bundle key under which onSaveInstanceState stores mCurrentSelectedPosition and from which
     * onCreate restores it after the fragment is recreated.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    /**
     * Key in the default SharedPreferences; onDrawerOpened writes true the first time the drawer
     * opens, and onCreate reads it into mUserLearnedDrawer, defaulting to false when absent.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * Static so the anonymous callbacks inside the static onClickNavigation can reach the dialog
     * they opened; every success and failure path sets it back to null after dismissing it. Only
     * one term flow can be tracked at a time, because a new flow overwrites the reference.
     */
    static TermoRESDialog termoRESDialog;
    /**
     * Same sharing rule as termoRESDialog: set in verPolitica, dismissed and nulled by the web
     * view dialog's callbacks or when a new term dialog is shown.
     */
    static TermoWebViewDialog termoWebViewDialog;

    /**
     * Host activity seen as NavigationDrawerCallbacks; assigned in onAttach and cleared in
     * onDetach, so selectItem reports a position only while the fragment is attached.
     */
    private NavigationDrawerCallbacks mCallbacks;

    /**
     * Created in setUp; onConfigurationChanged and onOptionsItemSelected call it without a null
     * check, so both assume setUp has already run.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Public drawer layout handed in by setUp. It is null until then, which is why isDrawerOpen,
     * selectItem and onCreateOptionsMenu test it before use.
     */
    public DrawerLayout mDrawerLayout;
    /**
     * Root view inflated in onCreateView; init expands each of its groups after new data is set.
     */
    private ExpandableListView mDrawerListView;

    /**
     * Host cast to MainActivity in onCreateView, so the fragment can only be placed in a
     * MainActivity; used as the activity for generic navigation and for refreshing the dashboard
     * after a plan change.
     */
    private MainActivity mActivity;
    /**
     * Container view of the drawer, looked up by id in setUp; openDrawers, isDrawerOpen and
     * selectItem pass it to the DrawerLayout to say which drawer to act on.
     */
    private View mFragmentContainerView;
    /**
     * Created empty in onCreateView and filled by init on every onResume; its group count drives
     * how many groups are expanded.
     */
    private DrawerExpanableAdapter mAdapter;

    /**
     * Position last chosen; starts at 0 on a fresh start and is restored from the saved Bundle
     * after recreation.
     */
    private int mCurrentSelectedPosition = 0;
    /**
     * Set true in onCreate only when a saved Bundle is present.
     */
    private boolean mFromSavedInstanceState;
    /**
     * Mirrors PREF_USER_LEARNED_DRAWER; read in onCreate, and set and persisted on the first
     * drawer open.
     */
    private boolean mUserLearnedDrawer;

    /**
     * onClickNavigation compares formularioDefault against these constants.
     * FORMULARIO_DEFAULT_FALSE (-1) selects none of those branches.
     */
    private static final int FORMULARIO_DEFAULT = 1;
    /**
     * Public so other screens can pass it to onClickNavigation; onClickDrawerLayout passes the
     * literal -1, and the "more" row built by createListNavigationMenu also carries -1.
     */
    public static final int FORMULARIO_DEFAULT_FALSE = -1;
    /**
     * With a valid login, value 2 opens WebViewActivity with the service id as text and the row's
     * extServicoId, if any.
     */
    private static final int FORMULARIO_DEFAULT_URL_INTERNA = 2;
    /**
     * With a valid login, value 3 asks loadURLExterna for an address and opens it with
     * ACTION_VIEW, or shows the returned message when no data comes back.
     */
    private static final int FORMULARIO_DEFAULT_URL_EXTERNA = 3;

    /**
     * Application context cast to Globals in onCreateView; used by onClickDrawerLayout,
     * onClickTrocarPlano and updateDadosLogin, so those need onCreateView to have run.
     */
    private Globals mGlobals;

    /**
     * Public no-argument constructor, which the fragment framework needs to recreate the fragment
     * after a configuration change or process restore.
     */
    public NavigationDrawerFragment() {
    }

    /**
     * Returns the row's extServicoId only when the row exists and the value is non-null and
     * non-empty; in every other case it returns null, so an empty string "" turns into null and a
     * value such as "abc" is returned unchanged.
     */
    public static String getExtServicoId(DrawerLayoutRow servico) {

        String extServicoId = null;
        if (servico != null && servico != null && servico.extServicoId != null && !servico.extServicoId.isEmpty())
            extServicoId = servico.extServicoId;
        return extServicoId;
    }

    /**
     * Entry point for opening a service by id. xEtra names an extra key for serializable and is
     * applied only when non-empty; idtTelaOrigem is forwarded to getExigeLogin; formularioDefault
     * picks a generic form, internal web view or external URL. Steps run in order: the cached-card
     * shortcut, then the three formularioDefault branches, and last the id switch, which runs only
     * when isServicoMenu accepts the id. An id the switch does not list does nothing.
     */
    public static void onClickNavigation(int id, Globals globals, ProgressAppCompatActivity activity, String xEtra, Serializable serializable, int idtTelaOrigem, int formularioDefault) {

        // Card stored in cache: opens it directly
        if (id == 20191) {

            // For id 20191 the serializable argument is cast to String and used with
            // currentMatricula to look up the cached front of a card. When nothing is cached the
            // lookup gives null and control goes on to the normal checks below with the same id.
            CarteiraEntity carteira = globals.getCarteiraFrente_(Globals.currentMatricula, (String) serializable);
            if (carteira != null) {
                // The displayed name prefers nomeSocial when it is non-empty and falls back to
                // beneficiario otherwise; menor, titular and titularQrCode are copied from the
                // cached card data.
                LoginEntity.Dependentes dependentes = new LoginEntity.Dependentes(carteira.Data.carteira,
                        (!TextUtils.isEmpty(carteira.Data.nomeSocial)) ? carteira.Data.nomeSocial : carteira.Data.beneficiario,
                        carteira.Data.menor, carteira.Data.titular, carteira.Data.titularQrCode);
                Intent intent = new Intent(activity, CarteiraVirtualActivity.class);
                intent.putExtra("Dependente", dependentes);
                // Marks the launch with carteira_cache=true alongside the Dependente extra built
                // above.
                intent.putExtra("carteira_cache", true);
                activity.startActivity(intent);
                // Logs a page-access event whose three labels come from string resources; this
                // same event is logged by case 2019 below.
                globals.logEventAnalytics(globals.getApplicationContext().getResources().getString(R.string.access_page), globals.getApplicationContext().getResources().getString(R.string.page),
                        globals.getApplicationContext().getResources().getString(R.string.carteirinha_virtual), false, activity);
                // Returns here so the login check, the form branches and the switch are skipped
                // once the cached card has been opened.
                return;
            }
        }

        // Read once and reused by all three form branches, so each branch sees the same login
        // result.
        boolean validaLogin = globals.validaLogin();
        // These three branches run only when validaLogin is true.
        // With no login, or with any other formularioDefault such as -1, control falls through to
        // the service switch below.
        if (validaLogin && formularioDefault == FORMULARIO_DEFAULT) {
            // The id goes in as an int extra named servicoId; no other extra is attached in this
            // branch.
            Intent intent = new Intent(activity, FormularioSemIntegracaoActivity.class);
            intent.putExtra("servicoId", id);
            activity.startActivity(intent);
        } else if (validaLogin && formularioDefault == FORMULARIO_DEFAULT_URL_INTERNA) {
            String extServicoId = null;
            // extServicoId is taken only when serializable is a DrawerLayoutRow; a null or any
            // other type leaves it null, and getExtServicoId may still return null for an empty
            // value.
            if (serializable instanceof DrawerLayoutEntity.DrawerLayoutRow) {
                extServicoId = getExtServicoId((DrawerLayoutRow) serializable);
            }

            Intent intent = new Intent(activity, WebViewActivity.class);
            // servico_id is sent as text, so id 2040 becomes "2040"; ext_servico_id may be null.
            intent.putExtra("servico_id", Integer.toString(id));
            intent.putExtra("ext_servico_id", extServicoId);
            activity.startActivity(intent);
        } else if (validaLogin && formularioDefault == FORMULARIO_DEFAULT_URL_EXTERNA) {
            // The progress wheel is shown before the asynchronous request and hidden inside the
            // callback after either outcome, so the callback must always be invoked to clear it.
            activity.showProgressWheel();
            String extServicoId = null;
            if (serializable instanceof DrawerLayoutEntity.DrawerLayoutRow) {
                extServicoId = getExtServicoId((DrawerLayoutRow) serializable);
            }
            // The service id is passed as text together with the optional extServicoId; the
            // callback supplies the data, a file extension and a message.
            globals.loadURLExterna(Integer.toString(id), extServicoId, new IURLExternaCaller() {
                @Override
                public void onURLExterna(URLExternaEntity.Data data, String ext, String mensagem) {
                    if (data != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The MIME type is derived from the returned extension by FileHelper, and
                        // read and write URI permissions are granted to whichever app handles the
                        // view intent.
                        intent.setDataAndType(Uri.parse(data.url), FileHelper.getMimeType(ext));
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        activity.startActivity(intent);
                    } else {
                        // When data is null the server's message is shown as a warning and nothing
                        // is launched.
                        new ShowWarningMessage(activity, mensagem);
                    }
                    activity.hideProgressWheel();
                }
            });
        } else if (isServicoMenu(id, globals)) {
            Intent intent = null;
            // Most cases follow one pattern: getExigeLogin(globals, id, idtTelaOrigem) decides
            // whether the screen may open; true starts the target activity, usually copying the
            // xEtra extra, and false shows a yes/no dialog with login and cancel labels that
            // passes the activity as listener, the number 9999 and the same service id.
            switch (id) {
                case 19:
                    //GuiaMédico
                    if (getExigeLogin(globals, 19, idtTelaOrigem)) {
                        NavigationDrawerFragment.onClickAppGuia(activity);
                    } else {
                        // Same refusal dialog as in the other cases; the trailing number is the
                        // service id, so the listener can tell which service asked for a login.
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                19);
                    }
                    break;

                case 2500:

                    //minhaConta
                    //minha conta
                    intent = new Intent(activity, LoginActivity.class);
                    if (!TextUtils.isEmpty(xEtra))
                        intent.putExtra(xEtra, serializable);
                    activity.startActivity(intent);
                    break;

                case 2502:

                    //alterar senha usuario
                    if (getExigeLogin(globals, 2502, idtTelaOrigem)) {
                        // Id 2502 opens the password change screen, copying the xEtra extra when
                        // present.
                        intent = new Intent(activity, AlterarSenhaActivity.class);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2502);
                    }
                    break;
                case 2505:

                    //minhaConta
                    //notificação
                    if (getExigeLogin(globals, 2505, idtTelaOrigem)) {
                        intent = new Intent(activity, NotificacoesActivity.class);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2505);
                    }
                    break;
                case 2001:
                    if (getExigeLogin(globals, 2001, idtTelaOrigem)) {
                        // Ids 2001 and 2002 open two related title lists; both follow the common
                        // pattern and forward the extra.
                        intent = new Intent(activity, TitulosActivity.class);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2001);
                    }
                    break;
                case 2002:
                    if (getExigeLogin(globals, 2002, idtTelaOrigem)) {
                        intent = new Intent(activity, TitulosLiquidadosActivity.class);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2002);
                    }
                    break;
                case 2003:
                    if (getExigeLogin(globals, 2003, idtTelaOrigem)) {
                        // Id 2003 opens GuiaMedicoV3Activity, while id 19 above launches an
                        // outside app instead.
                        intent = new Intent(activity, GuiaMedicoV3Activity.class);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2003);
                    }
                    break;
                case 2004:
                    if (getExigeLogin(globals, 2004, idtTelaOrigem)) {
                        intent = new Intent(activity, UrgenciaActivity.class);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2004);
                    }
                    break;
                case 2005:
                    if (getExigeLogin(globals, 2005, idtTelaOrigem)) {
                        intent = new Intent(activity, GuiaFavoritosActivity.class);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2005);
                    }
                    break;
                case 2006:

                    if (getExigeLogin(globals, 2006, idtTelaOrigem)) {
                        // Builds the holder from the first entry of Globals.mLogin.Data, so this
                        // case requires a logged-in session with at least one data entry; the
                        // third argument is false.
                        LoginEntity.Dependentes dependentes = new LoginEntity.Dependentes(Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).nome, false);
                        intent = new Intent(activity, ResultadoExamesActivity.class);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);
                        intent.putExtra("Dependente", dependentes);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2006);
                    }
                    break;

                case 2007:

                    if (getExigeLogin(globals, 2007, idtTelaOrigem)) {
                        intent = new Intent(activity, ReembolsoActivity.class);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2007);
                    }
                    break;

                case 2008:

                    if (getExigeLogin(globals, 2008, idtTelaOrigem)) {
                        intent = new Intent(activity, AutorizacoesActivity.class);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2008);
                    }
                    break;

                case 2009:

                    if (getExigeLogin(globals, 2009, idtTelaOrigem)) {
                        intent = new Intent(activity, PlanoActivity.class);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2009);
                    }
                    break;

                case 2010:

                    if (getExigeLogin(globals, 2010, idtTelaOrigem)) {

                        // The idTela extra tells FormularioDinamicoNewActivity which form to load;
                        // cases 2021 and 2031 reuse the same activity with their own ids.
                        intent = new Intent(activity, FormularioDinamicoNewActivity.class);
                        intent.putExtra("idTela", 2010);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2010);
                    }
                    break;

                case 2011:

                    if (getExigeLogin(globals, 2011, idtTelaOrigem)) {
                        LoginEntity.Dependentes dependentes = new LoginEntity.Dependentes(Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).nome, false);
                        intent = new Intent(activity, ExtratoActivity.class);
                        intent.putExtra("Dependente", dependentes);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2011);
                    }
                    break;
                case 2012:
                    if (getExigeLogin(globals, 2012, idtTelaOrigem)) {
                        LoginEntity.Dependentes dependentes = new LoginEntity.Dependentes(Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).nome, false);
                        // Unlike most cases, 2012 forwards only the Dependente extra and ignores
                        // xEtra and serializable.
                        intent = new Intent(activity, FatorModeradorActivity.class);
                        intent.putExtra("Dependente", dependentes);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2012);
                    }
                    break;
                case 2013:

                    if (getExigeLogin(globals, 2013, idtTelaOrigem)) {
                        // When the first login entry lists any dependants, the user first picks a
                        // card in SelecaoCarteiraActivity tagged idTela 2013; with none, the
                        // titular's card goes straight to SegundaViaMotivosActivity.
                        if (validaDependetes()) {
                            intent = new Intent(activity, SelecaoCarteiraActivity.class);
                            intent.putExtra("idTela", 2013);
                            if (!TextUtils.isEmpty(xEtra))
                                intent.putExtra(xEtra, serializable);
                            activity.startActivity(intent);
                        } else {
                            LoginEntity.Dependentes dependentes = new LoginEntity.Dependentes(Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).nome, false);
                            intent = new Intent(activity, SegundaViaMotivosActivity.class);
                            intent.putExtra("Dependente", dependentes);
                            if (!TextUtils.isEmpty(xEtra))
                                intent.putExtra(xEtra, serializable);
                            activity.startActivity(intent);
                        }
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity, 9999,
                                2013);
                    }
                    break;

                case 2020:

                    if (getExigeLogin(globals, 2020, idtTelaOrigem)) {
                        LoginEntity.Dependentes dependentes = new LoginEntity.Dependentes(Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).nome, false);
                        // Id 2020 passes the titular's card and name as Dependente and ignores
                        // xEtra.
                        intent = new Intent(activity, AgendamentosActivity.class);
                        intent.putExtra("Dependente", dependentes);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2020);
                        break;
                    }
                    break;

                case 2021:

                    if (getExigeLogin(globals, 2021, idtTelaOrigem)) {
                        intent = new Intent(activity, FormularioDinamicoNewActivity.class);
                        intent.putExtra("idTela", 2021);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2021);
                    }
                    break;

                case 2014:

                    if (getExigeLogin(globals, 2014, idtTelaOrigem)) {
                        LoginEntity.Dependentes dependentes = new LoginEntity.Dependentes(Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).nome, false);
                        // Id 2014 also passes only the Dependente extra built from the first login
                        // entry.
                        intent = new Intent(activity, DemonstrativoCoparticipacaoActivity.class);
                        intent.putExtra("Dependente", dependentes);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2014);
                    }
                    break;

                case 2015:

                    if (getExigeLogin(globals, 2015, idtTelaOrigem)) {
                        intent = new Intent(activity, ContatoActivity.class);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2015);
                    }
                    break;

                case 2016:

                    if (getExigeLogin(globals, 2016, idtTelaOrigem)) {
                        intent = new Intent(activity, CanaisAtendimentoActivity.class);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);

                        // NaoCliente=true is added only when the user is neither marked as a
                        // client nor logged in, so a logged-in user never gets the flag.
                        if (!Globals.mSouCliente && !globals.validaLogin())
                            intent.putExtra("NaoCliente", true);

                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2016);

                    }
                    break;

                case 2017:

                    if (getExigeLogin(globals, 2017, idtTelaOrigem)) {
                        intent = new Intent(activity, NoticiaActivity.class);
                        // When the call comes from NotificacoesActivity the news screen gets
                        // FLAG_ACTIVITY_NO_HISTORY, so it is not kept in the back stack once the
                        // user leaves it.
                        if (activity instanceof NotificacoesActivity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        }
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);
                        activity.startActivity(intent);

                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2017);
                    }
                    break;
                case 2018:

                    if (getExigeLogin(globals, 2018, idtTelaOrigem)) {
                        intent = new Intent(activity, IRPFActivity.class);
                        // The irpf value of the first login entry is passed along, so this case
                        // also needs a session with data.
                        intent.putExtra("irpf", Globals.mLogin.Data.get(0).irpf);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);

                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2018);
                    }

                    break;
                case 2019:
                    // Id 2019 opens the card list with no login check, then logs the same page
                    // event as the cached-card shortcut at the top.
                    intent = new Intent(activity, ListaCarteirasActivity.class);
                    intent.putExtra("idTela", 2019);
                    if (!TextUtils.isEmpty(xEtra))
                        intent.putExtra(xEtra, serializable);
                    activity.startActivity(intent);

                    globals.logEventAnalytics(globals.getApplicationContext().getResources().getString(R.string.access_page),
                            globals.getApplicationContext().getResources().getString(R.string.page),
                            globals.getApplicationContext().getResources().getString(R.string.carteirinha_virtual),
                            false, activity);
                    break;

                case 2022:

                    if (getExigeLogin(globals, 2022, idtTelaOrigem)) {
                        intent = new Intent(activity, SolicitacaoAutorizacaoActivity.class);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2022);
                    }
                    break;

                case 2023:

                    if (getExigeLogin(globals, 2023, idtTelaOrigem)) {
                        intent = new Intent(activity, UnimedMaisProximaActivity.class);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);

                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2023);
                    }
                    break;

                case 2024:

                    if (getExigeLogin(globals, 2024, idtTelaOrigem)) {
                        // Cases 2024 to 2028 start their screens with no extras at all, even when
                        // xEtra is given.
                        intent = new Intent(activity, FaleComUnimedActivity.class);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2024);
                    }
                    break;

                case 2025:

                    if (getExigeLogin(globals, 2025, idtTelaOrigem)) {
                        intent = new Intent(activity, SolicitacaoConsultaActivity.class);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2025);
                    }
                    break;

                case 2026:

                    if (getExigeLogin(globals, 2026, idtTelaOrigem)) {
                        intent = new Intent(activity, SimuladorPlanosActivity.class);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2026);
                    }
                    break;

                case 2027:

                    if (getExigeLogin(globals, 2027, idtTelaOrigem)) {
                        intent = new Intent(activity, AeromedicaActivity.class);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2027);
                    }
                    break;

                case 2028:

                    if (getExigeLogin(globals, 2028, idtTelaOrigem)) {
                        intent = new Intent(activity, ProtocoloActivity.class);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2028);
                    }
                    break;

                case 2029:

                    if (getExigeLogin(globals, 2029, idtTelaOrigem)) {
                        intent = new Intent(activity, IRPFPDFActivity.class);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);

                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2029);
                    }
                    break;

                case 2030:

                    if (getExigeLogin(globals, 2030, idtTelaOrigem)) {
                        intent = new Intent(activity, OuvidoriaActivity.class);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);

                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2030);
                    }
                    break;

                case 2031:

                    if (getExigeLogin(globals, 2031, idtTelaOrigem)) {
                        intent = new Intent(activity, FormularioDinamicoNewActivity.class);
                        intent.putExtra("idTela", 2031);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2031);
                    }
                    break;

                case 2032:

                    if (getExigeLogin(globals, 2032, idtTelaOrigem)) {
                        intent = new Intent(activity, GraficoDinamicoActivity.class);
                        intent.putExtra("idTela", 2032);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2032);
                    }
                    break;

                case 2033:

                    if (getExigeLogin(globals, 2033, idtTelaOrigem)) {
                        intent = new Intent(activity, ReajusteActivity.class);
                        intent.putExtra("idTela", 2033);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2033);
                    }
                    break;
                case 2508:
                    if (getExigeLogin(globals, 2508, idtTelaOrigem)) {
                        intent = new Intent(activity, PoliticaPrivacidadeActivity.class);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2508);
                    }
                    break;
                case 2509:
                    // Opens the SSO address in the browser and closes the app
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse((String) serializable));
                    // Id 2509 treats serializable as a String address and opens it in a browser
                    // with request code 2509. The activity then finishes and System.exit(0) ends
                    // the process, so the browser is left in front and the break below is never
                    // reached.
                    activity.startActivityForResult(intent, 2509);

                    activity.finish();
                    System.exit(0);
                    break;
                case 2510:
                    //minhaConta
                    //alterar senha usuario
                    if (getExigeLogin(globals, 2510, idtTelaOrigem)) {
                        // Ids 2510, 2511 and 2512 open the SSO account screens with no extras.
                        intent = new Intent(activity, AlterarSenhaSSOActivity.class);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2510);
                    }
                    break;
                case 2511:
                    //minhaConta
                    //excluir cadastro
                    if (getExigeLogin(globals, 2511, idtTelaOrigem)) {
                        intent = new Intent(activity, ExcluirCadastroSSOActivity.class);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2511);
                    }
                    break;
                case 2512:
                    //minhaConta
                    //alterar email
                    if (getExigeLogin(globals, 2512, idtTelaOrigem)) {
                        intent = new Intent(activity, AlterarEmailSSOActivity.class);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2512);
                    }
                    break;

                case 2601:

                    //guia odonto
                    if (getExigeLogin(globals, 2601, idtTelaOrigem)) {
                        // Besides getExigeLogin, the static Globals.validaLogin must also pass;
                        // when it fails nothing opens and no dialog is shown.
                        if (Globals.validaLogin(globals)) {
                            intent = new Intent(activity, GuiaDentalActivity.class);
                            if (!TextUtils.isEmpty(xEtra))
                                intent.putExtra(xEtra, serializable);
                            activity.startActivity(intent);
                        }
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2601);
                    }
                    break;

                case 2602:
                    //carteira odonto
                    if (getExigeLogin(globals, 2602, idtTelaOrigem)) {
                        // Same choice as case 2013: with dependants the card is picked in
                        // SelecaoCarteiraActivity tagged 2602, otherwise the titular's card opens
                        // CarteiraDentalActivity directly.
                        if (validaDependetes()) {
                            intent = new Intent(activity, SelecaoCarteiraActivity.class);
                            intent.putExtra("idTela", 2602);
                            if (!TextUtils.isEmpty(xEtra))
                                intent.putExtra(xEtra, serializable);
                            activity.startActivity(intent);
                        } else {
                            LoginEntity.Dependentes dependentes = new LoginEntity.Dependentes(Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).nome, false);
                            intent = new Intent(activity, CarteiraDentalActivity.class);
                            intent.putExtra("Dependente", dependentes);
                            if (!TextUtils.isEmpty(xEtra))
                                intent.putExtra(xEtra, serializable);
                            activity.startActivity(intent);
                        }
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2602);
                    }
                    break;

                case 2603:
                    //favoritos odonto

                    if (getExigeLogin(globals, 2603, idtTelaOrigem)) {
                        if (Globals.validaLogin(globals)) {
                            intent = new Intent(activity, GuiaDentalConsultaActivity.class);
                            // favoritos=true makes the same consultation activity start in its
                            // favourites mode; it is also gated by the static Globals.validaLogin.
                            intent.putExtra("favoritos", true);
                            if (!TextUtils.isEmpty(xEtra))
                                intent.putExtra(xEtra, serializable);

                            activity.startActivity(intent);
                        }
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2603);
                    }
                    break;

                case 2801:
                    if (getExigeLogin(globals, 2801, idtTelaOrigem)) {
                        intent = new Intent(activity, ViverBemActivity.class);
                        // As in case 2017, the NO_HISTORY flag is added only when the caller is
                        // NotificacoesActivity.
                        if (activity instanceof NotificacoesActivity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        }
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2801);
                    }
                    break;

                case 2802:

                    if (getExigeLogin(globals, 2802, idtTelaOrigem)) {

                        // Id 2802 asks the server whether a term must be shown. The aceitou code
                        // picks the path: 1 shows the term dialog, 0 opens the record directly
                        // through abreRES, -1 shows the message as a warning, and any other value
                        // does nothing. The wheel is hidden first in every case.
                        activity.showProgressWheel();
                        globals.getExibeTermo(globals, new IGetTermoRES() {
                            @Override
                            public void onGetTermoRES(int aceitou, final String mensagem) {

                                activity.hideProgressWheel();
                                if (aceitou == 1) {
                                    // The term dialog gets three outcomes: accept, refuse, or view
                                    // the policy in a web view dialog that can itself accept or
                                    // refuse.
                                    termoRESDialog = TermoRESDialog.newInstance();
                                    termoRESDialog.setCaller(new TermoRESDialog.iResponse() {
                                        @Override
                                        public void aceito() {

                                            // Acceptance is posted with the device IP and the term
                                            // version and MIME type from the first login entry's
                                            // dashboard.termoRES, so that data must be present.
                                            termoRESDialog.startProgressWheel();

                                            RESTermoAceiteEntity.Request request = new RESTermoAceiteEntity.Request(Globals.mIp
                                                    , Globals.mLogin.Data.get(0).dashboard.termoRES.versaoTermo
                                                    , Globals.mLogin.Data.get(0).dashboard.termoRES.mimeTypeTermo);

                                            globals.mSyncService.RESPostAceitarTermo(Globals.hashLogin
                                                    , request
                                                    , new retrofit.Callback<RESTermoAceiteEntity.Response>() {

                                                        @Override
                                                        public void success(RESTermoAceiteEntity.Response aceiteResponse, Response response) {

                                                            // The dialog is stopped, dismissed and nulled before
                                                            // the result is read, so it closes on both outcomes.
                                                            // Result 1 records acceptance and opens the record
                                                            // with mensagem as both message and term address;
                                                            // any other result records refusal and shows the
                                                            // server message.
                                                            termoRESDialog.stopProgressWheel();
                                                            termoRESDialog.dismiss();
                                                            termoRESDialog = null;
                                                            if (aceiteResponse.Result == 1) {
                                                                Globals.aceitouTermoRES = true;
                                                                abreRES(activity, mensagem, mensagem, true);
                                                            } else {
                                                                Globals.aceitouTermoRES = false;
                                                                activity.showSnackBar(false
                                                                        , aceiteResponse.Message
                                                                        , R.color.background_color_grey_dark);
                                                            }
                                                        }

                                                        @Override
                                                        public void failure(RetrofitError error) {
                                                            // On a network or server error the dialog is closed
                                                            // the same way and Globals turns the error into a
                                                            // message; aceitouTermoRES is left as it was.
                                                            termoRESDialog.stopProgressWheel();
                                                            termoRESDialog.dismiss();
                                                            termoRESDialog = null;
                                                            globals.showMessageService(activity, error);
                                                        }
                                                    }
                                            );

                                        }

                                        @Override
                                        public void naoAceito() {

                                            // A refusal posts the same request data to the refusal
                                            // endpoint.
                                            termoRESDialog.startProgressWheel();

                                            RESTermoAceiteEntity.Request request = new RESTermoAceiteEntity.Request(Globals.mIp
                                                    , Globals.mLogin.Data.get(0).dashboard.termoRES.versaoTermo
                                                    , Globals.mLogin.Data.get(0).dashboard.termoRES.mimeTypeTermo);

                                            globals.mSyncService.RESPostNaoAceitarTermo(Globals.hashLogin
                                                    , request
                                                    , new retrofit.Callback<RESTermoAceiteEntity.Response>() {

                                                        @Override
                                                        public void success(RESTermoAceiteEntity.Response aceiteResponse, Response response) {

                                                            // After a successful refusal post the flag is
                                                            // cleared whatever Result says, and the server
                                                            // message is shown.
                                                            Globals.aceitouTermoRES = false;
                                                            termoRESDialog.stopProgressWheel();
                                                            termoRESDialog.dismiss();
                                                            termoRESDialog = null;
                                                            activity.showSnackBar(false
                                                                    , aceiteResponse.Message
                                                                    , R.color.background_color_grey_dark);
                                                        }

                                                        @Override
                                                        public void failure(RetrofitError error) {
                                                            termoRESDialog.stopProgressWheel();
                                                            termoRESDialog.dismiss();
                                                            termoRESDialog = null;
                                                            globals.showMessageService(activity, error);
                                                        }
                                                    }
                                            );

                                        }


                                        @Override
                                        public void verPolitica() {

                                            // The policy dialog renders mensagem as text/html
                                            // content; the null first argument and the two true
                                            // flags are handed to TermoWebViewDialog unchanged.
                                            termoWebViewDialog = TermoWebViewDialog.newInstance(null, true, true, mensagem, "text/html");
                                            termoWebViewDialog.setCaller(new TermoWebViewDialog.iResponse() {
                                                @Override
                                                public void aceito() {

                                                    termoWebViewDialog.startProgressWheel();
                                                    RESTermoAceiteEntity.Request request = new RESTermoAceiteEntity.Request(Globals.mIp
                                                            , Globals.mLogin.Data.get(0).dashboard.termoRES.versaoTermo
                                                            , Globals.mLogin.Data.get(0).dashboard.termoRES.mimeTypeTermo);

                                                    globals.mSyncService.RESPostAceitarTermo(Globals.hashLogin
                                                            , request
                                                            , new retrofit.Callback<RESTermoAceiteEntity.Response>() {

                                                                @Override
                                                                public void success(RESTermoAceiteEntity.Response aceiteResponse, Response response) {

                                                                    // The flag is set true before Result is checked and
                                                                    // then set again by the branch below, so after this
                                                                    // callback it follows Result: 1 gives true, anything
                                                                    // else gives false.
                                                                    Globals.aceitouTermoRES = true;
                                                                    termoWebViewDialog.stopProgressWheel();
                                                                    termoWebViewDialog.dismiss();
                                                                    termoWebViewDialog = null;
                                                                    if (aceiteResponse.Result == 1) {

                                                                        Globals.aceitouTermoRES = true;
                                                                        abreRES(activity, mensagem, mensagem, true);
                                                                    } else {

                                                                        Globals.aceitouTermoRES = false;
                                                                        activity.showSnackBar(false
                                                                                , aceiteResponse.Message
                                                                                , R.color.background_color_grey_dark);
                                                                    }
                                                                }

                                                                @Override
                                                                public void failure(RetrofitError error) {
                                                                    // On failure the error message is shown before the
                                                                    // dialog is dismissed and nulled.
                                                                    termoWebViewDialog.stopProgressWheel();
                                                                    globals.showMessageService(activity, error);
                                                                    termoWebViewDialog.dismiss();
                                                                    termoWebViewDialog = null;
                                                                }
                                                            }
                                                    );

                                                    // The term dialog is dismissed right after the
                                                    // acceptance request is sent, without waiting for
                                                    // the reply, which the web view dialog's callback
                                                    // handles.
                                                    termoRESDialog.dismiss();
                                                    termoRESDialog = null;
                                                }

                                                @Override
                                                public void naoAceito(boolean aceitoTermo) {

                                                    // aceitoTermo false posts a refusal to the server;
                                                    // true only closes the web view dialog with no
                                                    // request.
                                                    if (!aceitoTermo) {
                                                        termoWebViewDialog.startProgressWheel();

                                                        RESTermoAceiteEntity.Request request = new RESTermoAceiteEntity.Request(Globals.mIp
                                                                , Globals.mLogin.Data.get(0).dashboard.termoRES.versaoTermo
                                                                , Globals.mLogin.Data.get(0).dashboard.termoRES.mimeTypeTermo);

                                                        globals.mSyncService.RESPostNaoAceitarTermo(Globals.hashLogin
                                                                , request
                                                                , new retrofit.Callback<RESTermoAceiteEntity.Response>() {

                                                                    @Override
                                                                    public void success(RESTermoAceiteEntity.Response aceiteResponse, Response response) {

                                                                        Globals.aceitouTermoRES = false;
                                                                        termoWebViewDialog.stopProgressWheel();
                                                                        termoWebViewDialog.dismiss();
                                                                        termoWebViewDialog = null;

                                                                        activity.showSnackBar(false
                                                                                , aceiteResponse.Message
                                                                                , R.color.background_color_grey_dark);
                                                                    }

                                                                    @Override
                                                                    public void failure(RetrofitError error) {
                                                                        termoWebViewDialog.stopProgressWheel();
                                                                        globals.showMessageService(activity, error);
                                                                        termoWebViewDialog.dismiss();
                                                                        termoWebViewDialog = null;
                                                                    }
                                                                }
                                                        );
                                                    } else {
                                                        termoWebViewDialog.dismiss();
                                                        termoWebViewDialog = null;
                                                    }

                                                    // On both branches the underlying term dialog is
                                                    // closed as soon as the web view dialog reports
                                                    // back.
                                                    termoRESDialog.dismiss();
                                                    termoRESDialog = null;
                                                }
                                            });
                                            termoWebViewDialog.show(activity.getSupportFragmentManager(), "AlertDialog");
                                        }
                                    });

                                    // The term dialog is shown first and any web view dialog left
                                    // over from an earlier flow is then dismissed and cleared, so
                                    // no stale policy dialog stays on screen.
                                    termoRESDialog.show(activity.getSupportFragmentManager(), "AlertDialog");
                                    if (termoWebViewDialog != null) {
                                        termoWebViewDialog.dismiss();
                                        termoWebViewDialog = null;
                                    }

                                } else {

                                    if (aceitou == 0) {
                                        // With code 0 no term is needed, so abreRES is called with
                                        // an empty term address and proximaTela false.
                                        abreRES(activity, mensagem, "", false);
                                    } else if (aceitou == -1) {
                                        new ShowWarningMessage(activity, mensagem);
                                    }
                                }
                            }
                        });
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2802);
                    }
                    break;

                case 2803:
                    if (getExigeLogin(globals, 2803, idtTelaOrigem)) {
                        intent = new Intent(activity, RESInterallActivity.class);
                        if (!TextUtils.isEmpty(xEtra))
                            intent.putExtra(xEtra, serializable);
                        activity.startActivity(intent);
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                2803);
                    }

                    break;

                case 25:
                    if (getExigeLogin(globals, 25, idtTelaOrigem)) {
                        // Id 25 opens the health-profile dashboard with no extras.
                        activity.startActivity(new Intent(activity, PerfilSaudeDashboardActivity.class));
                    } else {
                        new ShowQuestionYesNo(activity,
                                "",
                                activity.getString(R.string.login),
                                activity.getString(R.string.cancelar),
                                activity.getString(R.string.necessario_realizar_login),
                                activity,
                                9999,
                                25);
                    }
                    break;
            }
        }
    }

    /**
     * Logs the user out. It drops the cached card front and back for the current matricula, calls
     * logout, clears the stored password, sets cooperative id 500L, marks the session logged out,
     * resets biometric access to Biometria.autorizar and saves the preferences. What follows
     * depends on the calling screen.
     */
    public static void onClickSair(Globals globals, ProgressAppCompatActivity activity, boolean isCallBackNull) {

        globals.removeCarteiraFrente_(Globals.currentMatricula);
        globals.removeCarteiraVerso_(Globals.currentMatricula);
        globals.logout(true);
        Globals.currentSenha = "";
        Globals.setCooperativaID(500L);
        Globals.loggedIn = false;
        globals.setAcessoBiometrico(String.valueOf(Biometria.autorizar));
        // Preferences are saved only after every field above has been reset, so the stored state
        // matches the logged-out session.
        globals.savePrefs();

        // From the account-deletion screen an ExcluiCadastroBus(true) event is posted before going
        // back; MainActivity refreshes its dashboard in place. Any other screen goes to
        // LoginActivity and finishes only when isCallBackNull is true; onClickDrawerLayout passes
        // false.
        if (activity instanceof ExcluirCadastroSSOActivity) {
            EventBus.getDefault().post(new ExcluiCadastroBus(true));
            activity.onBackPressed(true);
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateMainPortalDashboard();
        } else {
            if (isCallBackNull) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
            }
        }
    }

    /**
     * Starts the launcher intent of a fixed package when that app is installed;
     * getLaunchIntentForPackage returns null when it is not, and the store page for the package is
     * opened in a browser view instead.
     */
    private static void onClickAppGuia(ProgressAppCompatActivity activity) {

        String package_guia = "com.unimed.guiamdico";
        PackageManager manager = activity.getPackageManager();
        Intent i = manager.getLaunchIntentForPackage(package_guia);
        if (i != null) {
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            activity.startActivity(i);
        } else {
            String url = "https://play.google.com/store/apps/details?id=" + package_guia;
            Intent iVisitGuia = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            activity.startActivity(iVisitGuia);
        }
    }

    /**
     * Returns true when the first login entry has a non-empty dependentes list; the loop stops at
     * the first element, so the result equals a size check: 0 or null gives false, 3 gives true.
     * Requires Globals.mLogin with at least one data entry.
     */
    public static boolean validaDependetes() {

        boolean temDependentesComMesmaCarteira = false;

        if (Globals.mLogin.Data.get(0).dependentes != null && Globals.mLogin.Data.get(0).dependentes.size() > 0) {
            for (LoginEntity.Dependentes dependente : Globals.mLogin.Data.get(0).dependentes) {
                temDependentesComMesmaCarteira = true;
                break;
            }
        }
        return temDependentesComMesmaCarteira;
    }

    /**
     * Fills list with at most maxCount service rows. Each icon is looked up by service id in style
     * 2 and falls back to iconeId when the first lookup gives 0 or less. Example: 10 services with
     * maxCount 6 give 6 rows plus one "more" row; 4 services with maxCount 6 lower maxCount to 4
     * and add no extra row.
     */
    public static void createListNavigationMenu(Globals globals, List<DrawerLayoutEntity> list, int maxCount) {

        List<LoginEntity.Servicos> servicos = getServicosMenu(globals);
        if (servicos != null && servicos.size() > 0) {
            if (servicos.size() < maxCount)
                maxCount = servicos.size();

            for (int i = 0; i < maxCount; i++) {
                LoginEntity.Servicos servico = servicos.get(i);
                int icon = getIconeServicos(servico.id, 2);

                if (icon <= 0) {
                    icon = getIconeServicos(servico.iconeId, 2);
                }
                // Rows here carry the service name as their title, unlike createListNavigation,
                // which puts it in texto.
                list.add(new DrawerLayoutEntity(new DrawerLayoutRow(servico.id, servico.nome, icon, servico.formularioDefault, servico.extServicoId), null));
            }

            if (servicos.size() > maxCount) {
                // The "more" row uses id 4, the icon for id 4, formularioDefault -1 and an empty
                // extServicoId, so onClickNavigation never takes a form branch for it.
                list.add(new DrawerLayoutEntity(new DrawerLayoutRow(4, globals.getString(R.string.mais
                ), getIconeServicos(4, 2), -1 , ""), null));
            }
        }
    }

    /**
     * Adds one row per menu service in their given order, using icon style 1. Service 2504 is kept
     * only when isTrocaPlano is true. A null or empty service list leaves list unchanged.
     */
    public static void createListNavigation(Globals globals, List<DrawerLayoutEntity> list) {

        List<LoginEntity.Servicos> servicos = getServicosMenu(globals);
        if (servicos != null && servicos.size() > 0) {

            for (LoginEntity.Servicos servico : servicos) {
                boolean contem = true;
                if (servico.id == 2504)
                    contem = isTrocaPlano();
                if (contem) {
                    // A menu row shows texto (a row with nome is the user's header).
                    DrawerLayoutRow row = new DrawerLayoutRow(servico.id, "", getIconeServicos(servico.id, 1), servico.formularioDefault, servico.extServicoId);
                    // The name is set on texto after construction while the title stays empty; the
                    // comment above gives the rule this follows.
                    row.texto = servico.nome;
                    list.add(new DrawerLayoutEntity(row, null));
                }
            }
        }

    }

    /**
     * True only when a login exists and its first data entry has more than one contract; 1
     * contract or a null list gives false.
     */
    public static boolean isTrocaPlano() {

        return (Globals.mLogin != null && Globals.mLogin.Data.get(0).contratos != null && Globals.mLogin.Data.get(0).contratos.size() > 1 ? true : false);
    }

    /**
     * Restores the saved position if any, then calls selectItem. The list view and drawer do not
     * exist yet at this point, so only the host callback, set in onAttach, is told the position.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }

        selectItem(mCurrentSelectedPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called, and the toggle could not react to the home button.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both casts happen here, so mActivity and mGlobals are null before the view is created.
        mActivity = (MainActivity) getActivity();
        mGlobals = (Globals) getActivity().getApplicationContext();

        mDrawerListView = (ExpandableListView) inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false);
        // The adapter starts empty; real rows arrive in init, which runs on each onResume after
        // this method.
        mAdapter = new DrawerExpanableAdapter(getActivity(), new ArrayList<DrawerLayoutEntity>(), this);
        mDrawerListView.setAdapter(mAdapter);
        // Re-checks the restored position on the new list view.
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
        return mDrawerListView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume lets the menu reflect login or plan changes made on other
        // screens.
        init();
    }

    /**
     * Builds a fresh row list from the current services, swaps it into the adapter and expands
     * every group so the rows show. It relies on onCreateView having created mAdapter and
     * mDrawerListView.
     */
    private void init() {

        ArrayList<DrawerLayoutEntity> list = new ArrayList<>();
        createListNavigation((Globals) getActivity().getApplicationContext(), list);
        mAdapter.setData(list);

        for (int i = 0; i < mAdapter.getGroupCount(); i++)
            mDrawerListView.expandGroup(i);
    }

    /**
     * Opens the electronic health record. Biometric sign-in is used only when Globals allows
     * biometrics and the saved access value equals Biometria.autorizado; in every other case
     * ValidaSenhaRESActivity asks for the password.
     */
    public static void abreRES(final ProgressAppCompatActivity activity, final String mensagem, final String urlTermo, boolean proximaTela) {

        boolean pedirBiometria = activity.mGlobals.getAcessoBiometrico().equals(String.valueOf(Biometria.autorizado));
        if (Globals.mIsPermiteBiometria && pedirBiometria) {
            new BiometricAuthentication(activity, new BiometricAuthentication.iBiometricAuthentication() {
                @Override
                public void authenticationBiometricSuccess() {
                    // On a biometric match the stored password is sent to fetch the record
                    // address; an empty or null stored password ends the flow with nothing shown.
                    if (Globals.currentSenha != null && Globals.currentSenha.length() > 0) {
                        RESLinkWebViewEntity.Request request = new RESLinkWebViewEntity.Request(Globals.currentSenha);
                        activity.mGlobals.getUrlRES(activity, request, new IGetUrlRES() {
                            @Override
                            public void onGetUrlRES(RESLinkWebViewEntity.Response response) {

                                // Only a non-empty url opens WebViewActivity, with servico_id
                                // fixed to "ResActivity"; a response without data or url shows
                                // nothing.
                                if (response.Data != null && response.Data.url != null && response.Data.url.length() > 0) {
                                    Intent intent = new Intent(activity, WebViewActivity.class);
                                    intent.putExtra("extra_url", response.Data.url);
                                    intent.putExtra("servico_id", "ResActivity");
                                    activity.startActivity(intent);
                                }
                            }
                        });
                    }
                }

                @Override
                public void authenticationBiometricError(String error) {

                }
            }).authenticate();

        } else {
            activity.startActivity(new Intent(activity, ValidaSenhaRESActivity.class));
        }
    }

    /**
     * Returns the contratante of the first contract whose carteira equals the first login entry's
     * carteira, or "" when none matches.
     */
    private String getPlano() {

        for (LoginEntity.Contratos contratos : Globals.mLogin.Data.get(0).contratos) {
            if (Globals.mLogin.Data.get(0).carteira.equals(contratos.carteira)) {
                return contratos.contratante;
            }
        }
        return "";
    }

    /**
     * Depends on setUp having set both the drawer layout and the container view.
     */
    public void openDrawers() {
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public void closeDrawers() {
        mDrawerLayout.closeDrawers();
    }

    /**
     * False before setUp, because mDrawerLayout is still null then.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Must be called by the host once the fragment is in its layout. It stores the container view
     * and drawer, builds the toggle with its icon and open and close descriptions, syncs its
     * indicator and registers it as the drawer listener.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        mDrawerToggle = new ActionBarDrawerToggle(getActivity(),
                mDrawerLayout,
                R.drawable.ic_toolbar_drawer,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer events can still arrive after the fragment is removed; returning early
                // avoids calling getActivity on a detached fragment.
                if (!isAdded()) {
                    return;
                }

                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }

                // Only the first open writes the preference; commit writes it at once rather than
                // in the background.
                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;
                    SharedPreferences sp = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());
                    sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).commit();
                }

                // Asks the activity to rebuild its options menu so onCreateOptionsMenu can react
                // to the new drawer state.
                getActivity().supportInvalidateOptionsMenu();
            }
        };

        // syncState is posted so it runs after the current layout pass, letting the toggle icon
        // match whether the drawer is open.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        // Registering the toggle is what makes the overridden open and close callbacks above run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Records the position, checks it in the list if it exists, closes the drawer if set up, and
     * reports the position to the host if attached. Each step is skipped when its target is null.
     */
    private void selectItem(int position) {
        mCurrentSelectedPosition = position;
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    /**
     * The host must implement NavigationDrawerCallbacks; any other activity makes this throw a
     * ClassCastException with a clear message at attach time.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that selectItem stops calling back into an activity this fragment has left.
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the same position after recreation.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the toggle's icon right after rotation; it assumes setUp has already created
        // mDrawerToggle.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        if (mDrawerLayout != null && isDrawerOpen()) {
            showGlobalContextActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle consumes the home button press to open or close the drawer; every other item
        // goes on to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showGlobalContextActionBar() {

    }

    private ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Handles a tap on a drawer row. 2501 logs out with isCallBackNull false, 2504 opens the plan
     * picker only when getExigeLogin allows it from origin 1, and every other id goes to
     * onClickNavigation with no extra, origin 1 and formularioDefault -1, so form branches never
     * run from here.
     */
    @Override
    public void onClickDrawerLayout(int id) {

        switch (id) {
            case 2501:
                onClickSair(mGlobals, (ProgressAppCompatActivity) getActivity(), false);
                break;

            case 2504:
                if (getExigeLogin(mGlobals, id, 1)) {
                    // The dialog receives the current login and this fragment as caller; the
                    // chosen contract comes back through onClickTrocarPlano.
                    DialogFragment fragment = TrocaPlanoDialogFragment.newInstance(Globals.mLogin, this);
                    fragment.show(getFragmentManager(), "TrocaPlanoFragment");

                }
                break;

            default:
                NavigationDrawerFragment.onClickNavigation(id, mGlobals, mActivity, "", null, 1, -1);
        }

        // Runs after every branch, so the drawer closes even when the plan dialog was refused.
        mDrawerLayout.closeDrawers();
    }

    @Override
    public void onClickTrocarPlano(String mesesContratos) {

        // The session moves to the chosen contract; then the menu is rebuilt and the dashboard
        // refreshed so both show the new contract.
        mGlobals.mSyncService.updateLogin(Globals.hashLogin, mesesContratos, new retrofit.Callback<LoginEntity>() {
            @Override
            public void success(LoginEntity login, Response response) {
                // Only a successful result replaces the stored login, keeping the current
                // matricula and password. The menu rebuild and dashboard refresh below still run
                // on any server reply.
                if (login.Result == Globals.RESULT_SUCCESS) {
                    mGlobals.setLogin(login, Globals.currentMatricula, Globals.currentSenha);
                }
                init();
                mActivity.updateMainPortalDashboard();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the error message is shown and the menu is left unchanged.
                mGlobals.showMessageService(mActivity, error);
            }
        });
    }

    /**
     * Re-runs the login check in Globals and then rebuilds the menu, so rows gated by login state
     * update without waiting for onResume.
     */
    public void updateDadosLogin() {

        mGlobals.validaLogin();
        init();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Implemented by the host activity; it receives the index passed to selectItem.
     */
    public interface NavigationDrawerCallbacks {

        void onNavigationDrawerItemSelected(int position);
    }

}
