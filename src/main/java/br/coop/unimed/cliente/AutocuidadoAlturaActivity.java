/*
 * Shows the history of the biometric item passed in the "biometria" extra and lets the user add a
 * new value for it. onCreate starts two independent requests. One fetches the questionnaire whose
 * first attribute receives the typed value; the other fetches the history with no period filter.
 * The first history response builds the period buttons and picks the starting period. Button
 * checks, adapter filter clicks and previous/next paging then reload the history from
 * mTipoSelecionado and mDataBase. A successful post hands the server message back to the caller
 * under result code BIOMETRIA_ALTURA and closes the screen.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.coop.unimed.cliente.adapter.BiometriaHistoricoPeriodoAdapter;
import br.coop.unimed.cliente.adapter.IBiometriaHistoricoPeriodoAdapterCaller;
import br.coop.unimed.cliente.entity.AutocuidadoBiometricosEntity;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;
import br.coop.unimed.cliente.entity.HistoricoBiometriaPeriodoEntity;
import br.coop.unimed.cliente.entity.PerfilSaudeEntity;
import br.coop.unimed.cliente.entity.PostQuestionarioBiometricoEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.EditTextCustom;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AutocuidadoAlturaActivity extends ProgressAppCompatActivity implements IBiometriaHistoricoPeriodoAdapterCaller, RadioGroup.OnCheckedChangeListener {
    /**
     * Period codes compared with the checked button id in onCheckedChanged. createFiltros uses
     * each filter's tipo as its button id, so a button reloads through that path only when its
     * tipo is one of these four.
     */
    public static final int TIPO_DIARIO = 1;
    public static final int TIPO_SEMANA = 2;
    public static final int TIPO_MES = 3;
    public static final int TIPO_ANO = 4;

    private BiometriaHistoricoPeriodoAdapter mAdapter;
    private ListView mListView;
    /**
     * Page date for history requests. It is empty at first and replaced only by a non-empty value
     * from previous/next, so it is kept when the period changes.
     */
    private String mDataBase;
    private SimpleDateFormat mFormatDate;
    /**
     * Period now shown. It is 0 until createFiltros takes the first filter's type, and it is also
     * the guard that skips reloading the period already displayed.
     */
    private int mTipoSelecionado;
    public boolean mAddVoltar;
    private SegmentedGroup mSegmentedGroup;
    private AutocuidadoBiometricosEntity.Data mBiometria;
    /**
     * Form definition. It stays null until loadQuestionario succeeds with at least one form, and
     * postQuestionario does nothing while it is null.
     */
    private PerfilSaudeEntity mPerfilSaudeEntity;
    private TextView mTituloGrafico;
    private TextView mTvMensagem;
    private ButtonCustom btnAdicionar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_autocuidado_altura, R.string.altura);

        if (getIntent().hasExtra("biometria"))
            mBiometria = (AutocuidadoBiometricosEntity.Data) getIntent().getSerializableExtra("biometria");
        // Without the item there is nothing to load or post: every request reads it.
        if (mBiometria == null) {
            finish();
            return;
        }

        mTvMensagem = (TextView) findViewById(R.id.txt_msg);
        mTituloGrafico = (TextView) findViewById(R.id.txt_titulo_grafico);

        final EditTextCustom edtValor = (EditTextCustom) findViewById(R.id.edt_peso);
        // Starts with empty history and type 0 because no period is known yet;
        // loadBiometriaHistorico supplies both.
        mAdapter = new BiometriaHistoricoPeriodoAdapter(this, mTipoSelecionado, "", new HistoricoBiometriaPeriodoEntity.Data(), mBiometria, this);

        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setAdapter(mAdapter);

        mSegmentedGroup = (SegmentedGroup) findViewById(R.id.segmented_periodo);
        mSegmentedGroup.setOnCheckedChangeListener(this);

        mDataBase = "";
        mAddVoltar = true;

        btnAdicionar = (ButtonCustom) findViewById(R.id.button_adicionar);
        btnAdicionar.setEnabled(false);
        edtValor.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Enables the add button only while the field holds at least one character, so
                // clearing the field disables it again and an empty value cannot be posted.
                if (charSequence.toString().length() >= 1 && edtValor.getText().length() >= 1)
                    btnAdicionar.setEnabled(true);
                else
                    btnAdicionar.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btnAdicionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postQuestionario(edtValor.getText());
            }
        });

        // The two requests run independently; a tap on the button before the questionnaire arrives
        // is ignored by postQuestionario.
        loadQuestionario();
        // Type 0 sends an empty filter so the server chooses the period, and its filter list then
        // builds the buttons.
        loadHistorico(0, mDataBase);

    }

    /**
     * A Result of 1 with an empty Data list leaves mPerfilSaudeEntity null, so taps on the button
     * keep doing nothing. Any other Result shows the server message, and a null body is ignored.
     */
    private void loadQuestionario() {
        showProgress();

        int questionarioId = (int) mBiometria.questionarioId;
        mGlobals.mSyncService.getAutocuidadoQuestionario(Globals.hashLogin, questionarioId, 0, new Callback<PerfilSaudeEntity>() {
            @Override
            public void success(PerfilSaudeEntity perfilSaudeEntity, Response response) {
                hideProgress();
                if (perfilSaudeEntity != null && perfilSaudeEntity.Result == 1) {
                    if (perfilSaudeEntity.Data.size() >= 1)
                        mPerfilSaudeEntity = perfilSaudeEntity;
                } else if (perfilSaudeEntity != null) {
                    ShowWarningMessage warning = new ShowWarningMessage(AutocuidadoAlturaActivity.this, getString(R.string.alerta), getString(R.string.ok), R.drawable.ic_alert_warning,
                            perfilSaudeEntity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(AutocuidadoAlturaActivity.this, error);
            }
        });
    }

    /**
     * Builds the answer from the first section of the first form. Every attribute of that section
     * is sent with its stored value, except those whose attrId matches the section's first
     * attribute, which get the typed value.
     */
    private void postQuestionario(String valor) {
        if (mPerfilSaudeEntity == null)
            return;
        showProgress();
        FormularioDinamicoEntity.Data.attrs attrsTemp = new FormularioDinamicoEntity.Data.attrs();
        attrsTemp = mPerfilSaudeEntity.Data.get(0).sections.get(0).attrs.get(0);

        List<PostQuestionarioBiometricoEntity.atributos> atributosBase = new ArrayList<>();
        for (int i = 0; i < mPerfilSaudeEntity.Data.get(0).sections.get(0).attrs.size(); i++) {
            FormularioDinamicoEntity.Data.attrs attrs = mPerfilSaudeEntity.Data.get(0).sections.get(0).attrs.get(i);
            // Inserting at index 0 reverses the order, so attributes A, B, C are sent as C, B, A.
            atributosBase.add(0, new PostQuestionarioBiometricoEntity.atributos(attrs.attrId, (attrs.attrId == attrsTemp.attrId) ? valor : attrs.attrValue, "", "", attrs.attrCode));
        }

        // The body carries the token without its "Bearer " prefix, while the call below sends it
        // whole in the request.
        PostQuestionarioBiometricoEntity postQuestionarioBiometricoEntity = new PostQuestionarioBiometricoEntity(Globals.hashLogin.replace("Bearer ", ""), atributosBase, 0L, mBiometria.questionarioId);

        mGlobals.mSyncService.postAutocuidadoQuestionario(Globals.hashLogin, postQuestionarioBiometricoEntity, new Callback<PerfilSaudeEntity>() {
            @Override
            public void success(PerfilSaudeEntity responseEntity, Response response) {
                hideProgress();
                // On success the caller receives the server message in the "texto" extra. A failed
                // Result keeps the screen open with the message, so the user can try again.
                if (responseEntity != null && responseEntity.Result == 1) {
                    Intent it = new Intent();
                    it.putExtra("texto", responseEntity.Message);
                    setResult(AutocuidadoActivity.BIOMETRIA_ALTURA, it);
                    finish();
                } else if (responseEntity != null) {
                    ShowWarningMessage warning = new ShowWarningMessage(AutocuidadoAlturaActivity.this, getString(R.string.alerta), getString(R.string.ok), R.drawable.ic_alert_warning,
                            responseEntity.Message);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(AutocuidadoAlturaActivity.this, error);
            }
        });
    }

    /**
     * tipo 0 or less sends an empty filter; otherwise its decimal text is sent, so tipo 3 becomes
     * "3". base is the page date and is empty for the first request. A Result other than 1 only
     * hides the progress.
     */
    private void loadHistorico(final int tipo, final String base) {
        showProgress();
        String filtro = "";
        if (tipo > 0)
            filtro = tipo + "";

        mGlobals.mSyncService.getAutocuidadoHistoricoBiometricos(Globals.hashLogin, mBiometria.biometriaId, filtro, base, new Callback<HistoricoBiometriaPeriodoEntity>() {
            @Override
            public void success(HistoricoBiometriaPeriodoEntity responseEntity, Response response) {
                hideProgress();
                if (responseEntity != null && responseEntity.Result == 1) {
                    if (responseEntity.Data != null)
                        loadBiometriaHistorico(responseEntity, tipo, base, false);
                    else {
                        // A successful response without data shows the server message in place of
                        // the chart.
                        mTvMensagem.setVisibility(View.VISIBLE);
                        mTvMensagem.setText(responseEntity.Message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(AutocuidadoAlturaActivity.this, error);
            }
        });
    }

    private void loadBiometriaHistorico(HistoricoBiometriaPeriodoEntity responseEntity, int tipo, String base, boolean scroll) {
        // Runs before setData, so that on the first load mTipoSelecionado already holds the first
        // filter's type.
        createFiltros(responseEntity.Data.filtros);
        mTvMensagem.setVisibility(View.GONE);
        mTituloGrafico.setText(responseEntity.Data.titulo);
        // The adapter receives the type that was requested. On the first load (type 0),
        // createFiltros has just set mTipoSelecionado, which is used instead.
        mAdapter.setData(responseEntity.Data, tipo > 0 ? tipo : mTipoSelecionado, responseEntity.Message, scroll);
    }

    /**
     * Builds the period buttons only once, from the first response that reaches here, and later
     * responses keep them even if their filters differ. Each button's id is the filter's tipo and
     * its tag is the filter. An empty list adds nothing, so the next response tries again.
     */
    private void createFiltros(List<HistoricoBiometriaPeriodoEntity.Data.Filtros> list) {
        if (mSegmentedGroup.getChildCount() == 0) {
            RadioButton btnUm;
            boolean first = true;
            for (HistoricoBiometriaPeriodoEntity.Data.Filtros item : list) {
                btnUm = (RadioButton) getLayoutInflater().inflate(R.layout.layout_list_radio_button, null);
                btnUm.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                btnUm.setText(item.nome);
                btnUm.setTag(item);
                btnUm.setId(item.tipo);
                if (first) {
                    // Set before the button joins the group, so a checked-change callback for it
                    // stops at the guard in onCheckedChanged instead of loading again.
                    mTipoSelecionado = item.tipo;
                    btnUm.setChecked(true);
                    first = false;
                }
                mSegmentedGroup.addView(btnUm);
            }
            mSegmentedGroup.updateBackground();
        }
    }

    @Override
    public void onClick(int tipo, HistoricoBiometriaPeriodoEntity.Data.Historico historicoValue) {
    }

    @Override
    public void onClickDelete(HistoricoBiometriaPeriodoEntity.Data.Historico historicoValue) {
        long id = historicoValue.biometriaId;

    }

    @Override
    public void onClickFiltros(int type) {
        // The new type is passed to loadHistorico as an argument, so updating mTipoSelecionado
        // after the call does not change the request.
        if (mTipoSelecionado == type)
            return;

        loadHistorico(type, mDataBase);
        mTipoSelecionado = type;
    }

    @Override
    public void onClickValorReferencia(HistoricoBiometriaPeriodoEntity.Data.Historico historicoValue) {
    }

    @Override
    public void onClickPrevious(String base) {
        // Empty bases are ignored, so once paging starts mDataBase never returns to empty.
        if (!TextUtils.isEmpty(base)) {
            mDataBase = base;
            loadHistorico(mTipoSelecionado, mDataBase);
        }
    }

    @Override
    public void onClickNext(String base) {
        if (!TextUtils.isEmpty(base)) {
            mDataBase = base;
            loadHistorico(mTipoSelecionado, mDataBase);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Skips a re-check of the current period, including the one that can come while
        // createFiltros adds its first button.
        if (mTipoSelecionado == checkedId)
            return;

        // Only ids 1 to 4 reload. A button with any other id moves the check mark without loading
        // or updating mTipoSelecionado.
        if (checkedId == TIPO_DIARIO) {
            mTipoSelecionado = TIPO_DIARIO;
            loadHistorico(TIPO_DIARIO, mDataBase);
        } else if (checkedId == TIPO_SEMANA) {
            mTipoSelecionado = TIPO_SEMANA;
            loadHistorico(TIPO_SEMANA, mDataBase);
        } else if (checkedId == TIPO_MES) {
            mTipoSelecionado = TIPO_MES;
            loadHistorico(TIPO_MES, mDataBase);
        } else if (checkedId == TIPO_ANO) {
            mTipoSelecionado = TIPO_ANO;
            loadHistorico(TIPO_ANO, mDataBase);
        }
    }
}
