package com.google.android.gms.maps.model;

/*
 * Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps draws through Google
 * Play services' map module, which the Robolectric host lacks): a map with no tiles behind it that
 * keeps its type, camera and markers, so the app's map code runs and can be checked.
 */

public final class MarkerOptions {
    LatLng position;
    String title;
    String snippet;
    BitmapDescriptor icon;
    float anchorU = 0.5f;
    float anchorV = 1f;

    public MarkerOptions position(LatLng latLng) {
        this.position = latLng;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }
}
