package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.adapter.CarteirasCompartilhadasAdapter;
import br.coop.unimed.cliente.adapter.ListaCarteirasAdapter;
import br.coop.unimed.cliente.dialog.TermoCompartilhamentoDialog;
import br.coop.unimed.cliente.dialog.VerCartaoDialog;
import br.coop.unimed.cliente.entity.CarteiraCompartilhadaEntity;
import br.coop.unimed.cliente.entity.CarteiraEntity;
import br.coop.unimed.cliente.entity.ListaCarteirasEntity;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.entity.RemoveCompartilhamentoCarteiraEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowQuestionYesNo;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Virtual cards (service 2019): the holder's and dependants' cards, with the people each one is
 * shared with, and the cards other people shared with this user.
 */
public class ListaCarteirasActivity extends ProgressAppCompatActivity implements ListaCarteirasAdapter.IListaCarteirasCaller,
        CarteirasCompartilhadasAdapter.ICarteirasCompartilhadasCaller, VerCartaoDialog.IVerCartaoCaller, IShowWarningMessageCaller {

    private static final int TAG_TOKEN_INVALIDO = 99;
    private static final int TAG_REMOVER = 1;
    private static final int TAG_REJEITAR = 2;

    private ListaCarteirasAdapter mAdapter;
    private CarteirasCompartilhadasAdapter mAdapterCompartilhadas;
    private View mLlCompartilhadas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int telaId = getIntent().getIntExtra("idTela", 2019);
        setContentView(R.layout.activity_lista_carteiras, telaId);

        findViewById(R.id.btn_ver_cartao_compartilhado).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new VerCartaoDialog(ListaCarteirasActivity.this, ListaCarteirasActivity.this);
            }
        });

        // Without a login (the router asks none for 2019) only a card shared by its code can be seen.
        if (!mGlobals.validaLogin()) {
            return;
        }

        mAdapter = new ListaCarteirasAdapter(this, new ArrayList<ListaCarteirasEntity.Carteira>(), getString(R.string.exibir_carteira), telaId, this);
        RecyclerView rvCarteiras = (RecyclerView) findViewById(R.id.rv_carteiras);
        rvCarteiras.setLayoutManager(new LinearLayoutManager(this));
        rvCarteiras.setAdapter(mAdapter);

        mAdapterCompartilhadas = new CarteirasCompartilhadasAdapter(this, new ArrayList<ListaCarteirasEntity.CarteiraCompartilhada>(), this);
        RecyclerView rvCompartilhadas = (RecyclerView) findViewById(R.id.rv_carteiras_compartilhadas);
        rvCompartilhadas.setLayoutManager(new LinearLayoutManager(this));
        rvCompartilhadas.setAdapter(mAdapterCompartilhadas);
        mLlCompartilhadas = findViewById(R.id.ll_carteiras_compartilhadas);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so shares made or removed elsewhere show up.
        if (mAdapter != null) {
            loadCarteiras();
        }
    }

    private void loadCarteiras() {
        showProgressWheel();
        mGlobals.mSyncService.getListaCarteiras(new Callback<ListaCarteirasEntity>() {
            @Override
            public void success(ListaCarteirasEntity lista, Response response) {
                hideProgressWheel();
                if (lista.Result == 1 && lista.Data != null) {
                    mAdapter.setData(lista.Data.carteiras);
                    mAdapterCompartilhadas.setData(lista.Data.carteirasCompartilhadas);
                    mLlCompartilhadas.setVisibility(mAdapterCompartilhadas.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                } else if (lista.Result == TAG_TOKEN_INVALIDO) {
                    new ShowWarningMessage(ListaCarteirasActivity.this, lista.Message, TAG_TOKEN_INVALIDO, ListaCarteirasActivity.this);
                } else {
                    new ShowWarningMessage(ListaCarteirasActivity.this, lista.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(ListaCarteirasActivity.this, error);
            }
        });
    }

    // region ListaCarteirasAdapter

    @Override
    public void onClick(ListaCarteirasEntity.Carteira item, String titular, String contrato) {
        // A dependant keeps its login data (minor, QR code); the holder's own card is built from
        // the login.
        LoginEntity.Data login = Globals.mLogin.Data.get(0);
        LoginEntity.Dependentes dependente = new LoginEntity.Dependentes(item.carteira, item.nome, false, true, login.titularQrCode);
        if (login.dependentes != null && !item.carteira.equals(login.carteira)) {
            for (LoginEntity.Dependentes dep : login.dependentes) {
                if (item.carteira.equals(dep.carteira)) {
                    dependente = dep;
                }
            }
        }
        Intent intent = new Intent(this, CarteiraVirtualActivity.class);
        intent.putExtra("Dependente", dependente);
        startActivity(intent);
    }

    @Override
    public void onClickCompartilhar(ListaCarteirasEntity.Carteira item) {
        TermoCompartilhamentoDialog dialog = TermoCompartilhamentoDialog.newInstance(item.carteira, item.nome);
        dialog.setCaller(new TermoCompartilhamentoDialog.iResponse() {
            @Override
            public void resposta(boolean aceito) {
                loadCarteiras();
            }
        });
        dialog.show(getSupportFragmentManager(), "AlertDialog");
    }

    @Override
    public void onClickInfoCompartilhamento(String carteira, String nome, ListaCarteirasEntity.Compartilhamento item) {
        TermoCompartilhamentoDialog.newInstance(carteira, nome, item).show(getSupportFragmentManager(), "AlertDialog");
    }

    @Override
    public void onClickRemoverCompartilhamento(String carteira, ListaCarteirasEntity.Compartilhamento item) {
        new ShowQuestionYesNo(this, getString(R.string.deseja_remover_compartilhamento), TAG_REMOVER,
                new RemoveCompartilhamentoCarteiraEntity.Request(carteira, item.cpf), this);
    }

    // endregion

    // region CarteirasCompartilhadasAdapter

    @Override
    public void onExibiCarteiraComparilhada(ListaCarteirasEntity.CarteiraCompartilhada carteira) {
        showProgressWheel();
        mGlobals.mSyncService.getCarteiraCompartilhada("", "", carteira.carteira, new Callback<CarteiraCompartilhadaEntity>() {
            @Override
            public void success(CarteiraCompartilhadaEntity compartilhada, Response response) {
                hideProgressWheel();
                if (compartilhada.Result == 1 && compartilhada.Data != null && compartilhada.Data.frente != null && compartilhada.Data.verso != null) {
                    onVerCartao("", "", compartilhada);
                } else {
                    new ShowWarningMessage(ListaCarteirasActivity.this, compartilhada.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(ListaCarteirasActivity.this, error);
            }
        });
    }

    @Override
    public void onExcluirCarteiraComparilhada(ListaCarteirasEntity.CarteiraCompartilhada carteira) {
        new ShowQuestionYesNo(this, getString(R.string.deseja_remover_compartilhamento), TAG_REJEITAR,
                new RemoveCompartilhamentoCarteiraEntity.Request(carteira.carteira, Globals.mLogin.Data.get(0).cpf), this);
    }

    // endregion

    /**
     * Keeps the shared card where the card screens read it in shared mode, then opens it.
     */
    @Override
    public void onVerCartao(String cpf, String codigo, CarteiraCompartilhadaEntity data) {
        mGlobals.saveCarteiraFrenteCompartilhada(data.Data.frente);
        mGlobals.saveCarteiraVersoCompartilhada(data.Data.verso);
        mGlobals.saveCarteiraTokenCompartilhada(data.Data.token);

        CarteiraEntity.Data frente = data.Data.frente;
        LoginEntity.Dependentes dependente = new LoginEntity.Dependentes(frente.carteira,
                !TextUtils.isEmpty(frente.nomeSocial) ? frente.nomeSocial : frente.beneficiario, frente.menor, frente.titular);
        Intent intent = new Intent(this, CarteiraVirtualActivity.class);
        intent.putExtra("Dependente", dependente);
        intent.putExtra("Compartilhamento", true);
        startActivity(intent);
    }

    @Override
    public void onShowQuestionYes(int tag, Object data) {
        if (tag != TAG_REMOVER && tag != TAG_REJEITAR) {
            super.onShowQuestionYes(tag, data);
            return;
        }

        Callback<RemoveCompartilhamentoCarteiraEntity.Response> callback = new Callback<RemoveCompartilhamentoCarteiraEntity.Response>() {
            @Override
            public void success(RemoveCompartilhamentoCarteiraEntity.Response response, Response response2) {
                hideProgressWheel();
                if (response.Result == 1) {
                    loadCarteiras();
                } else {
                    new ShowWarningMessage(ListaCarteirasActivity.this, response.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(ListaCarteirasActivity.this, error);
            }
        };

        showProgressWheel();
        if (tag == TAG_REMOVER) {
            mGlobals.mSyncService.postRemoverCompartilhamentoCarteira((RemoveCompartilhamentoCarteiraEntity.Request) data, callback);
        } else {
            mGlobals.mSyncService.postRejeitarCompartilhamentoCarteira((RemoveCompartilhamentoCarteiraEntity.Request) data, callback);
        }
    }

    @Override
    public void onShowQuestionNo(int tag, Object data) {
        if (tag != TAG_REMOVER && tag != TAG_REJEITAR) {
            super.onShowQuestionNo(tag, data);
        }
    }

    @Override
    public void onShowWarningMessage(int tag, Object data) {
        if (tag == TAG_TOKEN_INVALIDO) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        }
    }

    @Override
    public void onShowWarningCopy(int tag, Object data) {
    }

    @Override
    public void onShowWarningShare(int tag, Object data) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }
}
