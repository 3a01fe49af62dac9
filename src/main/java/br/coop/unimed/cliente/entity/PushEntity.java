/*
 * Serializable notification text holder: title, message and tag start as empty strings and
 * notificationId starts at 0.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;

public class PushEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String title = "";
    public String message = "";
    public String tag = "";
    public int notificationId = 0;
}
