/*
 * Declares two argument-less callbacks, enderecoOk and localizacaoAtualOk, for an implementing
 * class.
 */
package br.coop.unimed.cliente.helper;

public interface IMyLocationCaller {
    void enderecoOk();
    void localizacaoAtualOk();
}
