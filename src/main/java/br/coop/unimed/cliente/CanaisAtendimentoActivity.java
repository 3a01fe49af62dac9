package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.adapter.ICanaisAtendimentoCaller;
import br.coop.unimed.cliente.entity.CanaisAtendimentoEntity;
import br.coop.unimed.cliente.entity.IniciarChatEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowQuestionYesNo;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Chat channels (service 2016). An online channel starts a chat, an offline one opens the message
 * form; a chat the user closes is then rated. A visitor ("NaoCliente") is asked to log in first.
 */
public class CanaisAtendimentoActivity extends ProgressAppCompatActivity implements ICanaisAtendimentoCaller {

    private static final int REQUEST_CHAT = 100;
    private static final int RESULT_CHAT_ENCERRADO = 5;

    private LinearLayout mLlCanais;
    private boolean mNaoCliente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canais_atendimento, 2016);

        mNaoCliente = getIntent().getBooleanExtra("NaoCliente", false);
        mLlCanais = (LinearLayout) findViewById(R.id.ll_canais);

        loadCanais();
    }

    private void loadCanais() {
        showProgressWheel();
        mGlobals.mSyncService.canaisAtendimento(Globals.hashLogin, new Callback<CanaisAtendimentoEntity>() {
            @Override
            public void success(CanaisAtendimentoEntity canais, Response response) {
                hideProgressWheel();
                if (canais.Result == 1 && canais.Data != null) {
                    mLlCanais.removeAllViews();
                    for (CanaisAtendimentoEntity.Data canal : canais.Data) {
                        addCanal(canal);
                    }
                } else {
                    new ShowWarningMessage(CanaisAtendimentoActivity.this, canais.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(CanaisAtendimentoActivity.this, error);
            }
        });
    }

    private void addCanal(final CanaisAtendimentoEntity.Data canal) {
        View view = getLayoutInflater().inflate(R.layout.layout_list_canal_atendimento, mLlCanais, false);
        ((TextView) view.findViewById(R.id.txt_nome_canal)).setText(canal.nomeCanal);
        ((TextView) view.findViewById(R.id.txt_periodo)).setText(canal.periodoAtendimento);
        ((TextView) view.findViewById(R.id.txt_status)).setText(canal.online ? R.string.canal_online : R.string.canal_offline);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CanaisAtendimentoActivity.this.onClick(canal);
            }
        });
        mLlCanais.addView(view);
    }

    @Override
    public void onClick(final CanaisAtendimentoEntity.Data item) {
        // The chat screens need a session; after login the router reopens this service.
        if (mNaoCliente || !mGlobals.validaLogin()) {
            new ShowQuestionYesNo(this, "", getString(R.string.login), getString(R.string.cancelar),
                    getString(R.string.necessario_realizar_login), this, TAG_LOGIN, 2016);
            return;
        }

        if (!item.online) {
            Intent intent = new Intent(this, ChatOfflineActivity.class);
            intent.putExtra("idCanal", item.canalId);
            startActivity(intent);
            return;
        }

        showProgressWheel();
        mGlobals.mSyncService.iniciarChat(Globals.hashLogin, item.canalId, new Callback<IniciarChatEntity>() {
            @Override
            public void success(IniciarChatEntity iniciarChat, Response response) {
                hideProgressWheel();
                if (iniciarChat.Result == 1 && iniciarChat.Data != null) {
                    Intent intent = new Intent(CanaisAtendimentoActivity.this, ChatActivity.class);
                    intent.putExtra("idAtendimento", iniciarChat.Data.atendimentoId);
                    intent.putExtra("iniciarChat", iniciarChat);
                    intent.putExtra("CanalAtendimento", item);
                    startActivityForResult(intent, REQUEST_CHAT);
                } else {
                    new ShowWarningMessage(CanaisAtendimentoActivity.this, iniciarChat.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(CanaisAtendimentoActivity.this, error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CHAT) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // ChatActivity answers 5 with the session id when the chat was closed, which is rated next.
        if (resultCode == RESULT_CHAT_ENCERRADO && data != null) {
            Intent intent = new Intent(this, EncerrarChatActivity.class);
            intent.putExtra("idAtendimento", data.getLongExtra("idAtendimento", 0));
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }
}
