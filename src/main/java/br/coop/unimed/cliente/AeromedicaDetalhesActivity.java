/*
 * Shows the sections of one attendance record received from the calling screen as a vertical list.
 * onCreate reads the serialized record from the "detalhes" extra, then init builds a
 * SecaoRecyclerViewAdapter over the record's Data list and attaches it to the RecyclerView.
 * Tapping a section does nothing here.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.adapter.SecaoRecyclerViewAdapter;
import br.coop.unimed.cliente.entity.RemocaoEntity;
import br.coop.unimed.cliente.entity.Secao;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;

import java.util.ArrayList;

public class AeromedicaDetalhesActivity extends ProgressAppCompatActivity implements SecaoRecyclerViewAdapter.ISecaoRecyclerViewCaller {
    private RecyclerView mRvAtendimentos;
    private SecaoRecyclerViewAdapter mAdapter;
    private RemocaoEntity.Atendimento mAtendimento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeromedica, 2027);

        // The extra has to be read before init() because the adapter is built from mAtendimento.
        // If the extra is absent, the field stays null and init falls back to an empty list, so
        // the screen still opens.
        if (getIntent().hasExtra("detalhes")) {
            mAtendimento = (RemocaoEntity.Atendimento)getIntent().getSerializableExtra("detalhes");
        }

        init();

        KeyboardHelper.hideKeyboardNew(this);
    }

    @Override
    public void onBackPressed() {
        // Delegates to the base class's overloaded onBackPressed, passing true.
        super.onBackPressed(true);
    }

    /**
     * Inicializar componentes da tela
     */
    private void init() {
        // cria recyclerview
        mRvAtendimentos = (RecyclerView) findViewById(R.id.rv_secoes);
        mRvAtendimentos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // define adapter ao recyclerview; sem atendimento usa lista vazia
        mAdapter = new SecaoRecyclerViewAdapter(this,
                mAtendimento != null ? mAtendimento.Data : new ArrayList<>(), 2027, this);
        mRvAtendimentos.setAdapter(mAdapter);
    }

    /**
     * Section taps are deliberately ignored on this screen.
     */
    @Override
    public void onClickSecao(Secao.Elemento elemento) {
    }
}
