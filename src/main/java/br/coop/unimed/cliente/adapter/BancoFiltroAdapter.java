/*
 * Bank options for a filter list; each shows its code and description, and a search matches either
 * of them.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;

import br.coop.unimed.cliente.entity.BancoEntity;
import br.coop.unimed.cliente.helper.Validacao;

import java.util.List;

/**
 * Banks for the bank dialog, searched by code or name.
 */
public class BancoFiltroAdapter extends FiltroListaAdapter<BancoEntity.Data> {

    private IBancoFiltroCaller mCaller;

    public BancoFiltroAdapter(Context context, List<BancoEntity.Data> data, int tag, IBancoFiltroCaller caller) {
        super(context, data, tag);
        mCaller = caller;
    }

    @Override
    protected String texto(BancoEntity.Data item) {
        // Gives "code - description", or the description alone when the code is null or empty.
        return TextUtils.isEmpty(item.codigo) ? item.descricao : item.codigo + " - " + item.descricao;
    }

    @Override
    protected boolean contem(BancoEntity.Data item, String busca) {
        return Validacao.contains(item.descricao, busca) || Validacao.contains(item.codigo, busca);
    }

    @Override
    protected boolean isSelecionado(BancoEntity.Data item) {
        // Compares references, so only the very object held as selected is marked, not an equal
        // copy from another list.
        return item == mSelecionado;
    }

    @Override
    protected void onSelecionar(BancoEntity.Data item, String filtro, int tag) {
        mCaller.onClick(item, filtro, tag);
    }
}
