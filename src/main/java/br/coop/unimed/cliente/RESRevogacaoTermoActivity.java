/*
 * Displays a term fetched from the server and lets the user confirm it through
 * RESPostRevogaraceiteTermo. onCreate wires a checkbox that enables the accept button, and
 * disables the decline one, only while it is checked. It also starts a public-IP lookup in the
 * background and then fetches the term. A PDF term is decoded from Base64 into the cache directory
 * and rendered by PDFView; any other mime type is shown as HTML text. Accepting posts the IP found
 * so far, together with the term version and mime type from the first login entry. On success it
 * marks Globals and brings MainActivity to the top.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.coop.unimed.cliente.entity.RESRevogacaoTermoEntity;
import br.coop.unimed.cliente.entity.RESTermoAceiteEntity;
import br.coop.unimed.cliente.helper.FileHelper;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IGetRESRevogacaoTermo;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.CheckButtonCustom;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

public class RESRevogacaoTermoActivity extends ProgressAppCompatActivity implements OnLoadCompleteListener {

    /**
     * Public IP as reported by one of the lookup services; it stays null until a lookup succeeds,
     * and aceito sends whatever it holds at click time.
     */
    private String mIp;
    /**
     * Holds the HTML form of the term; it is shown instead of pdfView when the mime type has no
     * pdf in it.
     */
    private ConstraintLayout rlTermo;
    private TextView tvTermo;
    private PDFView pdfView;

    private ButtonCustom buttonAceito;
    private ButtonCustom buttonNaoAceito;
    /**
     * Checking it is the only path that enables buttonAceito; while it is checked, buttonNaoAceito
     * is disabled.
     */
    private CheckButtonCustom chkBox;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_revogacao_termo, 0);

        buttonAceito = (ButtonCustom) findViewById(R.id.button_aceito);
        buttonNaoAceito = (ButtonCustom) findViewById(R.id.button_nao_aceito);
        pdfView = (PDFView) findViewById(R.id.pdfview);
        tvTermo = (TextView) findViewById(R.id.texto_termo_uso);
        rlTermo = (ConstraintLayout) findViewById(R.id.rl_termo);
        chkBox = (CheckButtonCustom) findViewById(R.id.checked_termo);

        // Accept starts disabled, so the checkbox must be ticked before the request can be sent.
        buttonAceito.setEnabled(false);
        buttonAceito.setVisibility(View.VISIBLE);
        buttonNaoAceito.setVisibility(View.VISIBLE);

        chkBox.setMinimumHeight(0);
        chkBox.setMinimumWidth(0);

        chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonAceito.setEnabled(true);
                    buttonNaoAceito.setEnabled(false);
                } else {
                    buttonAceito.setEnabled(false);
                    buttonNaoAceito.setEnabled(true);
                }
            }
        });

        buttonAceito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aceito();
            }
        });

        buttonNaoAceito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The IP lookup runs asynchronously and nothing here waits for it; the term fetch starts
        // right after.
        getIpIfy();
        KeyboardHelper.hideKeyboard(this);
        init();
    }

    /**
     * When the result for request code 98 arrives and Globals.checkPermission reports the storage
     * permissions as held, the term is fetched again; other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 98: {
                if (Globals.checkPermission(this, Globals.getStoragePermissions())) {
                    init();
                }
            }
        }
    }

    /**
     * Fetches the term with the progress wheel shown. When the entity or its termo is null, the
     * wheel is hidden and the screen is left unchanged.
     */
    private void init() {
        showProgressWheel();

        mGlobals.getTermoRevogacao(this, new IGetRESRevogacaoTermo() {
            @Override
            public void onGetRESRevogacaoTermo(RESRevogacaoTermoEntity responseEntity, String errorMessage) {
                hideProgressWheel();

                if (responseEntity != null && responseEntity.Data.termo != null) {

                    // The mime type picks the renderer: any type containing pdf, such as
                    // application/pdf, goes to PDFView, and everything else is parsed as HTML.
                    if (responseEntity.Data.mimeTypeTermo.contains("pdf")) {
                        String path = "";

                        try {
                            File file = null;
                            // The same file name in the cache directory is reused and overwritten
                            // on each call.
                            file = new File(mGlobals.getCacheDir(), "termo_revogacao.pdf");

                            // Decodes the Base64 term into the file. Any exception here shows a
                            // warning and returns before anything is rendered.
                            FileHelper.saveFileBase64(responseEntity.Data.termo, file);
                            path = file.getAbsolutePath();
                        } catch (Exception e) {
                            new ShowWarningMessage(RESRevogacaoTermoActivity.this, e.getMessage());
                            return;
                        }

                        // A non-empty path swaps the HTML container for the PDF viewer.
                        if (!TextUtils.isEmpty(path)) {
                            displayPdf(path, RESRevogacaoTermoActivity.this);
                            pdfView.setVisibility(View.VISIBLE);
                            rlTermo.setVisibility(View.GONE);
                        } else {
                            mGlobals.toastError(getString(R.string.falha_ao_salvar_aquivo));
                        }
                    } else {
                        tvTermo.setText(Html.fromHtml(responseEntity.Data.termo));
                        pdfView.setVisibility(View.GONE);
                        rlTermo.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Posts through RESPostAceitarTermo using the looked-up IP and the term version and mime type
     * from the first login entry. It does nothing while no IP is known. A Result of 1 only logs an
     * analytics event, and other results are silent.
     */
    private void onClickAcessar() {
        if (!TextUtils.isEmpty(mIp)) {
            RESTermoAceiteEntity.Request request = null;
            showProgressWheel();

            request = new RESTermoAceiteEntity.Request(mIp, Globals.mLogin.Data.get(0).dashboard.termoRES.versaoTermo, Globals.mLogin.Data.get(0).dashboard.termoRES.mimeTypeTermo);
            mGlobals.mSyncService.RESPostAceitarTermo(Globals.hashLogin, request, new Callback<RESTermoAceiteEntity.Response>() {
                @Override
                public void success(RESTermoAceiteEntity.Response responseEntity, Response response) {
                    hideProgressWheel();
                    if (responseEntity.Result == 1) {
                        Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action), getResources().getString(R.string.res_aceitou_termo_consentimento), false, RESRevogacaoTermoActivity.this);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressWheel();
                    mGlobals.showMessageService(RESRevogacaoTermoActivity.this, error);
                }
            });
        }
    }

    /**
     * Asks the first lookup service for the IP in JSON format. A null body or any failure moves on
     * to getIpIdentMe.
     */
    private void getIpIfy() {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Globals.url("https://api.ipify.org")).setLogLevel(RestAdapter.LogLevel.FULL).build();

        ServiceIp retService = restAdapter.create(ServiceIp.class);

        retService.ip("json", new Callback<Ip>() {
            @Override
            public void success(Ip ip, Response response) {
                if (ip != null) {
                    mIp = ip.ip;
                } else {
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
     * Retrofit interface shared by both lookup services: the first overload sends format as a
     * query parameter to the root path, and the second requests /.json.
     */
    public interface ServiceIp {
        @GET("/")
        void ip(@Query("format") String format, Callback<Ip> cb);

        @GET("/.json")
        void ip(Callback<Ip> cb);
    }

    /**
     * Fallback lookup whose response fills Ip.address rather than Ip.ip. Failures are ignored,
     * leaving mIp unchanged.
     */
    private void getIpIdentMe() {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Globals.url("https://ident.me")).setLogLevel(RestAdapter.LogLevel.FULL).build();

        ServiceIp retService = restAdapter.create(ServiceIp.class);

        retService.ip(new Callback<Ip>() {
            @Override
            public void success(Ip ip, Response response) {
                if (ip != null) {
                    mIp = ip.address;
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Renders the file at path only if it exists, passing listener so that loadComplete runs when
     * loading finishes. Exceptions are only logged, and an empty path changes nothing on screen.
     */
    public void displayPdf(String path, OnLoadCompleteListener listener) {
        if (TextUtils.isEmpty(path)) {
            String text = "";
            text = text.replaceAll(" ", "");
        } else {

            File file = new File(path);

            if (file.exists()) {
                try {
                    pdfView.setVisibility(View.VISIBLE);
                    pdfView.fromFile(file).load();
                    pdfView.fromFile(file).onLoad(listener).load();
                } catch (Exception e) {
                    Log.i("", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onShowQuestionNo(int id, Object data) {

    }

    /**
     * Invoked by PDFView once the document has loaded; it hides the progress wheel.
     */
    @Override
    public void loadComplete(int numberOfPages) {
        hideProgressWheel();
    }

    /**
     * Sends the same request fields as onClickAcessar, with no progress wheel. On Result 1 it sets
     * Globals.revogouTermoRES, stores the server message in mGlobals, and opens MainActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing MainActivity in the
     * task. Any other result only clears the flag, and a failure shows the service error.
     */
    public void aceito() {
        RESTermoAceiteEntity.Request request = null;

        request = new RESTermoAceiteEntity.Request(mIp, Globals.mLogin.Data.get(0).dashboard.termoRES.versaoTermo, Globals.mLogin.Data.get(0).dashboard.termoRES.mimeTypeTermo);
        mGlobals.mSyncService.RESPostRevogaraceiteTermo(Globals.hashLogin, request, new Callback<RESTermoAceiteEntity.Response>() {
            @Override
            public void success(RESTermoAceiteEntity.Response responseEntity, Response response) {

                if (responseEntity.Result == 1) {
                    Globals.revogouTermoRES = true;
                    mGlobals.revogouTermoRESMensagem = responseEntity.Message;

                    Intent intent = new Intent(RESRevogacaoTermoActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Globals.revogouTermoRES = false;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mGlobals.showMessageService(RESRevogacaoTermoActivity.this, error);
            }
        });
    }

    /**
     * Response body for both lookup services: the first one fills ip, and the fallback fills
     * address.
     */
    public class Ip {
        public String address;
        public String ip;
    }
}
