/*
 * Serializable response whose Data carries a single pngBase64 string; the constructor sets Result,
 * Message and Data directly.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class CarteiraMarcaEntity implements Serializable {

    public int Result;
    public String Message;
    public Data Data;

    public CarteiraMarcaEntity(int result, String message, CarteiraMarcaEntity.Data dados) {
        this.Result = result;
        this.Message = message;
        this.Data = dados;
    }

    public static class Data implements Serializable {

        public String pngBase64;
    }
}
