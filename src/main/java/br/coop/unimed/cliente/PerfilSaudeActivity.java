/*
 * Walks the user through a server-driven questionnaire one section at a time. A stack of section
 * ids starts at INIT_SECTION_ID, and its top is always the section shown. onResume fetches that
 * section, and initFormulario turns stored values into answer indices, inserts an informational
 * field and rebuilds the form fragment. Next asks the fragment to save, then posts the answers,
 * with indices converted to option ids; the server's reply supplies the next section, which is
 * pushed. Previous pops the stack and reloads. Back asks for confirmation unless mCancelar is set,
 * and a message after the last section ends the flow the same way.
 */
package br.coop.unimed.cliente;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import br.coop.unimed.cliente.entity.AtualizacaoCadastralResponseEntity;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;
import br.coop.unimed.cliente.entity.PerfilSaudeEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.fragment.PerfilSaudeFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowQuestionYesNoCaller;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowQuestionYesNo;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.helper.Validacao;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PerfilSaudeActivity extends ProgressAppCompatActivity implements IShowQuestionYesNoCaller, IShowWarningMessageCaller {

	private PerfilSaudeEntity.Sections mPerfilSaude;
	/**
	 * Ids of the sections visited, with INIT_SECTION_ID at the bottom. Push and pop keep it in
	 * step with the Next and Previous buttons.
	 */
	private Stack <Long> mStackSection;
	private TextView mTitulo;
	private LinearLayout mNext;
	private LinearLayout mPrevious;
	private PerfilSaudeFragment mFragment;
	/**
	 * Set from each server reply. When it equals the shown section's id, Next is labelled as
	 * finishing, and a successful post may end the flow.
	 */
	private long mLastSectionId;
	/**
	 * When true, onBackPressed leaves without asking for confirmation.
	 */
	private boolean mCancelar;
	/**
	 * The Next button's original label, restored for sections that are not the last.
	 */
	private CharSequence mNextText;

	public static final int  TAG_CANCELAR = 1;
	public static final int  TAG_INSERT = 2;
	protected static final int TAG_END = 3;

	/**
	 * Turns ";"-separated option indices into ";"-separated optionIds, skipping indices outside
	 * the list. Example: "0;2" with optionIds 10, 20, 30 gives "10;30". Null or empty options, or
	 * an empty string, give "".
	 */
	public static String getOptionId (String codigosString, List<FormularioDinamicoEntity.Data.attrs.options> options){

		String strOptinsId = "";
		if ( options != null && options.size() > 0 &&  ! TextUtils.isEmpty(codigosString) ){

			String[] arrayString = codigosString.split(";");

			// split returns an empty array only when the string holds nothing but separators, so
			// the else branch runs only in that case.
			if ( arrayString != null && arrayString.length > 0  ){

				int size = options.size();

				for (String s : arrayString) {

					int resCodigo = Integer.valueOf (s);

					if ( resCodigo < 0 || resCodigo >= size )
						continue;

					strOptinsId += ( TextUtils.isEmpty(strOptinsId) ? "" : ";" ) + options.get(resCodigo).optionId;
				}
			}else {
				int size = options.size();
				int resCode =  Integer.valueOf (codigosString);
				if (resCode >= 0 && resCode < size )
					strOptinsId =  "" + options.get(resCode).optionId;
			}
		}

		return  strOptinsId;
	}

	public static final long INIT_SECTION_ID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_minha_saude, 0);

		if (!mGlobals.validaLogin()) {
			NavigationDrawerFragment.onClickSair(mGlobals,this,true);
			return;
		}

		mStackSection = new Stack<>();
		mStackSection.push(INIT_SECTION_ID);
		mCancelar = false;

		mGlobals = (Globals) getApplicationContext();
		mTitulo = (TextView) findViewById(R.id.inscricao_title);

		mNext = (LinearLayout) findViewById(R.id.button_next);
		mNextText = ((TextView) findViewById(R.id.txt_next)).getText();
		// The tag chooses the click handler: true runs moveNext, false runs
		// onClickContinuarInscricao. Here it starts as true.
		mNext.setTag(true);
		mNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (((Boolean) v.getTag()).booleanValue() == true) {
					moveNext();
				} else {
					onClickContinuarInscricao();
				}
			}
		});

		mPrevious = (LinearLayout) findViewById(R.id.button_previous);
		mPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				movePrevious();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume refetches the section on top of the stack, and the fragment is rebuilt from
		// the server's data.
		loadPagePerfilSaude(mStackSection.peek());
	}

	private void loadPagePerfilSaude(long codigoSection) {
		showProgress();

		mGlobals.mSyncService.perfilSaude(Globals.hashLogin, codigoSection, new Callback<PerfilSaudeEntity>() {
			@Override
			public void success(PerfilSaudeEntity response, Response response2) {
				if (response != null) {
					if (response.Result == 1) {
						// Only the first Data entry and its first section are used. With no
						// sections, the current form is left as it was.
						if (response.Data.get(0).sections != null && response.Data.get(0).sections.size() > 0) {
							mLastSectionId = response.Data.get(0).lastSectionId;
							initFormulario(response.Data.get(0).sections.get(0));
						}
					} else {
						new ShowWarningMessage(PerfilSaudeActivity.this, getString(R.string.alerta), getString(R.string.ok), R.drawable.ic_alert_warning, response.Message);
					}
				}
				hideProgress();
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				hideProgress();
				mGlobals.showMessageService(PerfilSaudeActivity.this, retrofitError);
			}
		});
	}

	private void initFormulario(PerfilSaudeEntity.Sections mPerfilSaude) {
		if (mPerfilSaude != null) {
			for (int i = 0; i < mPerfilSaude.attrs.size(); i++) {
				FormularioDinamicoEntity.Data.attrs attr = mPerfilSaude.attrs.get(i);

				if (attr!=null) {
					// For these option components, resposta holds the selected option's index as a
					// string, not the stored value.
					if (attr.screenComp == 13 || attr.screenComp == 12 || attr.screenComp == 14) {
						attr.resposta = String.valueOf(FormularioDinamicoEntity.getIndexOptions(attr));
					}else if (attr.screenComp == 15) {          // Se for lista com multipla escolha
						attr.resposta = String.valueOf(FormularioDinamicoEntity.getIndexOptionsMultiple(attr));
					}else if (attr.screenComp == 3 && !TextUtils.isEmpty(attr.attrValue)) {
						attr.resposta = String.valueOf(FormularioDinamicoEntity.getIndexOptions(attr, Long.valueOf(attr.attrValue)));
					}else {
						attr.resposta = attr.attrValue;
					}

					//Insere o campo informativo do IMC logo apos este atributo
					if (attr.attrCode.equals("591c655d32c8641f11230886")) {
						FormularioDinamicoEntity.Data.attrs _attr = new FormularioDinamicoEntity.Data.attrs();
						_attr.attrId	 		= 99;
						_attr.attrCode 			= "INFO_IMC_NAO_ENVIA";
						_attr.screenComp 		= 16;
						_attr.readOnly   		= 1;
						_attr.attrName 		= "Seu IMC calculado é:";
						mPerfilSaude.attrs.add(++i, _attr);
					}
				}
			}

			// Stored only after processing, because setTitulo, setVisibility and openFragment all
			// read this field.
			this.mPerfilSaude = mPerfilSaude;
			setTitulo();
			setVisibility();
			openFragment();
		}
	}


	private void openFragment() {
		closeFragment();
		mFragment = new PerfilSaudeFragment();
		Bundle extras = new Bundle();
		extras.putSerializable("ex_formulario", mPerfilSaude);
		// The fragment receives the processed section and its id through its arguments.
		extras.putLong("ex_selection_id", mPerfilSaude.sectionId);
		mFragment.setArguments(extras);
		getSupportFragmentManager().beginTransaction().replace(R.id.container_questions, mFragment).commit();
	}

	private void closeFragment() {
		if (mFragment != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.remove(mFragment);
			ft.commit();
			mFragment = null;
		}
	}

	protected void onClickContinuarInscricao() {
		salvarDados(true);
	}

	@Override
	public Context getContext() {
		return mGlobals;
	}

	public void moveNext() {
		KeyboardHelper.hideKeyboardNew(this);
		// A false return from the fragment keeps the user on this section and nothing is posted.
		// With no fragment, saving counts as successful.
		if (!salvarDados(true))
			return;
		postPerfilSaude();
	}

	public void movePrevious() {
		KeyboardHelper.hideKeyboardNew(this);
		// Pops the current id and reloads the new top. For example, the stack 1, 4 becomes 1, so
		// section 1 is fetched and Previous is hidden.
		mStackSection.pop();
		loadPagePerfilSaude(mStackSection.peek());
	}

	private boolean salvarDados(boolean proximaActivity) {
		if (mFragment != null) {
			return mFragment.salvarDados(proximaActivity);
		}
		return true;
	}

	public void setVisibility() {
		long id = mStackSection.peek().longValue();
		// Previous shows only when the top id is above 1, the value of INIT_SECTION_ID. This
		// depends on the id, not on the stack's depth.
		mPrevious.setVisibility((id > 1 ? View.VISIBLE : View.INVISIBLE));
		mNext.setVisibility(View.VISIBLE);
		if (mLastSectionId == mPerfilSaude.sectionId){
			((TextView) findViewById(R.id.txt_next)).setText(getString(R.string.finalizar));
		} else {
			((TextView) findViewById(R.id.txt_next)).setText(mNextText);
		}
	}

	private void setTitulo() {
		if (mPerfilSaude != null) {
			mTitulo.setText(mPerfilSaude.sectionName);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				// This is called when the Home (Up) button is pressed
				// in the Action Bar.
				onBackPressed();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void updateData(long sectionId, int posicao, String valor) {

		if(mPerfilSaude != null) {

			// posicao indexes attrs including the inserted IMC entry, so positions after it are
			// shifted by one.
			FormularioDinamicoEntity.Data.attrs entity = mPerfilSaude.attrs.get(posicao);

			if (entity != null) {

				entity.resposta = valor;
				mPerfilSaude.attrs.set(posicao, entity);
			}
		}
	}

	/**
	 * Returns the resposta of the last attribute whose attrCode matches, or null when none matches
	 * or no section is loaded.
	 */
	public String getAttrsEntity(long idSectionId, String attrName) {

		String res = null;

		if( mPerfilSaude != null) {
			for (FormularioDinamicoEntity.Data.attrs ent : mPerfilSaude.attrs) {
				if (ent.attrCode.equals(attrName))
					res = ent.resposta;
			}
		}
		return res;
	}

	@Override
	public void onBackPressed() {

		if ( mCancelar ){
			super.onBackPressed(true);
			return;
		}

		// A yes answer reaches onShowQuestionYes, which sets mCancelar and calls this method
		// again, so the second call leaves.
		new ShowQuestionYesNo(this, getString(R.string.deseja_cancelar), TAG_CANCELAR, null, this);
	}

	@Override
	public void onShowQuestionYes(int nextCategoryId, Object item) {
		mCancelar = true;
		onBackPressed();
	}

	@Override
	public void onShowQuestionNo(int nextCategoryId, Object item) {
	}

	@Override
	public void onShowWarningCopy(int id, Object entity) {
	}

	@Override
	public void onShowWarningShare(int id, Object entity) {
	}

	//Envia as respostas da secao atual, convertendo os indices das alternativas para os ids das opcoes
	private void postPerfilSaude(){

		showProgress();
		List<AtualizacaoCadastralResponseEntity.atributos> list = new ArrayList<>();
		for (FormularioDinamicoEntity.Data.attrs entity : mPerfilSaude.attrs) {

			//O campo informativo do IMC nao e enviado
			if(entity.attrCode.equals("INFO_IMC_NAO_ENVIA")){
				continue;
			}

			String strValue = entity.resposta;

			// For component 3, the stored index is turned back into an option id. Phone-type codes
			// are stripped of special characters.
			if (entity.screenComp == 3) {
				strValue = PerfilSaudeEntity.getIdOptions(entity, Integer.valueOf(entity.resposta));
			}
			else if (entity.attrCode.contains("FONE") || entity.attrCode.contains("CELULAR"))
				strValue = Validacao.removeCaracteresEspeciais(entity.resposta);

			// getOptionId gets the raw resposta, so fields without options send an empty option
			// id.
			AtualizacaoCadastralResponseEntity.atributos atributos = new AtualizacaoCadastralResponseEntity.atributos(entity.attrId, strValue, getOptionId(entity.resposta, entity.options), entity.attrCode);
			list.add(atributos);
		}

		AtualizacaoCadastralResponseEntity atualizacaoCadastral = new AtualizacaoCadastralResponseEntity(Globals.hashLogin, list, mPerfilSaude.sectionId);
		mGlobals.mSyncService.postPerfilSaude(atualizacaoCadastral, new Callback<PerfilSaudeEntity>() {
			@Override
			public void success(PerfilSaudeEntity res, Response response2) {

				if ( res.Result == 1){
                    // On the last section with a non-empty message, a TAG_END warning is shown,
                    // and its callback ends the activity. Otherwise the next section is shown.
                    if ( mLastSectionId == mPerfilSaude.sectionId && ! TextUtils.isEmpty(res.Message) ) {
                        new ShowWarningMessage(PerfilSaudeActivity.this, res.Message, TAG_END, PerfilSaudeActivity.this);
                    }else if (res.Data.get(0).sections != null && res.Data.get(0).sections.size() > 0) {
						// The id is pushed and mLastSectionId updated before initFormulario,
						// because setVisibility reads both when picking the Previous visibility
						// and the Next label.
						mStackSection.push(res.Data.get(0).sections.get(0).sectionId);
						mLastSectionId = res.Data.get(0).lastSectionId;
						initFormulario(res.Data.get(0).sections.get(0));
					}
				}else {
					new ShowWarningMessage(PerfilSaudeActivity.this, res.Message);
				}
				hideProgress();
			}

			@Override
			public void failure(RetrofitError error) {
				hideProgress();
				mGlobals.showMessageService(PerfilSaudeActivity.this, error);
				// Also closes the shared progress dialog held by Globals, besides this activity's
				// own progress.
				mGlobals.closeProgressDialog();
			}
		});
	}

	@Override
	public void onShowWarningMessage(int leftCategoryId, Object entity) {
		// Only the end-of-questionnaire warning closes the screen. Setting mCancelar skips the
		// confirmation.
		if (TAG_END == leftCategoryId ){
			mCancelar = true;
			onBackPressed();
		}
	}
}
