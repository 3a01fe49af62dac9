/*
 * Pages through exam results one fragment per exam. The exams come either from a guide's data or
 * from an exam history entry, whichever the intent carries. init sets the title from that source:
 * the result string for a guide, or the exam name plus a beneficiary row for a history entry. It
 * then builds the pager with a circle indicator and jumps to the requested position. The adapter
 * uses the history list when present and the guide list otherwise, for both the count and each
 * page, so at least one of the two must be passed in.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.coop.unimed.cliente.entity.ExameHistoricoEntity;
import br.coop.unimed.cliente.entity.ExamesGuiaEntity;
import br.coop.unimed.cliente.fragment.ExameResultadosFragment;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.layout.TitleCustom;
import br.coop.unimed.cliente.layout.ViewPagerAdapter;

import com.viewpagerindicator.CirclePageIndicator;

public class ResultadoExamesHistoricoActivity extends ProgressAppCompatActivity {

    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private ResultadoExamesHistoricoPagerAdapter mPagerAdapter;

    private ExamesGuiaEntity.Data mExamesGuiaEntity;
    private ExameHistoricoEntity.Data mExameHistoricoEntity;

    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_resultado_exame_historico, 0);

        if(mGlobals.validaLogin() == false) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        // If "position" is absent, getInt returns 0 and the pager opens on the first page.
        if(getIntent() != null && getIntent().getExtras() != null) {
            mExamesGuiaEntity = (ExamesGuiaEntity.Data)getIntent().getExtras().getSerializable("examesGuia");
            mExameHistoricoEntity = (ExameHistoricoEntity.Data)getIntent().getExtras().getSerializable("examesHistorico");
            mPosition = getIntent().getExtras().getInt("position");
        }

        init();

        Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action), getResources().getString(R.string.resultado_exames_verificou_detalhes), true, ResultadoExamesHistoricoActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    private void init() {
        TitleCustom title = (TitleCustom)findViewById(R.id.title_custom);

        // When both entities are present, the title follows the guide data, while the pager
        // adapter uses the history list.
        if(mExamesGuiaEntity != null) {
            title.setTitle(getString(R.string.resultado));
        }
        else if(mExameHistoricoEntity != null) {
            title.setTitle(mExameHistoricoEntity.exame);
            ((LinearLayout)findViewById(R.id.ll_beneficiario)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_beneficiario)).setText(mExameHistoricoEntity.beneficiario);
        }

        mViewPager = (ViewPager)findViewById(R.id.view_pager);
        mPagerAdapter = new ResultadoExamesHistoricoPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOffscreenPageLimit(2);

        mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager);

        // Position 0 is already the current page, so only larger values move the pager.
        if(mPosition > 0) {
            mViewPager.setCurrentItem(mPosition);
        }
    }

    public class ResultadoExamesHistoricoPagerAdapter extends ViewPagerAdapter {

        public ResultadoExamesHistoricoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Each page wraps the exam at the same index of whichever list is in use.
            return ExameResultadosFragment.newInstance((mExameHistoricoEntity != null ? mExameHistoricoEntity.exames : mExamesGuiaEntity.exames).get(position));
        }

        @Override
        public int getCount() {
            return (mExameHistoricoEntity != null ? mExameHistoricoEntity.exames : mExamesGuiaEntity.exames).size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return "";
        }

        /**
         * POSITION_NONE tells the ViewPager to treat every page as changed when notified of a data
         * change, so the pages are recreated.
         */
        @Override
        public int getItemPosition(Object object){
            return POSITION_NONE;
        }
    }

}
