/*
 * Shows a beneficiary's usage statement for a chosen period. onCreate checks the login, reads the
 * Dependente extra and calls loadPeriodo, which fetches the available periods for the card of the
 * first entry in Globals.mLogin. initPeriodo turns those periods into a picker, shows the first
 * one and loads its details through loadExtratoDetalhes into ExtratoDetalhesAdapter. Each response
 * switches between the list and an alert screen carrying the server message. Code 99 raises a
 * warning tagged 99, which onShowWarningMessage turns into a sign-out, while other result codes
 * and network failures go to encaminhaFormularioPadrao.
 */
package br.coop.unimed.cliente;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.coop.unimed.cliente.adapter.ExtratoDetalhesAdapter;
import br.coop.unimed.cliente.entity.ExtratoEntity;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.entity.PeriodoEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.CustomPickerView;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.AlertScreenCustom;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.TitleCustom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ExtratoActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller {
	private ExtratoDetalhesAdapter mAdapter;
	private LoginEntity.Dependentes dependente;
	private ListView mListView;
	private ButtonCustom btnPeriodo;
	private CustomPickerView mPeriodoPickerView;
	private AlertScreenCustom mAlertScreen;

	/**
	 * Set only by the picker's click handler and cleared after the next successful non-empty
	 * detail load. The change event is therefore logged once per user change, and the initial load
	 * never logs it.
	 */
	private boolean alterouPeriodo = false;
	/**
	 * Starts at 0, which matches the first period that initPeriodo preselects and loads, and is
	 * passed to the picker when it is built.
	 */
	private int mIndexPeriodoSelecionado;
	private SimpleDateFormat mFormatDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The same number, 2011, is passed here and to getDescricaoServico for the title.
		setContentView(R.layout.activity_extrato, 2011);

		TitleCustom title = (TitleCustom) findViewById(R.id.titleCustom);
		title.setTitle(Globals.getDescricaoServico(mGlobals, 2011));

		// Without a valid login the task is cleared and LoginActivity is started, and return skips
		// all view setup and loading.
		if (!mGlobals.validaLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			return;
		}

		mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
		mFormatDate.applyPattern("MM/yyyy");

		// This extra supplies the card used by the detail requests and the name and card that init
		// shows on every resume.
		dependente = (LoginEntity.Dependentes) getIntent().getSerializableExtra("Dependente");

		// Adaptador para os detalhes do extrato
		mAdapter = new ExtratoDetalhesAdapter(this, new ArrayList<ExtratoEntity.Data.Procedimentos>());
		mListView = (ListView) findViewById(R.id.list_extrato_detalhes);
		mListView.setAdapter(mAdapter);

		mAlertScreen = (AlertScreenCustom) findViewById(R.id.alert_screen);

		btnPeriodo = (ButtonCustom) findViewById(R.id.button_periodo);

        String acao = getResources().getString(R.string.access_page);
        String categoria = getResources().getString(R.string.page);
        String rotulo = getResources().getString(R.string.extrato_utilizacao);
        Globals.logEventAnalytics(acao, categoria, rotulo, false, this);

        loadPeriodo();
	}

	private void loadPeriodo() {
		showProgress();
		// Periods are requested for the card of the first entry in Globals.mLogin.Data, while the
		// details later use dependente.carteira.
		mGlobals.mSyncService.getPeriodoExtrato(Globals.hashLogin, Globals.mLogin.Data.get(0).carteira, new Callback<PeriodoEntity>() {
			@Override
			public void success(PeriodoEntity entity, Response response) {
				hideProgress();
				// Code 1 with periods builds the picker and shows the list. Code 1 with a null or
				// empty list shows the server message in the alert screen instead.
				if (entity.Result == 1) {
					if (entity.Data != null && entity.Data.size() > 0) {
						mAlertScreen.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						initPeriodo(entity.Data);
					} else {
						mAlertScreen.setText(entity.Message);
						mAlertScreen.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				} else if (entity.Result == 99) {
					new ShowWarningMessage(ExtratoActivity.this, entity.Message, 99, ExtratoActivity.this);
				} else {
					encaminhaFormularioPadrao(ExtratoActivity.this);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				hideProgress();
				encaminhaFormularioPadrao(ExtratoActivity.this);
			}
		});
	}

	private void initPeriodo(List<PeriodoEntity.Data> data) {

		if (data != null && data.size() > 0) {
			// Two parallel arrays hold the display names and the ids at the same index, so picker
			// position i pairs name i with id i. For example, with three periods, index 0 holds
			// the first period's nome and id.
			String[] representedObjects = new String[data.size()], selectableObjects = new String[data.size()];
			int contador = 0;

			for (PeriodoEntity.Data v : data) {
				representedObjects[contador] = v.nome;
				selectableObjects[contador] = v.id;
				contador++;
			}

			// The button shows a grey label with the selected period's name in bold beneath it.
			// The first period is preselected, and its details are requested right away.
			String titlePeriodo = "<font color=#5B5C65>" +
					getString(R.string.periodo) + "</font>" +
					"<br/><font color=#333333><b>" + representedObjects[0] + "</b></font>";
			btnPeriodo.setText(Html.fromHtml(titlePeriodo));
			loadExtratoDetalhes(selectableObjects[0]);

			mPeriodoPickerView = new CustomPickerView(this, representedObjects, selectableObjects, getString(R.string.periodo_));
			mPeriodoPickerView.build(mIndexPeriodoSelecionado, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Records the chosen index, rebuilds the label from the picker's display name
					// and sets alterouPeriodo before requesting the chosen id, so the success
					// handler can log the change.
					mIndexPeriodoSelecionado = mPeriodoPickerView.getSelectedParcela();
					String titlePeriodo = "<font color=#5B5C65>"
							+ getString(R.string.periodo) + "</font>"
							+ "<br/><font color=#333333><b>" + mPeriodoPickerView.getSelectedDisplayName() + "</b></font>";

					btnPeriodo.setText(Html.fromHtml(titlePeriodo));

					alterouPeriodo = true;
					loadExtratoDetalhes(mPeriodoPickerView.getSelectedValue());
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

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume and refreshes the beneficiary name and card from dependente.
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.extrato_detalhes_nome_beneficiario)).setText(dependente.nome);
		((TextView) findViewById(R.id.extrato_detalhes_carteira)).setText(dependente.carteira);
	}

	/**
	 * Lista detalhes do extrato por periodo
	 * Grava log no analytics
	 *
	 * @param string código do período
	 */
	private void loadExtratoDetalhes(String string) {
		showProgressWheel();

		// The request sends dependente.carteira and the period id. The progress wheel is hidden
		// after every success branch, including a null body, and also on failure.
		mGlobals.mSyncService.extrato(Globals.hashLogin, dependente.carteira, string, new Callback<ExtratoEntity>() {
			@Override
			public void success(ExtratoEntity extratoEntity, Response response) {

				if (extratoEntity != null) {
					if (extratoEntity.Result == 1) {
						if (extratoEntity.Data != null && extratoEntity.Data.size() > 0) {
							// Registra analitics somente após o usuário alterar o período
							if (alterouPeriodo) {
								Globals.logEventAnalytics(
										getResources().getString(R.string.action_sucess),
										getResources().getString(R.string.action),
										getResources().getString(R.string.extrato_utilizacao_alterou_periodo),
										true, ExtratoActivity.this);
								alterouPeriodo = false;
							}

							mListView.setVisibility(View.VISIBLE);
							mAlertScreen.setVisibility(View.GONE);

							// createList builds the procedure list from the response, and that
							// list replaces the adapter's data.
							List<ExtratoEntity.Data.Procedimentos> procedimentos = extratoEntity.createList();
							mAdapter.setData(procedimentos);
						} else {
							mAlertScreen.setText(extratoEntity.Message);
							mAlertScreen.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
						}
					} else if (extratoEntity.Result == 99) {
						new ShowWarningMessage(ExtratoActivity.this, extratoEntity.Message, 99, ExtratoActivity.this);
					} else {
						encaminhaFormularioPadrao(ExtratoActivity.this);
					}
				}

				hideProgressWheel();
			}

			@Override
			public void failure(RetrofitError error) {
				hideProgressWheel();
				encaminhaFormularioPadrao(ExtratoActivity.this);
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed(true);
	}

	@Override
	public void onShowWarningMessage(int tag, Object object) {
		// Only tag 99 signs the user out; the period request and the detail request both use that
		// tag. Other tags do nothing.
		if (tag == 99)
			NavigationDrawerFragment.onClickSair(mGlobals, this, true);
	}

	@Override
	public void onShowWarningCopy(int tagId, Object dados) {

	}

	@Override
	public void onShowWarningShare(int tagId, Object dados) {

	}
}
