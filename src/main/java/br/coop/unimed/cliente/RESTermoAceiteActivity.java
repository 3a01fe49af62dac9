/*
 * Shows a consent term passed in the launching intent, records the user's acceptance with the
 * server, then opens the RES menu. At creation it starts a public IP lookup, first against ipify
 * and then ident.me, and stores the result in mIp. The accept button sends that IP along with the
 * term version and MIME type from the logged-in user's dashboard data, and it is enabled only
 * while the checkbox is ticked. Server result 1 continues to RESMenuActivity, 99 logs the user out
 * through the warning callback, and any other result closes the screen once the warning is
 * dismissed.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import br.coop.unimed.cliente.entity.RESItemEntity;
import br.coop.unimed.cliente.entity.RESTermoAceiteEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowQuestionYesNoCaller;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

public class RESTermoAceiteActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller , IShowQuestionYesNoCaller {
    private CheckBox mChkAceitar;
    private Button mBtnAceitar;
    /**
     * Tags passed to ShowWarningMessage and returned in onShowWarningMessage or onShowQuestionYes
     * to pick the follow-up action; 99 matches the server's result code that leads to sign-out.
     */
    private static final int TAG_HASHLOGIN = 99;
    private static final int TAG_MESAGEM = 100;
    private static final int TAG_ERRO = 0;
    private static final int TAG_ACEITE = 101;

    /**
     * Public IP filled in asynchronously by getIpIfy or getIpIdentMe; it stays null until one of
     * them succeeds, and onClickAcessar sends nothing while it is empty.
     */
    private String mIp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_termo_aceite, 0);

        // Without a valid login the user is signed out and the rest of setup is skipped, so no IP
        // lookup starts and no views are wired.
        if(!mGlobals.validaLogin()){
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }
        // Started before the views are wired, so the lookup runs while the user reads the term and
        // ticks the box.
        getIpIfy();

        init();

        KeyboardHelper.hideKeyboard(this);
    }

    private void init(){
        mChkAceitar = (CheckBox) findViewById(R.id.chk_aceito);

        // The listener reads mBtnAceitar only when the box changes, and that can only happen after
        // the button is assigned below.
        mChkAceitar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mBtnAceitar.setEnabled(true);
                    mBtnAceitar.setTextColor(getResources().getColor(R.color.text_color_white));
                }else{
                    mBtnAceitar.setEnabled(false);
                    mBtnAceitar.setTextColor(getResources().getColor(R.color.text_color_dark_black));
                }
            }
        });

        mBtnAceitar = (Button) findViewById(R.id.btn_aceitar);
        // Starts disabled with dark text to match an unticked box; the listener switches the
        // enabled state and the colour together.
        mBtnAceitar.setEnabled(false);
        mBtnAceitar.setTextColor(getResources().getColor(R.color.text_color_dark_black));
        mBtnAceitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again on click: when unticked, a warning asks the user to tick the box
                // and nothing is sent.
                if(mChkAceitar.isChecked()){
                    onClickAcessar();

                }else{
                    new  ShowWarningMessage(RESTermoAceiteActivity.this, getString(R.string.para_aceitar_termo_marque_check) );
                }
            }
        });

        // The term arrives as HTML in the "termo" extra; without it there is nothing to accept, so
        // the screen closes right away.
        if(getIntent().hasExtra("termo")){
            String termo = getIntent().getStringExtra("termo");
            TextView txt = (TextView) findViewById(R.id.texto_termo_uso);

            txt.setText(Html.fromHtml(termo));
        }else{
            this.onBackPressed();
        }
    }

    private void onClickAcessar(){
        // If neither IP service has answered yet, or both failed, the tap starts the IP lookup
        // again and no request is sent.
        if(TextUtils.isEmpty(mIp)) {
            getIpIfy();
        } else {

            showProgressWheel();

            // Term version and MIME type come from the first entry of the cached login data, so
            // Globals.mLogin.Data must hold at least one item here.
            RESTermoAceiteEntity.Request request = new RESTermoAceiteEntity.Request(mIp, Globals.mLogin.Data.get(0).dashboard.termoRES.versaoTermo, Globals.mLogin.Data.get(0).dashboard.termoRES.mimeTypeTermo);

            mGlobals.mSyncService.RESPostAceitarTermo(Globals.hashLogin, request, new Callback<RESTermoAceiteEntity.Response>() {
                @Override
                public void success(RESTermoAceiteEntity.Response result, Response response) {
                    hideProgressWheel();

                    // Result 1 means accepted: if the response carries items they are forwarded
                    // with its message, otherwise the menu opens with no extras.
                    if (result.Result == 1) {
                        Globals.logEventAnalytics(getResources().getString(R.string.action_sucess),getResources().getString(R.string.action), getResources().getString(R.string.res_aceitou_termo_consentimento), false, RESTermoAceiteActivity.this);

                        if(result.Data != null && result.Data.size() > 0){
                            startRESItens(result.Data, result.Message);

                        }else {
                            loadItens();
                        }

                    } else {
                        // 99 routes to sign-out through TAG_HASHLOGIN; every other code uses
                        // TAG_ERRO, which closes this screen after the warning.
                        if (result.Result == 99) {
                            new ShowWarningMessage(RESTermoAceiteActivity.this, result.Message, TAG_HASHLOGIN, RESTermoAceiteActivity.this);
                        } else {
                            new ShowWarningMessage(RESTermoAceiteActivity.this, result.Message, TAG_ERRO, RESTermoAceiteActivity.this);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressWheel();
                    mGlobals.showMessageService(RESTermoAceiteActivity.this, error);
                }
            });
        }
    }

    private void loadItens(){
        startRESItens();
    }

    /**
     * Wraps the list in a RESItemEntity so it travels as a single "ResponseData" extra next to the
     * server message; a null list starts nothing.
     */
    private void startRESItens(List<RESItemEntity> itens, String mensagem){
        if(itens != null){
            RESItemEntity entity = new RESItemEntity();
            entity.itens = itens;

            Intent intent = new Intent(this, RESMenuActivity.class);
            intent.putExtra("ResponseData", entity);
            intent.putExtra("mensagem", mensagem);

            startActivity(intent);
        }
    }

    private void startRESItens(){
        Intent intent = new Intent(this, RESMenuActivity.class);
        startActivity(intent);
    }

    @Override
    public void onShowWarningCopy(int tag, Object data) {

    }

    @Override
    public void onShowWarningShare(int tag, Object data) {

    }

    @Override
    public void onShowWarningMessage(int tag, Object data) {
        if (tag == TAG_HASHLOGIN) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        }else if(tag == TAG_MESAGEM || tag == TAG_ERRO){
            this.onBackPressed();
        }
    }

    // Looks up the device's public IP, falling back to ident.me if ipify fails
    private void getIpIfy(){
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Globals.url("https://api.ipify.org"))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();

        ServiceIp service = adapter.create(ServiceIp.class);
        // Calls GET /?format=json on ipify, whose reply fills the ip field of Ip; a null body or
        // any failure falls through to ident.me.
        service.ip("json", new Callback<Ip>() {
            @Override
            public void success(Ip ip, Response response) {
                if(ip != null){
                    mIp = ip.ip;
                }else{
                    getIpIdentMe();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                getIpIdentMe();
            }
        });
    }

    /**
     * Requests GET /.json and reads the "address" field. If this also fails, mIp stays unset, the
     * error is shown, and acceptance waits for a later lookup.
     */
    private void getIpIdentMe(){
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Globals.url("https://ident.me"))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();

        ServiceIp service = adapter.create(ServiceIp.class);
        service.ip(new Callback<Ip>() {
            @Override
            public void success(Ip ip, Response response) {

                // ident.me names its field address, which is why Ip declares both ip and address;
                // a null body leaves mIp unset without a message.
                if(ip != null){
                    mIp = ip.address;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mGlobals.showMessageService(RESTermoAceiteActivity.this, error);
            }
        });
    }

    /**
     * Both overloads return the same Ip type: the one without a query serves ident.me, and the one
     * taking the format query serves ipify.
     */
    public interface ServiceIp{
        @GET("/.json")
        void ip(Callback<Ip> ip);

        @GET("/")
        void ip(@Query(value="format") String formato, Callback<Ip> ip);
    }

    public class Ip{
        public String ip;
        public String address;
    }

    @Override
    public void onShowQuestionYes(int tag, Object data) {
        // A yes answer with TAG_ACEITE retries the same submission path, including the check that
        // an IP is known.
        if(tag == TAG_ACEITE){
            onClickAcessar();
        }
    }

    @Override
    public void onShowQuestionNo(int tag, Object data) {

    }
}
