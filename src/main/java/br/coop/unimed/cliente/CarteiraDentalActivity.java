/*
 * Shows a dental card's front and back as the two pages of a vertical pager, with a switch and two
 * text labels that stay in step with the current page. onCreate checks the login first, then reads
 * the dependent from the "Dependente" extra; the inner adapter builds page 0 as the front fragment
 * and the other page as the back, both from the dependent's carteira. Swipes set the switch
 * through onPageSelected, and the switch and labels set the page. The fragment fields are filled
 * only when the adapter creates each page, so virarCarteira needs both pages to have been created.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.coop.unimed.cliente.entity.DrawerLayoutEntity;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.fragment.CarteiraDentalFrenteFragment;
import br.coop.unimed.cliente.fragment.CarteiraDentalVersoFragment;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.layout.VerticalViewPager;
import br.coop.unimed.cliente.layout.ViewPagerAdapter;

public class CarteiraDentalActivity extends ProgressAppCompatActivity implements ViewPager.OnPageChangeListener, IShowWarningMessageCaller {

    /**
     * Read from the "Dependente" extra; its carteira is passed to both pages, so the extra must be
     * present by the time the adapter creates a page.
     */
    private LoginEntity.Dependentes mDependente;
    private VerticalViewPager mViewPager;
    private CarteiraVirtualPagerAdapter mPagerAdapter;
    private LayoutInflater mInflater;
    private Switch mSwFrenteVerso;
    private CarteiraDentalFrenteFragment mFragmentCarteiraFrente;
    private CarteiraDentalVersoFragment mFragmentCarteiraVerso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_carteira_dental, DrawerLayoutEntity.ID_CARTEIRA_DENTAL);

        // When validaLogin fails, onClickSair is called and onCreate returns before the inflater,
        // pager and switch are set up.
        if (false == mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        mDependente = (LoginEntity.Dependentes) getIntent().getSerializableExtra("Dependente");

        mViewPager = ((VerticalViewPager) findViewById(R.id.view_pager_rematricula));

        mPagerAdapter = new CarteiraVirtualPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 1 keeps one page on each side of the current one, so with two pages both stay
        // attached once created.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(this);
        mPagerAdapter.notifyDataSetChanged();

        mSwFrenteVerso = (Switch) findViewById(R.id.sw_frente_verso);
        // Checked shows page 1 (back) and unchecked shows page 0 (front); the setChecked call
        // repeats the current state, and CompoundButton notifies only on a change, so it does not
        // loop.
        mSwFrenteVerso.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mViewPager.setCurrentItem(isChecked ? 1 : 0);
                mSwFrenteVerso.setChecked(isChecked);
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
    public void onShowWarningMessage(int resultado, Object object) {
        // Only result code 99 is handled, by returning to the login; every other code is ignored.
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
     * Creates a new front fragment on each call and stores it, so mFragmentCarteiraFrente always
     * holds the latest one the adapter built.
     */
    public Fragment getCarteiraVirtualFrenteFragment(final int position) {
        mFragmentCarteiraFrente =
                CarteiraDentalFrenteFragment.newInstance(mDependente.carteira);
        return mFragmentCarteiraFrente;
    }

    public Fragment getCarteiraVirtualTrazFragment(final int position) {
        mFragmentCarteiraVerso =
                CarteiraDentalVersoFragment.newInstance(mDependente.carteira);
        return mFragmentCarteiraVerso;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards to the base class's onBackPressed overload with true, used for both the back key
     * and the home button.
     */
    public void onBackPressed() {
        onBackPressed(true);
    }

    /**
     * getItem gives the front for position 0 and the back for any other position; getCount is 2,
     * so only position 1 reaches the else. POSITION_NONE makes the pager drop its existing pages
     * on notifyDataSetChanged and rebuild them through getItem.
     */
    public class CarteiraVirtualPagerAdapter extends ViewPagerAdapter {
        public CarteiraVirtualPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (0 == position) {
                return getCarteiraVirtualFrenteFragment(position);
            } else {
                return getCarteiraVirtualTrazFragment(position);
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

    public void setCurrentViewPager(int position) {
        mViewPager.setCurrentItem(position);
    }

    /**
     * Dereferences both fragment fields, so both pages must already have been created by the
     * adapter.
     */
    public void virarCarteira() {
        mFragmentCarteiraFrente.virarCarteira();
        mFragmentCarteiraVerso.virarCarteira();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 1 checks the switch and position 0 unchecks it, keeping it matched to swipes.
        mSwFrenteVerso.setChecked(1 == position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Inflates the carencia row, sets its value text and returns it without attaching; the caller
     * decides where to add it.
     */
    public View fillLayoutCarencia(final String valor) {

        View view =
                mInflater.inflate(R.layout.layout_item_carteira_virtual_carencia,
                        null, false);

        TextView txt_valor = (TextView) view.findViewById(R.id.txt_valor);
        TextView txt_lbl = (TextView) view.findViewById(R.id.txt_lbl);

        txt_valor.setText(valor);

        return view;
    }
}
