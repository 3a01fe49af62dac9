/*
 * Shows, in a read-only list, who liked a news item, using the NoticiaEntity.Data passed through
 * newInstance. The likes go to CurtidasAdapter, and both of its click callbacks here are empty, so
 * tapping or deleting an entry does nothing.
 */
package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.CurtidasAdapter;
import br.coop.unimed.cliente.adapter.ICurtidasAdapterCaller;
import br.coop.unimed.cliente.entity.NoticiaEntity;

import java.util.ArrayList;
import java.util.List;

public class CurtidasFragment extends Fragment implements ICurtidasAdapterCaller {
    private ListView mListView;
    private NoticiaEntity.Data mNoticia;
    private CurtidasAdapter mAdapter;

    public static CurtidasFragment newInstance(NoticiaEntity.Data noticia) {
        CurtidasFragment fragment = new CurtidasFragment();
        Bundle args = new Bundle();
        args.putSerializable("Noticia", noticia);
        fragment.setArguments(args);
        return fragment;
    }

    public CurtidasFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;

        v = inflater.inflate(R.layout.fragment_curtidas, container, false);
        mNoticia = (NoticiaEntity.Data) getArguments().getSerializable("Noticia");

        // Defaults to an empty list so the adapter never gets null when the item or its likes are
        // missing.
        List<NoticiaEntity.Data.Curtidas> curtidas = new ArrayList<>();

        if (mNoticia != null && mNoticia.curtidas != null) {
            curtidas = mNoticia.curtidas;
        }

        mAdapter = new CurtidasAdapter(getActivity(), curtidas, this);

        mListView = (ListView) v.findViewById(R.id.list_curtidas);
        mListView.setAdapter(mAdapter);

        return v;
    }

    /**
     * Left empty: clicks and delete requests from the adapter have no effect on this screen.
     */
    @Override
    public void onClick(NoticiaEntity.Data.Curtidas entity) {

    }

    @Override
    public void onClickDelete(NoticiaEntity.Data.Curtidas entity) {

    }

}
