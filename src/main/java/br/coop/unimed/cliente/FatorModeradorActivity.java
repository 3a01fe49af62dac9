/*
 * Searches procedures by code or by name for a beneficiary's copayment information and lists the
 * results. Each search field calls loadProcedimentos with only its own text and leaves the other
 * filter empty. The clear icons empty one field and search again by the other. loadProcedimentos
 * skips the request when both filters are empty; otherwise it calls coparticipacao with the
 * Dependente card and either fills FatorModeradorRecyclerViewAdapter or shows the server message
 * in the information text. A code 99 response refreshes the login and repeats the same search.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.adapter.FatorModeradorRecyclerViewAdapter;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.entity.ProcedimentoEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.layout.EditTextCustom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FatorModeradorActivity extends ProgressAppCompatActivity {

	private FatorModeradorRecyclerViewAdapter mAdapter;
	private EditTextCustom mEdtCodigo;
	private LoginEntity.Dependentes mDependente;
	private EditTextCustom mEdtNome;
	private RecyclerView mRvList;
	private TextView mInformacao;
	private SimpleDateFormat mFormatDate;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fator_moderador, 2012);

		mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
		mFormatDate.applyPattern("dd/MM/yyyy HH:mm");

		// Without a valid login the user is signed out, and return skips all setup, so mDependente
		// is never read.
		if (!mGlobals.validaLogin()) {
			NavigationDrawerFragment.onClickSair(mGlobals, this, true);
			return;
		}

		// Supplies the card that every search sends.
		mDependente = (LoginEntity.Dependentes) getIntent().getSerializableExtra("Dependente");
		mInformacao = (TextView) this.findViewById(R.id.informacao);

		mRvList = (RecyclerView) this.findViewById(R.id.rv_list);
		mRvList.setHasFixedSize(true);

		// use a linear layout manager
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRvList.setLayoutManager(mLayoutManager);

		// specify an adapter
		mAdapter = new FatorModeradorRecyclerViewAdapter(this, new ArrayList<ProcedimentoEntity.Data>());
		mRvList.setAdapter(mAdapter);

		mEdtCodigo = (EditTextCustom) this.findViewById(R.id.edt_cod_procedimento);
		mEdtCodigo.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEdtCodigo.setImageDown(R.drawable.ic_clear);
		mEdtCodigo.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				KeyboardHelper.hideKeyboardNew(FatorModeradorActivity.this);
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// A code search sends an empty name filter, so any text in the name field is
					// ignored.
					loadProcedimentos(v.getText().toString(), "");
					return true;
				}
				return false;
			}
		});

		mEdtNome = (EditTextCustom) this.findViewById(R.id.edt_nome_procedimento);
		mEdtNome.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEdtNome.setImageDown(R.drawable.ic_clear);
		mEdtNome.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				KeyboardHelper.hideKeyboardNew(FatorModeradorActivity.this);
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					loadProcedimentos("", v.getText().toString());
					return true;
				}
				return false;
			}
		});

		// Example: with code "123" and name "consulta", clearing the code field searches by
		// "consulta" alone, and clearing the name field instead searches by "123" alone. If the
		// remaining field is also empty, the list is just emptied.
		mEdtCodigo.getDown().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEdtCodigo.setText("");
				loadProcedimentos("", mEdtNome.getText());
			}
		});

		mEdtNome.getDown().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEdtNome.setText("");
				loadProcedimentos(mEdtCodigo.getText(), "");
			}
		});

		KeyboardHelper.hideKeyboard(this);

        String acao = getResources().getString(R.string.access_page);
        String categoria = getResources().getString(R.string.page);
        String rotulo = getResources().getString(R.string.consulta_coparticipacao);
        Globals.logEventAnalytics(acao, categoria, rotulo, false, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void loadProcedimentos(final String codigo, final String filtroNome) {

		// With both filters empty the list is cleared locally, with no request and no progress
		// shown.
		if (TextUtils.isEmpty(codigo) && TextUtils.isEmpty(filtroNome)) {
			mAdapter.setData(new ArrayList<ProcedimentoEntity.Data>());
			return;
		}

		showProgress();

		mGlobals.mSyncService.coparticipacao(Globals.hashLogin, mDependente.carteira, codigo, filtroNome, new Callback<ProcedimentoEntity>() {
			@Override
			public void success(ProcedimentoEntity result, Response response) {
				// Code 1 with results shows the list, and code 1 with no results shows the server
				// message in its place.
				if (result.Result == 1) {
					if (result.Data != null && result.Data.size() > 0) {
						mAdapter.setData(result.Data);
						mInformacao.setVisibility(View.GONE);
						mRvList.setVisibility(View.VISIBLE);
					} else {
						mInformacao.setText(result.Message);
						mInformacao.setVisibility(View.VISIBLE);
						mRvList.setVisibility(View.GONE);
					}

					hideProgress();
				} else if (result.Result == 99) {
					// Progress stays shown while the login is refreshed. On success the same code
					// and name are searched again, and that search shows progress anew.
					atualizaLogin(false, new IAtualizaLoginCaller() {
						@Override
						public void success() {
							loadProcedimentos(codigo, filtroNome);
						}
					});
				} else {
					// Any other code hides progress and shows the server message in place of the
					// list.
					hideProgress();
					mInformacao.setText(result.Message);
					mInformacao.setVisibility(View.VISIBLE);
					mRvList.setVisibility(View.GONE);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// Network errors go to showMessageService, and the list and information text keep
				// their previous visibility.
				hideProgress();
				mGlobals.showMessageService(FatorModeradorActivity.this, error);
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed(true);
	}
}
