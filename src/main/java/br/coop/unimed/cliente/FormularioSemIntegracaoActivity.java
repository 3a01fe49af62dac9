/*
 * Runs a request form for a logged-in user that collects a city, a phone number and a message and
 * posts them to the sync service together with the service id taken from the intent. onCreate
 * wires the city field to a filter adapter shown in a dialog; init greets the user and starts
 * location handling. Once permission is granted, coordinates come from the view model's LiveData
 * and trigger a city lookup, which pre-fills the field only on a single match. Sending checks the
 * three fields in order and then posts. Warning-dialog callbacks then close the screen, share or
 * copy the returned message.
 */
package br.coop.unimed.cliente;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import br.coop.unimed.cliente.adapter.AbstractFiltroAdapter;
import br.coop.unimed.cliente.adapter.IAbstractFiltroCaller;
import br.coop.unimed.cliente.dialog.CidadeIBGEDialogFragment;
import br.coop.unimed.cliente.entity.CidadeIBGEEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.entity.PostFormSemIntegracaoEntity;
import br.coop.unimed.cliente.entity.PostResponseStringEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.CopyHelper;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.LocalizacaoCoordenadaViewModel;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShareHelper;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.helper.Validacao;
import br.coop.unimed.cliente.layout.EditTextCustom;
import br.coop.unimed.cliente.layout.FoneEditTextCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FormularioSemIntegracaoActivity extends ProgressAppCompatActivity implements IAbstractFiltroCaller, IShowWarningMessageCaller {

	/**
	 * Passed to the city adapter as its tag; onClick ignores the tag because this screen has only
	 * the city filter.
	 */
	public static final int TAG_CIDADES = 2;
	/**
	 * Given to the success dialog; onShowWarningShare and onShowWarningCopy compare against the
	 * literal 1, which matches this value.
	 */
	private static final int TAG_ENVIADE = 1;

	private int mServicoId;
	private FoneEditTextCustom mTelefone;
	private EditTextCustom mCidade;

	private AbstractFiltroAdapter mAdapterCidade;

	private CidadeIBGEDialogFragment mFiltrosFragment;
	private EditTextCustom mMensagem;
	/**
	 * Set only when a coordinate lookup returns exactly one city. It stays empty when the user
	 * picks a city through the dialog, and is sent as-is with the form.
	 */
	private String uf = "";
	public boolean checarPermissao = true;
	private LocalizacaoCoordenadaViewModel mViewModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Defaults to 0 when the extra is absent; it is sent as a string in the posted entity.
		mServicoId = getIntent().getIntExtra("servicoId", 0);

		setContentView(R.layout.activity_formulario_sem_integracao);

		// Execution continues after this call, so init repeats the login check before reading
		// Globals.mLogin.
		if (!mGlobals.validaLogin())
			onBackPressed();

		mTelefone = findViewById(R.id.edt_telefone);
		mMensagem = findViewById(R.id.edt_mensagem);

		mCidade = createEditFiltro(R.id.edt_cidade);
		mAdapterCidade = new AbstractFiltroAdapter(this, new ArrayList<GuiaMedicoEntity.Data>(), TAG_CIDADES, getString(R.string.selecione_cidade), this);

		mCidade = createEditFiltro(R.id.edt_cidade);
		// The arrow's click listener opens the dialog only when this tag holds an adapter.
		mCidade.getDown().setTag(R.id.tag_guia_adapter, mAdapterCidade);

		Button mBtnEnviar = findViewById(R.id.btn_enviar);
		mBtnEnviar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				onClickEnvia();
			}
		});

		init();
		KeyboardHelper.hideKeyboard(this);
	}

	private void init() {
		if (!mGlobals.validaLogin())
			return;

		TextView lblNome = findViewById(R.id.lbl_nome);
		// Reads the first login entry; init returns early before this when validaLogin fails.
		lblNome.setText(getString(R.string.ola) + " " + Globals.mLogin.Data.get(0).nome);

		TextView lblUnimed = findViewById(R.id.lbl_unimed);
		// Uses nomeFantasiaUnimed and falls back to nomeLogoUnimed when it is null or empty.
		lblUnimed.setText(getString(R.string.vamos_encaminhar_solicitacao_para) + " " + (!TextUtils.isEmpty(Globals.mLogin.Data.get(0).nomeFantasiaUnimed) ? Globals.mLogin.Data.get(0).nomeFantasiaUnimed : Globals.mLogin.Data.get(0).nomeLogoUnimed));

		initLocalizacao();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// 98 is the request code used in initLocalizacao. If the permission is denied, nothing
		// happens and the city must be picked by hand.
		if (requestCode == 98) {
			if (Globals.checkPermission(FormularioSemIntegracaoActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
				mViewModel.obterCoordenadas(this);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed(true);
	}

	/**
	 * Disables typing so the value can only come from the dialog via setFiltro. Both the text and
	 * the arrow open the same city dialog.
	 */
	public EditTextCustom createEditFiltro(int layout) {
		EditTextCustom editCustom = findViewById(layout);
		editCustom.setDown();
		editCustom.setEnable(false);
		editCustom.setClickable(true);

		editCustom.getEditText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFiltrosDialogFragment();
			}
		});

		editCustom.getDown().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbstractFiltroAdapter filtro = (AbstractFiltroAdapter) v.getTag(R.id.tag_guia_adapter);
				if (filtro != null) {
					openFiltrosDialogFragment();
				}
			}
		});
		return editCustom;
	}

	public void openFiltrosDialogFragment() {

		// A new dialog is built on each open; the reference is kept so onClick can dismiss it
		// after a choice.
		mFiltrosFragment = new CidadeIBGEDialogFragment();
		mFiltrosFragment.mAdapter = mAdapterCidade;
		mFiltrosFragment.show(getSupportFragmentManager(), "FiltrosFragment");
	}

	public void loadCidadesIBGE(String uf, String latitude, String longitude) {

		mCidade.startProgressBar();
		mGlobals.mSyncService.getCidadesIBGE(Globals.hashLogin, uf, latitude, longitude, new Callback<CidadeIBGEEntity>() {
			@Override
			public void success(CidadeIBGEEntity cidadeIBGEEntity, Response response) {
				mCidade.stopProgressBar();
				// Only an exact single match is applied; an empty result, several matches or a
				// non-1 Result leave the field unchanged. The label is built as name, " - " and
				// uf, e.g. nome "X" and uf "YY" give "X - YY".
				if (cidadeIBGEEntity.Result == 1 && cidadeIBGEEntity.Data != null && cidadeIBGEEntity.Data.size() == 1) {
					FormularioSemIntegracaoActivity.this.uf = cidadeIBGEEntity.Data.get(0).uf;
					setFiltro(mCidade, new GuiaMedicoEntity.Data(cidadeIBGEEntity.Data.get(0).codigoIBGE, cidadeIBGEEntity.Data.get(0).nome
							+ " - " + cidadeIBGEEntity.Data.get(0).uf), "");
				}
			}

			@Override
			public void failure(RetrofitError error) {
				mCidade.stopProgressBar();
			}
		});
	}

	/**
	 * Stores the chosen Data under tag_abs_filtro, which onClickEnvia reads back; passing null
	 * clears the text and both tags so sending reports a missing city.
	 */
	public void setFiltro(EditTextCustom editTextCustom, GuiaMedicoEntity.Data data, String search) {
		if (data != null) {
			editTextCustom.setText(data.nome);
			editTextCustom.getEditText().setTag(R.id.tag_abs_filtro, data);
			editTextCustom.getEditText().setTag(R.id.tag_search_filtro, search);
		} else {
			editTextCustom.setText("");
			editTextCustom.getEditText().setTag(R.id.tag_abs_filtro, null);
			editTextCustom.getEditText().setTag(R.id.tag_search_filtro, null);
		}
	}

	@Override
	public void onClick(GuiaMedicoEntity.Data data, String filtro, int tag) {
		setFiltro(mCidade, data, filtro);
		if (mFiltrosFragment != null) {
			mFiltrosFragment.dismiss();
		}
	}

	private void onClickEnvia() {

		// Checks run in order: city, then phone, then message, and the first missing one shows its
		// own warning.
		GuiaMedicoEntity.Data cidade = (GuiaMedicoEntity.Data) mCidade.getEditText().getTag(R.id.tag_abs_filtro);
		String telefone = Validacao.removeCaracteresEspeciais(mTelefone.getText());
		String mensagem = mMensagem.getText();

		if (cidade != null) {
			if (!TextUtils.isEmpty(telefone)) {
				if (!TextUtils.isEmpty(mensagem)) {
					showProgressWheel();

					// cidade.id is the IBGE code set either by the coordinate lookup or by the
					// dialog selection.
					PostFormSemIntegracaoEntity entity = new PostFormSemIntegracaoEntity(cidade.id, telefone, mensagem, String.valueOf(mServicoId), uf);

					mGlobals.mSyncService.postFormularioSemIntegracao(Globals.hashLogin, entity, new Callback<PostResponseStringEntity>() {
						@Override
						public void success(PostResponseStringEntity postResponseEntity, Response response) {
							hideProgressWheel();
							// Result 1 opens a dialog with share and copy enabled and the message
							// as its object, 99 hands off to NavigationDrawerFragment.onClickSair,
							// and any other code shows the server message.
							if (postResponseEntity.Result == 1) {
								new ShowWarningMessage(FormularioSemIntegracaoActivity.this,
										getString(R.string.formulario_solicitacao),
										postResponseEntity.Message,
										TAG_ENVIADE,
										FormularioSemIntegracaoActivity.this, postResponseEntity.Message, true, true);
							} else if (postResponseEntity.Result == 99) {
								NavigationDrawerFragment.onClickSair(mGlobals, FormularioSemIntegracaoActivity.this, true);
							} else {
								new ShowWarningMessage(FormularioSemIntegracaoActivity.this,
										postResponseEntity.Message);
							}
						}

						@Override
						public void failure(RetrofitError error) {
							hideProgressWheel();
							mGlobals.showMessageService(FormularioSemIntegracaoActivity.this, error);
						}
					});

				} else {
					new ShowWarningMessage(this, getString(R.string.informe_mensagem));
				}
			} else {
				new ShowWarningMessage(this, getString(R.string.informe_telefone));
			}
		} else {
			new ShowWarningMessage(this, getString(R.string.selecione_uma_cidade));
		}
	}

	@Override
	public void onShowWarningMessage(int tag, Object object) {
		// Closes the screen whatever the tag, since the success dialog is the only one created
		// with this activity as caller.
		super.onBackPressed(true);
	}

	@Override
	public void onShowWarningShare(int tag, Object object) {
		String codigo = (String) object;
		// The object is the server message passed when the success dialog was built.
		if (tag == 1 && !TextUtils.isEmpty(codigo)) {
			ShareHelper.share(this, codigo, getString(R.string.app_name));
		}
	}

	@Override
	public void onShowWarningCopy(int tag, Object object) {
		String codigo = (String) object;
		if (tag == 1 && !TextUtils.isEmpty(codigo)) {
			CopyHelper.copy(this, codigo);
			Globals.toastError(this, getString(R.string.mensagem_copiada));
		}
	}

	private void initLocalizacao() {
		//INICIALIZA
		mViewModel = new ViewModelProvider(this).get(LocalizacaoCoordenadaViewModel.class);

		//OBSERVER DE MUDANCA
		mViewModel.getLatlngLiveData().observe(this, latLng -> {
			// Null values are skipped; an empty uf is passed so the lookup works from the
			// coordinates alone.
			if (latLng != null) {
				loadCidadesIBGE("", String.valueOf(latLng.latitude), String.valueOf(latLng.longitude));
			}
		});

		//PERMISSAO
		if (!Globals.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
			// Returns without fetching; coordinates are requested later in
			// onRequestPermissionsResult once the permission is granted.
			Globals.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 98);
			return;
		}

		//CASO JA TENHA PERMISSAO, BUSCA COORDENADAS
		mViewModel.obterCoordenadas(this);
	}

	/**
	 * Left empty; this screen only reacts to single selections through onClick.
	 */
	@Override
	public void onClickList(List<GuiaMedicoEntity.Data> data, String s, int i) {

	}

}
