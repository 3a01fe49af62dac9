/*
 * Shows one authorization's procedimentos in a ListView. newInstance puts the
 * AutorizacaoEntity.Data into the arguments Bundle under "Autorizacao". onCreateView reads it back
 * and passes it to criaAdapter, the one hook a subclass overrides to show another list from the
 * same data.
 */
package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.AutorizacoesProcedimentosAdapter;
import br.coop.unimed.cliente.entity.AutorizacaoEntity;

import java.util.ArrayList;

/**
 * Procedures tab of one authorization; AutorizacaoHistoricosFragment lists its history the same way.
 */
public class AutorizacaoProcedimentosFragment extends Fragment {

    public static AutorizacaoProcedimentosFragment newInstance(AutorizacaoEntity.Data autorizacao) {
        return comAutorizacao(new AutorizacaoProcedimentosFragment(), autorizacao);
    }

    /**
     * Package-visible so subclasses can share it. Arguments set before the fragment is attached
     * are restored by the framework when it recreates the fragment, so the authorization survives
     * recreation.
     */
    static <T extends Fragment> T comAutorizacao(T fragment, AutorizacaoEntity.Data autorizacao) {
        Bundle args = new Bundle();
        // This key must match the one read in onCreateView; the data is stored as Serializable.
        args.putSerializable("Autorizacao", autorizacao);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_autorizacao_lista, container, false);
        // getArguments() returns null for a fragment made without a factory method, and this line
        // then throws. A null authorization is allowed and yields an empty list.
        AutorizacaoEntity.Data autorizacao = (AutorizacaoEntity.Data) getArguments().getSerializable("Autorizacao");
        ((ListView) view.findViewById(R.id.list_autorizacao)).setAdapter(criaAdapter(autorizacao));
        return view;
    }

    /**
     * A missing authorization or list gives an empty list rather than null.
     */
    protected ListAdapter criaAdapter(AutorizacaoEntity.Data autorizacao) {
        return new AutorizacoesProcedimentosAdapter(getActivity(), autorizacao != null && autorizacao.procedimentos != null
                ? autorizacao.procedimentos : new ArrayList<AutorizacaoEntity.Data.Procedimentos>());
    }
}
