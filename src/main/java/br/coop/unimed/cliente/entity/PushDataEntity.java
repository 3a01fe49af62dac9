/*
 * Holds a push payload's id, name and navId, read through JsonHelper when a JSONObject is given
 * and otherwise left at their defaults.
 */
package br.coop.unimed.cliente.entity;

import br.coop.unimed.cliente.helper.JsonHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class PushDataEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String name;
    public long navId;

    public PushDataEntity(JSONObject object) {
        // Defaults are set first, so a null object still yields id -1, an empty name and navId 0.
        initDefault();

        if (object != null) {
            final JsonHelper helper = new JsonHelper(object);
            this.id = helper.getInt("id");
            this.name = helper.getString("name");
            this.navId = helper.getLong("navId");
        }
    }

    public PushDataEntity() {
        initDefault();
    }

    private void initDefault() {
        id = -1;
        name = "";
        navId = 0;
    }
}
