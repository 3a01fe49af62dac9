/*
 * Shows the details of one protocol that ProtocoloActivity passes as the "protocolo" extra,
 * reusing the search screen's layout with its filter controls hidden. After the login check it
 * lists the entity's sections, or shows a no-records message when there are none. Element taps are
 * ignored.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.adapter.SecaoRecyclerViewAdapter;
import br.coop.unimed.cliente.entity.ProtocoloEntity;
import br.coop.unimed.cliente.entity.Secao;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.layout.TitleNewCustom;

import java.util.ArrayList;

public class ProtocoloDetalheActivity extends ProgressAppCompatActivity implements SecaoRecyclerViewAdapter.ISecaoRecyclerViewCaller{

    private SecaoRecyclerViewAdapter mAdapter;
    private RecyclerView mRvSecao;
    private TextView mTxtAlert;

    private ProtocoloEntity mProtocolo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the search layout, which is why init hides ll_controles.
        setContentView(R.layout.activity_protocolo, 2028);

        TitleNewCustom tc = (TitleNewCustom) findViewById(R.id.titleCustom);
        tc.setTitle(getString(R.string.detalhes_protocolo));

        // A failed login check returns before init, so the views are never set up.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        if(getIntent().hasExtra("protocolo"))
            mProtocolo = (ProtocoloEntity) getIntent().getSerializableExtra("protocolo");

        init();

    }

    private void init(){

        // filtros...
        LinearLayout llControles = (LinearLayout) findViewById(R.id.ll_controles);
        llControles.setVisibility(View.GONE);

        // Alert Message
        mTxtAlert = (TextView) findViewById(R.id.txt_alert);

        // Secao
        mRvSecao = (RecyclerView) findViewById(R.id.rv_secoes);
        mRvSecao.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SecaoRecyclerViewAdapter(this, new ArrayList<Secao>(), -1, this);
        mRvSecao.setAdapter(mAdapter);

        // A null entity, null Data or an empty list all lead to the alert branch, e.g. a response
        // whose Data is empty.
        if(mProtocolo != null && mProtocolo.Data != null && mProtocolo.Data.size() > 0){

            mAdapter.setData(mProtocolo.Data);
            mRvSecao.setVisibility(View.VISIBLE);
            mTxtAlert.setVisibility(View.GONE);

        }else {

            mAdapter.setData(new ArrayList<Secao>());
            mRvSecao.setVisibility(View.GONE);

            mTxtAlert.setVisibility(View.VISIBLE);
            mTxtAlert.setText(getString(R.string.nenhum_registro_encontrado));

        }
    }

    @Override
    public void onClickSecao(Secao.Elemento entity) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }
}
