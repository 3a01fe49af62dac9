// Stand-in for Google Maps' MarkerOptions: where a marker goes and what it says.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;
    private BitmapDescriptor mIcon;

    /**
     * This accepts null here, while the Maps SDK rejects a null position with
     * IllegalArgumentException.
     */
    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    @Override
    public String toString() {
        return mTitle + " - " + mSnippet + " (" + mPosition + ")";
    }
}
