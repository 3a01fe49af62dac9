/*
 * Response envelope for logout whose Data is a plain String.
 */
package br.coop.unimed.cliente.entity;

public class LogoutEntity {

    public int Result;

    public String Message;

    public String Data;

}
