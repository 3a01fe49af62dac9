package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.AutorizacoesProcedimentosAdapter;
import br.coop.unimed.cliente.entity.AutorizacaoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Procedures tab of one authorization.
 */
public class AutorizacaoProcedimentosFragment extends Fragment {

    public static AutorizacaoProcedimentosFragment newInstance(AutorizacaoEntity.Data autorizacao) {
        AutorizacaoProcedimentosFragment fragment = new AutorizacaoProcedimentosFragment();
        Bundle args = new Bundle();
        args.putSerializable("Autorizacao", autorizacao);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_autorizacao_lista, container, false);
        AutorizacaoEntity.Data autorizacao = (AutorizacaoEntity.Data) getArguments().getSerializable("Autorizacao");

        // A missing authorization or list gives an empty list rather than null.
        List<AutorizacaoEntity.Data.Procedimentos> procedimentos = new ArrayList<>();
        if (autorizacao != null && autorizacao.procedimentos != null) {
            procedimentos = autorizacao.procedimentos;
        }

        ((ListView) view.findViewById(R.id.list_autorizacao)).setAdapter(new AutorizacoesProcedimentosAdapter(getActivity(), procedimentos));
        return view;
    }
}
