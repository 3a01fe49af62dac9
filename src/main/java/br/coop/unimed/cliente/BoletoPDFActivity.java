package br.coop.unimed.cliente;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import br.coop.unimed.cliente.entity.ArquivoEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.fragment.PDFFragment;
import br.coop.unimed.cliente.helper.FileHelper;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShareHelper;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.thread.IPDFDownloadCaller;
import br.coop.unimed.cliente.thread.ISegundaViaBoletoCaller;
import br.coop.unimed.cliente.thread.PDFDownloadThread;
import br.coop.unimed.cliente.thread.SegundaViaBoletoThread;

/**
 * Shows a PDF: an attachment received as the "arquivo" extra, or the 2nd copy of a bill, fetched
 * from its "link" or, without one, by its "NumTitulo". The share action sends the saved file.
 */
public class BoletoPDFActivity extends ProgressAppCompatActivity implements IPDFDownloadCaller, ISegundaViaBoletoCaller, IShowWarningMessageCaller {

    private static final int TAG_ERRO = 1;

    private PDFFragment mPDFFragment;
    private String mFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boleto, getString(R.string.segunda_via_do_boleto));

        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mPDFFragment = PDFFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.pdf, mPDFFragment).commit();

        ArquivoEntity arquivo = (ArquivoEntity) getIntent().getSerializableExtra("arquivo");
        String link = getIntent().getStringExtra("link");
        String numTitulo = getIntent().getStringExtra("NumTitulo");

        if (arquivo != null) {
            abreArquivo(arquivo);
        } else if (!TextUtils.isEmpty(link)) {
            showProgressWheel();
            new PDFDownloadThread().pdfDownload(this, link);
        } else if (!TextUtils.isEmpty(numTitulo)) {
            showProgressWheel();
            new SegundaViaBoletoThread().segundaViaBoleto(this, numTitulo);
        }
    }

    /**
     * An attachment with content is saved first, so it can be shared; one without content is read
     * from its path.
     */
    private void abreArquivo(ArquivoEntity arquivo) {
        if (!TextUtils.isEmpty(arquivo.file64)) {
            try {
                mFilePath = FileHelper.salvaArquivoPDF(this, !TextUtils.isEmpty(arquivo.nome) ? arquivo.nome : "anexo.pdf", arquivo.file64);
            } catch (Exception e) {
                mPDFFragment.displayPdf(null, arquivo.file64);
                return;
            }
        } else {
            mFilePath = arquivo.path;
        }
        mPDFFragment.displayPdf(mFilePath, "");
    }

    private void exibePdf(String path) {
        hideProgressWheel();
        mFilePath = path;
        mPDFFragment.displayPdf(mFilePath, "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.compartilhar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share && !TextUtils.isEmpty(mFilePath)) {
            ShareHelper.sharePDF(this, mFilePath);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public Context getContext() {
        return this;
    }

    // region IPDFDownloadCaller / ISegundaViaBoletoCaller

    @Override
    public void pdfDownloadOK(String path) {
        exibePdf(path);
    }

    @Override
    public void pdfDownloadError(String msgError) {
        hideProgressWheel();
        new ShowWarningMessage(this, msgError, TAG_ERRO, this);
    }

    @Override
    public void pdfDownloadCanceled() {
        hideProgressWheel();
    }

    @Override
    public void segundaViaBoletoOK(String path) {
        exibePdf(path);
    }

    @Override
    public void segundaViaBoletoError(String msgError) {
        pdfDownloadError(msgError);
    }

    @Override
    public void segundaViaBoletoCanceled() {
        hideProgressWheel();
    }

    @Override
    public void onSessionExpired() {
        hideProgressWheel();
        NavigationDrawerFragment.onClickSair(mGlobals, this, true);
    }

    // endregion

    @Override
    public void onShowWarningMessage(int tag, Object data) {
        if (tag == TAG_ERRO) {
            onBackPressed();
        }
    }

    @Override
    public void onShowWarningCopy(int tag, Object data) {
    }

    @Override
    public void onShowWarningShare(int tag, Object data) {
    }
}
