/*
 * Bank picker built from the shared filter view, with no hint and the search starting from
 * mFiltro. The opener sets all four fields before show.
 */
package br.coop.unimed.cliente.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import br.coop.unimed.cliente.adapter.BancoFiltroAdapter;
import br.coop.unimed.cliente.entity.BancoEntity;

/**
 * FiltrosDialogFragment for the bank list of a refund.
 */
public class BancoDialogFragment extends DialogFragment {

    public BancoFiltroAdapter mAdapter;
    public String mFiltro;
    public String mTituloNome;
    public BancoEntity.Data mAbsFiltroEntity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The current bank is marked before the view exists, so the list's first bind already
        // knows it.
        mAdapter.setSelecionado(mAbsFiltroEntity);
        return FiltrosDialogFragment.criarView(this, inflater, container, mTituloNome, null, mFiltro, mAdapter);
    }
}
