/*
 * Callbacks a banner host implements for back, close and show clicks.
 */
package br.coop.unimed.cliente.fragment;

public interface IBannerCaller {
    void onClickBackPressed();
    void onClickClose();
    void onClickShow();
}
