/*
 * Shows the signed-in user's latest self-care biometric readings (weight, height, blood pressure
 * and BMI) as four cards and opens a detail screen for each. On creation the layout is bound and
 * the content stays hidden while loadBiometricos fetches the readings from the sync service. A
 * successful response refills the shared biometricos list, writes the values into the cards and
 * reveals them. Each card passes its matching reading to its detail activity through
 * startActivityForResult. When a weight, height or pressure screen returns a "texto" extra, that
 * text appears in a top snackbar and the readings are reloaded.
 */
package br.coop.unimed.cliente;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import br.coop.unimed.cliente.entity.AutocuidadoBiometricosEntity;
import br.coop.unimed.cliente.entity.PerfilSaudeEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.TextViewCustom;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AutocuidadoActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller, ViewPager.OnPageChangeListener {

    public static final int GRAFICO_LINHAS = 1;
    public static final int GRAFICO_PIZZA = 2;
    /**
     * These biometric ids serve two purposes. They match against Data.biometriaId, and they also
     * serve as request codes for startActivityForResult and onActivityResult. They must therefore
     * stay distinct, and they must fit the 16-bit request-code range that FragmentActivity
     * accepts.
     */
    public static int BIOMETRIA_PESO = 1;
    public static int BIOMETRIA_ALTURA = 2;
    public static int BIOMETRIA_PRESSAO = 73;
    public static int BIOMETRIA_IMC = 66;
    private TextViewCustom titulo;
    private FrameLayout mFrameLayout;
    private Stack<Long> mStackSection;
    private long mLastSectionId;
    private ConstraintLayout clPrincipal;
    private FragmentManager fm;
    private PerfilSaudeEntity.Sections mPerfilSaude;
    private FragmentTransaction mFragmentTransaction;
    private TextViewCustom mUnidadePeso, mUnidadeAltura, mUnidadePressao, mUnidadeIMC;
    private TextViewCustom mTvPeso, mTvAltura, mTvPressao, mTvIMC;
    private View view;
    private Snackbar snackbar;
    /**
     * Holds the readings from the last non-empty successful response. The set* launchers search
     * this list for the extra they pass on, so it stays empty until the first load succeeds.
     */
    private List<AutocuidadoBiometricosEntity.Data> biometricos;



    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_autocuidado, R.string.autocuidado);


        // Snackbar.make attaches to this CoordinatorLayout. That is why setSnackbar can cast the
        // snackbar's layout params to CoordinatorLayout.LayoutParams.
        view = (CoordinatorLayout) findViewById(R.id.relative_layout);

        titulo = (TextViewCustom) findViewById(R.id.txt_titulo);
        titulo.setText(getResources().getString(R.string.autocuidado));

        mUnidadePeso = (TextViewCustom) findViewById(R.id.tv_peso_unidade);
        mUnidadeAltura = (TextViewCustom) findViewById(R.id.tv_altura_unidade);
        mUnidadePressao = (TextViewCustom) findViewById(R.id.tv_pressao_unidade);
        mUnidadeIMC = (TextViewCustom) findViewById(R.id.tv_imc_unidade);


        mTvPeso = (TextViewCustom) findViewById(R.id.tv_peso);
        mTvAltura = (TextViewCustom) findViewById(R.id.tv_altura);
        mTvPressao = (TextViewCustom) findViewById(R.id.tv_pressao);
        mTvIMC = (TextViewCustom) findViewById(R.id.tv_imc);


        // finish() does not leave onCreate. The listener setup and the loadBiometricos request
        // below still run after the login screen has been started.
        if (!mGlobals.validaLogin()) {
            Intent intenteLogin = new Intent(this, LoginActivity.class);
            intenteLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intenteLogin);
            finish();
        }


        // Each metric has a button and a whole card, and both run the same launcher. A change to
        // one metric's action therefore needs only its set* method.
        findViewById(R.id.button_peso).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPeso();
            }
        });

        findViewById(R.id.cl_card_peso).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPeso();
            }
        });

        findViewById(R.id.button_altura).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAltura();
            }
        });

        findViewById(R.id.cl_card_altura).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAltura();
            }
        });

        findViewById(R.id.button_pressao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPressao();
            }
        });

        findViewById(R.id.cl_card_pressao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPressao();
            }
        });

        findViewById(R.id.button_detalhes_imc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIMC();
            }
        });

        findViewById(R.id.cl_card_imc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIMC();
            }
        });


        clPrincipal = (ConstraintLayout)findViewById(R.id.cl_principal);
        mFrameLayout = (FrameLayout) findViewById(R.id.fragment_content);

        fm = getSupportFragmentManager();

        // The main content stays GONE until a successful load with at least one reading makes it
        // visible. On an empty or failed load, the user sees only the warning dialog.
        clPrincipal.setVisibility(View.GONE);
        mStackSection = new Stack<>();
        // The stack is seeded with section id 1, which is the only value pushed here.
        mStackSection.push(1L);

        biometricos = new ArrayList<>();
        // The first load passes false, so it shows the progress wheel rather than the full
        // progress screen used for reloads.
        loadBiometricos(false);

    }


    /**
     * Builds a Snackbar with an empty default text, which is then hidden, on a transparent
     * background. A custom layout is inflated into it at index 0. If showMessage is empty, the
     * layout keeps its own text, because setText is skipped.
     */
    @SuppressLint("ShowToast")
    private void setSnackbar(String showMessage) {

        snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setBackgroundColor(Color.TRANSPARENT);


        TextView textView = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);

        LayoutInflater inflater = getLayoutInflater();
        View snackView = inflater.inflate(R.layout.layout_snackbar, null);

        if (showMessage.length() > 0) {
            TextViewCustom txtMensagem = (TextViewCustom) snackView.findViewById(R.id.snackbar_masage);
            txtMensagem.setText(showMessage);
        }

        ImageView imageViewClose = (ImageView) snackView.findViewById(R.id.img_close);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler dismisses whatever the field holds when it is clicked. That is the
                // most recently created snackbar.
                snackbar.dismiss();
            }
        });


        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackbarLayout.getLayoutParams();
        // Changes the gravity on the existing params object so the snackbar appears at the top of
        // the CoordinatorLayout instead of the bottom.
        params.gravity = Gravity.TOP;
        snackbarLayout.addView(snackView, 0);
        snackbar.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Scans the cached readings for the weight id. If several match, the last one wins, because
     * each putExtra overwrites "biometria". If none match, the detail screen gets no extra. The
     * request code is the biometric id, so onActivityResult can tell which screen returned.
     */
    public void setPeso() {
        Intent intent = new Intent(this, AutocuidadoPesoActivity.class);
        for ( AutocuidadoBiometricosEntity.Data bio : biometricos ) {
            if ( bio.biometriaId ==  BIOMETRIA_PESO ) {
                intent.putExtra("biometria", bio);
            }
        }
        this.startActivityForResult(intent, BIOMETRIA_PESO);
    }

    /**
     * Height launcher; it follows the same matching and request-code rule as setPeso.
     */
    public void setAltura() {
        Intent intent = new Intent(this, AutocuidadoAlturaActivity.class);
        for ( AutocuidadoBiometricosEntity.Data bio : biometricos ) {
            if ( bio.biometriaId ==  BIOMETRIA_ALTURA ) {
                intent.putExtra("biometria", bio);
            }
        }
        this.startActivityForResult(intent, BIOMETRIA_ALTURA);
    }

    /**
     * Blood-pressure launcher; it follows the same matching and request-code rule as setPeso.
     */
    public void setPressao() {
        Intent intent = new Intent(this, AutocuidadoPressaoActivity.class);
        for ( AutocuidadoBiometricosEntity.Data bio : biometricos ) {
            if ( bio.biometriaId ==  BIOMETRIA_PRESSAO ) {
                intent.putExtra("biometria", bio);
            }
        }
        this.startActivityForResult(intent, BIOMETRIA_PRESSAO);
    }

    /**
     * BMI launcher. BIOMETRIA_IMC is not among the request codes that onActivityResult handles, so
     * a return from this screen triggers neither a snackbar nor a reload.
     */
    public void setIMC() {
        Intent intent = new Intent(this, AutocuidadoIMCActivity.class);
        for ( AutocuidadoBiometricosEntity.Data bio : biometricos ) {
            if ( bio.biometriaId ==  BIOMETRIA_IMC ) {
                intent.putExtra("biometria", bio);
            }
        }
        this.startActivityForResult(intent, BIOMETRIA_IMC);
    }

    /**
     * hideView picks the progress style: the full screen for reloads after a detail screen, the
     * wheel on first load. The outcome depends on the response. With Result 1 and at least one
     * reading, the cache and cards are refreshed. With Result 1 and no readings, the server
     * message is shown. For any other Result or a null body, an alert shows the message, or an
     * empty string when the body is null. Both warnings use id 100, which onShowWarningMessage
     * turns into a back press.
     */
    private void loadBiometricos(final boolean hideView) {
        if(hideView)
            showProgressScreen();
        else
            showProgressWheel();
        mGlobals.mSyncService.getAutocuidadoBiometricos(Globals.hashLogin,
                new Callback<AutocuidadoBiometricosEntity>() {
                    @Override
                    public void success(AutocuidadoBiometricosEntity biometricosEntity, Response response) {
                        hideProgressWheel();
                        if(biometricosEntity != null && biometricosEntity.Result == 1) {
                            if(biometricosEntity.Data.size() >= 1) {

                                // Clears the list and then adds the new readings, so the launchers
                                // see only this response and not readings left from an earlier
                                // load.
                                biometricos.clear();
                                biometricos.addAll(biometricosEntity.Data);

                                setBiometricos(biometricosEntity);
                                clPrincipal.setVisibility(View.VISIBLE);

                            } else {
                                new ShowWarningMessage(AutocuidadoActivity.this, biometricosEntity.Message, 100, AutocuidadoActivity.this);
                            }
                        } else {
                            new ShowWarningMessage(AutocuidadoActivity.this, getString(R.string.alerta), getString(R.string.ok), R.drawable.ic_alert_warning, biometricosEntity != null ? biometricosEntity.Message : "", AutocuidadoActivity.this, 100, null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressWheel();
                        // Network and HTTP errors are handed to mGlobals.showMessageService. The
                        // cards and the cache keep their previous state.
                        mGlobals.showMessageService(AutocuidadoActivity.this, error);
                    }
                }
        );

    }

    /**
     * Copies each reading's valor into the card whose id matches and ignores any other ids. A unit
     * is shown only when it is non-null and non-empty. Otherwise the unit view becomes INVISIBLE
     * and keeps its space, so a value with no unit does not shift the card. For example, valor
     * "72" with unidade "kg" shows both, while unidade "" leaves the previous unit text hidden.
     */
    private void setBiometricos(AutocuidadoBiometricosEntity biometricos) {

        for (AutocuidadoBiometricosEntity.Data dado : biometricos.Data ) {
            if(dado.biometriaId == BIOMETRIA_PESO) {
                mTvPeso.setText(dado.valor);
                if(dado.unidade != null && dado.unidade.length() > 0) {
                    mUnidadePeso.setText(dado.unidade);
                    mUnidadePeso.setVisibility(View.VISIBLE);
                } else {
                    mUnidadePeso.setVisibility(View.INVISIBLE);
                }
            } else if(dado.biometriaId == BIOMETRIA_ALTURA) {
                mTvAltura.setText(dado.valor);
                if(dado.unidade != null && dado.unidade.length() > 0) {
                    mUnidadeAltura.setText(dado.unidade);
                    mUnidadeAltura.setVisibility(View.VISIBLE);
                } else {
                    mUnidadeAltura.setVisibility(View.INVISIBLE);
                }
            } else if(dado.biometriaId == BIOMETRIA_PRESSAO) {
                mTvPressao.setText(dado.valor);
                if(dado.unidade != null && dado.unidade.length() > 0) {
                    mUnidadePressao.setText(dado.unidade);
                    mUnidadePressao.setVisibility(View.VISIBLE);
                } else {
                    mUnidadePressao.setVisibility(View.INVISIBLE);
                }
            } else if(dado.biometriaId == BIOMETRIA_IMC) {
                mTvIMC.setText(dado.valor);
                if(dado.unidade != null && dado.unidade.length() > 0) {
                    mUnidadeIMC.setText(dado.unidade);
                    mUnidadeIMC.setVisibility(View.VISIBLE);
                } else {
                    mUnidadeIMC.setVisibility(View.INVISIBLE);
                }
            }
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows no options menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Pending transactions run first so the back-stack count includes fragments committed just
     * before. With exactly one entry, popping it returns to the cards, so the fragment container
     * is hidden and the main layout shown. With more entries, only the title is reset and the
     * container stays. With none, the default back behaviour finishes the activity, which is what
     * a warning with id 100 leads to on this screen.
     */
    @Override
    public void onBackPressed() {
        fm.executePendingTransactions();
        int count = fm.getBackStackEntryCount();
        if (count == 1) {
            fm.popBackStack();
            titulo.setText(R.string.autocuidado);
            mFrameLayout.setVisibility(View.GONE);
            clPrincipal.setVisibility(View.VISIBLE);
        } else if (count > 1) {
            fm.popBackStack();
            titulo.setText(R.string.autocuidado);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only the weight, height and pressure request codes are handled, and resultCode is not
        // checked. A returned "texto" extra is enough to show the snackbar and reload with the
        // full progress screen.
        if (data != null && data.getStringExtra("texto") != null && ( requestCode == BIOMETRIA_PESO || requestCode == BIOMETRIA_ALTURA || requestCode == BIOMETRIA_PRESSAO ) ) {
            setSnackbar(data.getStringExtra("texto"));
            loadBiometricos(true);
        }

    }

    /**
     * Share and copy warning callbacks do nothing on this screen.
     */
    @Override
    public void onShowWarningShare(int id, Object values) {

    }

    @Override
    public void onShowWarningCopy(int id, Object values) {

    }

    /**
     * Id 99 signs out through NavigationDrawerFragment.onClickSair. Id 100, the id used by both
     * loadBiometricos warnings, acts as a back press.
     */
    @Override
    public void onShowWarningMessage(int id, Object values) {
        if(id == 99) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        } else if(id == 100) {
            onBackPressed();
        }
    }

    /**
     * The ViewPager.OnPageChangeListener callbacks are empty, so page changes have no effect here.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

}
