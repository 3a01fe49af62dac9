/*
 * Response holder whose Data payload is a single plain string.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class PostResponseStringEntity implements Serializable {

    public int Result;

    public String Message;

    public String Data;

}
