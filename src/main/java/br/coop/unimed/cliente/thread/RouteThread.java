/*
 * Fetches a route description from a URL and turns it into a blue map polyline for an
 * IRouteCaller, using two chained background tasks. ReadTask downloads the text, and on success
 * its onPostExecute starts ParserTask, which parses it with PathJSONParser into routes of lat/lng
 * string maps and then builds PolylineOptions on the UI thread. mTask holds only the ReadTask, but
 * it is cleared only when the chain ends, either by a read failure or by ParserTask finishing. It
 * therefore blocks new calls for the whole chain. Failures at either stage reach the caller
 * through routeError with the same map-loading message.
 */
package br.coop.unimed.cliente.thread;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.helper.HttpConnection;
import br.coop.unimed.cliente.helper.PathJSONParser;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RouteThread {
    private IRouteCaller mCaller;
    private ReadTask mTask;
    /**
     * This returns at once if a read is still running. The caller is kept for both tasks.
     */
    public void route(IRouteCaller caller, String routeUrl) {

        if (mTask != null) return;

        mCaller = caller;

        mTask = new ReadTask();
        mTask.execute(routeUrl);
    }
    private class ReadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try {
                HttpConnection http = new HttpConnection();
                // On failure, null is returned and the error is reported on the UI thread.
                data = http.readUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task",e.toString());
                return null;
            }
            return data;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // A null result only comes from the caught exception, and mTask is cleared here
            // because no ParserTask will follow to clear it.
            if (aVoid == null) {
                mTask = null;
                mCaller.routeError(mCaller.getContext().getString(R.string.falha_ao_carregar_o_mapa));
                return;
            }
            // mTask is left set here, so route() keeps rejecting calls until
            // ParserTask.onPostExecute runs.
            new ParserTask().execute(aVoid);
        }
    }
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            List<List<HashMap<String, String>>> routes = null;

            try{

                JSONObject jObject = new JSONObject(jsonData[0]);
                PathJSONParser parser = new PathJSONParser();
                routes = parser.parse(jObject);
            }catch(Exception e){
                Log.d("Background Task",e.toString());

                return null;
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {

            // Cleared before any callback, so routeOK or routeError may start another route.
            mTask = null;
            // Null means parsing failed; the error is reported here on the UI thread.
            if (result == null) {
                mCaller.routeError(mCaller.getContext().getString(R.string.falha_ao_carregar_o_mapa));
                return;
            }

            ArrayList<LatLng> points;
            // Each route rebuilds lineOptions from scratch, so only the last route's polyline
            // reaches routeOK. With an empty route list it stays null and routeOK receives null.
            PolylineOptions lineOptions = null;

            // Traversing through all the routes
            for(int i=0;i<result.size();i++){
                points = new ArrayList<>();
                lineOptions = new PolylineOptions();

                List<HashMap<String, String>> path = result.get(i);

                for(int j=0;j<path.size();j++){
                    HashMap<String,String> point = path.get(j);

                    // Each point map must hold parseable "lat" and "lng" strings, as
                    // Double.parseDouble throws on null or malformed text.
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);

                    points.add(position);
                }

                lineOptions.addAll(points);
                // PolylineOptions takes this width in screen pixels; every route gets the same
                // width and color.
                lineOptions.width(5);
                lineOptions.color(Color.BLUE);

            }

            mCaller.routeOK(lineOptions);
        }
    }
}
