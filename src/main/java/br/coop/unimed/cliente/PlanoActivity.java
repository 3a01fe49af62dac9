/*
 * Shows the plan attributes for the first card (carteira) of the logged-in user in a list, and a
 * button that opens CarenciaActivity with the plan data. onCreate checks the login, wires the
 * views, then calls loadPlanoCache before loadPlano, so stored rows appear while the remote
 * request runs. A successful response replaces the rows and is saved back under the same carteira
 * key. mCarencias holds the latest data from either source and is what the button passes on.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.coop.unimed.cliente.adapter.PlanoAdapter;
import br.coop.unimed.cliente.entity.PlanoEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlanoActivity extends ProgressAppCompatActivity {

    private PlanoAdapter mAdapter;
    private TextView mInformacao;
    private ListView mListView;
    private PlanoEntity.Data mCarencias;
    private Button mBtnCarencia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_plano, 2009);

        // Valida Login Inválido
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            // Stopping here means no views are wired and no request is sent for a session that
            // failed validation.
            return;
        }


        mInformacao = (TextView) findViewById(R.id.informacao);
        mBtnCarencia = (Button) findViewById(R.id.button_carencias);
        mBtnCarencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CarenciaActivity.class);
                // mCarencias is whatever the cache or the last successful response set;
                // setVisibilityCarencia hides the button when that data has no carencias.
                intent.putExtra("Carencia", mCarencias);
                startActivity(intent);
            }
        });

        // Starting empty keeps getCount() at 0 until the cache fills it, which loadPlano uses to
        // decide whether to show progress.
        mAdapter = new PlanoAdapter(this, new ArrayList<>());
        mListView = (ListView) findViewById(R.id.list_planos);
        mListView.setAdapter(mAdapter);

        Globals.logEventAnalytics(getResources().getString(R.string.access_page),
                getResources().getString(R.string.page),
                getResources().getString(R.string.informacoes_palo), false, this);

        // Cache first, so the request below only refreshes rows already on screen.
        loadPlanoCache();
        loadPlano();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadPlanoCache() {
        // Data.get(0) below needs at least one entry.
        if (Globals.mLogin == null || Globals.mLogin.Data == null || Globals.mLogin.Data.size() <= 0) {
            return;
        }

        PlanoEntity.Data data = mGlobals.getPlano(Globals.mLogin.Data.get(0).carteira);
        // Cached data is used only when both lists exist; otherwise the list stays empty and
        // loadPlano shows progress.
        if (data == null || data.atributos == null || data.carencias == null) {
            return;
        }

        mCarencias = data;
        mAdapter.setData(data.atributos);

        setVisibilityCarencia(mCarencias);
    }

    private void loadPlano() {
        // Progress appears only when nothing was cached; with, say, 3 cached rows the list is
        // refreshed without it.
        if (mAdapter.getCount() == 0) {
            showProgress();
        }

        // Valida Login Inválido
        if (Globals.mLogin == null || Globals.mLogin.Data == null || Globals.mLogin.Data.size() <= 0) {
            return;
        }

        Callback<PlanoEntity> callback = new Callback<PlanoEntity>() {
            @Override
            public void success(PlanoEntity planoEntity, Response response) {
                // Any Result other than 1 swaps the list for the service message.
                if (planoEntity.Result != 1) {
                    mInformacao.setText(planoEntity.Message);
                    mInformacao.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    // Result 1 with null Data leaves the cached rows and the button as they were.
                    if (planoEntity.Data != null) {
                        // Saved under the same first-carteira key that loadPlanoCache reads.
                        mGlobals.savePlano(planoEntity.Data, Globals.mLogin.Data.get(0).carteira);
                        mCarencias = planoEntity.Data;
                        mAdapter.setData(planoEntity.Data.atributos);
                        setVisibilityCarencia(mCarencias);

                    }
                }

                hideProgress();
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(PlanoActivity.this, error);
            }
        };

        mGlobals.mSyncService.plano(Globals.hashLogin, callback);
    }

    /**
     * The container and the button are toggled together; null data, null carencias and an empty
     * list all hide them.
     */
    private void setVisibilityCarencia(PlanoEntity.Data data) {
        if (data == null || data.carencias == null || data.carencias.size() == 0) {
            findViewById(R.id.ll_button_carencia).setVisibility(View.GONE);
            mBtnCarencia.setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_button_carencia).setVisibility(View.VISIBLE);
            mBtnCarencia.setVisibility(View.VISIBLE);
        }
    }
}
