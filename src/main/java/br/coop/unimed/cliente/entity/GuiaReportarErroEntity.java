/*
 * Assembles an error report about a provider from a GuiaConsultaResponseEntity Prestador. It
 * copies the name, origin code, CPF/CNPJ, type and addresses, and starts an empty list of indexed
 * correction items to fill afterwards.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuiaReportarErroEntity implements Serializable {

    public String nomePrestador;
    public String cdUnimed;
    public String cnpj;
    public GuiaConsultaResponseEntity.InfoEntity tipoPrestador;
    public List<InfoCorrecoes> infoCorrecoes;
    public List<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos> enderecos;

    public static class InfoCorrecoes {
        public int indice;
        public String itemCorrecao;

        public InfoCorrecoes(int indice, String correcao) {
            this.indice = indice;
            this.itemCorrecao = correcao;
        }
    }

    public GuiaReportarErroEntity(GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador prestador) {
        this.nomePrestador = prestador.nomePrestador;
        this.cdUnimed      = prestador.codUnimedOrigem;
        this.cnpj          = prestador.cpfCnpj;
        this.tipoPrestador = prestador.tipoPrestador;
        // Copies the reference, not the list, so changes made through either object show in the
        // other. A list built by the favourite constructor is immutable.
        this.enderecos     = prestador.enderecos;
        this.infoCorrecoes = new ArrayList<>();
    }

}
