/*
 * Shows a doctor's schedule with one tab per entry of the HorariosConsultaEntity passed in the
 * intent. Each tab's page is a HorariosFragment built from that entry and the selected dependent.
 * A failed login check logs the user out and stops onCreate before any view is wired.
 * onBackAgendar leaves the screen with result code 5, so the caller can tell it apart from a
 * normal back press.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.coop.unimed.cliente.entity.HorariosConsultaEntity;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.fragment.HorariosFragment;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.layout.TitleCustom;
import br.coop.unimed.cliente.layout.ViewPagerAdapter;

import com.hold1.pagertabsindicator.PagerTabsIndicator;

import java.text.SimpleDateFormat;

public class HorariosConsultaActivity extends ProgressAppCompatActivity {

    // region Layout

    private PagerTabsIndicator mTabs;
    private ViewPager mViewPager;
    private HorariosConsultaPagerAdapter mPagerAdapter;
    private TextView mInformacao;
    // endregion Layout

    // region Model

    private HorariosConsultaEntity mAgendaMedico;
    private LoginEntity.Dependentes mDependente;

    // endregion Model

    public boolean mNovoRegistro;

    private SimpleDateFormat mFormat;

    // region Activity Override

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horarios_consulta, 0);

        if (!mGlobals.validaLogin()) {
            // The early return leaves every field unset, so nothing below may run in that case.
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormat.applyPattern("dd/MM/yyyy HH:mm");

        //- Model
        mAgendaMedico = (HorariosConsultaEntity) getIntent().getSerializableExtra("AgendaMedico");
        mDependente = (LoginEntity.Dependentes) getIntent().getSerializableExtra("Dependente");
        //- Layout
        TitleCustom titleCustom = ((TitleCustom) findViewById(R.id.titleCustom));
        // The title comes from the first schedule entry, so the intent must carry at least one
        // entry or this line throws.
        titleCustom.setTitle(mAgendaMedico.Data.get(0).nomeMedico);

        mInformacao = ((TextView) findViewById(R.id.informacao));

        mViewPager = ((ViewPager) findViewById(R.id.view_pager));
        mTabs = ((PagerTabsIndicator) findViewById(R.id.tabs));

        mPagerAdapter = new HorariosConsultaPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps up to two pages on each side of the current tab alive instead of rebuilding them
        // while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mTabs.setViewPager(mViewPager);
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
        onBackPressed(true);
    }

    // endregion Activity Override

    // region Callbacks

    public void onBackAgendar() {
        // Sets result code 5 with an empty intent before leaving.
        setResult(5, new Intent());
        onBackPressed();
    }

    // endregion Callbacks

    public class HorariosConsultaPagerAdapter extends ViewPagerAdapter {

        public HorariosConsultaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is created for each position from the matching schedule entry and the
            // same dependent.
            return HorariosFragment.newInstance(mAgendaMedico.Data.get(position), mDependente);
        }

        @Override
        public int getCount() {
            return mAgendaMedico.Data.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (mAgendaMedico.Data != null && mAgendaMedico.Data.size() >= 0 && position < mAgendaMedico.Data.size()) {
                // The tab label is the entry's dataAgenda text. A null list or an out-of-range
                // position gives an empty label.
                return mAgendaMedico.Data.get(position).dataAgenda;
            }
            return "";
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the ViewPager to drop and recreate every page whenever the data
            // set changes, instead of reusing existing fragments.
            return POSITION_NONE;
        }
    }
}
