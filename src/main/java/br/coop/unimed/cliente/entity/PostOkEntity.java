/*
 * Response holder carrying just a numeric Result and a Message.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class PostOkEntity implements Serializable {

    public int Result;

    public String Message;

}
