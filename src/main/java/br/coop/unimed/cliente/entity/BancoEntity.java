/*
 * Response listing banks as codigo and descricao pairs; both the outer object and each Data entry
 * take all their fields through a constructor.
 */
package br.coop.unimed.cliente.entity;

import java.util.List;

public class BancoEntity {

    public int Result;
    public String Message;
    public List<Data> Data;

    public BancoEntity(int result, String message, List<BancoEntity.Data> dados) {
        this.Result = result;
        this.Message = message;
        this.Data = dados;

    }

    public static class Data {
        public String codigo;
        public String descricao;

        public Data(String codigo, String descricao) {
            this.codigo = codigo;
            this.descricao = descricao;
        }
    }
}
