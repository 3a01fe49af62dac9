/*
 * Hosts a drop-down's option list in the shared filter dialog view. The form assigns mAdapter,
 * mTituloNome, mHint and mCaller before the dialog is shown; onCreateView then builds the view
 * with a null starting filter, which criarView turns into an empty search. When the form calls
 * onClick, the choice goes to mCaller together with the adapter's EditTextCustomDropDown, so one
 * caller can serve several drop-downs.
 */
package br.coop.unimed.cliente.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import br.coop.unimed.cliente.adapter.AbstractFiltroAdapter;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.layout.EditTextCustomDropDown;

import java.util.List;

/**
 * Option list of a dynamic form drop-down. The form forwards the adapter's choice to onClick,
 * which hands it to mCaller together with the drop-down the adapter belongs to.
 */
public class AbstractDialogFragment extends DialogFragment {

    public AbstractFiltroAdapter mAdapter;
    public String mTituloNome;
    public String mHint;
    public IAbstractDialogFiltroCaller mCaller;

    public interface IAbstractDialogFiltroCaller {
        void onClick(EditTextCustomDropDown editText, GuiaMedicoEntity.Data item, String filtro, int position);
        /**
         * Part of the contract, but nothing in this class calls it.
         */
        void onClickList(EditTextCustomDropDown editText, List<GuiaMedicoEntity.Data> itens, String filtro, int position);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FiltrosDialogFragment.criarView(this, inflater, container, mTituloNome, mHint, null, mAdapter);
    }

    public void onClick(GuiaMedicoEntity.Data item, String filtro, int position) {
        mCaller.onClick(mAdapter.getEditText(), item, filtro, position);
    }
}
