/*
 * Holder for a single public hashLogin string, with no constructor.
 */
package br.coop.unimed.cliente.entity;

public class PostHistoricoBiometricoEntity {

    public String hashLogin;

}
