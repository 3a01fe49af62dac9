/*
 * Reads typed values from an org.json JSONObject without throwing. Each static getter returns the
 * field when the object is non-null and the key is present and not JSON null; otherwise it returns
 * a default of false, 0 or empty text. The instance getters forward to the static ones with the
 * wrapped object. A read failure is printed and also yields the default, so callers cannot tell an
 * absent key from a real zero or empty value.
 */
package br.coop.unimed.cliente.helper;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    private JSONObject mJson;

    public JsonHelper(JSONObject json) {
        mJson = json;
    }

    public boolean getBoolean(String name) {
        return getBoolean(mJson, name);
    }

    public double getDouble(String name) {
        return getDouble(mJson, name);
    }

    public int getInt(String name) {
        return getInt(mJson, name);
    }

    public long getLong(String name) {
        return getLong(mJson, name);
    }

    public String getString(String name) {
        return getString(mJson, name);
    }

    public static boolean getBoolean(JSONObject json, String name) {
        try {
            // All three checks matter: a null object, a missing key or an explicit JSON null each
            // skip straight to the default return.
            if (json != null && json.has(name) && !json.isNull(name))
                return json.getBoolean(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static double getDouble(JSONObject json, String name) {
        try {
            if (json != null && json.has(name) && !json.isNull(name))
                return json.getDouble(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getInt(JSONObject json, String name) {
        try {
            // A value that cannot be read as an int raises JSONException, which lands in the catch
            // and gives 0.
            if (json != null && json.has(name) && !json.isNull(name))
                return json.getInt(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long getLong(JSONObject json, String name) {
        try {
            if (json != null && json.has(name) && !json.isNull(name))
                return json.getLong(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getString(JSONObject json, String name) {
        try {
            if (json != null && json.has(name) && !json.isNull(name))
                return json.getString(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
