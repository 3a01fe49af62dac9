/*
 * Downloads the PDF whose URL arrives in the "link" extra to a local path derived from the "nome"
 * extra, then shows it in a PDFFragment. onCreate shows progress, attaches the fragment, then
 * starts a DownloadFileUrlThread that reports back through the IDownloadFileUrlCaller methods.
 * Each callback clears the thread reference and hides progress. Success stores the file path and
 * displays it. The menu's action_mapa item reopens that stored file through the fragment.
 */
package br.coop.unimed.cliente;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import br.coop.unimed.cliente.fragment.PDFFragment;
import br.coop.unimed.cliente.helper.FileUtilsHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.thread.DownloadFileUrlThread;
import br.coop.unimed.cliente.thread.IDownloadFileUrlCaller;

public class GuiaPlanosAtendidosPdfActivity extends ProgressAppCompatActivity implements View.OnClickListener, IDownloadFileUrlCaller {

    private final static int DOWNLOAD_PDF = 0;

    private PDFFragment mPDFFragment;

    private DownloadFileUrlThread mDownloadThread;

    private String mLink;
    private String mNome;

    /**
     * Local path of the downloaded PDF. It is set only in downloadFileUrlOK, so the menu action
     * stays inert until a download succeeds.
     */
    private String mFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boleto, 0);

        mLink = getIntent().getStringExtra("link");
        mNome = getIntent().getStringExtra("nome");

        showProgress();

        // The fragment field must be assigned before the download starts, because the OK and
        // canceled callbacks call methods on mPDFFragment.
        openPDFFragment();
        onClickDownload();
    }

    private void openPDFFragment() {
        mPDFFragment = PDFFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.pdf, mPDFFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mapa, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // An empty or null path means no successful download yet, so the item is ignored.
        if (item.getItemId() == R.id.action_mapa && !TextUtils.isEmpty(mFilePath)) {
            mPDFFragment.openFile(mFilePath);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    private void onClickDownload() {
        mDownloadThread = new DownloadFileUrlThread();
        // DOWNLOAD_PDF is passed as the tag that comes back in every callback.
        mDownloadThread.downloadFileUrl(this, mLink, FileUtilsHelper.getPathTo(mNome), DOWNLOAD_PDF, true);
    }

    @Override
    public void onClick(View v) {
    }

    // region IDownloadFileUrlCaller

    @Override
    public void downloadFileUrlOK(String filePath, int tag) {
        mDownloadThread = null;
        this.hideProgress();
        mFilePath = filePath;
        mPDFFragment.displayPdf(mFilePath,"");
    }

    @Override
    public void downloadFileUrlNOK(String error, int tag) {
        // A failed download only hides progress. No error text is shown and the fragment keeps no
        // file.
        mDownloadThread = null;
        this.hideProgress();
    }

    @Override
    public void downloadFileUrlCanceled(int tag) {
        mDownloadThread = null;
        // On cancel, the fragment is given a null path instead of a file.
        mPDFFragment.displayPdf(null,"");
        this.hideProgress();
    }

    @Override
    public Context getContext() {
        return this;
    }

    // endregion
}
