/*
 * Adapter for filter options in the new dynamic form, which sends a chosen option to an
 * IAbstractFiltroNewCaller instead of the parent's caller.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;

import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.layout.EditTextCustomDropDownNew;

import java.util.List;

/**
 * AbstractFiltroAdapter for the new dynamic form: it keeps an EditTextCustomDropDownNew and
 * reports to an IAbstractFiltroNewCaller.
 */
public class AbstractFiltroAdapterNew extends AbstractFiltroAdapter {

    private EditTextCustomDropDownNew mEditTextNew;
    private IAbstractFiltroNewCaller mCallerNew;

    public AbstractFiltroAdapterNew(Context context, List<GuiaMedicoEntity.Data> data, int tag, String titulo, EditTextCustomDropDownNew editText, IAbstractFiltroNewCaller caller) {
        // The parent receives no edit text and a null caller. Its getEditText therefore returns
        // null, and selection works only because onSelecionar is overridden below.
        super(context, data, tag, titulo, null);
        mEditTextNew = editText;
        mCallerNew = caller;
    }

    @Override
    protected void onSelecionar(GuiaMedicoEntity.Data item, String filtro, int tag) {
        mCallerNew.onClick(item, filtro, tag);
    }

    public EditTextCustomDropDownNew getEditTextNew() {
        return mEditTextNew;
    }
}
