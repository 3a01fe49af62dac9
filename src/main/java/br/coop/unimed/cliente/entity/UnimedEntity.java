/*
 * Response holder with only a numeric Result and a Message.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class UnimedEntity implements Serializable {

    public int Result;

    public String Message;

}
