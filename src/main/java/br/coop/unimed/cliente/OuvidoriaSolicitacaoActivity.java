/*
 * Runs a three-step wizard that builds and submits one request with file attachments, swapping
 * each step's fragment into a single container. onCreate checks the login, creates an empty
 * request and attachment list in public fields, and shows step 1. setPasso2 and setPasso3 stack
 * later steps on top. enviar merges the attachments into the request, base64-encodes each file,
 * posts it, and on success shows a dialog that closes the activity. Back presses pop one step at a
 * time until only step 1 is left.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.coop.unimed.cliente.adapter.OuvidoriaAdapter;
import br.coop.unimed.cliente.dialog.OkDialog;
import br.coop.unimed.cliente.entity.ArquivoEntity;
import br.coop.unimed.cliente.entity.OuvidoriaEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.fragment.OuvidoriaSolicitacaoPasso1Fragment;
import br.coop.unimed.cliente.fragment.OuvidoriaSolicitacaoPasso2Fragment;
import br.coop.unimed.cliente.fragment.OuvidoriaSolicitacaoPasso3Fragment;
import br.coop.unimed.cliente.helper.FileHelper;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.TitleCustom;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OuvidoriaSolicitacaoActivity extends ProgressAppCompatActivity implements OuvidoriaAdapter.IOuvidoriaCaller {

	private FrameLayout mFrameLayout;
	private FragmentManager fm;
	private FragmentTransaction mFragmentTransaction;

	public OuvidoriaEntity.Solicitacao solicitacao;
	public List<ArquivoEntity> solicitacaoArquivos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ouvidoria_solicitacao, 0);
		TitleCustom title = (TitleCustom) findViewById(R.id.titleCustom);
		title.setTitle(getString(R.string.ouvidoria));

		// If the login is invalid, the user is logged out and setup stops here, so fm,
		// mFrameLayout and both request fields stay unset.
		if (!mGlobals.validaLogin()) {
			NavigationDrawerFragment.onClickSair(mGlobals,this,true);
			return;
		}

		mFrameLayout = (FrameLayout) findViewById(R.id.fragment_content);
		fm = getSupportFragmentManager();

		solicitacao = new OuvidoriaEntity.Solicitacao();
		solicitacaoArquivos = new ArrayList<>();

		init();
	}

	private void init() {
		setPasso1();
	}

	@Override
	public void onClickOuvidoria(OuvidoriaEntity.Lista.Data user) {

	}

	public void setPasso1() {
		mFragmentTransaction = fm.beginTransaction();
		// Replace clears whatever is in the container, and step 1 becomes the first back-stack
		// entry, which onBackPressed treats as the last step before leaving.
		mFragmentTransaction.replace(R.id.fragment_content, OuvidoriaSolicitacaoPasso1Fragment.newInstance(),"Passo1");
		mFragmentTransaction.addToBackStack(OuvidoriaSolicitacaoPasso1Fragment.class.toString());
		mFragmentTransaction.commit();
		mFrameLayout.setVisibility(View.VISIBLE);
	}

	public void setPasso2() {
		mFragmentTransaction = fm.beginTransaction();
		// Add rather than replace keeps the earlier step's fragment under this one, so popping the
		// back stack shows it again.
		mFragmentTransaction.add(R.id.fragment_content, OuvidoriaSolicitacaoPasso2Fragment.newInstance(),"Passo2");
		mFragmentTransaction.addToBackStack(OuvidoriaSolicitacaoPasso2Fragment.class.toString());
		mFragmentTransaction.commit();
		mFrameLayout.setVisibility(View.VISIBLE);
	}

	public void setPasso3() {
		mFragmentTransaction = fm.beginTransaction();
		mFragmentTransaction.add(R.id.fragment_content, OuvidoriaSolicitacaoPasso3Fragment.newInstance(),"Passo3");
		mFragmentTransaction.addToBackStack(OuvidoriaSolicitacaoPasso3Fragment.class.toString());
		mFragmentTransaction.commit();
		mFrameLayout.setVisibility(View.VISIBLE);
	}

	public void enviar() {
		showProgressWheel();

		// Attachments already in solicitacao.arquivos are not added again when enviar runs again.
		for (ArquivoEntity arq : solicitacaoArquivos) {
			if (!solicitacao.arquivos.contains(arq)) {
				solicitacao.arquivos.add(arq);
			}
		}
		// Every attachment is re-encoded from its path on each call. If reading a file fails, the
		// trace is printed and that entry keeps whatever file64 it held before.
		for (int i = 0; i < solicitacao.arquivos.size(); i++) {
			try {
				solicitacao.arquivos.get(i).file64 = FileHelper.encodeFileToBase64Binary(solicitacao.arquivos.get(i).path);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		mGlobals.mSyncService.solicitacaoOuvidoria(Globals.hashLogin, solicitacao, new Callback<OuvidoriaEntity.SolicitacaoResponse>() {
			@Override
			public void success(OuvidoriaEntity.SolicitacaoResponse response, Response response2) {

				// A null response, or a Result other than 0 or 1, shows nothing, but the progress
				// wheel is still hidden below.
				if (response != null) {

					if (response.Result == 1) {
						String mensagem = response.Message;

						// The protocol is appended with HTML line breaks and bold markup, and only
						// when it is non-empty.
						if (response.Data.protocolo != null && response.Data.protocolo.length() > 0 ) {
							mensagem += "<br /> <br />" + getResources().getString(R.string.n_protocolo) + "<br />  <b>" + response.Data.protocolo + "</b> ";
						}

						OkDialog okDialog = OkDialog.newInstance(getString(R.string.solicitacao_enviada_sucesso),mensagem, getString(R.string.ok), false);
						okDialog.setCaller(new OkDialog.iResponse() {
							@Override
							public void resposta(boolean opcao) {
								// Any answer to the dialog finishes the activity.
								OuvidoriaSolicitacaoActivity.this.finish();
							}
						});
						okDialog.show(getSupportFragmentManager(), "AlertDialog");

						//Deleta imagens
						for(ArquivoEntity arq : solicitacao.arquivos ){
							File f_remove = new File(arq.path);
							f_remove.delete();
						}

					} else if (response.Result == 0) {
						new ShowWarningMessage(OuvidoriaSolicitacaoActivity.this,response.Message);
					}
				}
				hideProgressWheel();
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				hideProgressWheel();
				mGlobals.showMessageService(OuvidoriaSolicitacaoActivity.this, retrofitError);
			}
		});
	}

	//region "Overrides"
	@Override
	public void onBackPressed() {
		// Runs commits still pending, so the count below includes steps just committed.
		fm.executePendingTransactions();
		// A count of 1 means only step 1 remains: it is popped and the activity exits. A count
		// above 1 pops just the top step. A count of 0 falls back to the default.
		if (fm.getBackStackEntryCount() == 1) {
			fm.popBackStack();
			super.onBackPressed();
		} else if (fm.getBackStackEntryCount() > 1) {
			fm.popBackStack();
		} else {
			super.onBackPressed();
		}
	}
	//endregion
}
