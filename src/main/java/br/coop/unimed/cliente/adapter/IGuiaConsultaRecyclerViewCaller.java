/*
 * Callback that receives the position passed to onClickGuia.
 */
package br.coop.unimed.cliente.adapter;

public interface IGuiaConsultaRecyclerViewCaller {
    void onClickGuia(int position);
}
