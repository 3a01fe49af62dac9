/*
 * Callback contract that hands a ValidaCartaoCpfEntity result to its implementer.
 */
package br.coop.unimed.cliente.helper;

import br.coop.unimed.cliente.entity.ValidaCartaoCpfEntity;

public interface IGetValidaCartaoCpf {
    void onGetValidaCartaoCpf(ValidaCartaoCpfEntity entity);
}
