/*
 * Hosts the main screen as a ViewPager with a portal page and, only when the logged-in user has
 * menu services, a second menu page. At creation it sets up the navigation drawer and registers
 * with EventBus. It also takes a tapped push from the launch intent, routes "login" deep links to
 * LoginActivity, shows the tutorial on first run or asks for permissions, and starts an
 * asynchronous public-IP lookup. While resumed, a Timer polls every second for pending pushes and
 * hands each one to the UI thread, either to navigate or to show a warning. The class also drives
 * the LGPD and RES consent dialogs, which are kept in static fields so onResume can show them
 * again. Their accept and refuse choices post to the sync service and then chain to the RES term
 * or the portal's "unimed nao integrada" flow.
 */
package br.coop.unimed.cliente;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.coop.unimed.cliente.dialog.PesquisaSatisfacaoDialog;
import br.coop.unimed.cliente.dialog.TermoDialog;
import br.coop.unimed.cliente.dialog.TermoRESDialog;
import br.coop.unimed.cliente.dialog.TermoWebViewDialog;
import br.coop.unimed.cliente.domain.ExcluiCadastroBus;
import br.coop.unimed.cliente.domain.TutorialEventBus;
import br.coop.unimed.cliente.entity.DrawerLayoutEntity;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.entity.NotificacoesEntity;
import br.coop.unimed.cliente.entity.PostOkEntity;
import br.coop.unimed.cliente.entity.PushDataEntity;
import br.coop.unimed.cliente.entity.PushEntity;
import br.coop.unimed.cliente.entity.RESInterAllRegistrarEntity;
import br.coop.unimed.cliente.entity.RESInterAllTermoEntity;
import br.coop.unimed.cliente.entity.RESTermoAceiteEntity;
import br.coop.unimed.cliente.fragment.MainPortalFragment;
import br.coop.unimed.cliente.fragment.MenuFragment;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.fragment.TutorialDialogFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowQuestionYesNoCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.PushHelper;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.DialogTermoFragment;
import br.coop.unimed.cliente.layout.ViewPagerAdapter;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends ProgressAppCompatActivity
        implements IShowQuestionYesNoCaller, ViewPager.OnPageChangeListener, NavigationDrawerFragment.NavigationDrawerCallbacks {
    private static final int TAG_ERRO = 0;
    /**
     * Tag passed with yes/no questions; onShowQuestionYes treats this value as carrying
     * PushDataEntity data, and any other tag as carrying an int screen id.
     */
    public static final int TAG_PUSH = 1;

    /**
     * Page indexes used with setCurrentItem and getRegisteredFragment; index 1 exists only when
     * getCountPages returns 2.
     */
    public static final int VIEW_PAGER_MAIN = 0;
    public static final int VIEW_PAGER_MENU = 1;
    /**
     * Request code sent by initPermissions and matched in onRequestPermissionsResult.
     */
    public static final int PERMISSIONS_REQUEST = 98;

    /**
     * Cached page count returned by MainPagerAdapter.getCount; pagerNotifyDataSetChanged compares
     * a fresh count against it before notifying the adapter.
     */
    private int mNumPages;

    private ViewPager mViewPager;
    private MainPagerAdapter mPagerAdapter;

    /**
     * Push waiting to be handled by checkPushNotifications. A non-null value left here by onCreate
     * counts as a tapped push and navigates; one fetched from PushHelper counts as a received push
     * and shows a warning.
     */
    private PushEntity mPush = null;

    /**
     * Polling timer that exists only between onResume and onPause.
     */
    private Timer mTimerPush;
    /**
     * Set while checkPushNotifications is working; every path past the first login check clears it
     * again, including the catch block, so polling can never stay blocked after an exception.
     */
    private boolean mCheckingNotificacoes;

    /**
     * Public IP filled in asynchronously by getIpIfy or its getIpIdentMe fallback, and sent in
     * non-InterAll RES term requests; it stays null until a lookup succeeds.
     */
    public String mIp;


    /**
     * Portal fragment is created once by the adapter and reused; the menu fragment field instead
     * points to the newest instance the adapter made.
     */
    private MainPortalFragment mainPortalFragment;
    private MenuFragment menuFragment;

    private FusedLocationProviderClient fusedLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setColorStatusBar(R.layout.activity_main, 0, R.color.background_status_bar_orange);
        ((NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer)).setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Registration lets the onEvent methods receive TutorialEventBus and ExcluiCadastroBus
        // events; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Get The Number Of Pages
        mNumPages = getCountPages();

        // View Pager Init
        mViewPager = findViewById(R.id.view_pager);
        // The adapter is built after mNumPages is set, because getCount returns that field.
        mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 2 keeps off-screen pages alive, so the portal fragment stays registered while
        // the menu page is shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);

        Intent intent = getIntent();
        // A push extra is only taken when the login is valid. Removing it from the intent stops
        // startActivityPush from handling the same push again.
        if (mGlobals.validaLogin()) {
            if (intent.hasExtra("push")) {
                mPush = (PushEntity) intent.getSerializableExtra("push");
                if (mPush != null) {
                    intent.removeExtra("push");
                }
            }


        }

        // Deep link handling: any non-empty action whose data URI string contains "login" opens
        // LoginActivity with the "usuario" query parameter, which is null when absent.
        final String action = getIntent().getAction();
        final Uri data = getIntent().getData();

        if (!TextUtils.isEmpty(action)) {
            if (data != null) {
                if (data.toString().contains("login")) {
                    String usuario = data.getQueryParameter("usuario");

                    Intent intent1 = new Intent(this, LoginActivity.class);
                    intent1.putExtra("usuario", usuario);
                    startActivity(intent1);
                }
            }
        }

        // On first run the flag is saved before the tutorial opens, and permissions wait for the
        // TutorialEventBus close event that onEvent turns into initPermissions.
        if (!mGlobals.isTutorialExibido()) {
            mGlobals.saveTutorialExibido();
            openTutorial();
        } else {
            initPermissions();
        }

        // Starts the IP lookup chain; the result lands in mIp later on a callback.
        getIpIfy();

        attachKeyboardListeners();
        KeyboardHelper.hideKeyboard(this);
    }

    public void initPermissions() {
        String[] permission;
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so older
        // versions ask for location alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS};
        } else {
            permission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        }

        // The request is only made when Globals.checkPermission reports the set as not granted.
        if (!Globals.checkPermission(this, permission)) {
            Globals.requestPermissions(this, permission, PERMISSIONS_REQUEST);
        }
    }

    /**
     * Shows the tutorial dialog; when a TutorialEventBus event with close set arrives, onEvent
     * calls initPermissions.
     */
    public void openTutorial() {
        final TutorialDialogFragment tutorialDialogFragment = TutorialDialogFragment.newInstance();
        tutorialDialogFragment.show(this.getSupportFragmentManager(), "tutorialFragmento");
    }

    @Override
    protected void onShowKeyboard(int keyboardHeight) {
        super.onShowKeyboard(keyboardHeight);
        // While online and with the portal registered at page 0, the larger background replaces
        // the normal one and the button list fades out over 300 ms; onHideKeyboard does the
        // reverse.
        if (mGlobals.isOnline()) {
            if (mPagerAdapter.getRegisteredFragment(VIEW_PAGER_MAIN) instanceof MainPortalFragment) {
                (((MainPortalFragment) mPagerAdapter.getRegisteredFragment(VIEW_PAGER_MAIN))).mImgFundo.setVisibility(View.GONE);
                (((MainPortalFragment) mPagerAdapter.getRegisteredFragment(VIEW_PAGER_MAIN))).mImgFundoMaior.setVisibility(View.VISIBLE);
                startAnimationAlert(View.GONE, R.anim.main_fade_out,
                        (((MainPortalFragment) mPagerAdapter.getRegisteredFragment(VIEW_PAGER_MAIN))).mRecyclerViewButton, 300);
            }
        }
    }

    @Override
    protected void onHideKeyboard() {
        super.onHideKeyboard();
        if (mGlobals.isOnline()) {
            if (mPagerAdapter.getRegisteredFragment(VIEW_PAGER_MAIN) instanceof MainPortalFragment) {
                (((MainPortalFragment) mPagerAdapter.getRegisteredFragment(VIEW_PAGER_MAIN))).mImgFundoMaior.setVisibility(View.GONE);
                (((MainPortalFragment) mPagerAdapter.getRegisteredFragment(VIEW_PAGER_MAIN))).mImgFundo.setVisibility(View.VISIBLE);
                startAnimationAlert(View.VISIBLE, R.anim.main_fade_in,
                        (((MainPortalFragment) mPagerAdapter.getRegisteredFragment(VIEW_PAGER_MAIN))).mRecyclerViewButton, 300);
            }

        }
    }

    /**
     * Sets the target visibility at once and plays the fade animation with the given duration in
     * ms; a null view is ignored, and the listener callbacks are empty.
     */
    private void startAnimationAlert(int visible, int resID, View viewHolder, int time) {
        if (viewHolder != null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), resID);

            if (animation != null) {
                animation.setDuration(time);
                viewHolder.setAnimation(animation);
                viewHolder.setVisibility(visible);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                animation.start();
            }
        }
    }

    /**
     * Rebuilds the layout with one button per item. The weightSum equals the item count and each
     * button has weight 1, so with 4 items each takes a quarter of the width; the entity is stored
     * as the image's tag.
     */
    private void creatBottom(LinearLayout linearLayout, List<DrawerLayoutEntity> itens) {
        LayoutInflater inflater = LayoutInflater.from(this);

        float totalLinhas = (float) itens.size();

        linearLayout.removeAllViews();
        linearLayout.setWeightSum(totalLinhas);

        for (DrawerLayoutEntity drawerLayoutEntity : itens) {
            View menuButton = inflater.inflate(R.layout.layout_button_main, null, false);
            menuButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1.0f));

            TextView menuText = menuButton.findViewById(R.id.text_button);
            ImageView menuImage = menuButton.findViewById(R.id.image_button);

            menuText.setText(drawerLayoutEntity.row.nome);
            menuImage.setImageResource(drawerLayoutEntity.row.icone);
            menuImage.setTag(drawerLayoutEntity);

            linearLayout.addView(menuButton);
        }
    }

    /**
     * Navigates through NavigationDrawerFragment for a push. A positive navId builds a Navegacao
     * target from id, name and navId; otherwise only the id is passed. A null push does nothing.
     */
    private void pushAction(PushDataEntity push) {
        if (push != null) {
            if (push.navId > 0) {
                NotificacoesEntity.Data.Navegacao navegacao = new NotificacoesEntity.Data.Navegacao(push.id, push.name, push.navId);
                NavigationDrawerFragment.onClickNavigation(push.id, mGlobals, this, "Navegacao", navegacao, TAG_PUSH, (-1));
            } else {
                NavigationDrawerFragment.onClickNavigation(push.id, mGlobals, this, "", null, TAG_PUSH, (-1));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops listening and cancels the timer so no polling runs while the screen is in the
        // background; onResume restarts both.
        Globals.IsListeningGcm = false;
        if (mTimerPush != null) {
            mTimerPush.cancel();
            mTimerPush = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The term dialogs live in static fields, so they outlive this activity instance. On
        // resume the LGPD dialog is shown again if it is not showing; otherwise a pending RES
        // dialog likewise.
        if (termoDialog != null && termoDialog.getDialog() != null && !termoDialog.getDialog().isShowing()) {
            termoDialog.show(getSupportFragmentManager(), "AlertDialog");
        } else if (termoRESDialog != null && termoRESDialog.getDialog() != null && !termoRESDialog.getDialog().isShowing()) {
            termoRESDialog.show(getSupportFragmentManager(), "AlertDialog");
        }

        // Shows the satisfaction survey when the global carries sections; this method does not
        // clear the global, so the survey shows on each resume while it keeps them.
        if (Globals.exibePesquisa != null && Globals.exibePesquisa.Data != null && Globals.exibePesquisa.Data.secoes != null) {
            PesquisaSatisfacaoDialog pesquisaSatisfacaoDialog = PesquisaSatisfacaoDialog.newInstance(Globals.exibePesquisa);
            pesquisaSatisfacaoDialog.show(getSupportFragmentManager(), "PesquisaSatisfacao");
        }

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted once the main screen comes to the front.
        mNotificationManager.cancelAll();

        Globals.IsListeningGcm = true;

        // Any earlier timer is cancelled before it is replaced, so two pollers never run together.
        if (mTimerPush != null) {
            mTimerPush.cancel();
        }

        // First check 2000 ms after resume, then every 1000 ms on the Timer's thread; UI work
        // inside is sent through runOnUiThread.
        mTimerPush = new Timer();
        mTimerPush.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                checkPushNotifications();
            }
        }, 2000, 1000);
    }

    /**
     * Runs on the timer thread and handles at most one push per tick. A push already in mPush
     * (from the launch intent) is a tap and navigates. Otherwise PushHelper.NextPush is polled; a
     * hit plays the default notification sound, shows the title and message, and refreshes the
     * portal's notifications.
     */
    protected void checkPushNotifications() {
        // Returns before touching the guard, so no push is consumed while logged out.
        if (!Globals.loggedIn) {
            return;
        }

        if (mCheckingNotificacoes) {
            return;
        }

        mCheckingNotificacoes = true;

        try {
            boolean isTapPush = true;

            if (mPush == null) {
                mPush = PushHelper.NextPush();
                isTapPush = false;
                if (mPush != null) {
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    r.play();
                }
            }

            if (mPush != null) {
                final boolean fromPending = isTapPush;
                // An empty tag gives PushDataEntity a null JSONObject; a tag that is not valid
                // JSON throws, and the catch drops the push and releases the guard.
                final PushDataEntity pushData = new PushDataEntity(TextUtils.isEmpty(mPush.tag) ? null : new JSONObject(mPush.tag));

                // The push is copied to a final local and mPush is cleared before dispatch, so the
                // next tick cannot handle it twice.
                final PushEntity push = mPush;
                mPush = null;

                PushHelper.ClearPushs();
                // The guard is released before the UI runnable runs, so the next tick may start
                // while the message is being shown.
                mCheckingNotificacoes = false;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fromPending) {
                            pushAction(pushData);
                        } else {
                            if (push.title != null && !push.title.isEmpty()) {
                                new ShowWarningMessage(MainActivity.this, push.title, push.message);
                            } else {
                                new ShowWarningMessage(MainActivity.this, push.message);
                            }

                            (((MainPortalFragment) mPagerAdapter.getRegisteredFragment(VIEW_PAGER_MAIN))).checkNotificacoes();
                        }
                    }
                });
            } else {
                mCheckingNotificacoes = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mPush = null;
            mCheckingNotificacoes = false;
        }
    }

    @Override
    public void onShowQuestionYes(int tag, Object data) {
        if (tag == TAG_PUSH) {
            if (data != null) {
                pushAction((PushDataEntity) data);
            }
        } else {
            int tela = (int) data;

            if (tag == 9999 || tela > -1) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("tela", tela);
                startActivityForResult(intent, tela);
            }
        }
    }

    @Override
    public void onShowQuestionNo(int tag, Object object) {

    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
    }


    @Override
    public void onBackPressed() {
        // Back on the menu page returns to the portal with animation instead of closing the
        // activity.
        if (mViewPager.getCurrentItem() == VIEW_PAGER_MENU) {
            mViewPager.setCurrentItem(VIEW_PAGER_MAIN, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST: {
                // Only PERMISSIONS_REQUEST is handled, by checking location permission again
                // through Globals.
                Globals.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Last page reported by onPageSelected, exposed through getPageSelected.
     */
    private int pageSelected = 0;

    @Override
    public void onPageSelected(int position) {
        pageSelected = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Counts 1 for the portal, plus 1 when the menu services list is non-empty. A null or empty
     * list gives 1; three services give 2.
     */
    private int getCountPages() {
        int numPags = 1;

        List<LoginEntity.Servicos> menu = Globals.getServicosMenu(mGlobals);
        if (menu != null) {
            if (menu.size() > 0) {
                numPags += 1;
            }
        }

        return numPags;
    }

    /**
     * Recomputes the count and notifies only when it changed. Because getItemPosition returns
     * POSITION_NONE, a notify rebuilds the pages.
     */
    public void pagerNotifyDataSetChanged() {
        if (mPagerAdapter != null) {
            int countPags = getCountPages();
            if (mNumPages != countPags) {
                mNumPages = countPags;
                mPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    public void updataMenuFragment() {
        // Refreshes the menu only when its fragment is added and has a view, so no update reaches
        // a fragment that is detached or has no view.
        Fragment pagerFragment = mPagerAdapter.getRegisteredFragment(VIEW_PAGER_MENU);
        if (pagerFragment != null) {
            if (pagerFragment.isAdded()) {
                if (pagerFragment.getView() != null) {
                    if (pagerFragment instanceof MenuFragment) {
                        ((MenuFragment) pagerFragment).updataMenuFragment();
                    }
                }
            }
        }
    }

    public void updateMainPortalDashboard() {
        Fragment pagerFragment = mPagerAdapter.getRegisteredFragment(VIEW_PAGER_MAIN);
        if (pagerFragment != null) {
            if (pagerFragment instanceof MainPortalFragment) {
                ((MainPortalFragment) pagerFragment).updateDadosLoginDashboard();
            }
        }
    }

    public void setPage(int index) {
        mViewPager.setCurrentItem(index, true);
    }

    /**
     * Supplies the pager's pages; getRegisteredFragment, used throughout the activity, comes from
     * its ViewPagerAdapter base.
     */
    public class MainPagerAdapter extends ViewPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case VIEW_PAGER_MAIN:
                    // Portal instance is cached on the activity and reused on every getItem call;
                    // the menu case builds a new MenuFragment each time and replaces the field.
                    if (mainPortalFragment == null) {
                        mainPortalFragment = MainPortalFragment.newInstance();
                    }
                    return mainPortalFragment;

                case VIEW_PAGER_MENU:
                    menuFragment = MenuFragment.newInstance();
                    return menuFragment;

                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumPages;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case VIEW_PAGER_MAIN:
                    return getString(R.string.app_name);

                case VIEW_PAGER_MENU:
                    return getString(R.string.mais_opcoes);

                default:
                    return "";
            }


        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A press outside the focused EditText's on-screen rectangle clears its focus and hides
        // the keyboard; the event is still dispatched normally afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Consumes a push left in the intent: the extra is removed, the notification is dropped from
     * PushHelper by notificationId, and its JSON tag drives pushAction. onCreate removes the extra
     * whenever it took the push there, so this only finds pushes that onCreate did not consume.
     */
    public void startActivityPush() {
        Intent intent = getIntent();

        if (intent.hasExtra("push")) {
            try {
                PushEntity push = (PushEntity) intent.getSerializableExtra("push");
                intent.removeExtra("push");

                if (push != null && push.tag != null) {
                    PushHelper.RemovePush(push.notificationId);
                    PushDataEntity dataEntity = new PushDataEntity(new JSONObject(push.tag));
                    pushAction(dataEntity);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs initPermissions on the UI thread once the tutorial reports close, since the event may
     * arrive on another thread.
     */
    public void onEvent(final TutorialEventBus event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event != null && event.getClose()) {
                    initPermissions();
                }
            }
        });
    }

    /**
     * Asks the ipify service for the IP with a "json" argument; a null body or any failure falls
     * through to getIpIdentMe, and a success sets both mIp and Globals.mIp.
     */
    private void getIpIfy() {
        String url = Globals.url("https://api.ipify.org");

        RestAdapter builder = new RestAdapter.Builder()
                .setEndpoint(url)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();

        RESTermoAceiteActivity.ServiceIp serviceIp = builder.create(RESTermoAceiteActivity.ServiceIp.class);

        serviceIp.ip("json", new Callback<RESTermoAceiteActivity.Ip>() {
            @Override
            public void success(RESTermoAceiteActivity.Ip ip, Response response) {
                if (ip != null) {
                    mIp = ip.ip;
                    Globals.mIp = ip.ip;
                } else {
                    getIpIdentMe();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                getIpIdentMe();
            }
        });
    }

    /**
     * Fallback lookup that reads the "address" field instead of "ip"; a failure leaves mIp
     * unchanged.
     */
    private void getIpIdentMe() {
        String url = Globals.url("https://ident.me");

        RestAdapter builder = new RestAdapter.Builder()
                .setEndpoint(url)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();

        RESTermoAceiteActivity.ServiceIp serviceIp = builder.create(RESTermoAceiteActivity.ServiceIp.class);

        serviceIp.ip(new Callback<RESTermoAceiteActivity.Ip>() {
            @Override
            public void success(RESTermoAceiteActivity.Ip ip, Response response) {
                if (ip != null) {
                    mIp = ip.address;
                    Globals.mIp = ip.address;
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    // TermoLGPD
    static TermoDialog termoDialog;

    /**
     * Returns true when no LGPD dialog is held in the static field.
     */
    public boolean isTermoAberto() {
        return termoDialog == null;
    }

    /**
     * Stores the LGPD dialog in the static field so onResume can show it again. Both buttons
     * dismiss it and clear the field before continuing: "vamos la" accepts directly, and "ver
     * politica" opens the policy view.
     */
    public void onClickTermo() {
        termoDialog = TermoDialog.newInstance();
        termoDialog.setCaller(new TermoDialog.iResponse() {
            @Override
            public void vamosLa() {
                if (termoDialog != null) {
                    termoDialog.dismiss();
                }
                termoDialog = null;
                onClickVamosLa();
            }

            @Override
            public void verPolitica() {
                if (termoDialog != null) {
                    termoDialog.dismiss();
                }
                termoDialog = null;
                onClickVerPolitica();
            }
        });
        termoDialog.show(this.getSupportFragmentManager(), "AlertDialog");
    }

    private void onClickVamosLa() {
        // Accepts the LGPD term id of the first login entry. On success, the RES dialog follows if
        // either the RES term or the InterAll term must be shown. Otherwise the portal's "unimed
        // nao integrada" flow starts if that applies, has not been shown yet, and the portal
        // exists. A failure shows the service error.
        mGlobals.mSyncService.getAceitarTermoLGPD(String.valueOf(Globals.mLogin.Data.get(0).dashboard.idTermoLGPD), new Callback<PostOkEntity>() {
            @Override
            public void success(PostOkEntity termoAceitoEntity, Response response) {
                hideProgressWheel();
                mGlobals.setTermoHomologacao(true);

                if (Globals.mLogin.Data.get(0).dashboard.termoRES.exibirTermo || Globals.mLogin.Data.get(0).dashboard.exibirTermoInterAll) {
                    onClickTermoRES();
                } else if (Globals.mLogin.Data.get(0).dashboard.unimedNaoIntegrada && !mGlobals.isUnimedNaoIntegradaExibido() && mainPortalFragment != null) {
                    mainPortalFragment.startUnimedNaoIntegrada();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(MainActivity.this, error);
            }
        });
    }

    private void onClickVerPolitica() {
        // Opens the LGPD policy in a web-view dialog held in the shared static field; accepting
        // posts the same LGPD acceptance, and the refusal callback takes no action here.
        termoWebViewDialog = TermoWebViewDialog.newInstance(String.valueOf(Globals.mLogin.Data.get(0).dashboard.idTermoLGPD), false, false, null, null);
        termoWebViewDialog.setCaller(new TermoWebViewDialog.iResponse() {
            @Override
            public void aceito() {
                onClickAceitoLGPD(termoWebViewDialog, new iDialogNull() {
                    @Override
                    public void dialogNull() {
                        if (termoWebViewDialog != null) {
                            termoWebViewDialog.dismiss();
                        }
                        termoWebViewDialog = null;
                    }
                });
            }

            @Override
            public void naoAceito(boolean aBoolean) {

            }
        });

        termoWebViewDialog.show(this.getSupportFragmentManager(), "AlertDialog");
    }

    /**
     * Unlike onClickVamosLa, this success path does not save the homologation flag and chains to
     * RES only on termoRES.exibirTermo. Both outcomes call caller.dialogNull, so the web view
     * closes whether the post succeeds or fails.
     */
    private void onClickAceitoLGPD(final DialogTermoFragment dialog, final iDialogNull caller) {
        mGlobals.mSyncService.getAceitarTermoLGPD(String.valueOf(Globals.mLogin.Data.get(0).dashboard.idTermoLGPD), new Callback<PostOkEntity>() {
            @Override
            public void success(PostOkEntity termoAceitoEntity, Response response) {
                hideProgressWheel();
                if (Globals.mLogin.Data.get(0).dashboard.termoRES.exibirTermo) {
                    onClickTermoRES();
                } else if (Globals.mLogin.Data.get(0).dashboard.unimedNaoIntegrada && !mGlobals.isUnimedNaoIntegradaExibido() && mainPortalFragment != null) {
                    mainPortalFragment.startUnimedNaoIntegrada();
                }
                caller.dialogNull();
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(MainActivity.this, error);
                caller.dialogNull();
            }
        });
    }


    // TermoRES
    static TermoRESDialog termoRESDialog;

    /**
     * Returns true when no RES dialog is held in the static field.
     */
    public boolean isTermoRESAberto() {
        return termoRESDialog == null;
    }

    public void onClickTermoRES() {
        // For InterAll users, getRESInterAll(0) is called before the dialog opens, and the
        // InterAll branches later look up the term for the user's carteira.
        if (Globals.mLogin.Data.get(0).dashboard.exibirTermoInterAll) {
            mGlobals.getRESInterAll(0);
        }

        termoRESDialog = TermoRESDialog.newInstance();
        termoRESDialog.setCaller(new TermoRESDialog.iResponse() {
            @Override
            public void aceito() {
                onClickRESAceito(termoRESDialog, new iDialogNull() {
                    @Override
                    public void dialogNull() {
                        if (termoRESDialog != null) {
                            termoRESDialog.dismiss();
                        }
                        termoRESDialog = null;
                    }
                });
            }

            @Override
            public void naoAceito() {
                onClickRESNaoAceito(termoRESDialog, new iDialogNull() {
                    @Override
                    public void dialogNull() {
                        if (termoRESDialog != null) {
                            termoRESDialog.dismiss();
                        }
                        termoRESDialog = null;
                    }
                });
            }

            @Override
            public void verPolitica() {
                // For InterAll, the policy view opens only when isTermoRESInterAll is true for the
                // carteira; otherwise the dialog stays open and nothing happens. Non-InterAll
                // users always go to the policy view.
                if (Globals.mLogin.Data.get(0).dashboard.exibirTermoInterAll) {
                    if (mGlobals.isTermoRESInterAll(Globals.mLogin.Data.get(0).carteira)) {
                        if (termoRESDialog != null) {
                            termoRESDialog.dismiss();
                        }
                        termoRESDialog = null;
                        onClickRESVerPolitica();
                    }
                } else {
                    if (termoRESDialog != null) {
                        termoRESDialog.dismiss();
                    }
                    termoRESDialog = null;
                    onClickRESVerPolitica();
                }
            }
        });

        termoRESDialog.show(this.getSupportFragmentManager(), "AlertDialog");
    }

    /**
     * Accepts the RES term on whichever dialog is showing. InterAll registers the term code and
     * carteira with "1"; without a term for the carteira, it only stops the progress wheel. Result
     * 1 sets aceitouTermoRES, clears exibirTermoInterAll and closes the dialog, while any other
     * result or a failure leaves it open. The non-InterAll post closes the dialog and checks the
     * "unimed nao integrada" flow on both success and failure.
     */
    private void onClickRESAceito(final DialogTermoFragment dialog, final iDialogNull caller) {
        dialog.startProgressWheel();

        if (Globals.mLogin.Data.get(0).dashboard.exibirTermoInterAll) {
            RESInterAllTermoEntity.Data termoRESInterAll = mGlobals.getTermoRESInterAll(Globals.mLogin.Data.get(0).carteira);

            if (termoRESInterAll != null) {
                RESInterAllRegistrarEntity.Request request = new RESInterAllRegistrarEntity.Request(termoRESInterAll.codigo, Globals.mLogin.Data.get(0).carteira, "1");

                mGlobals.mSyncService.postRESInterAllRegistrar(request, new Callback<RESInterAllRegistrarEntity.Response>() {
                    @Override
                    public void success(RESInterAllRegistrarEntity.Response termoAceitoEntity, Response response) {
                        dialog.stopProgressWheel();

                        if (termoAceitoEntity.Result == 1) {
                            Globals.aceitouTermoRES = true;
                            Globals.mLogin.Data.get(0).dashboard.exibirTermoInterAll = false;
                            mainPortalFragment.showSnackRES(true, termoAceitoEntity.Message);
                            caller.dialogNull();
                        } else {
                            Globals.aceitouTermoRES = false;
                            mainPortalFragment.showSnackRES(false, termoAceitoEntity.Message);
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mGlobals.showMessageService(MainActivity.this, error);
                        dialog.stopProgressWheel();
                    }
                });
            } else {
                dialog.stopProgressWheel();
            }

        } else {

            // mIp is still null here if neither IP lookup has finished successfully.
            RESTermoAceiteEntity.Request request = new RESTermoAceiteEntity.Request(mIp, Globals.mLogin.Data.get(0).dashboard.termoRES.versaoTermo, Globals.mLogin.Data.get(0).dashboard.termoRES.mimeTypeTermo);

            mGlobals.mSyncService.RESPostAceitarTermo(Globals.hashLogin, request, new Callback<RESTermoAceiteEntity.Response>() {
                @Override
                public void success(RESTermoAceiteEntity.Response termoAceitoEntity, Response response) {
                    if (termoAceitoEntity.Result == 1) {
                        Globals.aceitouTermoRES = true;
                        mainPortalFragment.showSnackRES(true, termoAceitoEntity.Message);
                    } else {
                        Globals.aceitouTermoRES = false;
                        mainPortalFragment.showSnackRES(false, termoAceitoEntity.Message);
                    }
                    if (Globals.mLogin.Data.get(0).dashboard.unimedNaoIntegrada && !mGlobals.isUnimedNaoIntegradaExibido() && mainPortalFragment != null) {
                        mainPortalFragment.startUnimedNaoIntegrada();
                    }
                    dialog.stopProgressWheel();
                    caller.dialogNull();
                }

                @Override
                public void failure(RetrofitError error) {
                    mGlobals.showMessageService(MainActivity.this, error);
                    if (Globals.mLogin.Data.get(0).dashboard.unimedNaoIntegrada && !mGlobals.isUnimedNaoIntegradaExibido() && mainPortalFragment != null) {
                        mainPortalFragment.startUnimedNaoIntegrada();
                    }
                    dialog.stopProgressWheel();
                    caller.dialogNull();
                }
            });
        }
    }

    /**
     * Mirrors onClickRESAceito but registers "0" for InterAll; there a Result of 1 also sets
     * aceitouTermoRES to true, clears exibirTermoInterAll and closes the dialog. The non-InterAll
     * branch always closes the dialog, and its success path sets aceitouTermoRES to false.
     */
    private void onClickRESNaoAceito(final DialogTermoFragment dialog, final iDialogNull caller) {
        dialog.startProgressWheel();

        if (Globals.mLogin.Data.get(0).dashboard.exibirTermoInterAll) {
            RESInterAllTermoEntity.Data termoRESInterAll = mGlobals.getTermoRESInterAll(Globals.mLogin.Data.get(0).carteira);

            if (termoRESInterAll != null) {
                RESInterAllRegistrarEntity.Request request = new RESInterAllRegistrarEntity.Request(termoRESInterAll.codigo, Globals.mLogin.Data.get(0).carteira, "0");

                mGlobals.mSyncService.postRESInterAllRegistrar(request, new Callback<RESInterAllRegistrarEntity.Response>() {
                    @Override
                    public void success(RESInterAllRegistrarEntity.Response termoAceitoEntity, Response response) {
                        dialog.stopProgressWheel();

                        if (termoAceitoEntity.Result == 1) {
                            Globals.aceitouTermoRES = true;
                            Globals.mLogin.Data.get(0).dashboard.exibirTermoInterAll = false;
                            mainPortalFragment.showSnackRES(true, termoAceitoEntity.Message);
                            caller.dialogNull();
                        } else {
                            Globals.aceitouTermoRES = false;
                            mainPortalFragment.showSnackRES(false, termoAceitoEntity.Message);
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mGlobals.showMessageService(MainActivity.this, error);
                        dialog.stopProgressWheel();
                    }
                });
            } else {
                dialog.stopProgressWheel();
            }

        } else {
            RESTermoAceiteEntity.Request request = new RESTermoAceiteEntity.Request(mIp, Globals.mLogin.Data.get(0).dashboard.termoRES.versaoTermo, Globals.mLogin.Data.get(0).dashboard.termoRES.mimeTypeTermo);

            mGlobals.mSyncService.RESPostNaoAceitarTermo(Globals.hashLogin, request, new Callback<RESTermoAceiteEntity.Response>() {
                @Override
                public void success(RESTermoAceiteEntity.Response termoAceitoEntity, Response response) {
                    Globals.aceitouTermoRES = false;
                    dialog.stopProgressWheel();
                    caller.dialogNull();
                    if (Globals.mLogin.Data.get(0).dashboard.unimedNaoIntegrada && !mGlobals.isUnimedNaoIntegradaExibido() && mainPortalFragment != null) {
                        mainPortalFragment.startUnimedNaoIntegrada();
                    }
                    mainPortalFragment.showSnackRES(false, termoAceitoEntity.Message);
                }

                @Override
                public void failure(RetrofitError error) {
                    dialog.stopProgressWheel();
                    caller.dialogNull();
                    mGlobals.showMessageService(MainActivity.this, error);
                    if (Globals.mLogin.Data.get(0).dashboard.unimedNaoIntegrada && !mGlobals.isUnimedNaoIntegradaExibido() && mainPortalFragment != null) {
                        mainPortalFragment.startUnimedNaoIntegrada();
                    }
                }
            });
        }
    }

    /**
     * Holds one web-view dialog at a time for both the LGPD and RES policy views; a new assignment
     * replaces the earlier reference.
     */
    static TermoWebViewDialog termoWebViewDialog;

    /**
     * Shows the RES policy: for InterAll, the term path for the carteira as "application/pdf";
     * otherwise the termoRES text as "text/html". Accepting or refusing routes to the same
     * handlers as the RES dialog, which close this view through iDialogNull.
     */
    private void onClickRESVerPolitica() {
        termoWebViewDialog = TermoWebViewDialog.newInstance(
                null,
                true,
                false,
                Globals.mLogin.Data.get(0).dashboard.exibirTermoInterAll ? mGlobals.getTermoRESInterAll(Globals.mLogin.Data.get(0).carteira).path : Globals.mLogin.Data.get(0).dashboard.termoRES.termo,
                Globals.mLogin.Data.get(0).dashboard.exibirTermoInterAll ? "application/pdf" : "text/html");
        termoWebViewDialog.setCaller(new TermoWebViewDialog.iResponse() {
            @Override
            public void aceito() {
                onClickRESAceito(termoWebViewDialog, new iDialogNull() {
                    @Override
                    public void dialogNull() {
                        if (termoWebViewDialog != null) {
                            termoWebViewDialog.dismiss();
                        }
                        termoWebViewDialog = null;
                    }
                });
            }

            @Override
            public void naoAceito(boolean zeraDependentes) {
                onClickRESNaoAceito(termoWebViewDialog, new iDialogNull() {
                    @Override
                    public void dialogNull() {
                        if (termoWebViewDialog != null) {
                            termoWebViewDialog.dismiss();
                        }
                        termoWebViewDialog = null;
                    }
                });
            }
        });

        termoWebViewDialog.show(this.getSupportFragmentManager(), "AlertDialog");
    }


    /**
     * Refreshes the newest menu instance without the added and view checks that updataMenuFragment
     * makes.
     */
    public void setMenu() {
        if (menuFragment != null) {
            menuFragment.updataMenuFragment();
        }
    }

    public int getPageSelected() {
        return pageSelected;
    }

    /**
     * Called by the term request handlers when their dialog should be dismissed and its static
     * field cleared.
     */
    public interface iDialogNull {
        void dialogNull();
    }

    /**
     * A cadastro-exclusion event sends the pager back to the portal page, without animation, on
     * the UI thread.
     */
    public void onEvent(ExcluiCadastroBus excluiBus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (excluiBus != null) {
                    mViewPager.setCurrentItem(VIEW_PAGER_MAIN);
                }
            }
        });
    }
}
