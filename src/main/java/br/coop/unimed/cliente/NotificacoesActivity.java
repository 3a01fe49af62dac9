/*
 * Lists the user's notifications from the sync service and reloads them on every onResume. The
 * adapter reports taps through onClickLida and onClickNaoLida, and a "read all" label posts every
 * notification as read. After any successful change the whole list is fetched again, which also
 * refreshes Globals.notificacoesNaoLidas from the adapter. A Result of 1 means success; otherwise
 * the server Message is shown.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.coop.unimed.cliente.adapter.INotificacoesCaller;
import br.coop.unimed.cliente.adapter.NotificacoesAdapter;
import br.coop.unimed.cliente.entity.NotificacaoResponseEntity;
import br.coop.unimed.cliente.entity.NotificacoesEntity;
import br.coop.unimed.cliente.entity.PostOkEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.TitleCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificacoesActivity extends ProgressAppCompatActivity implements INotificacoesCaller {

    private TextView mInformacao;
    private ListView mListView;
    private NotificacoesAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same service code, 2505, also looks up the screen title in the next lines.
        setContentView(R.layout.activity_notificacoes, 2505);
        TitleCustom titleCustom = (TitleCustom) findViewById(R.id.titleCustom);
        titleCustom.setTitle(Globals.getDescricaoServico(mGlobals, 2505));

        mInformacao = (TextView) findViewById(R.id.informacao);
        // Starts empty and is filled by loadNotificacoes.
        mAdapter = new NotificacoesAdapter(this, new ArrayList<NotificacoesEntity.Data>(), this);
        mListView = (ListView) findViewById(R.id.list_notificacoes);
        mListView.setAdapter(mAdapter);
        TextView txLerTodas = (TextView) findViewById(R.id.tv_ler_todas);
        txLerTodas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLerTodas();
            }
        });

        Globals.logEventAnalytics(getResources().getString(R.string.access_page),
                getResources().getString(R.string.page),
                getResources().getString(R.string.notificacoes),
                false,
                this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here makes states changed on other screens show up on return.
        loadNotificacoes();
    }

    private void loadNotificacoes() {
        // Hidden again in both callbacks; a null entity only hides the progress and leaves the
        // screen unchanged.
        showProgress();
        mGlobals.mSyncService.notificacao(Globals.hashLogin,
                new Callback<NotificacoesEntity>() {
                    @Override
                    public void success(NotificacoesEntity entity, Response response) {
                        if (entity != null) {
                            // Any Result other than 1 replaces the list with the server message.
                            if (entity.Result != 1) {
                                mInformacao.setText(entity.Message);
                                mInformacao.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                if (entity.Data != null) {
                                    mAdapter.setData(entity.Data);
                                    mListView.setVisibility(View.VISIBLE);
                                    mInformacao.setVisibility(View.GONE);
                                    // The global unread count changes only when a load succeeds
                                    // with data.
                                    Globals.notificacoesNaoLidas = mAdapter.getNotificacoesNaoLidas();
                                } else {
                                    mInformacao.setText(entity.Message);
                                    mInformacao.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                }
                            }
                        }
                        hideProgress();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgress();
                        mGlobals.showMessageService(NotificacoesActivity.this, error);
                    }
                }
        );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public void onClickLida(NotificacoesEntity.Data data) {
        NotificacaoResponseEntity entity = new NotificacaoResponseEntity(Globals.hashLogin, data.alertaId);
        // Only unread items are posted as read; on success the full reload updates the list and
        // the count.
        if (!data.lido) {
            mGlobals.mSyncService.postNotificacaoLida(entity, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity entity, Response response) {
                    if (entity.Result == 1) {
                        loadNotificacoes();
                    } else {
                        new ShowWarningMessage(NotificacoesActivity.this, entity.Message);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mGlobals.showMessageService(NotificacoesActivity.this, error);
                }
            });
        }
        // navegacao is a JSON string parsed with Gson. Navigation starts right away, without
        // waiting for the read post, and also happens for items already read.
        if (!TextUtils.isEmpty(data.navegacao)) {
            NotificacoesEntity.Data.Navegacao navegacao = mGlobals.gson.fromJson(data.navegacao, NotificacoesEntity.Data.Navegacao.class);
            if (navegacao != null)
                NavigationDrawerFragment.onClickNavigation(navegacao.id, mGlobals, this, "Navegacao", navegacao, 1, -1);
        }
    }

    @Override
    public void onClickNaoLida(NotificacoesEntity.Data data) {
        NotificacaoResponseEntity entity = new NotificacaoResponseEntity(Globals.hashLogin, data.alertaId);
        // Mirror of onClickLida: only items currently read are posted as unread, and there is no
        // navigation.
        if (data.lido) {
            mGlobals.mSyncService.postNotificacaoNaoLida(entity, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity entity, Response response) {
                    if (entity.Result == 1) {
                        loadNotificacoes();
                    } else {
                        new ShowWarningMessage(NotificacoesActivity.this, entity.Message);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mGlobals.showMessageService(NotificacoesActivity.this, error);
                }
            });
        }
    }

    private void onClickLerTodas() {
        mGlobals.mSyncService.postNotificacaoTodasLidas(Globals.hashLogin, new Callback<PostOkEntity>() {
            @Override
            public void success(PostOkEntity entity, Response response) {
                if (entity.Result == 1) {
                    loadNotificacoes();
                } else if (entity.Result == 99) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            onClickLerTodas();
                        }
                    });
                } else {
                    new ShowWarningMessage(NotificacoesActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mGlobals.showMessageService(NotificacoesActivity.this, error);
            }
        });
    }
}
