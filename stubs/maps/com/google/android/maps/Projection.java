// Stand-in for the Google Maps add-on (API v1), which no registry serves working: Web-Mercator
// pixels of 256 << zoom per world, around the MapView's centre.
package com.google.android.maps;

import android.graphics.Point;

/**
 * A class here, whereas in the add-on Projection is an interface that MapView provides.
 */
public class Projection {
    private final MapView mapView;

    Projection(MapView mapView) { this.mapView = mapView; }

    private double worldSize() { return 256.0 * (1 << mapView.zoom); }

    private double worldX(int longitudeE6) { return (longitudeE6 / 1E6 + 180) / 360 * worldSize(); }

    private double worldY(int latitudeE6) {
        double sin = Math.sin(Math.toRadians(latitudeE6 / 1E6));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    public Point toPixels(GeoPoint in, Point out) {
        if (out == null) out = new Point();
        out.x = (int) Math.round(worldX(in.getLongitudeE6()) - worldX(mapView.center.getLongitudeE6()) + mapView.getWidth() / 2.0);
        out.y = (int) Math.round(worldY(in.getLatitudeE6()) - worldY(mapView.center.getLatitudeE6()) + mapView.getHeight() / 2.0);
        return out;
    }

    public GeoPoint fromPixels(int x, int y) {
        double wx = worldX(mapView.center.getLongitudeE6()) + x - mapView.getWidth() / 2.0;
        double wy = worldY(mapView.center.getLatitudeE6()) + y - mapView.getHeight() / 2.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize()))));
        return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round((wx / worldSize() * 360 - 180) * 1E6));
    }
}
