/*
 * Hosts a two-tab pager for choosing an image: gallery is tab 0 and photo is tab 1, each a fresh
 * fragment, with the tab strip bound to the pager. The pager adapter maps a position to both its
 * title and its fragment through the same two constants. setOffscreenPageLimit(2) keeps the other
 * page alive while switching tabs.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.coop.unimed.cliente.fragment.FotoFragment;
import br.coop.unimed.cliente.fragment.GaleriaFragment;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.layout.ViewPagerAdapter;

import com.hold1.pagertabsindicator.PagerTabsIndicator;

public class SelecionarImagemActivity extends ProgressAppCompatActivity {
    private ViewPager mViewPager;
    private PagerTabsIndicator mTabs;
    /**
     * Tab positions shared by getPageTitle and getItem; both must stay below the count of 2 that
     * getCount returns.
     */
    private static final int VIEW_PAGER_GALERIA = 0;
    private static final int VIEW_PAGER_FOTO = 1;

    private SelecionarImagemPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecionar_imagem, 0);
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTabs = (PagerTabsIndicator) findViewById(R.id.tabs);

        mPagerAdapter = new SelecionarImagemPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOffscreenPageLimit(2);
        mTabs.setViewPager(mViewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    public class SelecionarImagemPagerAdapter extends ViewPagerAdapter {

        public SelecionarImagemPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            // Positions other than 0 and 1 yield an empty title; getCount keeps the pager to those
            // two.
            switch (position) {
                case VIEW_PAGER_GALERIA :
                    title = getString(R.string.galeria);
                    break;
                case VIEW_PAGER_FOTO :
                    title = getString(R.string.foto);
                    break;
            }
            return title;
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for any position other than the two constants; getCount returning 2 keeps
            // the pager from asking for one.
            Fragment fragment = null;

            switch (position) {
                case VIEW_PAGER_GALERIA :
                    fragment = GaleriaFragment.newInstance();
                    break;

                case VIEW_PAGER_FOTO :
                    fragment = FotoFragment.newInstance();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
