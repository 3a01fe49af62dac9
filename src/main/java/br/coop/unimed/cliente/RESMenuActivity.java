/*
 * Shows a menu of up to three cards (clinical data, self-care and REVOGACAO), but only when the
 * login is valid. onCreate wires each card and its matching button, then calls getOpcoes, which
 * asks Globals for the menu entries. Each entry whose id matches one of the three constants fills
 * in that card's title and text and makes the card visible. An empty result shows an alert message
 * instead. The fetched list is kept in item, which the self-care clicks later read. Clinical data
 * is fetched only on click and handed to RESItensActivity, while REVOGACAO simply opens the term
 * screen.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.coop.unimed.cliente.entity.RESDetalheItensEntity;
import br.coop.unimed.cliente.entity.RESItemEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IGetItensRES;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.layout.AlertScreenCustom;
import br.coop.unimed.cliente.layout.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RESMenuActivity extends ProgressAppCompatActivity {
    /**
     * Ids that server entries are compared against, ignoring case, to decide which card an entry
     * fills; AUTOCUIDADO also picks the entry handed to the self-care screen.
     */
    public static final String DADOS_CLINICOS = "1";
    public static final String AUTOCUIDADO = "2";
    public static final String REVOGACAO = "3";


    /**
     * getOpcoes makes each card visible when a matching entry arrives; each card and its button
     * start the same action.
     */
    private ConstraintLayout mCardDadosClinicos;
    private ConstraintLayout mCardAutocuidado;
    private ConstraintLayout mCardRevogacao;

    /**
     * Made visible only when the entry list comes back null or empty, holding the server message
     * or a default text.
     */
    private AlertScreenCustom mAlertScreenCustom;

    /**
     * Its itens list holds the menu entries: first from the ResponseData extra (null if that extra
     * is absent), then the list received in getOpcoes.
     */
    private RESItemEntity item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_menu, 2802);

        // On an invalid login, NavigationDrawerFragment.onClickSair runs and onCreate returns
        // early, so no listener is set and nothing is fetched.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mCardDadosClinicos = (ConstraintLayout) findViewById(R.id.cl_card_dados_clinicos);
        mCardAutocuidado = (ConstraintLayout) findViewById(R.id.cl_card_autocuidado);
        mCardRevogacao = (ConstraintLayout) findViewById(R.id.cl_card_revogacao);

        mAlertScreenCustom = (AlertScreenCustom)findViewById(R.id.alert_screen);

        item = (RESItemEntity) getIntent().getSerializableExtra("ResponseData");

        // A caller can request a green snackbar carrying the mensagemSnack text, shown as soon as
        // the menu opens.
        boolean showSnack= getIntent().getBooleanExtra("exibeSnack", false);
        if(showSnack){

            String mensagemSnack = getIntent().getStringExtra("mensagemSnack");

            showSnackBar(true, mensagemSnack, R.color.background_color_green);
        }

        // Both the clinical data button and its card fetch the details before navigating, through
        // openItens.
        findViewById(R.id.button_dados_clinicos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItens();
            }
        });

        mCardDadosClinicos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItens();
            }
        });

        findViewById(R.id.button_autocuidado).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RESMenuActivity.this, AutocuidadoActivity.class);
                // The entry whose id marks self-care is passed. Without one, a single entry is
                // passed, otherwise the second one is, so item must hold at least one entry by the
                // time of a click.
                intent.putExtra("ResponseData", getItemAutocuidado());
                startActivity(intent);
            }
        });

        mCardAutocuidado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RESMenuActivity.this, AutocuidadoActivity.class);
                intent.putExtra("ResponseData", getItemAutocuidado());
                startActivity(intent);
            }
        });

        // No data is passed here; the term screen loads its own content.
        findViewById(R.id.button_revogacao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RESMenuActivity.this, RESRevogacaoTermoActivity.class);
                startActivity(intent);
            }
        });

        mCardRevogacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RESMenuActivity.this, RESRevogacaoTermoActivity.class);
                startActivity(intent);
            }
        });


        // The entries are requested only after every listener is in place.
        getOpcoes();
    }

    /**
     * Returns the first entry whose id equals AUTOCUIDADO ignoring case, skipping null entries and
     * null ids. With no match it falls back by position: a one-entry list gives index 0, anything
     * longer gives index 1. For example, ids [1, 3] yield the entry with id 3.
     */
    private RESItemEntity getItemAutocuidado() {
        for (RESItemEntity entry : item.itens) {
            if (entry != null && entry.id != null && entry.id.equalsIgnoreCase(AUTOCUIDADO)) {
                return entry;
            }
        }
        return item.itens.size() ==  1 ? item.itens.get(0)  : item.itens.get(1);
    }

    /**
     * Returns true without adding any items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Shows the progress wheel and asks Globals for the menu entries; the callback hides the wheel
     * again.
     */
    private void getOpcoes() {
        showProgressWheel();


        mGlobals.getItensRES(this, new IGetItensRES() {
            @Override
            public void onGetItensRES(List<RESItemEntity> listItem, String message) {
                if (listItem != null && listItem.size() > 0) {
                    for (int i = 0; i < listItem.size(); i++) {

                            // item is rebuilt on each pass, but its itens ends up referencing the
                            // received list itself rather than the new ArrayList.
                            item = new RESItemEntity();
                            item.itens = new ArrayList<>();
                            item.itens = listItem;


                        RESItemEntity itemEntity = listItem.get(i);
                        // Each entry is checked against all three ids, so the cards follow
                        // whatever subset of ids the server sends.
                        if (itemEntity.id.equalsIgnoreCase(DADOS_CLINICOS)) {
                            ((TextViewCustom) findViewById(R.id.tv_dados_clinicos_label)).setText(itemEntity.titulo);
                            ((TextViewCustom) findViewById(R.id.tv_dados_clinicos_texto)).setText(itemEntity.descricao);
                            mCardDadosClinicos.setVisibility(View.VISIBLE);
                        }
                        if (itemEntity.id.equalsIgnoreCase(AUTOCUIDADO)) {
                            ((TextViewCustom) findViewById(R.id.tv_autocuidado_label)).setText(itemEntity.titulo);
                            ((TextViewCustom) findViewById(R.id.tv_autocuidado_texto)).setText(itemEntity.descricao);
                            mCardAutocuidado.setVisibility(View.VISIBLE);
                        }
                        if (itemEntity.id.equalsIgnoreCase(REVOGACAO)) {
                            ((TextViewCustom) findViewById(R.id.tv_revogacao_label)).setText(itemEntity.titulo);
                            ((TextViewCustom) findViewById(R.id.tv_revogacao_texto)).setText(itemEntity.descricao);
                            mCardRevogacao.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // With no entries, the server's message wins; a null or empty message falls
                    // back to the menu_res_sem_itens string.
                    if (message != null && message.length() > 0) {
                        mAlertScreenCustom.setText(message);
                    } else {
                        mAlertScreenCustom.setText(getResources().getString(R.string.menu_res_sem_itens));
                    }
                    mAlertScreenCustom.setVisibility(View.VISIBLE);
                }

                // Reached from both branches, so the wheel started in getOpcoes is cleared
                // whatever the list held.
                hideProgressWheel();
            }
        });
    }

    /**
     * Requests the clinical data items with the session hash and opens RESItensActivity with them,
     * showing the wheel while waiting.
     */
    private void openItens() {
        showProgressWheel();

        mGlobals.mSyncService.RESItens(Globals.hashLogin, new Callback<RESDetalheItensEntity>() {
            @Override
            public void success(RESDetalheItensEntity responseEntity, Response response) {
                hideProgressWheel();

                // A new entity carries the clinical data title and subtitle strings. When Result
                // is not 1 it is still sent with an empty itens list, so the next screen opens
                // either way.
                RESItemEntity resDetalheEntity = new RESItemEntity();
                resDetalheEntity.itens = new ArrayList<>();
                Intent intent = new Intent(RESMenuActivity.this, RESItensActivity.class);
                resDetalheEntity.titulo = getResources().getString(R.string.dados_clinicos);
                resDetalheEntity.subtitulo = getResources().getString(R.string.dados_clinicos_descricao);

                if (responseEntity.Result == 1) {
                    resDetalheEntity.itens.addAll(responseEntity.Data);
                }
                intent.putExtra("ResponseData", resDetalheEntity);
                startActivity(intent);
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                // On failure no screen opens, and Globals reports the error.
                mGlobals.showMessageService(RESMenuActivity.this, error);
            }
        });
    }
}
