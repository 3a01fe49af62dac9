/*
 * Callback that receives an int flag aceitou together with a message string.
 */
package br.coop.unimed.cliente.helper;

public interface IGetTermoRES {
    void onGetTermoRES(int aceitou, String message);
}
