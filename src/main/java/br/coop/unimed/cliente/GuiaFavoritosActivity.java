/*
 * Shows the user's favourites in two swipeable tabs: doctors, and clinics, hospitals and labs.
 * onCreate first checks the login through mGlobals; when that fails it calls
 * NavigationDrawerFragment.onClickSair and builds no pager at all. Otherwise the inner adapter
 * maps each page position to its fragment and tab title, and the tab indicator is bound to the
 * pager.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.coop.unimed.cliente.fragment.MedicoFavoritosFragment;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.fragment.RedeCredenciadaFavoritosFragment;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.layout.ViewPagerAdapter;

import com.hold1.pagertabsindicator.PagerTabsIndicator;

public class GuiaFavoritosActivity extends ProgressAppCompatActivity {
    private ViewPager mViewPager;
    private GuiaMedicoPagerAdapter mPagerAdapter;
    private PagerTabsIndicator mTabs;
    /**
     * Page positions; they must stay 0 and 1 to match getCount.
     */
    private final static int VIEW_PAGER_MEDICO_FAVORITO = 0;
    private final static int VIEW_PAGER_REDE_CREDENCIADA_FAVORITA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guia_medico, 2005);
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        } else {
            mViewPager = (ViewPager) findViewById(R.id.view_pager);
            mTabs = (PagerTabsIndicator) findViewById(R.id.tabs);

            mPagerAdapter = new GuiaMedicoPagerAdapter(getSupportFragmentManager());

            mViewPager.setAdapter(mPagerAdapter);
            // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does
            // not rebuild either list.
            mViewPager.setOffscreenPageLimit(2);
            // The indicator is bound after the adapter is set, so it can read the page titles.
            mTabs.setViewPager(mViewPager);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so this screen adds no menu items of its own.
        return true;
    }

    public class GuiaMedicoPagerAdapter extends ViewPagerAdapter {

        public GuiaMedicoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case VIEW_PAGER_MEDICO_FAVORITO:
                    return MedicoFavoritosFragment.newInstance();
                case VIEW_PAGER_REDE_CREDENCIADA_FAVORITA:
                    return RedeCredenciadaFavoritosFragment.newInstance();
            }

            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case VIEW_PAGER_MEDICO_FAVORITO:
                    return GuiaFavoritosActivity.this.getString(R.string.medico);
                case VIEW_PAGER_REDE_CREDENCIADA_FAVORITA:
                    return GuiaFavoritosActivity.this.getString(R.string.clinicas_hospitais_laboratorios);
            }

            // Any position outside the two pages gets an empty title.
            return "";
        }

        @Override
        public int getCount() {
            // Fixed at two pages, one for each position constant.
            return 2;
        }
    }
}
