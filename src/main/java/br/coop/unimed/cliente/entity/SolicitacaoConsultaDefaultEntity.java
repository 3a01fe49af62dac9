/*
 * Base shape with path, error, timestamp, message and status fields, extended by
 * SolicitacaoConsultaCancelarEntity.
 */
package br.coop.unimed.cliente.entity;

public class SolicitacaoConsultaDefaultEntity {
    public String path;
    public String error;
    public String timestamp;

    public String message;

    public int status;
}
