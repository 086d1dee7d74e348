// Stand-in for the Google Maps add-on (API v1), which no registry serves working: a layer of the map.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {}

    public boolean onTap(GeoPoint p, MapView mapView) { return false; }
}
