/*
 * Lists the user's titles. onCreate attaches an adapter with an empty list, sets the title from
 * the description for id 2001, starts loading through the sync service and logs a page-access
 * event. The load callback chooses between showing the filled list, an alert with the server's
 * message, logout for result 99, or the inherited default form for other results and failures.
 * Tapping an item opens TitulosDetalheActivity with that item and the screen id 2001.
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
import br.coop.unimed.cliente.layout.TitleCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TitulosActivity extends ProgressAppCompatActivity implements ITitulosCaller, IShowWarningMessageCaller {
    private TitulosAdapter mAdapter;
    private ListView mListView;
    private AlertScreenCustom mAlertScreen;
    private TitleCustom mTitleCustom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titulo, 2001);

        if(!mGlobals.validaLogin()){ // Se o hash tiver vencido, chamar uma janela explicando o problema
            // e retornar para a  tela inicial.
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            // Returning here leaves every field null, so nothing below runs after an expired
            // login.
            return;
        }

        // Encontrar o alert_screen
        mAlertScreen = (AlertScreenCustom) findViewById(R.id.alert_screen);

        // Starting with an empty list lets the ListView be attached before the service answers.
        mAdapter = new TitulosAdapter(this, new ArrayList<TituloEntity.Data.Titulo>(), this);

        mListView = (ListView) findViewById(R.id.list_titulos);


        // Set title
        mTitleCustom = (TitleCustom)findViewById(R.id.title_custom);
        mTitleCustom.setTitle(Globals.getDescricaoServico(mGlobals, 2001));

        mListView.setAdapter(mAdapter);

        loadTitulos();

        Globals.logEventAnalytics(getResources().getString(R.string.access_page),
                getResources().getString(R.string.page),
                getResources().getString(R.string.segunda_via_do_boleto),
                false, TitulosActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    private void loadTitulos(){

        showProgress();

        mGlobals.mSyncService.titulos(Globals.hashLogin, new Callback<TituloEntity>() {
            @Override
            public void success(TituloEntity entity, Response response) {
                hideProgress();

                // A null entity is ignored, leaving the progress hidden and both views as they
                // were.
                if (entity != null) {
                    if (entity.Result == 1) {

                        // Only a non-empty list is shown. A null Data, a null list or a size of 0
                        // all clear the adapter with a total of "0.00" and show the server's
                        // message in the alert instead.
                        if (entity.Data != null && entity.Data.titulos != null && entity.Data.titulos.size() > 0) {
                            mAdapter.setData(entity.Data.titulos, entity.Data.valorTotal);

                            mListView.setVisibility(View.VISIBLE);
                            mAlertScreen.setVisibility(View.GONE);
                        } else {
                            mAdapter.setData(new ArrayList<TituloEntity.Data.Titulo>(), "0.00");
                            mAlertScreen.setText(entity.Message);
                            mAlertScreen.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    } else if (entity.Result == 99) {
                        // Both views are hidden before the warning, whose id 99 makes
                        // onShowWarningMessage run the logout.
                        mListView.setVisibility(View.GONE);
                        mAlertScreen.setVisibility(View.GONE);

                        new ShowWarningMessage(TitulosActivity.this, entity.Message, 99, TitulosActivity.this);

                        return;
                    } else {
                        // Other results hand the screen to the inherited
                        // encaminhaFormularioPadrao, as failures also do.
                        encaminhaFormularioPadrao(TitulosActivity.this);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                encaminhaFormularioPadrao(TitulosActivity.this);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public void onClick(TituloEntity.Data.Titulo itemClicado) {
        // Ir para a tela de detalhes
        if (itemClicado != null) {
            Intent intent = new Intent(TitulosActivity.this, TitulosDetalheActivity.class);
            intent.putExtra("Titulo", itemClicado);
            // The screen id 2001 matches the id given to setContentView and to the title lookup.
            intent.putExtra("idTela", 2001);
            startActivity(intent);
        }
    }

    @Override
    public void onShowWarningMessage(int idServico, Object context) {
        // Only id 99 triggers the logout; any other id is ignored.
        if (idServico == 99) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        }
    }

    @Override
    public void onShowWarningShare(int idServico, Object context) {

    }

    @Override
    public void onShowWarningCopy(int idServico, Object context){

    }
}
