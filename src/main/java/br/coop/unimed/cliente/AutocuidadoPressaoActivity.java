/*
 * Lets the user record a blood pressure reading and browse that biometric's history by period.
 * onCreate starts two service calls at the same time: one loads the questionnaire whose first
 * section holds the pressure fields, and one loads the history. postQuestionario can only run
 * after the questionnaire has arrived and been stored. History results build the period radio
 * buttons once, then feed the adapter. Radio checks, adapter filter clicks and previous/next
 * navigation all go back through loadHistorico. They share the selected period type in
 * mTipoSelecionado and the reference date in mDataBase.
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

public class AutocuidadoPressaoActivity extends ProgressAppCompatActivity implements IBiometriaHistoricoPeriodoAdapterCaller, RadioGroup.OnCheckedChangeListener {

    /**
     * Comes from the "biometria" intent extra; its questionarioId and biometriaId key every
     * service call below.
     */
    private AutocuidadoBiometricosEntity.Data mBiometria;
    private BiometriaHistoricoPeriodoAdapter mAdapter;
    private ListView mListView;
    private TextView mTvMensagem;
    private TextView mTituloGrafico;
    private SegmentedGroup mSegmentedGroup;
    /**
     * Stays 0 until createFiltros copies the first filter's tipo into it; 0 makes loadHistorico
     * send an empty type.
     */
    private int mTipoSelecionado;
    private SimpleDateFormat mFormatDate;
    public boolean mAddVoltar;
    /**
     * Reference date for the history request; an empty string means none is sent, and
     * previous/next replace it.
     */
    private String mDataBase;
    /**
     * Stays null until loadQuestionario succeeds with at least one entry, and while null the add
     * button does nothing.
     */
    private PerfilSaudeEntity mPerfilSaudeEntity;
    private ButtonCustom btnAdicionar;



    /* Tipos de Periodos */
    public static final int TIPO_DIARIO = 1;
    /**
     * Values 1 to 4 are compared against radio button ids, which createFiltros takes from each
     * filter's tipo. A filter with any other tipo loads nothing when checked.
     */
    public static final int TIPO_SEMANA = 2;
    public static final int TIPO_MES = 3;
    public static final int TIPO_ANO = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autocuidado_pressao, R.string.pressao_arterial);

        // Without the extra, or with a null one, the activity closes at once, so no later method
        // has to check mBiometria for null.
        if(getIntent().hasExtra("biometria"))
            mBiometria = (AutocuidadoBiometricosEntity.Data) getIntent().getSerializableExtra("biometria");
        if (mBiometria == null) {
            finish();
            return;
        }

        mTvMensagem = (TextView) findViewById(R.id.txt_msg);
        mTituloGrafico = (TextView) findViewById(R.id.txt_titulo_grafico);

        final EditTextCustom pressao1 = (EditTextCustom) findViewById(R.id.edt_pressao_1);
        final EditTextCustom pressao2 = (EditTextCustom) findViewById(R.id.edt_pressao_2);

        // The adapter starts with empty data and type 0 because no history or filters have loaded
        // yet; loadBiometriaHistorico fills it later.
        mAdapter = new BiometriaHistoricoPeriodoAdapter(this, mTipoSelecionado, "", new HistoricoBiometriaPeriodoEntity.Data(), mBiometria, this);

        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setAdapter(mAdapter);

        mSegmentedGroup = (SegmentedGroup) findViewById(R.id.segmented_periodo);


        mSegmentedGroup.setOnCheckedChangeListener(this);
        mDataBase = "";

        mAddVoltar = true;

        btnAdicionar = (ButtonCustom) findViewById(R.id.button_adicionar);
        // Starts disabled because both fields are empty; the two watchers below enable it only
        // when both have text.
        btnAdicionar.setEnabled(false);

        pressao1.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the text of the first field itself, so the test amounts to both fields
                // being non-empty; for example, "120" and "" keeps the button disabled.
                if(s.toString().length() < 1 || pressao1.getText().length() < 1 || pressao2.getText().length() < 1)
                    btnAdicionar.setEnabled(false);
                else
                    btnAdicionar.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pressao2.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the first watcher, so editing either field re-evaluates both.
                if(s.toString().length() < 1 || pressao2.getText().length() < 1 || pressao1.getText().length() < 1)
                    btnAdicionar.setEnabled(false);
                else
                    btnAdicionar.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnAdicionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before the questionnaire has loaded, or after it failed, is silently
                // ignored.
                if (mPerfilSaudeEntity != null)
                    postQuestionario(pressao1.getText(), pressao2.getText());
            }
        });

        // Both requests run at once, and their callbacks may arrive in either order.
        loadQuestionario();


        // Type 0 and an empty date request the default history; its response also builds the
        // period filters.
        loadHistorico(0, mDataBase);
    }

    private void loadQuestionario() {
        showProgress();

        // The id is narrowed from its field type to int for the service call.
        int id = (int) mBiometria.questionarioId;

        mGlobals.mSyncService.getAutocuidadoQuestionario(Globals.hashLogin, id, 0, new Callback<PerfilSaudeEntity>() {
            @Override
            public void success(PerfilSaudeEntity perfilSaudeEntity, Response response) {
                hideProgress();
                // Only a Result of 1 with a non-empty Data list is kept. Any other Result shows
                // the server's Message in a warning dialog.
                if (perfilSaudeEntity != null && perfilSaudeEntity.Result == 1) {
                    if(perfilSaudeEntity.Data.size() >= 1)
                        mPerfilSaudeEntity = perfilSaudeEntity;
                } else if (perfilSaudeEntity != null) {
                    ShowWarningMessage message = new ShowWarningMessage(AutocuidadoPressaoActivity.this, getString(R.string.alerta), getString(R.string.ok), R.drawable.ic_alert_warning, perfilSaudeEntity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(AutocuidadoPressaoActivity.this, error);
            }
        });
    }

    private void postQuestionario(String valorSistolica, String valorDiastolica){
        showProgress();

        FormularioDinamicoEntity.Data.attrs pressaoSistolica = new FormularioDinamicoEntity.Data.attrs();
        FormularioDinamicoEntity.Data.attrs pressaoDiastolica = new FormularioDinamicoEntity.Data.attrs();
        FormularioDinamicoEntity.Data.attrs dataMedicao = new FormularioDinamicoEntity.Data.attrs();

        // The first two attributes of the first section are taken as systolic and diastolic, so
        // the questionnaire must have at least two there or get(1) throws.
        pressaoSistolica = mPerfilSaudeEntity.Data.get(0).sections.get(0).attrs.get(0);
        pressaoDiastolica = mPerfilSaudeEntity.Data.get(0).sections.get(0).attrs.get(1);

        PostQuestionarioBiometricoEntity post = null;

        List <PostQuestionarioBiometricoEntity.atributos> atributos = new ArrayList<PostQuestionarioBiometricoEntity.atributos>();
        PostQuestionarioBiometricoEntity.atributos post_atributo;
        FormularioDinamicoEntity.Data.attrs atributo;

        // Every attribute in the section is sent. The two pressure fields get the typed values,
        // matched by attrId, and the rest keep their current attrValue.
        for(int i= 0; i< mPerfilSaudeEntity.Data.get(0).sections.get(0).attrs.size(); i++){
            atributo = mPerfilSaudeEntity.Data.get(0).sections.get(0).attrs.get(i);

            if(atributo.attrId == pressaoSistolica.attrId){
                post_atributo = new PostQuestionarioBiometricoEntity.atributos(atributo.attrId, valorSistolica, "", "", atributo.attrCode);
            } else if(atributo.attrId == pressaoDiastolica.attrId){
                post_atributo = new PostQuestionarioBiometricoEntity.atributos(atributo.attrId, valorDiastolica, "", "", atributo.attrCode);
            } else{
                post_atributo = new PostQuestionarioBiometricoEntity.atributos(atributo.attrId, atributo.attrValue, "", "", atributo.attrCode);
            }

            // Inserting at index 0 reverses the order: attributes [A, B, C] become [C, B, A] in
            // the request.
            atributos.add(0, post_atributo);
        }

        // The body carries the login hash with its "Bearer " prefix stripped, while the header
        // call still gets the full value.
        post = new PostQuestionarioBiometricoEntity(Globals.hashLogin.replace("Bearer ", ""), atributos, 0, mBiometria.questionarioId);

        mGlobals.mSyncService.postAutocuidadoQuestionario(Globals.hashLogin, post, new Callback<PerfilSaudeEntity>() {
            @Override
            public void success(PerfilSaudeEntity perfilSaudeEntity, Response response) {
                hideProgress();
                // On success the server message goes back under "texto" with result code
                // BIOMETRIA_PRESSAO, and the screen closes. Otherwise it stays open and shows a
                // warning.
                if (perfilSaudeEntity != null && perfilSaudeEntity.Result == 1){
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("texto", perfilSaudeEntity.Message);
                    setResult(AutocuidadoActivity.BIOMETRIA_PRESSAO, returnIntent);
                    finish();
                } else if (perfilSaudeEntity != null) {
                    ShowWarningMessage message = new ShowWarningMessage(AutocuidadoPressaoActivity.this, getString(R.string.alerta), getString(R.string.ok), R.drawable.ic_alert_warning, perfilSaudeEntity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(AutocuidadoPressaoActivity.this, error);
            }
        });
    }

    private void loadHistorico(int tipo, String database){
        showProgress();

        // The type goes as text, empty for 0 or less: for example, tipo 2 gives "2" and tipo 0
        // gives "".
        String biometriaid = "";
        if(tipo > 0)
            biometriaid += tipo;

        mGlobals.mSyncService.getAutocuidadoHistoricoBiometricos(Globals.hashLogin, mBiometria.biometriaId, biometriaid, database, new Callback<HistoricoBiometriaPeriodoEntity>() {
            @Override
            public void success(HistoricoBiometriaPeriodoEntity historicoBiometriaPeriodoEntity, Response response) {
                hideProgress();
                // When Result is not 1, nothing is shown and the previous list stays.
                if (historicoBiometriaPeriodoEntity != null && historicoBiometriaPeriodoEntity.Result == 1) {
                    if (historicoBiometriaPeriodoEntity.Data != null) {
                        loadBiometriaHistorico(historicoBiometriaPeriodoEntity, tipo, database, false);
                    } else {
                        // A successful response with null Data is shown as the server message in
                        // place of the chart.
                        mTvMensagem.setVisibility(View.VISIBLE);
                        mTvMensagem.setText(historicoBiometriaPeriodoEntity.Message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(AutocuidadoPressaoActivity.this, error);
            }
        });
    }

    private void loadBiometriaHistorico(HistoricoBiometriaPeriodoEntity historicoBiometriaPeriodoEntity, int tipo, String data, boolean manterTipoData) {

        // Must run before setData: on the first load it sets mTipoSelecionado, which the type-0
        // case below relies on.
        createFiltros(historicoBiometriaPeriodoEntity.Data.filtros);

        mTvMensagem.setVisibility(View.GONE);
        mTituloGrafico.setText(historicoBiometriaPeriodoEntity.Data.titulo);

        // The adapter gets the requested type; mTipoSelecionado only on the first load (type 0).
        mAdapter.setData(historicoBiometriaPeriodoEntity.Data, tipo > 0 ? tipo : mTipoSelecionado, historicoBiometriaPeriodoEntity.Message, manterTipoData);
    }


    /**
     * Builds the period buttons only while the group is empty, so later history loads reuse the
     * first set even if their filters differ.
     */
    private void createFiltros(List<HistoricoBiometriaPeriodoEntity.Data.Filtros> results) {
        // Validar se apenas já existe um filtro
        if (mSegmentedGroup.getChildCount() == 0) {
            boolean primeiro = true;
            RadioButton radioButton;
            for (HistoricoBiometriaPeriodoEntity.Data.Filtros result : results) {
                radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.layout_list_radio_button, null);
                radioButton.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, (float) 1.0));
                radioButton.setText(result.nome);
                radioButton.setTag(result);
                // The view id is the filter's tipo, which is the checkedId that onCheckedChanged
                // switches on.
                radioButton.setId(result.tipo);

                // Validar se é primeiro item
                if (primeiro) {
                    // mTipoSelecionado is set to this tipo before the button is checked. Any check
                    // event for it then matches and is ignored by onCheckedChanged, so no
                    // duplicate load happens.
                    mTipoSelecionado = result.tipo;
                    radioButton.setChecked(true);
                    primeiro = false;
                }

                mSegmentedGroup.addView(radioButton);
            }

            // Atualizar fundo
            mSegmentedGroup.updateBackground();
        }
    }

    @Override
    public void onClickDelete(HistoricoBiometriaPeriodoEntity.Data.Historico item) {
        long id = item.biometriaId;
    }

    @Override
    public void onClickValorReferencia(HistoricoBiometriaPeriodoEntity.Data.Historico item) {

    }

    @Override
    public void onClick(int position, HistoricoBiometriaPeriodoEntity.Data.Historico item) {

    }

    @Override
    public void onClickFiltros(int tipo) {
        // Reloads only on a real change. The tipo is passed explicitly, so updating
        // mTipoSelecionado after starting the async call does not affect the request.
        if (mTipoSelecionado != tipo) {
            // Atualizar
            loadHistorico(tipo, mDataBase);

            // Atualizar tipo selecionado
            mTipoSelecionado = tipo;
        }
    }

    @Override
    public void onClickPrevious(String database) {
        // An empty date from the adapter means there is nowhere to move; otherwise the date is
        // kept so later period changes stay on the same date.
        if (!TextUtils.isEmpty(database)) {
            mDataBase = database;
            loadHistorico(mTipoSelecionado, mDataBase);
        }
    }

    @Override
    public void onClickNext(String database) {
        // Mirrors onClickPrevious: the adapter supplies the target date, and the current period
        // type is reused.
        if (!TextUtils.isEmpty(database)) {
            mDataBase = database;
            loadHistorico(mTipoSelecionado, mDataBase);
        }
    }

    //RADIO BUTTON

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Skips reloading when the checked button is already the selected type, which also covers
        // the button checked during createFiltros.
        if (mTipoSelecionado == checkedId)
            return;

        // Ids outside 1 to 4 match no case, so neither the selection nor the history changes.
        switch (checkedId) {
            // Diário
            case TIPO_DIARIO:
                mTipoSelecionado = TIPO_DIARIO;
                loadHistorico(TIPO_DIARIO, mDataBase);
                break;

            // Semana
            case TIPO_SEMANA:
                mTipoSelecionado = TIPO_SEMANA;
                loadHistorico(TIPO_SEMANA, mDataBase);
                break;

            // Mês
            case TIPO_MES:
                mTipoSelecionado = TIPO_MES;
                loadHistorico(TIPO_MES, mDataBase);
                break;

            // Ano
            case TIPO_ANO:
                mTipoSelecionado = TIPO_ANO;
                loadHistorico(TIPO_ANO, mDataBase);
                break;
        }
    }

}
