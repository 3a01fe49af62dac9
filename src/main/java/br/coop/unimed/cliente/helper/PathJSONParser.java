/*
 * Turns the JSON of a directions response into point lists by walking routes, then legs, then
 * steps, and decoding each step's polyline string. parse is the entry point and calls decodePoly
 * once per step; no state is kept between calls.
 */
package br.coop.unimed.cliente.helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a directions answer: each route becomes the list of its points, every point a map with
 * "lat" and "lng" as text, taken from the encoded polyline of each step.
 */
public class PathJSONParser {

    public List<List<HashMap<String, String>>> parse(JSONObject json) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        // getJSONArray and getJSONObject throw JSONException when routes, legs, steps or polyline
        // is missing, so one malformed step fails the whole parse.
        JSONArray jRoutes = json.getJSONArray("routes");
        for (int i = 0; i < jRoutes.length(); i++) {
            List<HashMap<String, String>> path = new ArrayList<>();
            JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
            for (int j = 0; j < jLegs.length(); j++) {
                JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                for (int k = 0; k < jSteps.length(); k++) {
                    String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                    // The points of every leg of a route go into one flat list, in step order.
                    path.addAll(decodePoly(polyline));
                }
            }
            routes.add(path);
        }
        return routes;
    }

    /**
     * Decodes an encoded polyline (5 decimal places per coordinate).
     */
    private List<HashMap<String, String>> decodePoly(String encoded) {
        List<HashMap<String, String>> poly = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        // Each point is two varints in turn, latitude then longitude, each a delta from the
        // previous point.
        while (index < len) {
            int[] valor = new int[2];
            for (int n = 0; n < 2; n++) {
                int b, shift = 0, result = 0;
                do {
                    // Subtracting 63 undoes the character offset; the low 5 bits are data and bit
                    // 0x20 says another chunk follows, e.g. 'A' (65) gives 2 with no continuation.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // Zigzag sign decoding: a result of 2 gives 1, while '@' (result 1) gives -1.
                valor[n] = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            }
            // Running sums turn the deltas into absolute values; dividing by 1E5 restores degrees,
            // so a value of 1 means 0.00001.
            lat += valor[0];
            lng += valor[1];
            HashMap<String, String> ponto = new HashMap<>();
            ponto.put("lat", Double.toString(lat / 1E5));
            ponto.put("lng", Double.toString(lng / 1E5));
            poly.add(ponto);
        }
        return poly;
    }
}
