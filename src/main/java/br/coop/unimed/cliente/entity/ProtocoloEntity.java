/*
 * Response holder whose Data field is typed as a list of Secao.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class ProtocoloEntity implements Serializable {

    public int Result;

    public String Message;

    public List<Secao> Data;

}
