/*
 * Shows the comments and likes of one news item, read from the "Noticia" intent extra, as two tabs
 * of a ViewPager. If the login check fails, the user is signed out and the pager is never built.
 * Otherwise the inner adapter creates a fragment for each tab and hands it the same news item.
 * Each tab title is the label plus the list size in parentheses.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.coop.unimed.cliente.entity.NoticiaEntity;
import br.coop.unimed.cliente.fragment.ComentariosFragment;
import br.coop.unimed.cliente.fragment.CurtidasFragment;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.layout.ViewPagerAdapter;

import com.hold1.pagertabsindicator.PagerTabsIndicator;

import java.util.List;

public class ComentariosCurtidasActivity extends ProgressAppCompatActivity {

    /**
     * Tab positions used by both getItem and getPageTitle; getCount returns 2 to match them.
     */
    private static final int VIEW_PAGER_COMENTARIOS = 0;
    private static final int VIEW_PAGER_CURTIDAS = 1;

    private ViewPager mViewPager;
    private PagerTabsIndicator mTabs;
    private ComentariosCurtidasPagerAdapter mPagerAdapter;
    private NoticiaEntity.Data mNoticia;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comentarios_curtidas, 0);

        // mNoticia is set before the adapter exists because getItem and getPageTitle read it when
        // the pager asks for pages and titles.
        mNoticia = (NoticiaEntity.Data) getIntent().getSerializableExtra("Noticia");

        // The return leaves the view pager without an adapter once the sign-out has started.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTabs = (PagerTabsIndicator) findViewById(R.id.tabs);
        mPagerAdapter = new ComentariosCurtidasPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild either fragment.
        mViewPager.setOffscreenPageLimit(2);
        mTabs.setViewPager(mViewPager);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything shows an empty options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);

   }

    public class ComentariosCurtidasPagerAdapter extends ViewPagerAdapter {

        public ComentariosCurtidasPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case VIEW_PAGER_COMENTARIOS:
                    return ComentariosFragment.newInstance(mNoticia);
                case VIEW_PAGER_CURTIDAS:
                    return CurtidasFragment.newInstance(mNoticia);
            }

            // Only positions 0 and 1 are ever requested because getCount returns 2.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case VIEW_PAGER_COMENTARIOS:
                    String comentarios = getString(R.string.comentarios);
                    // With 3 comments the title is the label followed by " (3)"; with none it is
                    // the label alone.
                    return comentarios + getComentarios(mNoticia.comentarios);
                case VIEW_PAGER_CURTIDAS:
                    String curtidas = getString(R.string.curtidas);
                    return curtidas + getCurtidas(mNoticia.curtidas);
            }

            return "";
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Returns " (n)" for a non-empty list and an empty string for null or empty, so a tab never
     * shows "(0)".
     */
    private String getCurtidas(List<NoticiaEntity.Data.Curtidas> curtidas) {
        String retorno = "";
        if (curtidas != null && curtidas.size() > 0)
            retorno = " (" + curtidas.size() + ")";
        return retorno;
    }

    private String getComentarios(List<NoticiaEntity.Data.Comentarios> comentarios) {
        String retorno = "";
        if (comentarios != null && comentarios.size() > 0)
            retorno = " (" + comentarios.size() + ")";
        return retorno;
    }

}
