// Stand-in for the Google Maps add-on (API v1), which no registry serves working. No tiles, zoom
// controls or satellite imagery: it draws its overlays in order on a plain background and hands a
// tap to them, last added first.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);

    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    public List<Overlay> getOverlays() { return overlays; }
    public MapController getController() { return controller; }
    public Projection getProjection() { return projection; }
    public void setBuiltInZoomControls(boolean on) {}
    public void setSatellite(boolean on) {}

    @Override
    protected void onDraw(Canvas canvas) {
        for (Overlay overlay : overlays) overlay.draw(canvas, this, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GeoPoint tapped = projection.fromPixels((int) event.getX(), (int) event.getY());
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).onTap(tapped, this)) break;
            }
        }
        return true;
    }
}
