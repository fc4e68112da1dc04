package com.google.android.gms.maps;

/*
 * Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps draws through Google
 * Play services' map module, which the Robolectric host lacks): a map with no tiles behind it that
 * keeps its type, camera and markers, so the app's map code runs and can be checked.
 */

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map;

    public MapView(Context context) {
        this(context, null, GoogleMap.MAP_TYPE_NORMAL);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, GoogleMap.MAP_TYPE_NORMAL);
    }

    MapView(Context context, AttributeSet attrs, int mapType) {
        super(context, attrs);
        this.map = new GoogleMap(mapType);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Hands the map over on the main thread, after the caller has returned, as the real view does. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
