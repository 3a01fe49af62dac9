/*
 * Callback whose single onClick takes no arguments.
 */
package br.coop.unimed.cliente.adapter;

public interface IPlanoCaller {
    public void onClick();
}
