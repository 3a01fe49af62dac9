/*
 * Holds a result code, a message and a LoginEntity.Dashboard payload.
 */
package br.coop.unimed.cliente.entity;

public class DashboardEntity {

    public int Result;
    public String Message;
    public LoginEntity.Dashboard Data;

}
