/*
 * Shows fixed explanatory sections in an expandable list, built in code rather than fetched.
 * onCreate checks the login and attaches an empty adapter, and each onResume rebuilds the three
 * sections and hands them to that adapter. As the adapter's caller, the activity also handles its
 * callbacks: a map tap opens the map screen, a phone tap tries to dial, and a group tap scrolls to
 * that group.
 */
package br.coop.unimed.cliente;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ExpandableListView;

import br.coop.unimed.cliente.adapter.IContatoAdapterCaller;
import br.coop.unimed.cliente.adapter.SaibaMaisOuvidoriaExpanableAdapter;
import br.coop.unimed.cliente.entity.ContatoEntity;
import br.coop.unimed.cliente.entity.MapaEntity;
import br.coop.unimed.cliente.entity.OuvidoriaEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.Phone;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter reaches the context and the map, phone and expand actions through this interface.
 */
public class OuvidoriaSaibaMaisActivity extends ProgressAppCompatActivity implements IContatoAdapterCaller {
    private SaibaMaisOuvidoriaExpanableAdapter mAdapter;
    private ExpandableListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ouvidoria_saiba_mais, 0);

        // With no valid login the user is logged out before the adapter and list are set up.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mAdapter = new SaibaMaisOuvidoriaExpanableAdapter(this, new ArrayList<OuvidoriaEntity.MaisInformacoes>(), this);

        mListView = findViewById(R.id.list_saiba_mais_ouvidoria);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadContato();
    }

    /**
     * Builds three sections in a fixed order, each with one description entry, and replaces the
     * adapter's data. Because this runs on every resume, returning to the screen rebuilds the same
     * list, and the progress indicator is shown and hidden within the same call.
     */
    private void loadContato() {
        showProgress();
        List<OuvidoriaEntity.MaisInformacoes> list = new ArrayList<>();

        OuvidoriaEntity.MaisInformacoes entityMaisInformacoes = new OuvidoriaEntity.MaisInformacoes();
        OuvidoriaEntity.MaisInformacoes.Lista  entityMaisInformacoesLista = new OuvidoriaEntity.MaisInformacoes.Lista();
        entityMaisInformacoes.titulo = "A ouvidoria";
        entityMaisInformacoes.listaDescricao = new ArrayList<>();
        entityMaisInformacoesLista.message = "A Ouvidoria acolhe manifestac\u0327o\u0303es dos clientes, tais como elogios, sugesto\u0303es, consultas, reclamac\u0327o\u0303es e executa reana\u0301lises de autorizac\u0327o\u0303es negadas, para buscar possi\u0301veis soluc\u0327o\u0303es. A Ouvidoria e\u0301 uma unidade de segunda insta\u0302ncia, pois o primeiro atendimento ocorre no CAC (Central de Atendimento aos Clientes) ou no SAC (Servic\u0327o de Atendimento ao Consumidor). Caso os clientes na\u0303o fiquem satisfeitos com o atendimento do CAC ou SAC, podem recorrer a\u0300 Ouvidoria, que sera\u0301 sua representante na operadora.";
        entityMaisInformacoes.listaDescricao.add(entityMaisInformacoesLista);

        OuvidoriaEntity.MaisInformacoes entityMaisInformacoes1 = new OuvidoriaEntity.MaisInformacoes();
        OuvidoriaEntity.MaisInformacoes.Lista  entityMaisInformacoesLista1 = new OuvidoriaEntity.MaisInformacoes.Lista();
        entityMaisInformacoes1.titulo = "Reana\u0301lise de Solicitac\u0327a\u0303o (Negativa de Autorizac\u0327a\u0303o)";
        entityMaisInformacoes1.listaDescricao = new ArrayList<>();
        entityMaisInformacoesLista1.message = "Fornecida resposta direta pelo CAC ou SAC com o resultado da sua solicitac\u0327a\u0303o de procedimento e/ou servic\u0327o de cobertura assistencial, esta\u0301 garantida a opc\u0327a\u0303o de requer a reana\u0301lise de sua solicitac\u0327a\u0303o, que sera\u0301 apreciada pela Ouvidoria. Envie por aqui sua solicitac\u0327a\u0303o de reana\u0301lise.";
        entityMaisInformacoes1.listaDescricao.add(entityMaisInformacoesLista1);

        OuvidoriaEntity.MaisInformacoes entityMaisInformacoes2 = new OuvidoriaEntity.MaisInformacoes();
        OuvidoriaEntity.MaisInformacoes.Lista  entityMaisInformacoesLista2 = new OuvidoriaEntity.MaisInformacoes.Lista();
        entityMaisInformacoes2.titulo = "Diferenc\u0327a entre CAC ou SAC e Ouvidoria";
        entityMaisInformacoes2.listaDescricao = new ArrayList<>();
        // The third section's text holds two paragraphs joined by a newline.
        entityMaisInformacoesLista2.message = "CAC e SAC sa\u0303o canais de atendimento de primeira insta\u0302ncia, com objetivo de orientar, tirar du\u0301vidas, responder as solicitac\u0327o\u0303es e reclamac\u0327o\u0303es dos clientes. Atuam de acordo com processos vigentes de forma padronizada nas soluc\u0327o\u0303es das demandas.\n" +
                "A Ouvidoria e\u0301 uma segunda insta\u0302ncia para soluc\u0327a\u0303o administrativa dos conflitos e trabalha na busca de soluc\u0327o\u0303es efetivas para situac\u0327o\u0303es recorrentes. Seu principal objetivo e\u0301 atuar de forma isenta e independente, com cara\u0301ter mediador, pedago\u0301gico e estrate\u0301gico.";
        entityMaisInformacoes2.listaDescricao.add(entityMaisInformacoesLista2);

        list.add(entityMaisInformacoes);
        list.add(entityMaisInformacoes1);
        list.add(entityMaisInformacoes2);

        mAdapter.setData(list);
        hideProgress();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public Context getContext() {
        // Hands the adapter mGlobals as its Context instead of the activity.
        return mGlobals;
    }

    @Override
    public void onClickMapa(ContatoEntity.Data.CONTATOS entity, String cidade) {
        // Passes the contact's sector and address with the given city, state fixed to "RS" and the
        // place icon, leaving the other text fields empty.
        MapaEntity mapa = new MapaEntity(entity.SETOR, entity.ENDERECO, "", cidade, "RS", R.drawable.ic_maps_place,"","");
        Intent intent = new Intent(OuvidoriaSaibaMaisActivity.this, MapaActivity.class);
        intent.putExtra("extra_mapa", mapa);
        startActivity(intent);
    }

    @Override
    public void onClickPhone(ContatoEntity.Data.CONTATOS entity) {
        // When dialing the formatted numbers succeeds, nothing else is done.
        if (Phone.openPhone(OuvidoriaSaibaMaisActivity.this, Phone.format(entity.TELEFONES))) {
            return;
        }

        // Android 11 (API R) and later use READ_PHONE_NUMBERS, earlier versions READ_PHONE_STATE.
        // Without it, the permission is requested with request code 0 and no warning is shown.
        String permission = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? Manifest.permission.READ_PHONE_NUMBERS : Manifest.permission.READ_PHONE_STATE;
        if (!Globals.checkPermission(OuvidoriaSaibaMaisActivity.this, permission)) {
            Globals.requestPermissions(OuvidoriaSaibaMaisActivity.this, new String[]{permission}, 0);
            return;
        }

        // Reached only when the permission is already granted but dialing still failed.
        new ShowWarningMessage(OuvidoriaSaibaMaisActivity.this, getString(R.string.falhar_ao_realizar_ligacao));
    }

    @Override
    public void onClickExpanable(int pos) {
        // Scrolls so the group at the tapped position is brought into view.
        mListView.smoothScrollToPosition(pos);
    }
}
