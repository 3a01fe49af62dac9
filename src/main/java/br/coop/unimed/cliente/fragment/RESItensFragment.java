/*
 * Shows the child items of one RESItemEntity, passed in through the arguments, in a vertical
 * RecyclerView sorted by titulo. Tapping an item logs an analytics event and hands the item to the
 * host RESItensActivity to load. loadItens can later replace the shown list, without sorting it.
 */
package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.RESItensActivity;
import br.coop.unimed.cliente.adapter.RESItensRecyclerViewAdapter;
import br.coop.unimed.cliente.entity.RESItemEntity;
import br.coop.unimed.cliente.helper.Globals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RESItensFragment extends Fragment implements RESItensRecyclerViewAdapter.IRESItensRecyclerViewCaller {
    private RESItensRecyclerViewAdapter mAdapter;
    private RecyclerView mRvItens;
    private EditText mInformacao;
    /**
     * Entity taken from the arguments; its itens list is what the screen displays.
     */
    private RESItemEntity mData;
    private Globals mGlobals;
    private RESItensActivity mActivity;

    public static RESItensFragment newInstance(RESItemEntity data) {
        RESItensFragment fragment = new RESItensFragment();

        Bundle args = new Bundle();
        args.putSerializable("ResponseData", data);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_res_itens, container, false);

        // Requires the arguments built by newInstance and a RESItensActivity host; any other host
        // makes the cast throw.
        mData = (RESItemEntity) getArguments().getSerializable("ResponseData");
        mActivity = (RESItensActivity) getActivity();

        // Sorts the entity's own list in place, so the order change is visible to anything else
        // holding that list.
        sort(mData.itens);

        mRvItens = view.findViewById(R.id.rv_itens);
        LinearLayoutManager new_linear_manager = new LinearLayoutManager(getActivity());
        new_linear_manager.setOrientation(RecyclerView.VERTICAL);
        mRvItens.setLayoutManager(new_linear_manager);

        // The adapter gets a separate list; a null or empty itens leaves it empty.
        ArrayList<RESItemEntity> allDataItens = new ArrayList<>();

        if (mData.itens != null && mData.itens.size() > 0) {
            allDataItens.addAll(mData.itens);
        }

        mAdapter = new RESItensRecyclerViewAdapter(getActivity(), allDataItens, this);
        mRvItens.setAdapter(mAdapter);

        return view;
    }

    /**
     * Sorts ascending by titulo using String.compareTo, which is case-sensitive, so "Z" comes
     * before "a". A null titulo would throw a NullPointerException.
     */
    private void sort(List<RESItemEntity> list) {
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<RESItemEntity>() {
                @Override
                public int compare(RESItemEntity o1, RESItemEntity o2) {
                    return o1.titulo.compareTo(o2.titulo);
                }
            });
        }
    }

    /**
     * A null list is ignored. Otherwise the items are copied into a new list and replace the
     * adapter data as given, without sorting.
     */
    public void loadItens(List<RESItemEntity> itens) {

        if (itens != null) {
            List<RESItemEntity> allDataItens = new ArrayList<>();

            allDataItens.addAll(itens);

            mAdapter.setData(allDataItens);
        }
    }

    @Override
    public void onClick(RESItemEntity tag) {
        // Records that the user accepted and viewed a clinical data item before loading it.
        Globals.logEventAnalytics(getResources().getString(R.string.action_sucess),
                getResources().getString(R.string.action),
                getResources().getString(R.string.res_aceitou_visualizou_dado_clinico),
                true, mActivity);

        mActivity.carregaItens(tag, true, false);
    }
}
