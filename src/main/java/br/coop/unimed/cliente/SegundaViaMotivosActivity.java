/*
 * Fetches the reasons for a replacement card from the sync service and lets the user pick one. It
 * then submits the request for the card of the dependent passed in the "Dependente" extra. A tap
 * on a reason only records it in mSegundaVia, and the button sends that choice or warns when none
 * is picked. The reasons are fetched again on each onResume.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.coop.unimed.cliente.adapter.ISegundaViaMotivosCaller;
import br.coop.unimed.cliente.adapter.SegundaViaMotivosAdapter;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.entity.PostOkEntity;
import br.coop.unimed.cliente.entity.SegundaViaMotivoEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SegundaViaMotivosActivity extends ProgressAppCompatActivity implements
        ISegundaViaMotivosCaller, IShowWarningMessageCaller {
    private ListView mListView;
    private TextView mInformacao;
    private Button button_solicitar;
    private SegundaViaMotivosAdapter mAdapter;
    /**
     * Read from the intent extra in onCreate; its carteira is the card number sent with the
     * request.
     */
    private LoginEntity.Dependentes dependente;
    /**
     * Holds the last reason tapped, or null until one is tapped; the request button will not send
     * while it is null.
     */
    private SegundaViaMotivoEntity.Data mSegundaVia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_segunda_via_motivos, 0);
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        this.dependente = (LoginEntity.Dependentes)
                getIntent().getSerializableExtra("Dependente");


        mInformacao = (TextView) findViewById(R.id.informacao);

        mAdapter = new SegundaViaMotivosAdapter(this, new ArrayList<SegundaViaMotivoEntity.Data>(),this);
        mListView = (ListView) findViewById(R.id.list_segunda_via_motivos);
        mListView.setAdapter(mAdapter);

        button_solicitar = (Button) findViewById(R.id.button_solicitar);
        button_solicitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (mSegundaVia != null) {
                   onClickSolicitar(mSegundaVia, dependente);
               } else {
                   new ShowWarningMessage(SegundaViaMotivosActivity.this, getString(R.string.selecione_um_motivo));
               }
            }
        });
        Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page),
                getResources().getString(R.string.segunda_via_carteirinha), false, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSegundaVia();
    }

    private void loadSegundaVia() {
        showProgress();

        // Result 1 with data fills the list and hides the info text. Result 1 without data shows
        // the server message in place of the list. Result 99 shows the message plus a warning. Any
        // other result, and any network failure, goes to encaminhaFormularioPadrao.
        mGlobals.mSyncService.segundaViaMotivos(Globals.hashLogin,
                new Callback<SegundaViaMotivoEntity>() {
                    @Override
                    public void success(SegundaViaMotivoEntity entity, Response response) {
                        // A null body skips every branch, so the only effect is hiding the
                        // progress indicator.
                        if(entity != null) {
                            if (entity.Result == 1) {
                                if (entity.Data != null) {
                                    mAdapter.setData(entity.Data);
                                    mListView.setVisibility(View.VISIBLE);
                                    mInformacao.setVisibility(View.GONE);
                                } else {
                                    mInformacao.setText(entity.Message);
                                    mInformacao.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                }
                            } else if (entity.Result == 99) {
                                mInformacao.setText(entity.Message);
                                mInformacao.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                                String message = entity.Message;
                                // The result code is passed as the warning tag, so
                                // onShowWarningMessage receives 99 and signs the user out when the
                                // warning is dismissed.
                                new ShowWarningMessage(SegundaViaMotivosActivity.this, message, entity.Result, SegundaViaMotivosActivity.this);
                            } else {
                                encaminhaFormularioPadrao(SegundaViaMotivosActivity.this);
                            }
                        }
                        hideProgress();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Hides progress before handing off, the same as success does at its end.
                        hideProgress();
                        encaminhaFormularioPadrao(SegundaViaMotivosActivity.this);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    /**
     * Uses the progress dialog from mGlobals rather than the activity's own indicator; both
     * callbacks close it before showing any message.
     */
    public void onClickSolicitar(SegundaViaMotivoEntity.Data motivo, LoginEntity.Dependentes dependente) {
        mGlobals.openProgressDialog(this, null, getString(R.string.wait));

        mGlobals.mSyncService.segundaViaCartao(Globals.hashLogin, dependente.carteira, motivo.motivo,
                new Callback<PostOkEntity>() {
                    @Override
                    public void success(PostOkEntity entity, Response response) {
                        mGlobals.closeProgressDialog();

                        // Only Result 1 counts as success: it logs the event and shows the message
                        // with its own listener, and dismissing it goes back. Any other result
                        // just shows the server message and the screen stays open.
                        if(entity.Result == 1) {
                            Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action),
                                    getResources().getString(R.string.segunda_via_carteirinha_sucesso_solicitacao), true, SegundaViaMotivosActivity.this);
                            // Tag 0 and a separate listener keep this dismissal away from the
                            // activity's handler, which signs out on tag 99.
                            new ShowWarningMessage(SegundaViaMotivosActivity.this, entity.Message, 0, new IShowWarningMessageCaller() {
                                @Override
                                public void onShowWarningMessage(int tag, Object object) {
                                    onBackPressed();
                                }

                                @Override
                                public void onShowWarningCopy(int tag, Object object) {

                                }

                                @Override
                                public void onShowWarningShare(int tag, Object object) {

                                }
                            });
                        }
                        else
                            new ShowWarningMessage(SegundaViaMotivosActivity.this, entity.Message);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mGlobals.closeProgressDialog();
                        // Network errors go to showMessageService for display.
                        mGlobals.showMessageService(SegundaViaMotivosActivity.this, error);
                    }
                });
    }

    @Override
    public void onClick(SegundaViaMotivoEntity.Data segundaViaMotivo) {
        // Only stores the choice, and a later tap replaces an earlier one; nothing is sent until
        // the button is pressed.
        mSegundaVia = segundaViaMotivo;
    }

    /**
     * Only tag 99, which comes from the reasons call, signs out; all other tags are ignored.
     */
    @Override
    public void onShowWarningMessage(int tag, Object object) {
        //retorna ao login
        if (tag == 99)
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
    }

    @Override
    public void onShowWarningCopy(int tag, Object object) {

    }

    @Override
    public void onShowWarningShare(int tag, Object object) {

    }

}
