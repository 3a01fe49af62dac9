/*
 * Shows one guide: its header fields and the list of its exams, fetched once in onCreate using the
 * card and guide passed in the intent. On a Result of 1 with data, it fills the headers and either
 * colors the status or hides the status column and widens the other two, then hands the exam list
 * to the adapter. Any other Result shows the server message in place of the list. Tapping an exam
 * opens the history screen with the whole guide data and the tapped position.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.coop.unimed.cliente.adapter.ExameGuiaAdapter;
import br.coop.unimed.cliente.entity.ExamesEntity;
import br.coop.unimed.cliente.entity.ExamesGuiaEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResultadoExamesGuiaActivity extends ProgressAppCompatActivity implements ExameGuiaAdapter.IExameGuiaCaller {

    private String mCarteira;
    private ExamesEntity.Data.Guias mGuiaEntity;

    private TextView mInformacao;
    private TextView mNome;
    private TextView mGuia;
    private TextView mData;
    private TextView mLocal;
    private TextView mStatus;
    private ListView mListView;

    private ExameGuiaAdapter mAdapter;

    private ExamesGuiaEntity.Data mExamesGuia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_resultado_exames_guias, getString(R.string.guias_exame));

        if(mGlobals.validaLogin() == false) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        // Without extras, mGuiaEntity stays null, loadExames sends nothing, and the list stays
        // empty.
        if(getIntent() != null && getIntent().getExtras() != null) {
            mCarteira = getIntent().getExtras().getString("Carteira");
            mGuiaEntity = (ExamesEntity.Data.Guias)getIntent().getExtras().getSerializable("Guia");
        }

        mNome = (TextView)findViewById(R.id.nome_beneficiario);
        mGuia = (TextView)findViewById(R.id.numero_guia);
        mData = (TextView)findViewById(R.id.data_guia);
        mLocal = (TextView)findViewById(R.id.local_execucao);
        mStatus = (TextView)findViewById(R.id.tv_status);
        mInformacao = (TextView)findViewById(R.id.informacao);

        // The adapter starts with an empty list that is replaced once the response arrives; this
        // activity receives its item clicks.
        mAdapter = new ExameGuiaAdapter(ResultadoExamesGuiaActivity.this, new ArrayList<ExamesGuiaEntity.Data.Exames>(), this);

        mListView = (ListView)findViewById(R.id.list_exame_guias);
        mListView.setAdapter(mAdapter);

        loadExames();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadExames() {
        if(mGuiaEntity != null) {
            showProgress();

            mGlobals.mSyncService.examesGuia(Globals.hashLogin, mCarteira, mGuiaEntity.guia,
                    new Callback<ExamesGuiaEntity>() {
                        @Override
                        public void success(ExamesGuiaEntity guias, Response response) {
                            if(guias.Result == 1) {
                                if(guias.Data != null) {
                                    // The whole guide data is kept so a later tap can pass it on
                                    // to the history screen.
                                    mExamesGuia = guias.Data;
                                    mNome.setText(guias.Data.beneficiario);
                                    mGuia.setText(guias.Data.guia);
                                    mData.setText(guias.Data.dtAtendimento);
                                    mLocal.setText(guias.Data.localExecucao);

                                    // With a status, its text is shown in the color that the
                                    // entity computes from the context.
                                    if(!TextUtils.isEmpty(guias.Data.status)) {
                                        mStatus.setText(guias.Data.status);
                                        mStatus.setTextColor(guias.Data.getCorStatus(getContext()));
                                    }
                                    else {
                                        // With no status, its block is hidden and the guide and
                                        // date blocks each get the same params object: zero width,
                                        // weight 1.5 and left gravity, so the two split the row
                                        // equally.
                                        findViewById(R.id.ll_status).setVisibility(View.GONE);
                                        LinearLayout.LayoutParams paramsLl = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f);
                                        paramsLl.gravity = Gravity.LEFT;
                                        LinearLayout llGuia = (LinearLayout) findViewById(R.id.ll_guia);
                                        llGuia.setLayoutParams(paramsLl);
                                        llGuia.setGravity(Gravity.LEFT);
                                        LinearLayout llDtExecucao = (LinearLayout) findViewById(R.id.ll_dt_execucao);
                                        llDtExecucao.setLayoutParams(paramsLl);
                                        llDtExecucao.setGravity(Gravity.LEFT);
                                    }

                                    mAdapter.setData(guias.Data.exames);
                                }
                            }
                            else {
                                // The message takes the list's place: the text is shown and the
                                // list is hidden.
                                mInformacao.setText(guias.Message);
                                mInformacao.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            }

                            hideProgress();
                        }
                        @Override
                        public void failure(RetrofitError error) {
                            hideProgress();
                            mGlobals.showMessageService(ResultadoExamesGuiaActivity.this, error);
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    /**
     * A tap opens the history screen only when the list has items and the guide data has loaded;
     * the position is passed on so that screen opens at the tapped exam.
     */
    @Override
    public void onClick(ExamesGuiaEntity.Data.Exames exame, int position) {
        if(mAdapter != null && mAdapter.getCount() > 0) {
            if(mExamesGuia != null) {
                Intent intent = new Intent(ResultadoExamesGuiaActivity.this, ResultadoExamesHistoricoActivity.class);
                intent.putExtra("examesGuia", mExamesGuia);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        }
    }
}
