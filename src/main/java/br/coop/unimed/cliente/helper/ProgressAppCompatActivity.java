package br.coop.unimed.cliente.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import br.coop.unimed.cliente.FormularioSemIntegracaoActivity;
import br.coop.unimed.cliente.LoginActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.entity.PesquisaSatisfacaoEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.layout.ProgressWheel;
import br.coop.unimed.cliente.layout.TextViewCustom;

import com.google.android.material.snackbar.Snackbar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base activity that wraps every content view in a shared layout. The layout holds the progress
 * overlay, toolbar and snackbar anchor. The class also detects the soft keyboard and offers login
 * helpers.
 */
public class ProgressAppCompatActivity extends AppCompatActivity implements IShowQuestionYesNoCaller {

	private ProgressWheel mProgressWheel;
	private RelativeLayout mScreen;
	private LinearLayout mLlProgressWheel;
	public Globals mGlobals;
	private boolean keyboardListenersAttached = false;
	private ViewGroup rootLayout;
	private boolean isKeyboardShown = false;
	private View view;
	private View snackView;
	private Snackbar snackbar;

	/**
	 * Hook for subclasses. It is called once per change to the shown state, and the argument is
	 * the root view height minus rootLayout's height.
	 */
	protected void onShowKeyboard(int keyboardHeight) {
	}

	protected void onHideKeyboard() {
	}

