/*
 * Shows a beneficiary's co-participation statement for a chosen period, with a total, and lets the
 * user share it as a PDF or as an image. onCreate checks the login, wires the views and calls
 * loadPeriodo, whose result feeds initPeriodo; that fills the period button and picker and loads
 * the first period through loadCoparticipacao. Each later pick reloads the list the same way.
 * Sharing goes from the menu to onClickCompartilharPDF, which either reuses a PDF already saved
 * for the current period or downloads, saves, shows and shares a new one. When no PDF can be had,
 * it falls back to a bitmap of the list. The PDF container's tag and visibility carry the "current
 * PDF" state between these steps.
 */
package br.coop.unimed.cliente;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.coop.unimed.cliente.adapter.DemonstrativoCoparticipacaoAdapter;
import br.coop.unimed.cliente.entity.CoparticipacaoEntity;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.entity.PDFEntity;
import br.coop.unimed.cliente.entity.PeriodoEntity;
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

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DemonstrativoCoparticipacaoActivity extends ProgressAppCompatActivity implements OnLoadCompleteListener, IShowWarningMessageCaller
{
	/**
	 * Id of the selected period, sent to both the statement and PDF services; null until periods
	 * load, so sharing does nothing before then.
	 */
	private String	mPeriodo;
	/**
	 * Hosts the PDF fragment; its tag holds the saved PDF path, and it is visible only while that
	 * PDF belongs to the selected period.
	 */
	private LinearLayout mPDF;
	private PDFFragment mPDFFragment;
	private ListView mListView;
    private DemonstrativoCoparticipacaoAdapter mAdapter;
	private AlertScreenCustom mInformacao;
    private LoginEntity.Dependentes mDependente;
    private TextView mTxtTotal;
    private ButtonCustom btnPeriodo;
    private CustomPickerView mPeriodoPickerView;
    /**
     * Row last picked in the picker; it is 0 when the picker is built, so the picker opens on the
     * first period.
     */
    private int mIndexPeriodoSelecionado;
	/**
	 * Set on a user pick so that the next successful statement load logs the "changed period"
	 * event once and then clears it.
	 */
	private boolean alterouPeriodo = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_demons_coparticipacao, 2014);
        ((TitleCustom) findViewById(R.id.titleCustom)).setTitle(getScreenName(2014));
		// Without a valid login the activity signs out and skips the setup, leaving every view
		// field null.
		if(!mGlobals.validaLogin()) {
			NavigationDrawerFragment.onClickSair(mGlobals, this, true);
		} else {
            mDependente = (LoginEntity.Dependentes) getIntent().getSerializableExtra("Dependente");

			// Starts empty; setData replaces the rows after each successful load.
			mAdapter = new DemonstrativoCoparticipacaoAdapter(this, new ArrayList<CoparticipacaoEntity.Data.Itens>());
			mListView = (ListView) findViewById(R.id.list_extrato_detalhes);
			mListView.setAdapter(mAdapter);

			mInformacao = (AlertScreenCustom) findViewById(R.id.alert_screen);
			mTxtTotal = (TextView) findViewById(R.id.txt_total);
			mPDF = (LinearLayout) findViewById(R.id.pdf);
            btnPeriodo = (ButtonCustom) findViewById(R.id.button_periodo);
			Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page), getResources().getString(R.string.extrato_coparticipacao), false, this);

			// The first statement load is chained from here through initPeriodo, not started
			// directly.
			loadPeriodo();

			initBeneficiario();
		}
	}

	/**
	 * Result 1 with periods goes to initPeriodo, and Result 1 with none shows the server message
	 * in place of the list. Result 99 raises a warning with request code 99, which
	 * onShowWarningMessage turns into a sign-out. Any other code, or a network failure, opens the
	 * default form.
	 */
	private void loadPeriodo() {
		showProgress();
		mGlobals.mSyncService.getPeriodosDemonstrativoCoparticipacao(Globals.hashLogin, new Callback<PeriodoEntity>() {
			@Override
			public void success(PeriodoEntity periodo, Response response) {
				hideProgress();

				if (periodo.Result == 1) {
					if (periodo.Data != null && periodo.Data.size() > 0) {
						initPeriodo(periodo.Data);
					} else {
						mInformacao.setText(periodo.Message);
						mInformacao.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				} else if (periodo.Result == 99) {
					new ShowWarningMessage(DemonstrativoCoparticipacaoActivity.this, periodo.Message, 99, DemonstrativoCoparticipacaoActivity.this);
				} else {
					encaminhaFormularioPadrao(DemonstrativoCoparticipacaoActivity.this);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				hideProgress();

				encaminhaFormularioPadrao(DemonstrativoCoparticipacaoActivity.this);
			}
		});
	}

    /**
     * Builds parallel name and id arrays with matching indexes. For example, [{nome "Jan", id
     * "7"}, {nome "Fev", id "8"}] gives ["Jan","Fev"] and ["7","8"], and "7" is loaded at once.
     * The picker is built once per call, and the button only opens it.
     */
    private void initPeriodo(List<PeriodoEntity.Data> periods) {
        if (periods != null && periods.size() > 0) {
            String[] descriptions = new String[periods.size()];
            String[] keys = new String[periods.size()];

            int position = 0;

            for (PeriodoEntity.Data period : periods) {
                descriptions[position] = period.nome;
                keys[position] = period.id;
                position++;
            }

            // Two-line label: a grey caption with the bold, dark period name below it, rendered by
            // Html.fromHtml.
            String label = "<font color=#5B5C65>" + getString(R.string.periodo) + "</font><br/><font color=#333333><b>" + descriptions[0] + "</b></font>";
            btnPeriodo.setText(Html.fromHtml(label));
            mPeriodo = keys[0];
            loadCoparticipacao(mPeriodo);
            mPeriodoPickerView = new CustomPickerView(this, descriptions, keys, getString(R.string.periodo_));
            mPeriodoPickerView.build(mIndexPeriodoSelecionado, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Hiding the container marks the old period's PDF as stale, so the next share
                    // downloads the PDF for the new period.
                    if (mPDF != null) {
                        mPDF.setVisibility(View.GONE);
                    }

                    mIndexPeriodoSelecionado = mPeriodoPickerView.getSelectedParcela();
                    String label = "<font color=#5B5C65>" + getString(R.string.periodo) + "</font><br/><font color=#333333><b>" + mPeriodoPickerView.getSelectedDisplayName() + "</b></font>";
                    btnPeriodo.setText(Html.fromHtml(label));

                    alterouPeriodo = true;

                    // The picker's selected id replaces mPeriodo before the reload, so a later
                    // share also uses the new period.
                    mPeriodo = mPeriodoPickerView.getSelectedValue();
                    loadCoparticipacao(mPeriodo);
                }
            }, null);

            btnPeriodo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPeriodoPickerView.show();
                }
            });
        }
    }

	/**
	 * A null or empty period is skipped without showing progress. Result 1 with items fills the
	 * total and list, and Result 1 without items shows the message. Result 99 signs out and shows
	 * the message, and any other code opens the default form. The wheel is hidden after every
	 * success branch, including a null body.
	 */
	private void loadCoparticipacao(String period)
	{
		if (!TextUtils.isEmpty(period))
		{
			showProgressWheel();
			mGlobals.mSyncService.getDemonstrativoCoparticipacao(Globals.hashLogin, period, new Callback<CoparticipacaoEntity>() {
				@Override
				public void success(CoparticipacaoEntity coparticipacao, Response response) {

					if (coparticipacao != null)
					{
						if(coparticipacao.Result == 1)
						{
							if (coparticipacao.Data != null  && coparticipacao.Data.size() > 0)
							{
								if (alterouPeriodo){
									Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action), getResources().getString(R.string.extrato_coparticipacao_alterou_periodo), true, DemonstrativoCoparticipacaoActivity.this);
									alterouPeriodo = false;
								}
                                setTotal(coparticipacao.Data);
								mAdapter.setData(coparticipacao.createList());
								mListView.setVisibility(View.VISIBLE);
								mInformacao.setVisibility(View.GONE);
							}
							else
							{
								mInformacao.setText(coparticipacao.Message);
								mInformacao.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
							}
						}
						else if(coparticipacao.Result == 99)
						{
							NavigationDrawerFragment.onClickSair(mGlobals, DemonstrativoCoparticipacaoActivity.this, true);

							mInformacao.setText(coparticipacao.Message);
							mInformacao.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
						}
						else {
							encaminhaFormularioPadrao(DemonstrativoCoparticipacaoActivity.this);
						}
					}

					hideProgressWheel();
				}

				@Override
				public void failure(RetrofitError error) {
					hideProgressWheel();

					encaminhaFormularioPadrao(DemonstrativoCoparticipacaoActivity.this);
				}
			});
		}
	}

    /**
     * Sums valor over all entries; for example 12.5 + 30.0 gives 42.5, which is shown through
     * Globals.formatValor.
     */
    private void setTotal(List<CoparticipacaoEntity.Data> itens) {
        double total = 0;
        for (CoparticipacaoEntity.Data item : itens){
            total += item.valor;
        }

        mTxtTotal.setText(Globals.formatValor(total));
    }

	/**
	 * PDF viewer callback, reached because displayPdf is given this activity as its listener; it
	 * ends the wheel once the pages are rendered.
	 */
	@Override
	public void loadComplete(int nbPages) {
		hideProgressWheel();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed(true);
	}

	private void initBeneficiario()
	{
	}

	@Override
	public void onShowWarningCopy(int reqCode, Object obj) {

	}

	@Override
	public void onShowWarningShare(int reqCode, Object obj) {

	}

	/**
	 * Only request code 99, raised by loadPeriodo, signs the user out.
	 */
	@Override
	public void onShowWarningMessage(int reqCode, Object obj) {
		if(reqCode == 99) {
			NavigationDrawerFragment.onClickSair(mGlobals, this, true);
		}
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.compartilhar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.action_share)
            onClickCompartilharPDF();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The first branch reuses a PDF only when the fragment exists, the container is visible and a
     * path is stored; otherwise a PDF is fetched for mPeriodo.
     */
    private void onClickCompartilharPDF()
    {
        String pathPDF = (String) mPDF.getTag();
        if (mPDFFragment != null && mPDF.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(pathPDF))
        {
            ShareHelper.sharePDF(this, pathPDF);
            return;
        }

        if (!TextUtils.isEmpty(mPeriodo))
        {
            // When storage permission is missing, it asks with code 98, and
            // onRequestPermissionsResult calls back in here once the permission is granted.
            if (Globals.checkPermission(this, Globals.getStoragePermissions()))
            {
                // A fresh fragment replaces the old one, and the container stays hidden until
                // abrePdf shows the new file.
                openPDFFragment(null);
                mPDF.setVisibility(View.GONE);
                showProgressWheel();
                mGlobals.mSyncService.getPDFCoparticipacao(Globals.hashLogin, mPeriodo, new Callback<PDFEntity>() {
                    @Override
                    public void success(PDFEntity pdfEntity, Response response) {
                        hideProgressWheel();
                        if (pdfEntity.Result == 1) {
                            // A missing Data or an empty base64 body falls back to sharing an
                            // image.
                            if (pdfEntity.Data != null && pdfEntity.Data.file64 != null && pdfEntity.Data.file64.length() > 0)
                                abrePdf(pdfEntity.Data.nome, pdfEntity.Data.file64);
                            else
                                compartilhaImage();
                        } else if (pdfEntity.Result == 99) {
                            // Result 99 refreshes the login and then repeats the whole share flow.
                            atualizaLogin(true, new IAtualizaLoginCaller() {
                                @Override
                                public void success() {
                                    onClickCompartilharPDF();
                                }
                            });
                        } else {
                            compartilhaImage();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressWheel();
                        compartilhaImage();
                    }
                });
            }
            else
            {
                Globals.requestPermissions(this, Globals.getStoragePermissions(), 98);
            }
        }
    }

    /**
     * FileHelper writes the base64 content to a file and returns its path. On success the PDF is
     * shown and shared, and the path is stored in the tag so the next share skips the download. An
     * empty path or any exception shares an image instead.
     */
    private void abrePdf(String fileName, String filePDF)
    {
        try
        {
            String diretorioArquivoPDF = FileHelper.salvaArquivoPDF(this, fileName, filePDF);
            if (!TextUtils.isEmpty(diretorioArquivoPDF))
            {
                if (mPDFFragment != null)
                    mPDFFragment.displayPdf(diretorioArquivoPDF, this);
                mInformacao.setVisibility(View.GONE);
                mPDF.setTag(diretorioArquivoPDF);
                mPDF.setVisibility(View.VISIBLE);
                ShareHelper.sharePDF(this, diretorioArquivoPDF);
            }
            else
                compartilhaImage();
        }
        catch (Exception e)
        {
            compartilhaImage();
        }
    }

    /**
     * Only code 98 is handled, and permission is checked again rather than read from grantResults;
     * a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 98 && Globals.checkPermission(this, Globals.getStoragePermissions()))
        {
            openPDFFragment(null);
            onClickCompartilharPDF();
        }
    }

    /**
     * Clearing the tag and hiding the container keep a stale PDF from being reused; the whole
     * list, along with the screen and total views, is drawn into one bitmap and shared.
     */
    private void compartilhaImage()
    {
        mPDF.setTag(null);
        mPDF.setVisibility(View.GONE);

        Bitmap image = ShareHelper.getWholeListViewItemsToBitmap(this, mListView, getWindow(), findViewById(R.id.ll_toda_tela), findViewById(R.id.ll_total_ir));
        ShareHelper.shareBitmap(this, image);
    }

    /**
     * Replaces whatever R.id.pdf holds with a new PDFFragment; commit() is applied asynchronously
     * by the fragment manager.
     */
    private void openPDFFragment(String diretorioArquivoPDF)
    {
        mPDFFragment = PDFFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.pdf, mPDFFragment).commit();
    }
}
