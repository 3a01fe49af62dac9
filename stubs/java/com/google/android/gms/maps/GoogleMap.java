// Stand-in for Google Maps' GoogleMap: keeps the camera and markers it is given and lists them as text in the map's view.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final TextView mView;
    private final UiSettings mUiSettings = new UiSettings();
    private CameraUpdate mCamera;
    private boolean mMyLocationEnabled;
    private final List<MarkerOptions> mMarkers = new ArrayList<>();

    GoogleMap(TextView view) {
        mView = view;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /**
     * There is no permission check here, while the Maps SDK throws SecurityException without
     * location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        show();
    }

    public void animateCamera(CameraUpdate update) {
        mCamera = update;
        show();
    }

    public void addMarker(MarkerOptions options) {
        mMarkers.add(options);
        show();
    }

    private void show() {
        StringBuilder text = new StringBuilder("Mapa");
        if (mCamera != null) text.append("\nCâmera: ").append(mCamera);
        if (mMyLocationEnabled) text.append("\nMinha localização");
        for (MarkerOptions marker : mMarkers) text.append("\nMarcador: ").append(marker);
        mView.setText(text);
    }
}