	private int prevContentHeight = 0;
	/**
	 * Keyboard visibility is inferred from rootLayout shrinking or growing between layout passes.
	 * Example: root view 1920, content drops from 1800 to 1100, so onShowKeyboard(820) is called.
	 * Passes where the height is still 0 are ignored.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		public void onGlobalLayout() {
			int contentHeight = rootLayout.getHeight();
			if (contentHeight > 0) {
				int rootViewHeight = rootLayout.getRootView().getHeight();
				if (!isKeyboardShown) {
					// Only a shrink against the previous pass counts. The first non-zero pass just
					// records a baseline, because prevContentHeight starts at 0.
					if (contentHeight < prevContentHeight) {
						isKeyboardShown = true;
						onShowKeyboard(rootViewHeight - contentHeight);
					}
				} else if (contentHeight > prevContentHeight) {
					isKeyboardShown = false;
					onHideKeyboard();
				}
				// Updated on every non-zero pass, so each comparison is against the last layout,
				// not the first one.
				prevContentHeight = contentHeight;
			}
		}
	};

	/**
	 * Every setContentView overload goes through init(). init() replaces the window content with
	 * the wrapper layout and puts the caller's view inside activity_frame. Calling any overload
	 * again rebuilds the wrapper and drops the earlier content.
	 */
	@Override
	public void setContentView(View view) {
		init().addView(view);
	}

	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater inflater = getLayoutInflater();
		inflater.inflate(layoutResID, init(), true);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		init().addView(view, params);
	}

	/**
	 * Needs a view with id rootLayout in the current content, so call it after setContentView.
	 * Repeated calls do nothing.
	 */
	protected void attachKeyboardListeners() {
		if (keyboardListenersAttached) {
			return;
		}
		rootLayout = ((ViewGroup) findViewById(R.id.rootLayout));
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
		keyboardListenersAttached = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// rootLayout is only assigned when the listener was attached, so the flag keeps this from
		// touching a null rootLayout.
		if (keyboardListenersAttached) {
			rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
		}
	}

	/**
	 * Until this runs, mProgressWheel is null and the progress methods silently do nothing. It
	 * also sets mGlobals, which getContext, getScreenName and the login helpers rely on.
	 */
	private ViewGroup init() {
		super.setContentView(R.layout.activity_progress_actionbar);
		mProgressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
		mLlProgressWheel = (LinearLayout) findViewById(R.id.rl_progress_wheel);
		mScreen = (RelativeLayout) findViewById(R.id.screen);
		view = (CoordinatorLayout) findViewById(R.id.coordinator_layout);

		mGlobals = (Globals) getApplicationContext();
		return (ViewGroup) findViewById(R.id.activity_frame);
	}


	public void showProgress() {
		showProgressWheel();
	}


	public void hideProgress() {
		hideProgressWheel();
	}


	public boolean isProgressWheel() {
		if (mProgressWheel != null && mProgressWheel.isSpinning())
			return true;
		else
			return false;
	}


	/**
	 * Dims the screen behind the wheel with white at alpha 0x90 out of 0xFF.
	 */
	public void showProgressWheel() {
		if (mProgressWheel != null) {
			mScreen.setBackgroundColor(
					Color.parseColor("#90FFFFFF")
			);
			mLlProgressWheel.setVisibility(View.VISIBLE);
			mProgressWheel.setVisibility(View.VISIBLE);
			mProgressWheel.spin();
		}
	}


	/**
	 * Same as showProgressWheel, but the screen stays transparent so the content remains fully
	 * visible.
	 */
	public void showProgressScreen() {
		if (mProgressWheel != null) {
			mScreen.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			mLlProgressWheel.setVisibility(View.VISIBLE);
			mProgressWheel.setVisibility(View.VISIBLE);
			mProgressWheel.spin();
		}
	}


	/**
	 * Leaves the screen background as it is. A null or empty text keeps whatever text the wheel
	 * already shows.
	 */
	public void showProgressWheel(String text) {
		if (mProgressWheel != null) {
			if (!TextUtils.isEmpty(text))
				mProgressWheel.setText(text);
			mLlProgressWheel.setVisibility(View.VISIBLE);
			mProgressWheel.setVisibility(View.VISIBLE);
			mProgressWheel.spin();
		}
	}


	/**
	 * Acts only while spinning, so a second call, or a call with no prior show, has no effect.
	 */
	public void hideProgressWheel() {
		if (mProgressWheel != null && mProgressWheel.isSpinning()) {
			mLlProgressWheel.setVisibility(View.GONE);
			mProgressWheel.setVisibility(View.GONE);
			mProgressWheel.stopSpinning();
		}
	}
	

	/**
	 * color is a color resource id, not a color value.
	 */
	public void colorProgressWheel(int color) {
		if (mProgressWheel != null) {
			mProgressWheel.setTextColor(getResources().getColor(color));
			mProgressWheel.setRimColor(getResources().getColor(color));
			mProgressWheel.setBarColor(getResources().getColor(color));
		}
	}


	public void backgroundColorProgressWheel(int color) {
		if (mLlProgressWheel != null) {
			mLlProgressWheel.setBackgroundColor(getResources().getColor(color));
		}
	}


	/**
	 * Tag for the login question. onShowQuestionYes lets it through even when the service id is
	 * negative.
	 */
	public static final int TAG_LOGIN = 9999;


	/* Activity methods */
	@Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
		// override the default animation for activities launched

		overridePendingTransition(R.anim.swipe_right_to_left_fast_in, R.anim.swipe_right_to_left_fast_out);
    }

	public void startActivity(Intent intent, boolean animation) {
		super.startActivity(intent);
		if (animation) {
			overridePendingTransition(R.anim.swipe_right_to_left_fast_in, R.anim.swipe_right_to_left_fast_out);
		}
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

	/**
	 * Uses the reverse swipe direction to mirror the forward transition in startActivity.
	 */
	public void onBackPressed(boolean animation) {
		super.onBackPressed();
		if (animation) {
			overridePendingTransition(R.anim.swipe_left_to_right_fast_in, R.anim.swipe_left_to_right_fast_out);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A non-negative request code is treated as a service id. When login is valid and the id is a
	 * menu service, navigation to that service resumes. This runs whatever the result code is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {

		if (requestCode >= 0) {

			if (Globals.validaLogin(mGlobals)) {
				if(Globals.isServicoMenu(requestCode,mGlobals)){
					NavigationDrawerFragment.onClickNavigation(requestCode, mGlobals, this, "", null, 0, Globals.getFormularioDefault(requestCode, mGlobals));
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, result);
	}

	/**
	 * Perguntar se tem login
	 * Fazer login
	 */

	public void onShowQuestionYes(int tag, Object data) {
		// data must be an Integer service id, or the unboxing cast throws. Negative ids pass only
		// with TAG_LOGIN.
		int servico = (int) data;
		if (tag != TAG_LOGIN && servico <= -1)
			return;

		Intent mIntent;

		mIntent = new Intent(this, LoginActivity.class);
		mIntent.putExtra("tela", servico);
		// The service id doubles as the request code, so onActivityResult can reopen that service
		// after login. A negative request code gets no result back.
		startActivityForResult(mIntent, servico);
	}

	public void onShowQuestionNo(int tag, Object data) {
		int servico = (int) data;
	}

	/**
	 * Returns the application context, not this activity, and null before init() has run.
	 */
	public Context getContext() {
		return mGlobals;
	}


	/**
	 * Clearing the task means back cannot return to any earlier screen.
	 */
	public void retornaLogin() {
		Intent mIntent = new Intent(this, LoginActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(mIntent);
		finish();
	}

	/**
	 * Logged to analytics on every resume. The setContentView(int) and boolean overloads leave it
	 * unset, and then nothing is logged.
	 */
	private String mScreenName;

	/**
	 * Executed when Activity resumes. Logs the page entry with the screen name.
	 */

	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(mScreenName))
			Globals.logGoogleAnalytics(this, mScreenName);
	}

	public void setContentView(int layoutResId, int servicoId) {

		setContentView(layoutResId);
		mScreenName = getScreenName(servicoId);

		ActionbarHelper.setCustomToolbar(this, R.id.toolbar, mScreenName);
		ActionbarHelper.setColorStatusBar(this, R.color.actionbar_color_primary_background, mScreenName);
	}

	public void setContentView(int layoutResId, String screenName) {

		setContentView(layoutResId);
		mScreenName = screenName;
		ActionbarHelper.setCustomToolbar(this, R.id.toolbar, mScreenName);
	}

	public void setContentView(int layoutResId, int servicoId, int logo, boolean showToolbar) {

		setContentView(layoutResId);
		mScreenName = getScreenName(servicoId);

		ActionbarHelper.setCustomToolbar(this, R.id.toolbar, mScreenName, logo, showToolbar);
	}

	public void setContentView(int layoutResId, String screenName, int logo, boolean showToolbar) {

		setContentView(layoutResId);
		mScreenName = screenName;

		ActionbarHelper.setCustomToolbar(this, R.id.toolbar, mScreenName, logo, showToolbar);
	}

	public void setContentView(int layoutResId, boolean showToolbar) {

		setContentView(layoutResId);

		ActionbarHelper.setCustomToolbar(this, R.id.toolbar);
	}
	
	public void setColorStatusBar(int layoutResId, int servicoId, int color){

		setContentView(layoutResId);
		mScreenName = getScreenName(servicoId);
		
		ActionbarHelper.setColorStatusBar(this, color, mScreenName);
	}
	
	/**
	 * A positive service id (with mGlobals set) uses the service description, falling back to the
	 * activity title when that is empty. Otherwise the title is used, with the app name replaced
	 * by the dashboard label.
	 */
	protected String getScreenName(int servicoId) {

		String screenName;

		if (mGlobals != null && servicoId > 0) {

			screenName = Globals.getDescricaoServico(mGlobals, servicoId);
			if (TextUtils.isEmpty(screenName)) {
				screenName = getTitle().toString();
			}
		} else {
			screenName = getTitle().toString();
			if (screenName.equals(getString(R.string.app_name))) {
				screenName = getString(R.string.dashboard);
			}
		}
		return screenName;
	}

	/**
	 * Finishes the given activity. FLAG_ACTIVITY_NO_HISTORY keeps the form out of the back stack
	 * once the user leaves it.
	 */
	public void encaminhaFormularioPadrao(Activity mActivity){
		Intent mIntent = new Intent(mActivity, FormularioSemIntegracaoActivity.class);
		mIntent.putExtra("servicoId", 2001);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		mActivity.startActivity(mIntent);
		mActivity.finish();
	}


	/**
	 * Stores only a survey that has sections, and only while Globals.exibePesquisa is still null,
	 * so later results do not replace it.
	 */
	public void getPesquisaSatisfacao(final Activity mActivity){

		mGlobals.getPesquisaSatisfacao(new IGetPesquisaSatisfacao() {
			@Override
			public void onGetPesquisaSatisfacao(PesquisaSatisfacaoEntity.Get pesquisa) {
				if(pesquisa != null && pesquisa.Data != null && pesquisa.Data.secoes != null ){
					if(Globals.exibePesquisa == null) {
						Globals.exibePesquisa = pesquisa;
					}
				}
			}
		});
	}

	public interface IAtualizaLoginCaller {
		void success();
	}

	/**
	 * Logs in again with the credentials held in Globals. caller.success runs only when Result is
	 * 1.
	 */
	public void atualizaLogin(final boolean isSheduleTask, final IAtualizaLoginCaller caller){
		final LoginEntity.Request mLoginRequest = new LoginEntity.Request();
		mLoginRequest.coopId = Globals.getCooperativaID();
		mLoginRequest.cpfCarteira = Globals.currentMatricula;
		mLoginRequest.senha = Globals.currentSenha;
		mLoginRequest.appVersion = mGlobals.getAppVersionName();
		mLoginRequest.deviceToken = "";
		mLoginRequest.deviceType = String.valueOf(3);
		mLoginRequest.osVersion = Build.VERSION.RELEASE;

		mGlobals.mSyncService.login(mLoginRequest.coopId, mLoginRequest, new Callback<LoginEntity>() {
			@Override
			public void success(LoginEntity mLogin, Response response) {
				if (mLogin != null) {
					if (mLogin.Result == 1) {
						Globals.mLogin = mLogin;
						Globals.notificacoesNaoLidas = Globals.getQuatidadeNotificacao();
						// Session data comes from the first Data entry. A null hashLogin is stored
						// as an empty string.
						Globals.hashLogin = TextUtils.isEmpty(mLogin.Data.get(0).hashLogin) ? "" : mLogin.Data.get(0).hashLogin;
						Globals.mSouCliente = true;
						Globals.loggedIn = true;
						Globals.setCooperativaID(mLogin.Data.get(0).coopId);
						// Saved only after every Globals field is set, so the stored prefs match
						// the new session.
						mGlobals.savePrefs();
						if (caller != null)
							caller.success();
					} else {
						new ShowWarningMessage(ProgressAppCompatActivity.this, mLogin.Message);
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// Only the failure path hides the progress. On success the progress state is left
				// to the caller.
				hideProgress();
				new ShowWarningMessage(ProgressAppCompatActivity.this, getString(R.string.http_error));
			}
		});
	}

	/**
	 * Which layout and string are shown depends only on aceito.
	 */
	public void showSnackBar(boolean aceito, String msg, int duration) {
		LayoutInflater inflater = LayoutInflater.from(this);
		if (!aceito) {
			snackView = inflater.inflate(R.layout.layout_snackbar_res_nao_aceito, null);
			TextViewCustom textViewTop = (TextViewCustom) snackView.findViewById(R.id.snackbar_masage);
			textViewTop.setText(getString(R.string.res_nao_aceito_mensagem));
		} else {
			snackView = inflater.inflate(R.layout.layout_snackbar_defalut, null);
			TextViewCustom textViewTop = (TextViewCustom) snackView.findViewById(R.id.snackbar_masage);
			textViewTop.setText(getString(R.string.res_aceito_mensagem));
		}

		ImageView imgClose = (ImageView) snackView.findViewById(R.id.img_close);
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				snackbar.dismiss();
			}
		});

		// view is the coordinator found in init(), so setContentView must come first. Gravity TOP
		// takes effect because the parent is a CoordinatorLayout.
		snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
		Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
		layout.setBackgroundColor(Color.TRANSPARENT);
		TextView textView = (TextView) layout.findViewById(R.id.snackbar_text);
		// The stock text is hidden. The custom view added at index 0 carries the message instead.
		textView.setVisibility(View.INVISIBLE);

		CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) layout.getLayoutParams();
		params.gravity = Gravity.TOP;

		layout.addView(snackView, 0);
		snackbar.show();
	}

}
