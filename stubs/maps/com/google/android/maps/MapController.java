// Stand-in for the Google Maps add-on (API v1), which no registry serves working: moves its MapView.
package com.google.android.maps;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) { this.mapView = mapView; }

    public void setCenter(GeoPoint center) {
        mapView.center = center;
        mapView.invalidate();
    }

    public void setZoom(int zoom) {
        mapView.zoom = zoom;
        mapView.invalidate();
    }
}
