/*
 * Response wrapper with a Result code, a Message and a list of RESItemEntity items as Data.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class RESDetalheItensEntity implements Serializable {
    public int Result;
    public String Message;
    public List<RESItemEntity> Data;
}
