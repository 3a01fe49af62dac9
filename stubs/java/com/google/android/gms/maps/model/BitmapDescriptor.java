// Stand-in for Google Maps' BitmapDescriptor: the image of a marker (a drawable resource).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }
}
