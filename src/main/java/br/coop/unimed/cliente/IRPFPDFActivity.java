/*
 * Shows a base year's statement as a PDF that the server sends as base64, once the user has
 * granted storage permissions, and can share the saved file. onCreate sets the title and a guarded
 * year-button listener, then either goes on or requests the permissions with code 98;
 * onRequestPermissionsResult goes on the same way once they are granted. Going on means attaching
 * PDFFragment and then calling loadAnoBase, whose years go to initPeriodo, which loads the first
 * year and builds the picker for later choices. loadIRPFPDF saves each file, records its path for
 * sharing and hands it to the fragment, and the fragment's loadComplete callback ends the progress
 * wheel.
 */
package br.coop.unimed.cliente;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import br.coop.unimed.cliente.entity.IRPFAnoBaseEntity;
import br.coop.unimed.cliente.entity.PDFEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.fragment.PDFFragment;
import br.coop.unimed.cliente.helper.CustomPickerView;
import br.coop.unimed.cliente.helper.FileHelper;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShareHelper;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.AlertScreenCustom;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.TitleCustom;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("All")
public class IRPFPDFActivity extends ProgressAppCompatActivity implements OnLoadCompleteListener, IShowWarningMessageCaller {

    /**
     * Path of the last PDF saved successfully; a later failed load leaves it unchanged, and while
     * it is empty the share item does nothing.
     */
    private String mPathArquivo;
    private LinearLayout mPDF;
    /**
     * Created once by openPDFFragment; loadIRPFPDF displays every saved file through it, so it has
     * to exist before any year is loaded.
     */
    private PDFFragment mPDFFragment;
    private AlertScreenCustom mInformacao;
    private ButtonCustom btnAno;
    private CustomPickerView mAnoPickerView;
    private int mIndexAnoSelecionado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_irpf_pdf, 2029);

        TitleCustom title = (TitleCustom) findViewById(R.id.titleCustom);
        title.setTitle(Globals.getDescricaoServico(mGlobals, 2029));

        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        }

        this.mPDF = (LinearLayout) findViewById(R.id.pdf);
        this.mInformacao = (AlertScreenCustom) findViewById(R.id.alert_screen);

        this.btnAno = (ButtonCustom) findViewById(R.id.button_competencia);

        // Guarded because the picker exists only after the years arrive; initPeriodo later
        // replaces this listener with an unguarded one.
        this.btnAno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAnoPickerView != null) {
                    mAnoPickerView.show();
                }
            }
        });

        // Loading waits on storage permission because each PDF is written to a file before it is
        // displayed; if the user denies it, neither the fragment nor the years are loaded.
        if (Globals.checkPermission(this, Globals.getStoragePermissions())) {
            Globals.logEventAnalytics(getResources().getString(R.string.access_page),
                    getResources().getString(R.string.page),
                    getResources().getString(R.string.irpf_pdf),
                    false, this);

            openPDFFragment();
            loadAnoBase();
        }else{
            // Request code 98 is the one onRequestPermissionsResult matches before loading.
            Globals.requestPermissions(this, Globals.getStoragePermissions(), 98);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored; the null check in openPDFFragment keeps a repeated call
        // from adding a second fragment.
        if (requestCode == 98) {
            if (Globals.checkPermission(this, Globals.getStoragePermissions())) {
                openPDFFragment();
                loadAnoBase();
            }
        }
    }

    private void loadAnoBase(){
        showProgress();
        mGlobals.mSyncService.IRPFAnoBase(Globals.hashLogin, new Callback<IRPFAnoBaseEntity>() {
            @Override
            public void success(IRPFAnoBaseEntity irpfEntity, Response response) {
                hideProgress();

                // Result 1 without years shows the server message and hides the PDF area; Result
                // 99 goes through ShowWarningMessage to onShowWarningMessage, and any other Result
                // goes to the default form.
                if(irpfEntity.Result == 1) {
                    if (irpfEntity.Data != null && irpfEntity.Data.size() > 0) {
                        initPeriodo(irpfEntity.Data);
                    } else {
                        mInformacao.setText(irpfEntity.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mPDF.setVisibility(View.GONE);
                    }
                }else if(irpfEntity.Result == 99) {
                    new ShowWarningMessage(IRPFPDFActivity.this, irpfEntity.Message, 99, IRPFPDFActivity.this);
                }else{
                    encaminhaFormularioPadrao(IRPFPDFActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                encaminhaFormularioPadrao(IRPFPDFActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.compartilhar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // Quando não selecionar o imposto de renda por falta de imposto de renda, o valor do arquivo é null
            if(!TextUtils.isEmpty(mPathArquivo)) {
                Globals.logEventAnalytics(getResources().getString(R.string.action_sucess),
                        getResources().getString(R.string.action),
                        getResources().getString(R.string.irpf_pdf_compartilhou),
                        true, this);

                ShareHelper.sharePDF(this, mPathArquivo);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the previous PDF and starts the wheel. Every branch below stops the wheel itself,
     * except a successful display, where loadComplete stops it once the fragment has rendered the
     * file.
     */
    private void loadIRPFPDF(String anoBase) {
        if (!TextUtils.isEmpty(anoBase)) {
            mPDF.setVisibility(View.GONE);
            showProgressWheel();

            mGlobals.mSyncService.IRPFPDF(Globals.hashLogin,
                    anoBase,
                    new Callback<PDFEntity>() {
                        @Override
                        public void success(PDFEntity irpfEntity, Response response) {
                            if (irpfEntity != null) {
                                if (irpfEntity.Result == 1) {
                                    // A missing or empty base64 payload shows the server message
                                    // and keeps the PDF area hidden.
                                    if (irpfEntity.Data == null ||
                                            irpfEntity.Data.file64 == null ||
                                            irpfEntity.Data.file64.length() <= 0) {
                                        hideProgressWheel();
                                        new ShowWarningMessage(IRPFPDFActivity.this, irpfEntity.Message);
                                        return;
                                    }

                                    String pathArquivo = null;
                                    try {
                                        // Decodes the payload and writes it under the name the
                                        // server gives; any exception shows its message and ends
                                        // the load here.
                                        pathArquivo = FileHelper.salvaArquivoPDF(IRPFPDFActivity.this,
                                                irpfEntity.Data.nome,
                                                irpfEntity.Data.file64);
                                    } catch (Exception e) {
                                        hideProgressWheel();
                                        new ShowWarningMessage(IRPFPDFActivity.this, e.getMessage());
                                        return;
                                    }

                                    if (!TextUtils.isEmpty(pathArquivo)) {
                                        // Recorded only after the file has been written, so the
                                        // share item only ever refers to a saved file.
                                        mPathArquivo = pathArquivo;

                                        // This activity is passed as the load listener, so its
                                        // loadComplete ends the wheel.
                                        mPDFFragment.displayPdf(pathArquivo, IRPFPDFActivity.this);
                                        mPDF.setVisibility(View.VISIBLE);
                                        mInformacao.setVisibility(View.GONE);
                                    } else {
                                        hideProgressWheel();
                                        mGlobals.toastError(getString(R.string.falha_ao_salvar_aquivo));
                                    }
                                } else if (irpfEntity.Result == 99) {
                                    hideProgressWheel();
                                    // Here Result 99 logs out at once, without the warning dialog
                                    // that loadAnoBase shows first.
                                    NavigationDrawerFragment.onClickSair(mGlobals, IRPFPDFActivity.this, true);
                                } else {
                                    hideProgressWheel();
                                    encaminhaFormularioPadrao(IRPFPDFActivity.this);
                                }
                            } else {
                                // A null body only stops the wheel; the PDF area stays hidden
                                // because it was hidden above.
                                hideProgressWheel();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            hideProgressWheel();
                            encaminhaFormularioPadrao(IRPFPDFActivity.this);
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    /**
     * Pairs each entry's titulo, which is shown, with its ano, which is sent to the service, by
     * index. It loads index 0 at once and puts its label on the button; the picker, preselected at
     * mIndexAnoSelecionado, then loads whatever value the user picks.
     */
    private void initPeriodo(List<IRPFAnoBaseEntity.Data> data) {
        if (data != null && data.size() > 0) {
            String[] anosDescricao = new String[data.size()];
            String[] anos = new String[data.size()];
            int i = 0;

            for (IRPFAnoBaseEntity.Data ano : data) {
                anosDescricao[i] = ano.titulo;
                anos[i] = ano.ano;
                i++;
            }

            String textAno = "<font color=#5B5C65>" + getString(R.string.ano_base) + "</font><br/>" +
                    "<font color=#333333><b>" + anosDescricao[0] + "</b></font>";
            this.btnAno.setText(Html.fromHtml(textAno));
            loadIRPFPDF(anos[0]);

            mAnoPickerView = new CustomPickerView(this, anosDescricao, anos, getString(R.string.ano_base));
            mAnoPickerView.build(mIndexAnoSelecionado, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mIndexAnoSelecionado = mAnoPickerView.getSelectedParcela();
                    String textAno = "<font color=#5B5C65>" + getString(R.string.ano_base) + "</font><br/>" +
                            "<font color=#333333><b>" + mAnoPickerView.getSelectedDisplayName() + "</b></font>";
                    btnAno.setText(Html.fromHtml(textAno));

                    loadIRPFPDF(mAnoPickerView.getSelectedValue());
                }
            }, null);

            // Replaces the guarded listener from onCreate now that the picker is not null.
            btnAno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAnoPickerView.show();
                }
            });
        }
    }

    /**
     * Called from both onCreate and the permission result; the null check attaches the fragment
     * only once. commit() schedules the transaction rather than running it at once.
     */
    private void openPDFFragment() {
        if (mPDFFragment == null) {
            mPDFFragment = PDFFragment.newInstance();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.pdf, mPDFFragment)
                    .commit();
        }
    }

    @Override
    public void loadComplete(int nbPages) {
        hideProgressWheel();
    }

    @Override
    public void onShowWarningMessage(int code, Object item) {
        // Only code 99, raised in loadAnoBase, logs out; other codes are ignored.
        if(code == 99) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        }
    }

    @Override
    public void onShowWarningCopy(int code, Object item) {

    }

    @Override
    public void onShowWarningShare(int code, Object item) {

    }
}
