// Stand-in for Google Maps' MapFragment: a fragment whose plain view lists what its map holds.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {
    private GoogleMap mMap;
    private final List<OnMapReadyCallback> mWaiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText("Mapa");
        mMap = new GoogleMap(view);
        for (OnMapReadyCallback callback : mWaiting) getMapAsync(callback);
        mWaiting.clear();
        return view;
    }

    /** Hands over the map on the main thread once the fragment's view exists. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (mMap == null) mWaiting.add(callback);
        else new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(mMap));
    }
}
