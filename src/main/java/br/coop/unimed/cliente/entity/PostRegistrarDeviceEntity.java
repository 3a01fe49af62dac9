/*
 * Groups a Resquest, built in one constructor call from deviceUUID and deviceToken strings, with a
 * Response that holds only a numeric Result and a Message.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class PostRegistrarDeviceEntity {

    public static class Resquest implements Serializable {

        public String deviceUUID;

        public String deviceToken;

        public Resquest(String deviceUUID, String deviceToken) {
            this.deviceUUID = deviceUUID;
            this.deviceToken = deviceToken;
        }
    }

    public static class Response implements Serializable {

        public int Result;

        public String Message;
    }

}
