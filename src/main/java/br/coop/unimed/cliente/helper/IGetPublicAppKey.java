/*
 * Callback that is handed a public key as a plain string.
 */
package br.coop.unimed.cliente.helper;

public interface IGetPublicAppKey {
    void onGetPublicAppKey(String publicKey);
}
