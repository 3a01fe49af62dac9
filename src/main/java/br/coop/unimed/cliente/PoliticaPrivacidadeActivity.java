/*
 * Shows the accepted LGPD term fetched from the service: its version as text and its PDF, decoded
 * from Base64, rendered in a PDFView. A button writes the same Base64 PDF to the app's external
 * downloads folder, or the external cache, and opens it in another app through FileProvider.
 * Without storage permission, saveFile requests it with code 98 and onRequestPermissionsResult
 * retries the download. termoAceitoEntity is set only on a successful response, and the button
 * checks it before use. A non-success result shows a warning with code 123, which
 * onShowWarningMessage answers by going back.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import br.coop.unimed.cliente.entity.TermoAceitoEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.FileHelper;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.TextViewCustom;
import br.coop.unimed.cliente.layout.TitleCustom;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PoliticaPrivacidadeActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller {

    private TextViewCustom txtVersao;
    private PDFView pdfView;
    /**
     * Raw PDF bytes decoded from the response, handed to the PDFView.
     */
    private byte[] decodedString;
    /**
     * Null until a response with Result 1 arrives.
     */
    public TermoAceitoEntity termoAceitoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Define view para utilização
        setContentView(R.layout.activity_politica_privacidade, 2508);

        ((TitleCustom) findViewById(R.id.titleCustom)).setTitle(getString(R.string.politica_privacidade));

        txtVersao = findViewById(R.id.txt_versao);
        pdfView = findViewById(R.id.pdfview);

        // Valida Login Inválido
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        findViewById(R.id.button_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against taps before the response arrives or when the term carries no PDF.
                if (termoAceitoEntity != null && termoAceitoEntity.Data != null && termoAceitoEntity.Data.pdf != null && termoAceitoEntity.Data.pdf.length() > 0) {
                    onClickDonwload(termoAceitoEntity.Data.pdf);
                }
            }
        });

        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private void init() {
        showProgressWheel();

        mGlobals.mSyncService.getTermoLGPDAceito(new Callback<TermoAceitoEntity>() {
            @Override
            public void success(TermoAceitoEntity data, Response response) {
                hideProgressWheel();
                if (data.Result == 1) {
                    termoAceitoEntity = data;
                    txtVersao.setText(getResources().getString(R.string.versao) + ": " + data.Data.versao);
                    // Base64.DEFAULT tolerates line breaks in the encoded text.
                    decodedString = Base64.decode(data.Data.pdf, Base64.DEFAULT);
                    pdfView.fromBytes(decodedString).load();
                } else {
                    // Code 123 is routed back to onShowWarningMessage, which leaves the screen.
                    new ShowWarningMessage(PoliticaPrivacidadeActivity.this, data.Message, 123, PoliticaPrivacidadeActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(PoliticaPrivacidadeActivity.this, error);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    /**
     * Nothing opens when saveFile returns null, which happens while permission is pending or after
     * a write error.
     */
    private void onClickDonwload(String pdfB64) {
        File file = null;

        if (pdfB64 != null) {
            file = saveFile(pdfB64, (getResources().getString(R.string.politica_privacidade) + ".pdf"));
            if (file != null) {
                abrirArquivo(file);
            }
        }
    }


    private File saveFile(String pdfBase64, String file) {
        final String[] storagePermissions = Globals.getStoragePermissions();

        if (Globals.checkPermission(this, storagePermissions)) {
            // getExternalFilesDir can return null when external storage is unavailable, hence the
            // fallback to the external cache.
            File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

            if (dir == null) {
                dir = getExternalCacheDir();
            }

            // The name comes from the politica_privacidade string plus ".pdf", so each download
            // targets the same path.
            String fileName = dir.getAbsolutePath() + "/" + file;
            File pdfFile = new File(fileName);
            // Removing the earlier copy makes sure the write below starts from a fresh file.
            if (pdfFile.exists()) {
                pdfFile.delete();
            }

            try {
                FileHelper.saveFileBase64(pdfBase64, pdfFile);
                return pdfFile;
            } catch (Exception ex) {
                new ShowWarningMessage(this, "Não foi possível salvar o arquivo");
                return null;
            }
        } else {
            // Code 98 must match the check in onRequestPermissionsResult for the download to be
            // retried.
            Globals.requestPermissions(this, storagePermissions, 98);
        }
        return null;
    }

    private void abrirArquivo(File file) {
        // A content URI from FileProvider is used because plain file URIs cannot be passed to
        // other apps on newer Android versions.
        Uri screenshotUri = FileProvider.getUriForFile(this, getString(R.string.authorities_file_provider), file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(screenshotUri, FileHelper.getMimeType(file.getName()));
        // Without the read grant the receiving viewer could not open the URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Once granted, the download is retried. If refused, a warning is shown and permission is
        // asked again, unless the system no longer lets the app ask.
        if (requestCode == 98) {
            if (Globals.checkPermission(this, Globals.getStoragePermissions())) {
                onClickDonwload(termoAceitoEntity.Data.pdf);
            } else {
                new ShowWarningMessage(this, "Para realizar o downlod é necessária ativar a permissão");
                if (podePedirPermissao(Globals.getStoragePermissions())) {
                    Globals.requestPermissions(this, Globals.getStoragePermissions(), 98);
                }
            }
        }
    }

    /**
     * True as soon as any permission still allows a rationale; false for an empty array or when
     * none does.
     */
    private boolean podePedirPermissao(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only code 123 is handled; other codes are ignored.
     */
    @Override
    public void onShowWarningMessage(int code, Object content) {
        switch (code) {
            case 123:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onShowWarningCopy(int code, Object text) {

    }

    @Override
    public void onShowWarningShare(int code, Object text) {

    }
}
