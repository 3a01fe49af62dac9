/*
 * Lists the plans from the "plano" argument in a RecyclerView and receives the adapter's row
 * clicks. A click on any row opens the persons step with the whole response rather than the
 * clicked plan, because that step prices every plan in the list.
 */
package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.SimuladorPlanosActivity;
import br.coop.unimed.cliente.adapter.SimuladorPlanosRVAdapter;
import br.coop.unimed.cliente.entity.SimuladorPlanoEntity;

import java.util.ArrayList;

/**
 * Second step of the simulator: the plans found. Simulating opens the persons step, which prices
 * every plan listed here.
 */
public class SimuladorPlanosFragment extends Fragment implements SimuladorPlanosRVAdapter.ISimuladorPlanosRVCaller {

    /**
     * Response read from the arguments in onCreateView; it is passed on unchanged to the persons
     * step.
     */
    private SimuladorPlanoEntity.Response mPlano;

    public static SimuladorPlanosFragment newInstance(SimuladorPlanoEntity.Response plano) {
        SimuladorPlanosFragment fragment = new SimuladorPlanosFragment();
        Bundle args = new Bundle();
        args.putSerializable("plano", plano);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simulador_planos, container, false);
        mPlano = (SimuladorPlanoEntity.Response) getArguments().getSerializable("plano");

        // The adapter starts with an empty list, and its rows come from setData below.
        SimuladorPlanosRVAdapter adapter = new SimuladorPlanosRVAdapter(getActivity(), new ArrayList<SimuladorPlanoEntity.Response.Data>(), this);
        RecyclerView rvPlanos = view.findViewById(R.id.rv_planos);
        rvPlanos.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPlanos.setAdapter(adapter);
        adapter.setData(mPlano.Data);

        return view;
    }

    /**
     * The clicked plan is not used; any row leads to the same step.
     */
    @Override
    public void onClick(SimuladorPlanoEntity.Response.Data data) {
        ((SimuladorPlanosActivity) getActivity()).openSimuladorPessoasFragment(mPlano);
    }
}
