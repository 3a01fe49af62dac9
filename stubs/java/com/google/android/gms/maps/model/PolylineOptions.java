// Stand-in for Google Maps' PolylineOptions: the points, width and colour of a line on the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> mPoints = new ArrayList<>();
    private float mWidth;
    private int mColor;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) mPoints.add(point);
        return this;
    }

    public PolylineOptions width(float width) {
        mWidth = width;
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }
}
