/*
 * Hosts a two-tab pager, quick search at index 0 and detailed search at index 1, and sets it up
 * only once beneficiary plan data is known: cached, fetched by card number, or left blank when
 * nobody is logged in. Intent extras can preset a filter text and ask for the detailed tab to open
 * first. Location permission is requested, and coordinates from a view model are stored on the
 * activity before both fragments are told to re-check GPS. The fragments read the public fields
 * directly, so those fields act as shared state.
 */
package br.coop.unimed.cliente;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import br.coop.unimed.cliente.entity.GuiaConsultaRequestEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity;
import br.coop.unimed.cliente.entity.PlanoBeneficiarioEntity;
import br.coop.unimed.cliente.fragment.FragmentGuiaMedicoV3;
import br.coop.unimed.cliente.fragment.GuiaMedicoV3DetalhadoFragment;
import br.coop.unimed.cliente.fragment.GuiaMedicoV3RapidoFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IGetPlanosBeneficiarios;
import br.coop.unimed.cliente.helper.LocalizacaoCoordenadaViewModel;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;

import com.google.android.gms.maps.model.LatLng;
import com.hold1.pagertabsindicator.PagerTabsIndicator;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GuiaMedicoV3Activity extends ProgressAppCompatActivity implements ViewPager.OnPageChangeListener{

    /**
     * Request code for a result that, when RESULT_OK, moves the pager to the detailed tab in
     * onActivityResult.
     */
    public static final int REQEST_CODE = 123;
    public static final int REQEST_CODE_ACTIVITY_GPS = 234;
    public static final int PERMISSIONS_REQUEST = 98;
    public int coopId = -1;
    public String cpfCarteira;
    /**
     * Starts as an empty entity and is replaced by the first plan entry, either cached or fetched,
     * before the tabs are built.
     */
    public PlanoBeneficiarioEntity.Data cliente;
    public GuiaMedicoEntity.Data unimed, estado, cidade;

    public GuiaConsultaRequestEntity mGuiaRequest;

    private EditText mEdtFiltro;
    private ConstraintLayout mClFiltro;

    private PagerTabsIndicator tabLayout;

    public List<GuiaMedicoEntity.Data> mListEstado = new ArrayList<>();
    public List<GuiaMedicoEntity.Data> mListCidade = new ArrayList<>();

    public List<GuiaMedicoEntity.Data> mListUnimed = new ArrayList<>();

    public ViewPager mViewPager;
    private TabAdapter adapter;
    private LocalizacaoCoordenadaViewModel mViewModel;
    /**
     * Latest non-null coordinates and address from the view model; both stay null until the first
     * fix arrives.
     */
    public LatLng mLatLng;
    public Address mEndereco;

    /**
     * One-shot flag: the first changeTabsFont call that sees it true clears it and jumps to page
     * 1.
     */
    public boolean detalhado;

    /**
     * Limits the onResume permission request to the first resume only.
     */
    public boolean checarPermissao = true;
    /**
     * Set only when the plan service answers with a Result other than 1; a network failure leaves
     * both fields untouched.
     */
    public boolean erroCPF = false;
    public String mensagemErroCPF = "";
    public String filtro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guia_medico_v3, 0);

        if (getIntent() != null && getIntent().getExtras() != null) {

            if(getIntent().hasExtra("request")) {
                GuiaMedicoV3Entity.RequestSimplesV3Entity v3Entity = (GuiaMedicoV3Entity.RequestSimplesV3Entity)
                        getIntent().getExtras().getSerializable("request");
                // The "filtro" extra is read after this one, so when both are present the plain
                // string wins.
                filtro = v3Entity.filtro;
            }

            if(getIntent().hasExtra("filtro")) {
                filtro = getIntent().getStringExtra("filtro");
            }

            if(getIntent().hasExtra("detalhado")) {
                detalhado = getIntent().getBooleanExtra("detalhado", false);
            }

        }

        mClFiltro = findViewById(R.id.cl_filtro);
        mEdtFiltro = findViewById(R.id.edt_filtro);
        // Only empties the text field; the close button below also calls setFiltro.
        findViewById(R.id.clear_filtro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEdtFiltro.setText("");
            }
        });

        mViewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tabLayout);
        findViewById(R.id.iv_fechar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdtFiltro.setText("");
                setFiltro();
            }
        });

        cliente = new PlanoBeneficiarioEntity.Data();

        // Three paths: a logged-in user with a cached plan builds the tabs at once; a logged-in
        // user without one fetches the plan first and builds the tabs in the callback; otherwise
        // the tabs are built with the blank cliente.
        if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0 && !Globals.mLogin.Data.get(0).carteira.isEmpty()) {
            if (Globals.mPlano != null && Globals.mPlano.Data != null && Globals.mPlano.Data.size() > 0) {
                this.cliente = Globals.mPlano.Data.get(0);
                criaAbas();
            } else {
                this.getDadosCliente(Globals.mLogin.Data.get(0).carteira);
            }
        } else {
            criaAbas();
        }

        // Runs before the tabs may exist, so the observers below must tolerate a null adapter.
        initLocalizacao();

        Globals.logEventAnalytics(getResources().getString(R.string.access_page),
                getResources().getString(R.string.page),
                getResources().getString(R.string.guia_medico),
                false, this);
    }

    /**
     * Fragment order fixes the page indices that setCurrentPage(1), onActivityResult and the casts
     * in initLocalizacao rely on: quick search is 0 and detailed is 1.
     */
    private void criaAbas() {
        adapter = new TabAdapter(getSupportFragmentManager());
        adapter.addFragment(GuiaMedicoV3RapidoFragment.newInstance(), getString(R.string.busca_rapida));
        adapter.addFragment(GuiaMedicoV3DetalhadoFragment.newInstance(), getString(R.string.busca_detalhada));

        mViewPager.setAdapter(adapter);
        tabLayout.setViewPager(mViewPager);

        // Walks two levels into the indicator's view tree and bolds any TextView found there;
        // changeTabsFont then overrides this with the asset fonts.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        vg = (ViewGroup) vg.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            View tabViewChild = vg.getChildAt(j);
            if (tabViewChild instanceof TextView) {
                ((TextView) tabViewChild).setTypeface(null, Typeface.BOLD);
            }
        }
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // getItem returns the instance held in mFragmentList, which may be a restored
                // fragment, so the current cpfCarteira reaches the fragment actually on screen
                // each time its page is selected.
                FragmentGuiaMedicoV3 frag = (FragmentGuiaMedicoV3) adapter.getItem(position);
                frag.setCpfCarteira(cpfCarteira);
                changeTabsFont();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Initial styling for page 0, and also the point where a pending detalhado request
        // switches to the detailed tab.
        changeTabsFont();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: an activity started with REQEST_CODE returns RESULT_OK, and the detailed tab
        // (index 1) is shown; any other code or result leaves the page unchanged.
        if(requestCode == REQEST_CODE && resultCode == RESULT_OK) {
            setCurrentPage(1);
        }
    }

    /**
     * Treats each child of the indicator's first child as one tab and styles its TextViews, bold
     * for the tab whose index matches the current pager item and regular for the rest; every call
     * reloads the typefaces from assets.
     */
    private void changeTabsFont() {


        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    if (j == mViewPager.getCurrentItem())
                        ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/UnimedSans-Bold.otf"));
                    else
                        ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/UnimedSans-Regular.otf"));

                    ((TextView) tabViewChild).setAllCaps(false);
                }
            }
        }

        // If the focused child of the tab container is itself a TextView, it is reset to the
        // regular face.
        View x = vg.getFocusedChild();

        if (x instanceof TextView) {
            ((TextView) x).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/UnimedSans-Regular.otf"));
            ((TextView) x).setAllCaps(false);
        }

        // Clearing the flag before setCurrentPage matters: the page change fires onPageSelected,
        // which calls this method again, and with the flag already false it does not switch pages
        // a second time.
        if (detalhado){
            detalhado = false;
            setCurrentPage(1);
        }
    }


    /**
     * Wraps the async service call so the listener always gets exactly one answer: the entity when
     * Result is 1, or null with the server message or the Retrofit error message otherwise.
     */
    public void getPlanosBeneficiario(String cardHolder, final IGetPlanosBeneficiarios listener) {

        mGlobals.mSyncService.getPlanosBeneficiario(cardHolder, new Callback<PlanoBeneficiarioEntity>() {

            @Override
            public void success(PlanoBeneficiarioEntity planos, Response response) {
                if (planos.Result == 1)
                    listener.onGetPlanosBeneficiarios(planos, planos.Message);
                else {
                    mensagemErroCPF = planos.Message;
                    erroCPF = true;
                    listener.onGetPlanosBeneficiarios(null, planos.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onGetPlanosBeneficiarios(null, error.getMessage());
            }
        });
    }

    public void setCurrentPage(int page) {
        mViewPager.setCurrentItem(page);
    }

    public void setFiltro() {
    }

    /**
     * Shows the progress wheel for the lookup and hides it in the callback; the tabs are built
     * whatever the outcome, keeping the blank cliente when no plan comes back.
     */
    private void getDadosCliente(String cpf) {
        showProgressWheel();
        getPlanosBeneficiario(cpf, new IGetPlanosBeneficiarios() {
            @Override
            public void onGetPlanosBeneficiarios(PlanoBeneficiarioEntity planoBeneficiarioEntity, String message) {
                hideProgressWheel();

                if (planoBeneficiarioEntity != null && planoBeneficiarioEntity.Data != null && planoBeneficiarioEntity.Data.size() > 0) {
                    cliente = planoBeneficiarioEntity.Data.get(0);
                }

                criaAbas();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // initLocalizacao may already have asked during onCreate; this extra request happens at
        // most once per activity instance.
        if (checarPermissao) {
            //Permissão de Localização
            if (!Globals.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Globals.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST);
            }
            checarPermissao = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Coordinates are requested only if the permission is now granted; a denial leaves mLatLng
        // null.
        if (requestCode == PERMISSIONS_REQUEST && Globals.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            mViewModel.obterCoordenadas(this);
        }
    }

    private void initLocalizacao() {
        mViewModel = new ViewModelProvider(this).get(LocalizacaoCoordenadaViewModel.class);
        // Stores each non-null coordinate even before the tabs exist, so fragments created later
        // can still read mLatLng; the fragments are only notified once the adapter is set.
        mViewModel.getLatlngLiveData().observe(this, latlng -> {
            if (latlng != null) {
                mLatLng = latlng;

                if (adapter != null) {
                    ((GuiaMedicoV3RapidoFragment) adapter.mFragmentList.get(0)).verificaGps();
                    ((GuiaMedicoV3DetalhadoFragment) adapter.mFragmentList.get(1)).verificaGps();
                }
            }
        });

        // A null address is ignored, so mEndereco keeps the last known value.
        mViewModel.getEnderecoLiveData().observe(this, address -> {
            if (address != null) {
                mEndereco = address;
            }
        });

        // Either GPS state leads to the same verificaGps calls on both fragments; a null value is
        // ignored.
        mViewModel.getGpsAtivoLiveData().observe(this, gpsAtivo -> {
            if (gpsAtivo != null) {
                if (gpsAtivo) {
                    if (adapter != null) {
                        ((GuiaMedicoV3RapidoFragment) adapter.mFragmentList.get(0)).verificaGps();
                        ((GuiaMedicoV3DetalhadoFragment) adapter.mFragmentList.get(1)).verificaGps();
                    }
                } else {
                    if (adapter != null) {
                        ((GuiaMedicoV3RapidoFragment) adapter.mFragmentList.get(0)).verificaGps();
                        ((GuiaMedicoV3DetalhadoFragment) adapter.mFragmentList.get(1)).verificaGps();
                    }
                }
            }
        });

        // With permission already granted, coordinates are requested right away; otherwise the
        // request waits for onRequestPermissionsResult.
        if (!Globals.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Globals.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST);

        } else {
            mViewModel.obterCoordenadas(this);
        }
    }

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
     * Keeps the fragment instances the pager actually shows: those created in criaAbas, or the
     * ones the fragment manager restored, which instantiateItem puts in their place. The activity
     * can cast and call them directly. Titles share the fragments' indices.
     */
    public class TabAdapter extends FragmentStatePagerAdapter {

        /**
         * Titles and fragments are added together only through addFragment, so both lists keep the
         * same size and getCount can rely on the fragment list alone.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        TabAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Replaces the entry at this index with whatever the base class returned, so later
            // getItem calls and the activity's casts reach the live instance and not a detached
            // one.
            mFragmentList.set(position, fragment);
            return fragment;
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }
}
