/*
 * Shows one authorization that the list screen passes as a serializable intent extra. The screen
 * fills the header fields, shows an optional button to extend the authorization's password and an
 * optional button that opens its attachment. Below them, a two-tab pager builds procedures and
 * history fragments from the same object. The object is read before the pager is set up, because
 * the adapter's getItem reads the field when pages are created. Extending the password calls the
 * service and updates the shown validity in place.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.coop.unimed.cliente.entity.AutorizacaoEntity;
import br.coop.unimed.cliente.fragment.AutorizacaoHistoricosFragment;
import br.coop.unimed.cliente.fragment.AutorizacaoProcedimentosFragment;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.CustomViewPager;
import br.coop.unimed.cliente.layout.ViewPagerAdapter;

import com.hold1.pagertabsindicator.PagerTabsIndicator;

import java.text.SimpleDateFormat;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AutorizacoesDetalhesActivity extends ProgressAppCompatActivity {

    private AutorizacaoEntity.Data autorizacao;

    private Button mBtnRenovaSenha, mBtnMotivo;
    private TextView mValidadeSenha;

    private AutorizacoesVirtualPagerAdapter mPagerAdapter;
    private SimpleDateFormat mFormatDate;

    private PagerTabsIndicator mTabs;
    private CustomViewPager mViewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_autorizacao_detalhes, 0);

        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy");

        // Without a valid login the user is signed out before the extra is read or any view is
        // filled.
        if (!mGlobals.validaLogin()){
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);

            return;
        }

        // If the extra is absent this is null, and loadAutorizacaoDetalhes then leaves the fields
        // unfilled.
        autorizacao = (AutorizacaoEntity.Data) getIntent().getSerializableExtra("Autorizacao");

        loadAutorizacaoDetalhes();

        mViewPager = (CustomViewPager) findViewById(R.id.view_pager_autorizacao);
        mTabs = (PagerTabsIndicator) findViewById(R.id.tabs);

        mPagerAdapter = new AutorizacoesVirtualPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(mPagerAdapter);
        // A limit of one page on each side keeps both tabs alive at once, since there are only
        // two.
        mViewPager.setOffscreenPageLimit(1);

        mTabs.setViewPager(mViewPager);

        mPagerAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Finds the views and fills them from the object. Each button is shown only when the data
     * allows it: the extend button when exibirBotaoProrrogarSenha is 1, and the attachment button
     * when anexo is not null.
     */
    private void loadAutorizacaoDetalhes(){
        mValidadeSenha = (TextView) findViewById(R.id.autorizacao_detalhes_validade_senha);
        mBtnRenovaSenha = (Button) findViewById(R.id.btn_renova_senha);

        mBtnMotivo = (Button) findViewById(R.id.btn_motivo);

        if (autorizacao != null){
            TextView guia = (TextView) findViewById(R.id.autorizacao_detalhes_guia);
            TextView dtSolicitacao = (TextView) findViewById(R.id.autorizacao_detalhes_data_solicitacao);
            TextView senha = (TextView) findViewById(R.id.autorizacao_detalhes_senha);

            ((TextView)findViewById(R.id.autorizacao_detalhes_situacao)).setText(autorizacao.status);
            ((TextView)findViewById(R.id.autorizacao_detalhes_tipo)).setText(autorizacao.tipo);
            ((TextView)findViewById(R.id.autorizacao_detalhes_medico)).setText(autorizacao.medico);

            guia.setText(autorizacao.guia);
            dtSolicitacao.setText(autorizacao.dtSolicitacao);
            senha.setText(String.valueOf(autorizacao.senha));
            mValidadeSenha.setText(autorizacao.dtValidadeSenha);

            if (autorizacao.exibirBotaoProrrogarSenha == 1) {
                mBtnRenovaSenha.setVisibility(View.VISIBLE);

                mBtnRenovaSenha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        renovaSenha();
                    }
                });
            } else {
                mBtnRenovaSenha.setVisibility(View.GONE);
            }


            if (autorizacao.anexo!= null) {
                mBtnMotivo.setVisibility(View.VISIBLE);
                mBtnMotivo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The attachment is passed to BoletoPDFActivity under the key arquivo.
                        Intent intent = new Intent (AutorizacoesDetalhesActivity.this,BoletoPDFActivity.class);
                        intent.putExtra("arquivo", autorizacao.anexo);
                        startActivity(intent);
                    }
                });
            } else {
                mBtnMotivo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks the service to extend the password, sent as text, while a blocking progress dialog is
     * open; each outcome closes the dialog first.
     */
    private void renovaSenha() {
        mGlobals.openProgressDialog(this, null, getString(R.string.wait));

        mGlobals.mSyncService.autorizacaoProrrogarSenha(Globals.hashLogin, ""+autorizacao.senha,
                new Callback<AutorizacaoEntity.ResponseProrrogaSenha>() {
                    @Override
                    public void success(AutorizacaoEntity.ResponseProrrogaSenha data, Response response) {
                        mGlobals.closeProgressDialog();

                        if (data != null) {
                            // Result 99 returns to login. Result 1 carries the new validity date,
                            // which is written to both the object and the label so they stay in
                            // agreement. Other codes only show the server's message, and a null
                            // body closes the dialog and nothing else.
                            if (data.Result == 99) {
                                retornaLogin();

                            } else if (data.Result == 1) {
                                autorizacao.dtValidadeSenha = data.Data;
                                mValidadeSenha.setText(data.Data);

                                new ShowWarningMessage(AutorizacoesDetalhesActivity.this, data.Message);

                            } else {
                                new ShowWarningMessage(AutorizacoesDetalhesActivity.this, data.Message);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mGlobals.closeProgressDialog();

                        // Transport errors are reported through the shared service message helper.
                        mGlobals.showMessageService(AutorizacoesDetalhesActivity.this, error);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The chat item is routed through the drawer's navigation handler; other items fall
        // through to the superclass.
        if (id == R.id.action_chat){
            NavigationDrawerFragment.onClickNavigation(2016, mGlobals, this, "" , null, 1, -1);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }


    /**
     * Pager adapter with a fixed count of two: position 0 is procedures and every other position
     * is history, matching the titles.
     */
    public class AutorizacoesVirtualPagerAdapter extends ViewPagerAdapter {
        public AutorizacoesVirtualPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if(position == 0)
                return AutorizacaoProcedimentosFragment.newInstance(autorizacao);
            else
                return AutorizacaoHistoricosFragment.newInstance(autorizacao);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.procedimentos);
                default:
                    return getString(R.string.historico);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * POSITION_NONE tells the ViewPager that no current page keeps its place, so
         * notifyDataSetChanged drops the pages and recreates them from getItem.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
