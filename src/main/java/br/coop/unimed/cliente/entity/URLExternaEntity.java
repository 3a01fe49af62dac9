/*
 * Response holder whose Data pairs a url with its mimeType, both kept as plain strings.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class URLExternaEntity implements Serializable {

    public int Result;

    public String Message;

    public Data Data;

    public static class Data implements Serializable {

        public String url;

        public String mimeType;
    }

}
