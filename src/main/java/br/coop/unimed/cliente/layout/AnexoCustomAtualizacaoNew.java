/*
 * Subclass that adds nothing to AnexoCustomAtualizacao: its constructor forwards every argument,
 * and its nested caller interface only extends the parent's, so the same handling applies to both.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;

import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;

/**
 * The attachment field of FormularioDinamicoNewFragment.
 */
public class AnexoCustomAtualizacaoNew extends AnexoCustomAtualizacao {

    public interface IAnexoCustomAtualizacaoCaller extends AnexoCustomAtualizacao.IAnexoCustomAtualizacaoCaller {
    }

    public AnexoCustomAtualizacaoNew(Context context, int index, int marginTop, FormularioDinamicoEntity.Data.attrs attr, IAnexoCustomAtualizacaoCaller caller) {
        super(context, index, marginTop, attr, caller);
    }
}
