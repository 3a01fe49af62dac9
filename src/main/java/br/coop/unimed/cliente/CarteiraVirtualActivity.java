/*
 * Shows a member's virtual card in one of two panels: a horizontal two-page pager (front and back)
 * with a circle indicator and a switch, or a panel holding a token fragment. onCreate reads the
 * cache and shared flags, checks the login, wires the pager and buttons, decides whether the QR
 * code/token button appears and with which text, then adds the token fragment. The "Meu cartão"
 * button and the QR code button each show one panel and hide the other. While the pager scrolls,
 * the front face's height is copied to the back. A share menu item opens a consent dialog for the
 * card.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import br.coop.unimed.cliente.dialog.TermoCompartilhamentoDialog;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.fragment.CarteiraVirtualFrenteFragment;
import br.coop.unimed.cliente.fragment.CarteiraVirtualTokenFragment;
import br.coop.unimed.cliente.fragment.CarteiraVirtualVersoFragment;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.CustomViewPager;
import br.coop.unimed.cliente.layout.ViewPagerAdapter;

import com.viewpagerindicator.CirclePageIndicator;

public class CarteiraVirtualActivity extends CarteiraActivity implements ViewPager.OnPageChangeListener,
        IShowWarningMessageCaller {

    /**
     * Read from the "Dependente" extra; its carteira feeds all three fragments, and its qrcode and
     * titular fields decide the QR code button.
     */
    private LoginEntity.Dependentes mDependente;
    private CustomViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private CarteiraVirtualPagerAdapter mPagerAdapter;
    private Switch mSwFrenteVerso;
    private ButtonCustom btbQrCodeToken;
    private CarteiraVirtualFrenteFragment mFragmentCarteiraFrente;
    private CarteiraVirtualVersoFragment mFragmentCarteiraVerso;
    /**
     * mRlCarteiraVirtual holds the pager and mLlCarteiraToken hosts the token fragment; the two
     * buttons make exactly one of them visible.
     */
    private LinearLayout mLlCarteiraToken;
    private RelativeLayout mRlCarteiraVirtual;
    private CarteiraVirtualTokenFragment mCarteiraTokenFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int id1 = R.layout.activity_carteira_virtual;
        int id2 = 2019;
        // The id 2019 passed here is the same one used for the service config lookups further
        // down.
        setContentView(id1, id2);

        // Both flags default to false when their extras are absent.
        mCarteiraCache = getIntent().getBooleanExtra("carteira_cache", false);
        mCarteiraCompartilhada = getIntent().getBooleanExtra("Compartilhamento", false);

        // A failed login ends the screen only when the card is neither cached nor shared, so those
        // two modes open without a valid login.
        if (false == mGlobals.validaLogin() && !mCarteiraCache && !mCarteiraCompartilhada) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mRlCarteiraVirtual = findViewById(R.id.rl_carteira_virtual);
        mLlCarteiraToken = findViewById(R.id.ll_carteira_token);

        mDependente = (LoginEntity.Dependentes) getIntent().getSerializableExtra("Dependente");
        mViewPager = (CustomViewPager) findViewById(R.id.view_pager_rematricula);

        LinearLayout llSwitch = findViewById(R.id.ll_switch);
        btbQrCodeToken = (ButtonCustom) findViewById(R.id.btn_gerar_token);

        mPagerAdapter = new CarteiraVirtualPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // With two pages a limit of 1 keeps both attached once created.
        mViewPager.setOffscreenPageLimit(1);
        mPagerAdapter.notifyDataSetChanged();

        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // Page changes reach this activity through the indicator's listener rather than one
        // registered on the pager.
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(this);

        // Switches back from the token panel to the card panel and shows the switch row again.
        Button btnMeuCartao = ((Button) findViewById(R.id.btn_meu_cartao));
        btnMeuCartao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLlCarteiraToken.setVisibility(View.GONE);
                mRlCarteiraVirtual.setVisibility(View.VISIBLE);
                llSwitch.setVisibility(View.VISIBLE);

                // The progress wheel stays up until the front fragment reports the card visible.
                // A front page restored by the pager is not known here, so no wheel is shown then.
                if(mFragmentCarteiraFrente != null && !mFragmentCarteiraFrente.isCarteiraVisivel()){
                    showProgressWheel();
                }else{
                    hideProgressWheel();
                }
            }
        });

        // Shared mode shows the button with the qrcode text only when a shared token exists;
        // cached mode does the same only when the dependent has a non-empty qrcode; otherwise the
        // service config decides.
        if (mCarteiraCompartilhada){
            if (mGlobals.getCarteiraTokenCompartilhada() != null)
            {
                btbQrCodeToken.setVisibility(View.VISIBLE);
                btbQrCodeToken.setText(R.string.qrcode);
            } else {
                btbQrCodeToken.setVisibility(View.GONE);
            }
        } else if(mCarteiraCache){
            if (!TextUtils.isEmpty(mDependente.qrcode)) {
                btbQrCodeToken.setVisibility(View.VISIBLE);
                btbQrCodeToken.setText(R.string.qrcode);
            } else {
                btbQrCodeToken.setVisibility(View.GONE);
            }
        } else {
            // Example: exibir_aba_qrcode_token true and exibir_token false gives the qrcode text
            // and keeps the button only for a titular dependent; with exibir_token true it shows
            // the qrcode_token text for any dependent. The first flag is read with the cache
            // fallback, the second without.
            if (Globals.getConfigServicoOrCache(mGlobals, 2019, "exibir_aba_qrcode_token")) {
                btbQrCodeToken.setVisibility(View.VISIBLE);
            } else {
                btbQrCodeToken.setVisibility(View.GONE);
            }

            if (btbQrCodeToken.getVisibility() == View.VISIBLE) {
                if (Globals.getConfigServico(2019, "exibir_token")) {
                    btbQrCodeToken.setText(R.string.qrcode_token);
                } else {
                    btbQrCodeToken.setText(R.string.qrcode);
                    if (mDependente.titular) {
                        btbQrCodeToken.setVisibility(View.VISIBLE);
                    } else {
                        btbQrCodeToken.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Shows the token panel, hides the switch row, clears any progress wheel left from the
        // card panel and logs an analytics event.
        btbQrCodeToken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLlCarteiraToken.setVisibility(View.VISIBLE);
                mRlCarteiraVirtual.setVisibility(View.GONE);
                llSwitch.setVisibility(View.GONE);
                hideProgressWheel();

                Globals.logEventAnalytics(getResources().getString(R.string
                        .action_sucess), getResources().getString(R.string.action), getResources()
                        .getString(R.string
                                .carteirinha_virtual_qrcode_token), true, CarteiraVirtualActivity.this);
            }
        });

        mSwFrenteVerso = (Switch) findViewById(R.id.sw_frente_verso);
        // Besides moving the page, logs a back-view event whenever the switch ends checked; a
        // swipe to the back also fires this listener through onPageSelected, so swipes are logged
        // too.
        mSwFrenteVerso.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mViewPager.setCurrentItem(isChecked ? 1 : 0);
                mSwFrenteVerso.setChecked(isChecked);

                if (mSwFrenteVerso.isChecked()) {
                    Globals.logEventAnalytics(getResources().getString(R.string
                            .action_sucess), getResources().getString(R.string.action), getResources()
                            .getString(R.string
                                    .carteirinha_virtual_visualizou_verso), true, CarteiraVirtualActivity.this);
                }
            }
        });

        ((TextView) findViewById(R.id.txt_frente)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(0);
                mSwFrenteVerso.setChecked(false);
            }
        });
        ((TextView) findViewById(R.id.txt_verso)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(1);
                mSwFrenteVerso.setChecked(true);
            }
        });

        // The token fragment is added during onCreate so the token panel is filled before its
        // button is tapped; it reads mDependente, so the extra must be present.
        openCarteiraToken();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onShowWarningMessage(int resultado, Object object) {
        // Only result code 99 is handled, by returning to the login.
        if (99 == resultado) {
            retornaLogin();
        }
    }

    @Override
    public void onShowWarningCopy(int resultado, Object object) {
    }

    @Override
    public void onShowWarningShare(int resultado, Object object) {
    }

    /**
     * Builds a new front fragment on each call with false as the second argument and stores it, so
     * the field tracks the latest page the adapter made.
     */
    public Fragment getCarteiraVirtualFrenteFragment() {
        mFragmentCarteiraFrente =
                CarteiraVirtualFrenteFragment.newInstance(mDependente.carteira, false);
        return mFragmentCarteiraFrente;
    }

    public Fragment getCarteiraVirtualTrazFragment() {
        mFragmentCarteiraVerso =
                CarteiraVirtualVersoFragment.newInstance(mDependente.carteira, false);
        return mFragmentCarteiraVerso;
    }

    public void onBackPressed() {
        onBackPressed(true);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Copies the front face's height to the back on every scroll step so both faces match.
        // Skipped while either fragment is not yet known to this activity.
        if (mFragmentCarteiraVerso != null && mFragmentCarteiraFrente != null) {
            mFragmentCarteiraVerso.setHeight(mFragmentCarteiraFrente.getHeight());
        }
    }

    /**
     * Reads the height from the front fragment, so the front page must already have been created.
     */
    public int getHeight() {
        return mFragmentCarteiraFrente.getHeight();
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the switch matched to the page: position 1 checks it, position 0 unchecks it.
        mSwFrenteVerso.setChecked(1 == position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Forwards the height to the back fragment; before that page exists the value is dropped.
     */
    public void setHeight(int height) {
        if (mFragmentCarteiraVerso != null) {
            mFragmentCarteiraVerso.setHeight(height);
        }
    }

    /**
     * replace removes whatever fragment is already in ll_carteira_token before adding the new one;
     * the cache flag is passed so the token fragment knows the mode.
     */
    private void openCarteiraToken() {
        mCarteiraTokenFragment = CarteiraVirtualTokenFragment.newInstance(mDependente.carteira, mCarteiraCache);
        FragmentTransaction transaction =
                this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ll_carteira_token, mCarteiraTokenFragment);
        transaction.commit();
    }

    /**
     * Removes the fragment and clears the field, so a second call finds null and does nothing.
     */
    private void closeCarteiraToken() {
        if (mCarteiraTokenFragment != null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.remove(mCarteiraTokenFragment);
            transaction.commit();
            mCarteiraTokenFragment = null;
        }
    }

    /**
     * The share item appears only when the card is neither cached nor shared and the first entry
     * of Globals.mLogin.Data has titular equal to 1; true is returned in every case.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!mCarteiraCache){
            if (!mCarteiraCompartilhada && Globals.mLogin.Data.get(0).titular == 1) {
                getMenuInflater().inflate(R.menu.compartilhar, menu);
            }
        }
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Share opens the consent dialog with this dependent's card number and name.
            case R.id.action_share:
                compartilhaImage();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void compartilhaImage() {
        termoConsentimento(mDependente.carteira, mDependente.nome);
    }

    /**
     * Shows TermoCompartilhamentoDialog under the tag "AlertDialog"; its response callback takes
     * no action for either answer.
     */
    private void termoConsentimento(String carteira, String nome) {
        TermoCompartilhamentoDialog warningMessageDialogFragment = TermoCompartilhamentoDialog.newInstance(carteira, nome);
        warningMessageDialogFragment.setCaller(new TermoCompartilhamentoDialog.iResponse() {
            @Override
            public void resposta(boolean isOK) {

            }
        });
        warningMessageDialogFragment.show(getSupportFragmentManager(), "AlertDialog");
    }

    /**
     * Same scheme as the dental pager: position 0 is the front, position 1 the back, and
     * POSITION_NONE makes notifyDataSetChanged rebuild both pages through getItem.
     */
    public class CarteiraVirtualPagerAdapter extends ViewPagerAdapter {
        public CarteiraVirtualPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (0 == position) {
                return getCarteiraVirtualFrenteFragment();
            } else {
                return getCarteiraVirtualTrazFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
