/*
 * Shows a screen where the user enters a weight for the biometric item passed in the intent, and
 * browses that item's history by period. onCreate reads the item, wires the list adapter, the
 * period tab group and the add button, then starts the questionnaire request and the history
 * request. The questionnaire response is kept in mPerfilSaudeEntity, and postQuestionario needs it
 * before it can send anything. Each history load goes through loadHistorico into
 * loadBiometriaHistorico, which builds the period tabs from the first response and hands the data
 * to the adapter. mTipoSelecionado and mDataBase hold the current period type and base date, which
 * the tab and previous/next callbacks reuse.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Activity do Autocuidado da Biometria Peso.
 */
public class AutocuidadoPesoActivity extends ProgressAppCompatActivity
        implements IBiometriaHistoricoPeriodoAdapterCaller, RadioGroup.OnCheckedChangeListener {

    /** Frequencia Diária. */
    public static final int TIPO_DIARIO = 1;
    /** Frequencia Semanal. */
    public static final int TIPO_SEMANA = 2;
    /** Frequencia Mensal. */
    public static final int TIPO_MES = 3;
    /** Frequencia Anual. */
    public static final int TIPO_ANO = 4;

    private ButtonCustom btnAdicionar;
    private SegmentedGroup mSegmentedGroup;
    /**
     * Starts at 0, so the adapter is created with type 0. It later holds the first filter's tipo,
     * set in createFiltros, or the tab picked by the user.
     */
    private int mTipoSelecionado;
    private BiometriaHistoricoPeriodoAdapter mAdapter;
    private ListView mListView;
    /** Objeto de auxilio Data. */
    private SimpleDateFormat mFormatDate;
    /** Data do Periodo do gráfico. */
    private String mDataBase;
    public boolean mAddVoltar;
    private TextView mTvMensagem;
    private TextView mTituloGrafico;
    /**
     * Item received through the intent extra "biometria". Its questionarioId feeds both
     * questionnaire calls and its biometriaId feeds every history request.
     */
    private AutocuidadoBiometricosEntity.Data mBiometria;
    /**
     * Set only when the questionnaire load returns Result 1 with at least one Data entry. While it
     * is null, pressing add does nothing.
     */
    private PerfilSaudeEntity mPerfilSaudeEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autocuidado_peso, R.string.autocuidado);
        if (getIntent().hasExtra("biometria")) {
            mBiometria = (AutocuidadoBiometricosEntity.Data) getIntent().getSerializableExtra("biometria");
        }
        // Without the item there is nothing to load or post: every request reads it.
        if (mBiometria == null) {
            finish();
            return;
        }
        mTvMensagem = (TextView) findViewById(R.id.txt_msg);
        mTituloGrafico = (TextView) findViewById(R.id.txt_titulo_grafico);
        final EditTextCustom edtValor = (EditTextCustom) findViewById(R.id.edt_peso);

        // The adapter starts with an empty data object and type 0 until the first history response
        // calls setData.
        mAdapter = new BiometriaHistoricoPeriodoAdapter(AutocuidadoPesoActivity.this, mTipoSelecionado, "", new HistoricoBiometriaPeriodoEntity.Data(), mBiometria, this);
        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setAdapter(mAdapter);
        mSegmentedGroup = ((SegmentedGroup) findViewById(R.id.segmented_periodo));
        // The listener is registered before any tab exists, because the tabs are only added later
        // by createFiltros.
        mSegmentedGroup.setOnCheckedChangeListener(this);
        mDataBase = "";
        mAddVoltar = true;
        btnAdicionar = (ButtonCustom) findViewById(R.id.button_adicionar);
        // Stays disabled until the weight field holds at least one character, e.g. typing "7"
        // enables it and clearing the field disables it again.
        btnAdicionar.setEnabled(false);
        edtValor.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() >= 1 && edtValor.getText().length() >= 1) {
                    btnAdicionar.setEnabled(true);
                } else {
                    btnAdicionar.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btnAdicionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw field text is sent as typed, with no numeric check in this class.
                postQuestionario(edtValor.getText());
            }
        });
        // The two requests run independently, and their callbacks may arrive in either order.
        // Adding a weight only works after the questionnaire has arrived.
        loadQuestionario();
        // Type 0 sends an empty period type, leaving the choice of default period to the service.
        loadHistorico(0, mDataBase);
    }

    /**
     * Carrega Perfil de Saude.
     */
    private void loadQuestionario() {
        showProgress();
        int questionario = (int) mBiometria.questionarioId;
        mGlobals.mSyncService.getAutocuidadoQuestionario(Globals.hashLogin, questionario, 0, new Callback<PerfilSaudeEntity>() {
            @Override
            public void success(PerfilSaudeEntity resp, Response response) {
                hideProgress();
                // Result 1 means success. Any other result, or a null response, shows a warning
                // with the response message, or an empty text when resp is null.
                if (resp != null && resp.Result == 1) {
                    if (resp.Data.size() >= 1) {
                        mPerfilSaudeEntity = resp;
                    }
                } else {
                    new ShowWarningMessage(AutocuidadoPesoActivity.this, getString(R.string.alerta),
                            getString(R.string.ok), R.drawable.ic_alert_warning, resp != null ? resp.Message : "");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(AutocuidadoPesoActivity.this, error);
            }
        });
    }

    /**
     * Insere dados biometricos no fomulario.
     *
     * @param peso Valor do Peso.
     */
    private void postQuestionario(String peso) {
        if (mPerfilSaudeEntity == null) {
            return;
        }
        showProgress();
        FormularioDinamicoEntity.Data.attrs perfilSaude = new FormularioDinamicoEntity.Data.attrs();
        FormularioDinamicoEntity.Data.attrs formularioDinamicoAtributo = new FormularioDinamicoEntity.Data.attrs();
        // The first attribute of the first section of the first form is the one that receives the
        // typed weight. Every other attribute is sent back with its current attrValue.
        formularioDinamicoAtributo = (FormularioDinamicoEntity.Data.attrs) mPerfilSaudeEntity.Data.get(0).sections.get(0).attrs.get(0);
        List<PostQuestionarioBiometricoEntity.atributos> listAttrs = new ArrayList<>();
        for (int i = 0; i < mPerfilSaudeEntity.Data.get(0).sections.get(0).attrs.size(); i++) {
            FormularioDinamicoEntity.Data.attrs formularioDinamicoEntity = (FormularioDinamicoEntity.Data.attrs) mPerfilSaudeEntity.Data.get(0).sections.get(0).attrs.get(i);
            // add(0, ...) prepends each entry, so the list goes out in reverse, e.g. attributes A,
            // B, C are sent as C, B, A.
            listAttrs.add(0, new PostQuestionarioBiometricoEntity.atributos(formularioDinamicoEntity.attrId, (formularioDinamicoEntity.attrId == formularioDinamicoAtributo.attrId ? peso : formularioDinamicoEntity.attrValue), "", "", formularioDinamicoEntity.attrCode));
        }
        // The body carries the token without its "Bearer " prefix, e.g. "Bearer abc" becomes
        // "abc", while the header argument keeps the full value.
        PostQuestionarioBiometricoEntity postQuestionarioEntity = new PostQuestionarioBiometricoEntity(Globals.hashLogin.replace("Bearer ", ""), listAttrs, 0, mBiometria.questionarioId);
        mGlobals.mSyncService.postAutocuidadoQuestionario(Globals.hashLogin, postQuestionarioEntity, new Callback<PerfilSaudeEntity>() {
            @Override
            public void success(PerfilSaudeEntity resp, Response response) {
                hideProgress();
                if (resp != null && resp.Result == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("texto", resp.Message);
                    // Returns the service message in the "texto" extra under the BIOMETRIA_PESO
                    // result code, then closes this screen.
                    setResult(AutocuidadoActivity.BIOMETRIA_PESO, intent);
                    finish();
                } else {
                    new ShowWarningMessage(AutocuidadoPesoActivity.this, getString(R.string.alerta),
                            getString(R.string.ok), R.drawable.ic_alert_warning, resp != null ? resp.Message : "");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(AutocuidadoPesoActivity.this, error);
            }
        });
    }

    /**
     * Carrega a lista da Biometria.
     *
     * @param tipo     Tipo de Data.
     * @param dataBase Data Inicial.
     */
    private void loadHistorico(final int tipo, final String dataBase) {
        showProgress();
        String tipoTemp = "";
        // Only a positive type is sent, e.g. 3 becomes "3" while 0 becomes an empty string.
        if (tipo > 0) {
            tipoTemp = "" + tipo;
        }
        mGlobals.mSyncService.getAutocuidadoHistoricoBiometricos(Globals.hashLogin, mBiometria.biometriaId, tipoTemp, dataBase, new Callback<HistoricoBiometriaPeriodoEntity>() {
            @Override
            public void success(HistoricoBiometriaPeriodoEntity resp, Response response) {
                hideProgress();
                if (resp != null && resp.Result == 1) {
                    // A response without Data shows its message in place of the list. A Result
                    // other than 1 shows nothing at all.
                    if (resp.Data != null) {
                        loadBiometriaHistorico(resp, tipo, dataBase, false);
                    } else {
                        mTvMensagem.setVisibility(View.VISIBLE);
                        mTvMensagem.setText(resp.Message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(AutocuidadoPesoActivity.this, error);
            }
        });
    }

    /**
     * Carrega a lista da Biometria Listview.
     *
     * @param entity   Retorno do historico.
     * @param tipo     Tipo da Data.
     * @param dataBase Data Inicial.
     */
    private void loadBiometriaHistorico(final HistoricoBiometriaPeriodoEntity entity, final int tipo, final String dataBase, final boolean grafico) {
        // The filters are built before setData, so on the first load mTipoSelecionado already
        // holds the first filter's tipo when the request was sent with type 0.
        createFiltros(entity.Data.filtros);
        mTvMensagem.setVisibility(View.GONE);
        mTituloGrafico.setText(entity.Data.titulo);
        // Uses the tipo that was requested; the stored mTipoSelecionado only when none was sent.
        mAdapter.setData(entity.Data, tipo > 0 ? tipo : mTipoSelecionado, entity.Message, grafico);
    }

    /**
     * Carrega o fliltro em tab.
     *
     * @param filtros Filtro tab.
     */
    private void createFiltros(List<HistoricoBiometriaPeriodoEntity.Data.Filtros> filtros) {
        // Tabs are built only once, from the first successful response. Filters in later responses
        // are ignored.
        if (mSegmentedGroup.getChildCount() == 0) {
            boolean primeiro = true;
            for (HistoricoBiometriaPeriodoEntity.Data.Filtros item : filtros) {
                RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.layout_list_radio_button, null);
                rb.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                rb.setText(item.nome);
                rb.setTag(item);
                // The button id is the filter's tipo, so onCheckedChanged can compare checkedId
                // directly with the TIPO_ constants.
                rb.setId(item.tipo);
                if (primeiro) {
                    primeiro = false;
                    rb.setChecked(true);
                    // mTipoSelecionado is set before addView. If the group reports this
                    // pre-checked button to onCheckedChanged, the equality check there returns
                    // without a second load.
                    mTipoSelecionado = item.tipo;
                }
                mSegmentedGroup.addView(rb);
            }
            // Restyles the segments after all children have been added, because they were inserted
            // dynamically.
            mSegmentedGroup.updateBackground();
        }
    }

    @Override
    public void onClick(int position, HistoricoBiometriaPeriodoEntity.Data.Historico item) {
    }

    @Override
    public void onClickValorReferencia(HistoricoBiometriaPeriodoEntity.Data.Historico item) {
    }

    @Override
    public void onClickDelete(HistoricoBiometriaPeriodoEntity.Data.Historico item) {
        long valorId = item.biometriaId;
    }

    @Override
    public void onClickFiltros(int tipo) {
        // Choosing the type already shown does not reload the history.
        if (mTipoSelecionado == tipo) {
            return;
        }
        // The new type is passed explicitly, so updating mTipoSelecionado after the call still
        // sends the right type.
        loadHistorico(tipo, mDataBase);
        mTipoSelecionado = tipo;
    }

    @Override
    public void onClickPrevious(String dataBase) {
        // An empty date is ignored and mDataBase keeps its value. A non-empty date is stored so
        // that later tab changes load the same period.
        if (!TextUtils.isEmpty(dataBase)) {
            mDataBase = dataBase;
            loadHistorico(mTipoSelecionado, dataBase);
        }
    }

    @Override
    public void onClickNext(String dataBase) {
        if (!TextUtils.isEmpty(dataBase)) {
            mDataBase = dataBase;
            loadHistorico(mTipoSelecionado, dataBase);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Returns when the checked id is already the current type, which includes the echo
        // produced while createFiltros adds the first button.
        if (mTipoSelecionado == checkedId) return;
        // Only the four TIPO_ ids are handled. Any other id leaves mTipoSelecionado unchanged and
        // loads nothing.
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
