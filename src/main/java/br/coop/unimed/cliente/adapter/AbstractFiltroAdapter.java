package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;

import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.helper.Validacao;
import br.coop.unimed.cliente.layout.EditTextCustomDropDown;

import java.util.List;

/**
 * Options of one guide or form filter field, searched by name; the chosen one is the one with the
 * same id and name.
 */
public class AbstractFiltroAdapter extends FiltroListaAdapter<GuiaMedicoEntity.Data> {

    private String mTitulo;
    private EditTextCustomDropDown mEditText;
    private IAbstractFiltroCaller mCaller;

    public AbstractFiltroAdapter(Context context, List<GuiaMedicoEntity.Data> data, int tag, String titulo, IAbstractFiltroCaller caller) {
        this(context, data, tag, titulo, null, caller);
    }

    public AbstractFiltroAdapter(Context context, List<GuiaMedicoEntity.Data> data, int tag, String titulo, EditTextCustomDropDown editText, IAbstractFiltroCaller caller) {
        super(context, data, tag);
        mTitulo = titulo;
        mEditText = editText;
        mCaller = caller;
    }

    @Override
    protected String texto(GuiaMedicoEntity.Data item) {
        return item.nome;
    }

    @Override
    protected boolean contem(GuiaMedicoEntity.Data item, String busca) {
        return Validacao.contains(item.nome, busca);
    }

    @Override
    protected boolean isSelecionado(GuiaMedicoEntity.Data item) {
        return mSelecionado != null && TextUtils.equals(mSelecionado.id, item.id) && TextUtils.equals(mSelecionado.nome, item.nome);
    }

    @Override
    protected void onSelecionar(GuiaMedicoEntity.Data item, String filtro, int tag) {
        mCaller.onClick(item, filtro, tag);
    }

    public EditTextCustomDropDown getEditText() {
        return mEditText;
    }

    public String getTitulo() {
        return mTitulo;
    }

    public void clearData() {
        setData(null);
    }

    /**
     * Option at a position of the full list, or null past its end.
     */
    public GuiaMedicoEntity.Data getItemPosition(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public GuiaMedicoEntity.Data getTag(int position) {
        return getItemPosition(position);
    }

    /**
     * First option whose id, or else whose name, equals the text ignoring case; null if none.
     */
    public GuiaMedicoEntity.Data getItemId(String id) {
        if (id != null) {
            for (GuiaMedicoEntity.Data item : mData) {
                if (id.equalsIgnoreCase(item.id) || id.equalsIgnoreCase(item.nome)) return item;
            }
        }
        return null;
    }

    /**
     * First option whose name equals the text ignoring case; null if none.
     */
    public GuiaMedicoEntity.Data getItemNome(String nome) {
        if (nome != null) {
            for (GuiaMedicoEntity.Data item : mData) {
                if (nome.equalsIgnoreCase(item.nome)) return item;
            }
        }
        return null;
    }
}
