/*
 * Builds an error report for a provider from a V3 detail record. It holds the provider id parsed
 * to an int and an initially empty list of addresses, each tagged with the kinds of data reported
 * as wrong.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuiaMedicoReportarErroV3Entity implements Serializable {

    public int idPrestador;
    public List<EnderecosIncorretos> enderecosIncorretos;

    public static class EnderecosIncorretos {
        public int idEndereco;
        public List<String> tpDadosIncorretos;

        public EnderecosIncorretos(int idEndereco, String tpDadoIncorreto) {
            this.tpDadosIncorretos = new ArrayList<>();
            this.idEndereco = idEndereco;
            this.tpDadosIncorretos.add(tpDadoIncorreto);
        }
    }

    public GuiaMedicoReportarErroV3Entity(GuiaMedicoV3Entity.ResponseV3DetalheEntity.Data detalhes) {
        // Integer.parseInt throws NumberFormatException when idPrestador is null or not a decimal
        // integer.
        this.idPrestador = Integer.parseInt(detalhes.idPrestador);
        this.enderecosIncorretos = new ArrayList<>();
    }

}
