package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.AutorizacoesDetalhesAdapter;
import br.coop.unimed.cliente.entity.AutorizacaoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * History tab of one authorization.
 */
public class AutorizacaoHistoricosFragment extends Fragment {

    public static AutorizacaoHistoricosFragment newInstance(AutorizacaoEntity.Data autorizacao) {
        AutorizacaoHistoricosFragment fragment = new AutorizacaoHistoricosFragment();
        Bundle args = new Bundle();
        args.putSerializable("Autorizacao", autorizacao);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_autorizacao_lista, container, false);
        AutorizacaoEntity.Data autorizacao = (AutorizacaoEntity.Data) getArguments().getSerializable("Autorizacao");

        List<AutorizacaoEntity.Data.Historico> historico = new ArrayList<>();
        if (autorizacao != null && autorizacao.historico != null) {
            historico = autorizacao.historico;
        }

        ((ListView) view.findViewById(R.id.list_autorizacao)).setAdapter(new AutorizacoesDetalhesAdapter(getActivity(), historico));
        return view;
    }
}
