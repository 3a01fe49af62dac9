/*
 * Shows the current value of the biometric item passed in the "biometria" extra together with its
 * history by period; there is no entry form here. onCreate writes the item's value into tv_imc and
 * requests the history with no filter. The first response builds the period buttons and picks the
 * starting period. Button checks, adapter filter clicks and previous/next paging then reload the
 * history from mTipoSelecionado and mDataBase.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.coop.unimed.cliente.adapter.BiometriaHistoricoPeriodoAdapter;
import br.coop.unimed.cliente.adapter.IBiometriaHistoricoPeriodoAdapterCaller;
import br.coop.unimed.cliente.entity.AutocuidadoBiometricosEntity;
import br.coop.unimed.cliente.entity.HistoricoBiometriaPeriodoEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.layout.TextViewCustom;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AutocuidadoIMCActivity extends ProgressAppCompatActivity implements IBiometriaHistoricoPeriodoAdapterCaller, RadioGroup.OnCheckedChangeListener {
    /**
     * Period codes matched against button ids in onCheckedChanged; createFiltros gives each button
     * its filter's tipo as id.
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
    /**
     * 0 until createFiltros takes the first filter's type. It also guards against reloading the
     * period already shown.
     */
    private int mTipoSelecionado;
    public boolean mAddVoltar;
    private SegmentedGroup mSegmentedGroup;
    private AutocuidadoBiometricosEntity.Data mBiometria;
    private TextView mTituloGrafico;
    private TextView mTvMensagem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autocuidado_imc, R.string.autocuidado);
        if (getIntent().hasExtra("biometria"))
            mBiometria = (AutocuidadoBiometricosEntity.Data) getIntent().getSerializableExtra("biometria");
        // Without the item there is nothing to show: the history request and the adapter's header
        // both read it.
        if (mBiometria == null) {
            finish();
            return;
        }
        mTvMensagem = (TextView) findViewById(R.id.txt_msg);
        mTituloGrafico = (TextView) findViewById(R.id.txt_titulo_grafico);
        TextViewCustom mTvImc = (TextViewCustom) findViewById(R.id.tv_imc);
        // Starts empty with type 0; the first history response supplies both data and type.
        mAdapter = new BiometriaHistoricoPeriodoAdapter(this, mTipoSelecionado, "", new HistoricoBiometriaPeriodoEntity.Data(), mBiometria, this);
        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setAdapter(mAdapter);
        mSegmentedGroup = (SegmentedGroup) findViewById(R.id.segmented_periodo);
        mSegmentedGroup.setOnCheckedChangeListener(this);
        mDataBase = "";
        mAddVoltar = true;
        // The value comes from the extra and is not refreshed by the history requests.
        if (mBiometria != null)
            mTvImc.setText(mBiometria.valor);
        // Type 0 sends an empty filter so the server chooses the period.
        loadHistorico(0, mDataBase);
    }

    /**
     * tipo 3, for instance, is sent as filter "3", and base is empty for the first request. A
     * Result other than 1 only hides the progress, while a success without Data shows the server
     * message.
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
                        mTvMensagem.setVisibility(View.VISIBLE);
                        mTvMensagem.setText(responseEntity.Message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(AutocuidadoIMCActivity.this, error);
            }
        });
    }

    private void loadBiometriaHistorico(HistoricoBiometriaPeriodoEntity responseEntity, int tipo, String base, boolean scroll) {
        // Called first so that, on the first load, mTipoSelecionado already holds the type the
        // adapter falls back to.
        createFiltros(responseEntity.Data.filtros);
        mTvMensagem.setVisibility(View.GONE);
        mTituloGrafico.setText(responseEntity.Data.titulo);
        // The adapter receives the type that was requested; the one createFiltros chose only when
        // none was sent.
        mAdapter.setData(responseEntity.Data, tipo > 0 ? tipo : mTipoSelecionado, responseEntity.Message, scroll);
    }

    private void createFiltros(List<HistoricoBiometriaPeriodoEntity.Data.Filtros> list) {
        // Buttons are built once, from the first response that reaches here, and later responses
        // keep them. Each id is the filter's tipo. An empty list adds none, leaving the next
        // response to try again.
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
                    // Set before addView, so a checked-change callback for this button stops at
                    // the guard in onCheckedChanged.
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
        // The new type goes to loadHistorico as an argument, so updating mTipoSelecionado
        // afterwards does not change the request.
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
        // Empty bases are ignored, so once paging starts mDataBase never goes back to empty.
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
        if (mTipoSelecionado == checkedId)
            return;

        // Only ids 1 to 4 trigger a reload; any other checked id leaves mTipoSelecionado
        // unchanged.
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
