/*
 * Lists the user's settled billing slips fetched from the sync service and opens the detail screen
 * for the one tapped. onCreate checks the login, attaches an empty TitulosAdapter and logs the
 * page access. onResume calls loadTitulos, so the list reloads every time the screen comes back to
 * the front. The response's Result code decides between showing the list, showing alert text and
 * showing a warning dialog. The code-99 dialog ends the session through onShowWarningMessage, and
 * opened slips carry screen id 2002, which hides the payment options on the detail screen.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import br.coop.unimed.cliente.adapter.ITitulosCaller;
import br.coop.unimed.cliente.adapter.TitulosAdapter;
import br.coop.unimed.cliente.entity.TituloEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.AlertScreenCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TitulosLiquidadosActivity extends ProgressAppCompatActivity implements ITitulosCaller, IShowWarningMessageCaller {

    private TitulosAdapter mAdapter;
    private ListView mListView;
    private AlertScreenCustom mAlertScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Base-class overload given screen id 2002, the same id this screen passes to the detail
        // screen.
        setContentView(R.layout.activity_titulo, 2002);

        // When the login is invalid the session is closed and setup stops, so no adapter is
        // attached.
        if (!mGlobals.validaLogin()) {

            NavigationDrawerFragment.onClickSair(mGlobals, this, true);

            return;

        }

        mAlertScreen = (AlertScreenCustom) findViewById(R.id.alert_screen);

        // The adapter starts with an empty list, and loadTitulos replaces its contents through
        // setData.
        mAdapter = new TitulosAdapter(this,
                new ArrayList<TituloEntity.Data.Titulo>(),
                true,
                this);

        mListView = (ListView) findViewById(R.id.list_titulos);

        mListView.setAdapter(mAdapter);

        //Log analytics

        Globals.logEventAnalytics(
                getResources().getString(R.string.access_page),
                getResources().getString(R.string.page),
                getResources().getString(R.string.historico_boletos),
                false, this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        loadTitulos();

    }

    private void loadTitulos() {

        showProgress();

        // The request is authenticated with Globals.hashLogin, and its outcome arrives in one of
        // the two callbacks below.
        mGlobals.mSyncService
                .titulosLiquidados(Globals.hashLogin,
                        new Callback<TituloEntity>() {
                            @Override
                            public void success(TituloEntity tituloEntity, Response response) {

                                // The progress indicator is hidden first in both callbacks,
                                // whatever the result.
                                hideProgress();

                                // A null body leaves the list and the alert screen as they were.
                                if (tituloEntity != null) {

                                    if (tituloEntity.Result == 1) {

                                        // A Result of 1 with a non-empty list shows that list. A
                                        // Result of 1 with a null or empty list clears the adapter
                                        // and shows the server Message on the alert screen
                                        // instead.
                                        if (tituloEntity.Data != null && tituloEntity.Data.titulos != null &&
                                                tituloEntity.Data.titulos.size() > 0) {

                                            mAdapter.setData(tituloEntity.Data.titulos, null);

                                            mListView.setVisibility(View.VISIBLE);

                                            mAlertScreen.setVisibility(View.GONE);

                                        } else {

                                            mAdapter.setData(new ArrayList<TituloEntity.Data.Titulo>(), null);

                                            mAlertScreen.setText(tituloEntity.Message);

                                            mAlertScreen.setVisibility(View.VISIBLE);

                                            mListView.setVisibility(View.GONE);

                                        }

                                    } else if (tituloEntity.Result == 99) {

                                        mListView.setVisibility(View.GONE);

                                        mAlertScreen.setVisibility(View.GONE);

                                        // Code 99 returns to onShowWarningMessage, which logs the
                                        // user out. Every other non-1 result passes 0, which
                                        // triggers nothing there.
                                        new ShowWarningMessage(TitulosLiquidadosActivity.this, tituloEntity.Message, 99, TitulosLiquidadosActivity.this);

                                    } else {

                                        mListView.setVisibility(View.GONE);

                                        mAlertScreen.setVisibility(View.GONE);

                                        new ShowWarningMessage(TitulosLiquidadosActivity.this, tituloEntity.Message, 0, TitulosLiquidadosActivity.this);
                                    }

                                }

                            }

                            @Override
                            public void failure(RetrofitError error) {

                                hideProgress();

                                // Network and HTTP errors are handled by the shared
                                // service-message routine.
                                mGlobals.showMessageService(TitulosLiquidadosActivity.this, error);

                            }
                        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public void onClick(TituloEntity.Data.Titulo titulo) {

        if (titulo != null) {

            Intent intent = new Intent(this, TitulosDetalheActivity.class);

            // The slip goes as a serializable extra under the "Titulo" key that
            // TitulosDetalheActivity reads.
            intent.putExtra("Titulo", titulo);

            intent.putExtra("idTela", 2002);

            startActivity(intent);

            //Log Analytics

            Globals.logEventAnalytics(
                    getResources().getString(R.string.action_sucess),
                    getResources().getString(R.string.action),
                    getResources().getString(R.string.historico_boletos_acessou_boleto),
                    false, this);

        }

    }

    @Override
    public void onShowWarningMessage(int i, Object o) {

        // Only code 99, sent for that Result value in loadTitulos, leads to logout.
        if (i == 99)
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);

    }

    @Override
    public void onShowWarningCopy(int i, Object o) {

    }

    @Override
    public void onShowWarningShare(int i, Object o) {

    }

}
