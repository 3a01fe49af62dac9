/*
 * Response whose Data is a single string next to Result and Message.
 */
package br.coop.unimed.cliente.entity;

public class BoletoEntity {

    public String Message;
    public int Result;
    public String Data;
}
