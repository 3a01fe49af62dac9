/*
 * Callback that receives the position passed to onClickDrawerLayout.
 */
package br.coop.unimed.cliente.adapter;

public interface IDrawerLayoutAdapterCaller {
    void onClickDrawerLayout(int position);
}
