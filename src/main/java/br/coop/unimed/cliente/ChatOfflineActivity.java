/*
 * Collects a name, contact, request type and message for one channel and sends them with
 * chatOffline. The name is refilled from login data on each resume. Fields are checked in the
 * order name, contact, request, message; the first empty one shows its own warning and nothing is
 * sent. On success the server message is shown with request code 0, and dismissing it closes the
 * screen. Other results show the message without a callback, so the form stays open for another
 * try.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import br.coop.unimed.cliente.entity.PostChatOfflineEntity;
import br.coop.unimed.cliente.entity.PostChatOfflineRespEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.EditTextCustom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChatOfflineActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller {
	private EditTextCustom edtNome;
	private EditTextCustom edtContato;
	private EditTextCustom edtSolicitacao;
	private EditTextCustom edtMensagem;
	/**
	 * Read from the "idCanal" extra (0 if absent) and sent with the post.
	 */
	private long mCanalId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_offline, getString(R.string.chat_offline));
		// Without a valid login this returns before the fields and button are set up.
		if (!mGlobals.validaLogin()) {
			NavigationDrawerFragment.onClickSair(mGlobals, this, true);
			return;
		}

		mCanalId = getIntent().getLongExtra("idCanal", 0);

		edtNome = (EditTextCustom) findViewById(R.id.edt_nome);
		edtContato = (EditTextCustom) findViewById(R.id.edt_contato);
		edtSolicitacao = (EditTextCustom) findViewById(R.id.edt_solicitacao);
		edtMensagem = (EditTextCustom) findViewById(R.id.edt_mensagem);

		Button enviar = (Button) findViewById(R.id.enviar);
		enviar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickEnvio();
			}
		});
	}

	/**
	 * init runs on every resume, so the name field is reset to the login name whenever the screen
	 * comes back to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		init();
	}

	private void init(){
		// Sets the name only when login data has a first entry; an empty name writes "".
		if(Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0) {
			edtNome.setText(!TextUtils.isEmpty(Globals.mLogin.Data.get(0).nome) ? Globals.mLogin.Data.get(0).nome : "");
		}
	}

	/**
	 * Reads all four fields first, then checks them in nested order, so only the first empty field
	 * is reported.
	 */
	protected void onClickEnvio() {
		String solicitacao = edtSolicitacao.getText();
		String mensagem = edtMensagem.getText();
		String nome = edtNome.getText();
		String contato = edtContato.getText();

		if(!TextUtils.isEmpty(nome)) {
			if(!TextUtils.isEmpty(contato)) {
				if(!TextUtils.isEmpty(solicitacao)) {
					if(!TextUtils.isEmpty(mensagem)) {
						// The progress dialog is closed in both callbacks before any message is
						// shown.
						mGlobals.openProgressDialog(this, null, getString(R.string.wait));
						PostChatOfflineEntity post = new PostChatOfflineEntity(Globals.hashLogin, mCanalId, solicitacao, mensagem, nome, contato);
						mGlobals.mSyncService.chatOffline(post, new Callback<PostChatOfflineRespEntity>() {

							@Override
							public void failure(RetrofitError error) {
								mGlobals.closeProgressDialog();
								mGlobals.showMessageService(ChatOfflineActivity.this, error);
							}

							@Override
							public void success(PostChatOfflineRespEntity chatEntity, Response response) {
								mGlobals.closeProgressDialog();
								// Only result 1 passes this activity as the caller, with request
								// code 0.
								if (chatEntity.Result == 1) {
									new ShowWarningMessage(ChatOfflineActivity.this, chatEntity.Message, 0, ChatOfflineActivity.this);
								} else {
									new ShowWarningMessage(ChatOfflineActivity.this, chatEntity.Message);
								}
							}
						});
					} else {
						new ShowWarningMessage(this, getString(R.string.digite_mensagem));
					}
				} else {
					new ShowWarningMessage(this, getString(R.string.insira_tipo_solicitacao));
				}
			} else {
				new ShowWarningMessage(this, getString(R.string.informe_o_telefone_ou_email_contato));
			}
		} else {
			new ShowWarningMessage(this, getString(R.string.informe_nome));
		}
	}

	@Override
	public void onShowWarningMessage(int requestCode, Object object) {
		// Only request code 0, from a successful send, leaves; validation warnings are built
		// without a caller.
		if(requestCode == 0) {
			onBackPressed();
		}
	}

	@Override
	public void onShowWarningCopy(int requestCode, Object object) {
	}

	@Override
	public void onShowWarningShare(int requestCode, Object object) {
	}
}
