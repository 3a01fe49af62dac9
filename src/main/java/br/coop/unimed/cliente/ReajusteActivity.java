/*
 * Lists adjustment periods fetched from the server and shows the PDF of a chosen period in place
 * of the list. The adapter calls back onClickPDF with a period id. The returned base64 file is
 * saved to disk, shown in a PDFFragment inside the pdf container, and offered for sharing through
 * an options menu item. mMenu, mArquivo and the visibility of the list, title and PDF container
 * together track which view is active, and back closes the PDF before it leaves the screen.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.adapter.ReajustePeriodosRecyclerViewAdapter;
import br.coop.unimed.cliente.entity.PDFEntity;
import br.coop.unimed.cliente.entity.ReajustesEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.fragment.PDFFragment;
import br.coop.unimed.cliente.helper.FileHelper;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShareHelper;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.AlertScreenCustom;
import br.coop.unimed.cliente.layout.TitleCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReajusteActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller, ReajustePeriodosRecyclerViewAdapter.IReajustePeriodosRecyclerViewAdapterCaller {
    private RecyclerView mRvReajustes;
    private ReajustePeriodosRecyclerViewAdapter mAdapter;
    private FragmentManager mFragmentManager;
    private LinearLayout mPDFPlaceholder;
    private PDFFragment mPDFFragment;
    /**
     * Path of the last saved PDF; while it is non-empty the share item is inflated and its action
     * has a file to send.
     */
    private String mArquivo;
    /**
     * Menu kept from onCreateOptionsMenu so abrePdf can add the share item and onBackPressed can
     * clear it later.
     */
    private Menu mMenu;
    private TitleCustom mTitulo;
    private AlertScreenCustom mAlertScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reajuste, 2033);

        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        // The adapter starts with an empty list and gets its data once getPeriodosReajuste
        // returns.
        mAdapter = new ReajustePeriodosRecyclerViewAdapter(this, this, new ArrayList<>());
        mRvReajustes = (RecyclerView) findViewById(R.id.rv_periodos);
        mRvReajustes.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvReajustes.setAdapter(mAdapter);
        mFragmentManager = getSupportFragmentManager();
        mPDFPlaceholder = (LinearLayout) findViewById(R.id.pdf);
        mTitulo = (TitleCustom) findViewById(R.id.titleCustom);
        mAlertScreen = (AlertScreenCustom) findViewById(R.id.alert_screen);
        // Alert text starts empty and is filled only when the server returns no periods but a
        // message.
        mAlertScreen.setText("");

        init();
    }

    private void init(){
        getPeriodosReajuste();
    }

    void getPeriodosReajuste () {
        showProgressWheel();

        mGlobals.mSyncService.getReajustePlano(Globals.hashLogin, new Callback<ReajustesEntity>() {
            @Override
            public void success(ReajustesEntity reajustesEntity, Response response) {
                hideProgressWheel();

                // Result 1 with periods shows the list and hides the alert and PDF; with no
                // periods, the server message, if any, is shown instead and the list is hidden.
                if(reajustesEntity.Result == 1){
                    if(reajustesEntity.Data != null && reajustesEntity.Data.size() > 0){
                        mAdapter.setData(reajustesEntity.Data);

                        mRvReajustes.setVisibility(View.VISIBLE);
                        mAlertScreen.setVisibility(View.GONE);
                        mPDFPlaceholder.setVisibility(View.GONE);

                        Globals.logEventAnalytics(getResources().getString(R.string.action_sucess),getResources().getString(R.string.action), getResources().getString(R.string.reajuste_plano), true, ReajusteActivity.this);

                    }else {
                        if(!TextUtils.isEmpty(reajustesEntity.Message)){
                            mAlertScreen.setText(reajustesEntity.Message);
                            mAlertScreen.setVisibility(View.VISIBLE);

                        }else {
                            mAlertScreen.setVisibility(View.GONE);
                        }

                        mPDFPlaceholder.setVisibility(View.GONE);
                        mRvReajustes.setVisibility(View.GONE);
                    }

                }else{
                    // 99 and 0 only tag the warning; onShowWarningMessage ignores tags here, so
                    // dismissing the warning leaves the screen as it is.
                    if(reajustesEntity.Result == 99){
                        new ShowWarningMessage(ReajusteActivity.this, reajustesEntity.Message, 99, ReajusteActivity.this);
                    }else{
                        new ShowWarningMessage(ReajusteActivity.this, reajustesEntity.Message, 0, ReajusteActivity.this);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(ReajusteActivity.this, error);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The share item is inflated only once a PDF has been saved; abrePdf adds it itself into
        // mMenu when a PDF is opened.
        if(!TextUtils.isEmpty(mArquivo)){
            this.getMenuInflater().inflate(R.menu.compartilhar, menu);
        }

        mMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            if(!TextUtils.isEmpty(mArquivo)){
                ShareHelper.sharePDF(this, mArquivo);
            }
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Saves the base64 content under nome plus ".pdf", so "extrato" becomes "extrato.pdf", then
     * swaps the list and title for the PDF view; an empty file64 returns with nothing changed.
     */
    private void abrePdf(String nome, String file64){
        if(TextUtils.isEmpty(file64)){
            return;
        }

        try {
            mArquivo = FileHelper.salvaArquivoPDF(this, nome + ".pdf", file64);

            getMenuInflater().inflate(R.menu.compartilhar, mMenu);

            mPDFFragment = PDFFragment.newInstance(mArquivo);
            mRvReajustes.setVisibility(View.GONE);
            mTitulo.setVisibility(View.GONE);
            mPDFPlaceholder.setVisibility(View.VISIBLE);

            mFragmentManager
                    .beginTransaction()
                    .replace(R.id.pdf, mPDFFragment)
                    .commit();

            Globals.logEventAnalytics(getResources().getString(R.string.action_sucess),getResources().getString(R.string.action), getResources().getString(R.string.reajuste_plano_visualizou_pdf), true, ReajusteActivity.this);

        } catch (Exception e) {

            // Any failure while saving or showing the file is logged to analytics with the
            // exception message in place of the success action.
            Globals.logEventAnalytics(e.getMessage(),getResources().getString(R.string.action), getResources().getString(R.string.reajuste_plano_visualizou_pdf), true, ReajusteActivity.this);
        }
    }

    @Override
    public void onShowWarningCopy(int tag, Object data) {

    }

    @Override
    public void onShowWarningShare(int tag, Object data) {

    }

    @Override
    public void onBackPressed() {
        // Closes the PDF view and returns to the list before leaving the screen
        if(mPDFPlaceholder.getVisibility() == View.VISIBLE){
            // Undoes abrePdf: the PDF views are removed, the share item is cleared from the menu,
            // and the title and list come back.
            mPDFPlaceholder.removeAllViewsInLayout();
            mPDFPlaceholder.setVisibility(View.GONE);
            mTitulo.setVisibility(View.VISIBLE);

            mRvReajustes.setVisibility(View.VISIBLE);
            mMenu.clear();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onShowWarningMessage(int tag, Object data) {

    }

    @Override
    public void onClickPDF(String idReajuste) {

        showProgressWheel();

        // The period id from the adapter is sent with the login hash.
        mGlobals.mSyncService.getReajustePdf(Globals.hashLogin, idReajuste, new Callback<PDFEntity>() {
            @Override
            public void success(PDFEntity pdfeEntity, Response response) {
                hideProgressWheel();

                if(pdfeEntity.Result == 1){
                    // Only a non-empty file64 reaches abrePdf; a successful reply without file
                    // content shows nothing and no warning.
                    if(pdfeEntity.Data != null && pdfeEntity.Data.file64 != null && pdfeEntity.Data.file64.length() > 0){
                        abrePdf(pdfeEntity.Data.nome, pdfeEntity.Data.file64);
                    }

                }else{
                    if(pdfeEntity.Result == 99){
                        new ShowWarningMessage(ReajusteActivity.this, pdfeEntity.Message, 99, ReajusteActivity.this);
                    }else{
                        new ShowWarningMessage(ReajusteActivity.this, pdfeEntity.Message, 0, ReajusteActivity.this);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(ReajusteActivity.this, error);
            }
        });
    }
}
