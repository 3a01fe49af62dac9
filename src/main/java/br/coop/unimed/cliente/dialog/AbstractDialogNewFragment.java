/*
 * Same flow as AbstractDialogFragment, typed for AbstractFiltroAdapterNew: fields set before show,
 * a view built by FiltrosDialogFragment.criarView with the hint and no starting filter, and
 * onClick forwarding the choice to mCaller with the adapter's drop-down. Because criarView accepts
 * any adapter that is both a ListAdapter and Filterable, the new adapter type reuses the same
 * layout and search behaviour.
 */
package br.coop.unimed.cliente.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import br.coop.unimed.cliente.adapter.AbstractFiltroAdapterNew;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.layout.EditTextCustomDropDownNew;

import java.util.List;

/**
 * AbstractDialogFragment for the new dynamic form and its EditTextCustomDropDownNew.
 */
public class AbstractDialogNewFragment extends DialogFragment {

    public AbstractFiltroAdapterNew mAdapter;
    public String mTituloNome;
    public String mHint;
    public IAbstractDialogFiltroNewCaller mCaller;

    public interface IAbstractDialogFiltroNewCaller {
        void onClick(EditTextCustomDropDownNew editText, GuiaMedicoEntity.Data item, String filtro, int position);
        void onClickList(EditTextCustomDropDownNew editText, List<GuiaMedicoEntity.Data> itens, String filtro, int position);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FiltrosDialogFragment.criarView(this, inflater, container, mTituloNome, mHint, null, mAdapter);
    }

    public void onClick(GuiaMedicoEntity.Data item, String filtro, int position) {
        // getEditTextNew hands the caller the EditTextCustomDropDownNew rather than the older
        // drop-down type.
        mCaller.onClick(mAdapter.getEditTextNew(), item, filtro, position);
    }
}
