/*
 * Reuses the parent's layout, argument bundle and onCreateView. It overrides only criaAdapter, so
 * the same list shows the authorization's historico entries through AutorizacoesDetalhesAdapter.
 */
package br.coop.unimed.cliente.fragment;

import android.widget.ListAdapter;

import br.coop.unimed.cliente.adapter.AutorizacoesDetalhesAdapter;
import br.coop.unimed.cliente.entity.AutorizacaoEntity;

import java.util.ArrayList;

/**
 * History tab of one authorization.
 */
public class AutorizacaoHistoricosFragment extends AutorizacaoProcedimentosFragment {

    /**
     * comAutorizacao keeps the concrete type, so the returned fragment needs no cast. It is the
     * same "Autorizacao" argument the parent's onCreateView reads.
     */
    public static AutorizacaoHistoricosFragment newInstance(AutorizacaoEntity.Data autorizacao) {
        return comAutorizacao(new AutorizacaoHistoricosFragment(), autorizacao);
    }

    @Override
    protected ListAdapter criaAdapter(AutorizacaoEntity.Data autorizacao) {
        return new AutorizacoesDetalhesAdapter(getActivity(), autorizacao != null && autorizacao.historico != null
                ? autorizacao.historico : new ArrayList<AutorizacaoEntity.Data.Historico>());
    }
}
