package br.coop.unimed.cliente;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.coop.unimed.cliente.entity.RESInterAllAceiteEntity;
import br.coop.unimed.cliente.entity.RESInterAllRegistrarEntity;
import br.coop.unimed.cliente.entity.RESInterAllTermoEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.fragment.PDFFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.CheckButtonCustom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Consent screen for the RES InterAll term. It loads the holder's current status, then the
 * matching term PDF, and registers accept ("1") or decline/revoke ("0").
 */
public class RESInterallActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller {

    private ButtonCustom mBtnAceito;
    private Button mBtnNaoAceito;
    private Button mBtnRevogar;
    private RelativeLayout mRlControles;
    private TextView mTvRegistro;
    private CardView mCvConcordo;
    private PDFFragment mPDFFragment;
    private RESInterAllTermoEntity.Data mRESTermo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_interall, 2803);

        if(!mGlobals.validaLogin())
        {
            NavigationDrawerFragment.onClickSair(mGlobals,this,true);
            return;
        }

        Globals.logEventAnalytics(getResources().getString(R.string.access_page),getResources().getString(R.string.page),getResources().getString(R.string.res_),false,this);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init(){

        // Started before the views below are looked up. The callback touches those views, so this
        // relies on the response being delivered after init() returns.
        this.loadConsultaAceite();

        this.mRlControles = (RelativeLayout)findViewById(R.id.rl_controles);
        // Hidden until loadConsultaAceite knows the status, so the user never sees controls that
        // do not match it.
        this.mRlControles.setVisibility(View.GONE);
        this.mCvConcordo = (CardView)findViewById(R.id.cardView3);
        this.mTvRegistro = (TextView)findViewById(R.id.tv_dt_registro);
        this.mBtnAceito = (ButtonCustom)findViewById(R.id.button_aceito);
        // Accept stays disabled until the term checkbox is ticked.
        this.mBtnAceito.setEnabled(false);
        this.mBtnAceito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RESInterallActivity.this.registrar("1");
            }
        });
        this.mBtnNaoAceito = (Button)findViewById(R.id.button_nao_aceito);
        this.mBtnNaoAceito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RESInterallActivity.this.registrar("0");
            }
        });
        this.mBtnRevogar = (Button)findViewById(R.id.button_revogar);
        this.mBtnRevogar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Revoking is registered with the same code as declining.
                RESInterallActivity.this.registrar("0");
            }
        });

        CheckButtonCustom cbConcordo = (CheckButtonCustom)findViewById(R.id.checked_termo);
        cbConcordo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The checkbox keeps exactly one of accept/decline enabled.
                if (isChecked) {
                    RESInterallActivity.this.mBtnAceito.setEnabled(true);
                    RESInterallActivity.this.mBtnNaoAceito.setEnabled(false);
                }
                else{
                    RESInterallActivity.this.mBtnAceito.setEnabled(false);
                    RESInterallActivity.this.mBtnNaoAceito.setEnabled(true);
                }
            }
        });

    }

    private void loadConsultaAceite() {

        this.showProgressWheel();

        // Every request on this screen uses the first login entry's carteira.
        this.mGlobals.mSyncService.getRESInterallConsultaAceite(Globals.mLogin.Data.get(0).carteira, new Callback<RESInterAllAceiteEntity>() {
            @Override
            public void success(RESInterAllAceiteEntity entity, Response response) {

                RESInterallActivity.this.hideProgressWheel();

                // Result 1 is success. Result 99 refreshes the login and repeats the same request.
                // Any other value shows the server message.
                if(entity.Result == 1) // Sucesso
                {
                    if(entity.Data!=null)
                    {
                        // Status 1 hides the accept/decline controls and shows revoke. Status 0
                        // keeps them and only shows the registration date. Any other value changes
                        // neither.
                        if(entity.Data.statusTermo == 1){
                            RESInterallActivity.this.mBtnAceito.setVisibility(View.GONE);
                            RESInterallActivity.this.mBtnNaoAceito.setVisibility(View.GONE);
                            RESInterallActivity.this.mCvConcordo.setVisibility(View.GONE);
                            RESInterallActivity.this.mBtnRevogar.setVisibility(View.VISIBLE);

                            if(!TextUtils.isEmpty(entity.Data.dtRegistro)){
                                RESInterallActivity.this.mTvRegistro.setText(getString(R.string.data_registro_aceite) + " " + getDataRegistro(entity.Data.dtRegistro));
                            }
                            else{
                                RESInterallActivity.this.mTvRegistro.setVisibility(View.GONE);
                            }
                        }
                        else if(entity.Data.statusTermo==0){

                            if(!TextUtils.isEmpty(entity.Data.dtRegistro)){
                                RESInterallActivity.this.mTvRegistro.setText(getString(R.string.data_registro_nao_aceite) + " " + getDataRegistro(entity.Data.dtRegistro));
                            }
                            else{
                                RESInterallActivity.this.mTvRegistro.setVisibility(View.GONE);
                            }
                        }

                        RESInterallActivity.this.mRlControles.setVisibility(View.VISIBLE);

                        // The status is passed as the term type, so the PDF fetched depends on
                        // whether the term is currently accepted.
                        RESInterallActivity.this.loadTermo(entity.Data.statusTermo);
                    }
                }
                else if(entity.Result == 99){

                    RESInterallActivity.this.atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadConsultaAceite();
                        }
                    });
                }
                else
                {
                    new ShowWarningMessage(RESInterallActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {

                RESInterallActivity.this.hideProgressWheel();
                RESInterallActivity.this.mGlobals.showMessageService(RESInterallActivity.this,error);
            }
        });
    }

    /**
     * Reformats the leading YYYY-MM-DD of a longer timestamp as DD/MM/YYYY. Input of 10 characters
     * or fewer returns "". An unparseable prefix is rethrown unchecked.
     */
    private String getDataRegistro(String dataRegistro) {
        if(dataRegistro.length()>10){

            SimpleDateFormat dateFormat = (SimpleDateFormat)SimpleDateFormat.getInstance();
            Date data;

            dateFormat.applyPattern("yyyy-MM-dd");
            try {
                // Only the first ten characters are parsed, so any time part is dropped.
                data = dateFormat.parse(dataRegistro.substring(0, 10));
                dateFormat.applyPattern("dd/MM/yyyy");
                return dateFormat.format(data);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }
        return "";
    }

    /**
     * Unlike loadConsultaAceite, the progress wheel is hidden only after the response has been
     * handled.
     */
    private void loadTermo(final int tipo){

        this.showProgressWheel();

        RESInterallActivity.this.mGlobals.mSyncService.getRESInterAllTermo(Globals.mLogin.Data.get(0).carteira, tipo, new Callback<RESInterAllTermoEntity>() {
            @Override
            public void success(RESInterAllTermoEntity entity, Response response) {

                if(entity.Result==1)
                {
                    if(entity.Data!=null) {

                        // Kept for registrar(), which needs codigo. Until this runs, mRESTermo is
                        // null.
                        RESInterallActivity.this.mRESTermo = entity.Data;

                        String nomePdf = RESInterallActivity.this.mRESTermo.codigo + ".pdf";
                        // The PDF is written from file64 under "<codigo>.pdf".
                        String urlPdf = RESInterallActivity.this.mGlobals.saveFilePdf(nomePdf, RESInterallActivity.this.mRESTermo.file64);

                        // The path is set before saving, so the stored term carries the local file
                        // location.
                        RESInterallActivity.this.mRESTermo.path = urlPdf;

                        RESInterallActivity.this.mGlobals.saveTermoRESInterAll(Globals.mLogin.Data.get(0).carteira, RESInterallActivity.this.mRESTermo);

                        RESInterallActivity.this.openPDFFragment(urlPdf);
                    }
                }
                else if(entity.Result==99){

                    RESInterallActivity.this.atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {

                            loadTermo(tipo);
                        }
                    });
                }
                else
                {
                    new ShowWarningMessage(RESInterallActivity.this, entity.Message);
                }

                RESInterallActivity.this.hideProgressWheel();
            }

            @Override
            public void failure(RetrofitError error) {

                RESInterallActivity.this.mGlobals.showMessageService(RESInterallActivity.this,error);
                RESInterallActivity.this.hideProgressWheel();
            }
        });
    }

    private void openPDFFragment(String path) {
        mPDFFragment = PDFFragment.newInstance(path);
        // replace rather than add, so a repeat load shows a single PDF fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_termo, mPDFFragment).commit();
    }

    /**
     * tipo is "1" to accept and "0" to decline or revoke. mRESTermo must already have been set by
     * loadTermo.
     */
    private void registrar(final String tipo){

        this.showProgressWheel();

        RESInterAllRegistrarEntity.Request request = new RESInterAllRegistrarEntity.Request(this.mRESTermo.codigo,Globals.mLogin.Data.get(0).carteira,tipo);

        this.mGlobals.mSyncService.postRESInterAllRegistrar(request, new Callback<RESInterAllRegistrarEntity.Response>() {
            @Override
            public void success(RESInterAllRegistrarEntity.Response response, Response response2) {

                RESInterallActivity.this.hideProgressWheel();

                if(response.Result == 1){

                    // Any successful registration stops the dashboard from showing the InterAll
                    // term prompt.
                    Globals.aceitouTermoRES = true;
                    Globals.mLogin.Data.get(0).dashboard.exibirTermoInterAll = false;

                    // This activity is passed as caller, so dismissing the message runs
                    // onShowWarningMessage and closes the screen.
                    new ShowWarningMessage(RESInterallActivity.this, RESInterallActivity.this.getMessage(response.Message,tipo),0,RESInterallActivity.this);
                }
                else if (response.Result == 99){
                    RESInterallActivity.this.atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            registrar(tipo);
                        }
                    });
                }
                else
                {
                    Globals.aceitouTermoRES = false;
                    new ShowWarningMessage(RESInterallActivity.this, response.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {

                RESInterallActivity.this.mGlobals.showMessageService(RESInterallActivity.this,error);
                RESInterallActivity.this.hideProgressWheel();
            }
        });
    }

    /**
     * The server message wins. Without one, "1" gets the acceptance text and any other tipo gets
     * the not-activated text.
     */
    private String getMessage(String message, String tipo) {

        if(!TextUtils.isEmpty(message)){
            return message;
        }
        else{
            if(tipo.equalsIgnoreCase("1")){
                return this.getString(R.string.aceite_RES_realizado_sucesso);
            }
            else {
                return this.getString(R.string.ao_nao_aceitar_termos_registro_eletronico_saude_RES_nao_sera_ativado);
            }
        }
    }

    @Override
    public void onShowWarningMessage(int status, Object obj) {
        // Only the post-registration message reports back here, so dismissing it leaves the
        // screen.
        this.onBackPressed();
    }

    @Override
    public void onShowWarningCopy(int status, Object obj) {
    }

    @Override
    public void onShowWarningShare(int status, Object obj) {
    }

}
