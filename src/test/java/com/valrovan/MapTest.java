/*
 * Checks the start list and the map screen Locations under Robolectric, with Pages serving the
 * three station pages named in the stations XML. openMap stores the destination in the static
 * mainInterface.destination and then builds Locations, whose drawn departures depend on it.
 * Overlay 1 of the MapView holds the station pins and overlay 2 the own-position marker. tap
 * reaches both through the view's touch handling, and StartExample also uses it.
 */
package com.valrovan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * Stays null in the test that opens no map, hence the null check in stop.
     */
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    /** Serves the pages of the stations XML's three stations and opens the map for destination. */
    private Locations openMap(String destination) throws Exception {
        // For "Araby" the first Araby departure is 5 at centrum, none at storgatan and 12 at
        // linnegatan, which gives the ["5", "", "12"] expected when drawing.
        server = Pages.serve("/centrum", Pages.trips("4", "Araby", "5", "20", "1", "Teleborg", "2", "22"),
                "/storgatan", Pages.trips("1", "Teleborg", "3", "23"),
                "/linnegatan", Pages.trips("1", "Teleborg", "7", "27", "4", "Araby", "12", "27"));
        mainInterface.destination = destination;
        return Robolectric.buildActivity(Locations.class).setup().get();
    }

    private static MapView mapView(Locations map) {
        return (MapView) map.findViewById(R.id.map_view);
    }

    /** Touches the map just above the point, where its pin stands. */
    static void tap(MapView view, GeoPoint point) {
        // The marker's bounds run from its height above the point down to 0, and Rect.contains
        // excludes the bottom edge, so a touch exactly on the point would miss. A touch 5 px
        // higher lands inside any marker at least 5 px tall.
        Point pixel = view.getProjection().toPixels(point, null);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pixel.x, pixel.y - 5, 0));
        // Only the up event makes MapView look for a tapped overlay.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, pixel.x, pixel.y - 5, 0));
    }

    /** The texts that drawing the map writes, in order. */
    private static List<String> drawnTexts(MapView view) {
        List<String> texts = new ArrayList<>();
        // A Canvas that records each drawText call, in order, into texts; the markers are
        // drawables and add nothing to it.
        view.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void clickingADestinationOpensTheMapForIt() {
        mainInterface start = Robolectric.buildActivity(mainInterface.class).setup().get();
        shadowOf((ListView) start.findViewById(R.id.ListView01)).performItemClick(1);
        assertEquals("Araby", mainInterface.destination);
        assertEquals(Locations.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawsAPinAndTheNextDepartureToTheDestinationAtEachStation() throws Exception {
        MapView view = mapView(openMap("Araby"));
        assertEquals(3, ((HelloItemizedOverlay) view.getOverlays().get(1)).size());
        assertEquals(Arrays.asList("5", "", "12"), drawnTexts(view));
    }

    @Test
    public void marksTheLastKnownPositionOrElseTheFallback() throws Exception {
        HelloItemizedOverlay2 own = (HelloItemizedOverlay2) mapView(openMap("Araby")).getOverlays().get(2);
        // With no last known location set, the marker stands at a fixed fallback point.
        assertEquals(56876777, own.createItem(0).getPoint().getLatitudeE6());
        assertEquals(14806576, own.createItem(0).getPoint().getLongitudeE6());
        // Stopped because the next openMap binds a new server to the same port 8080.
        server.stop(0);

        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(56.88);
        here.setLongitude(14.81);
        // Every provider gets the same location, whichever one Locations asks. 56.88 degrees
        // becomes 56880000 in E6 units.
        for (String provider : locations.getAllProviders()) shadowOf(locations).setLastKnownLocation(provider, here);
        MapView view = mapView(openMap("Araby"));
        own = (HelloItemizedOverlay2) view.getOverlays().get(2);
        assertEquals(56880000, own.createItem(0).getPoint().getLatitudeE6());
        assertEquals(14810000, own.createItem(0).getPoint().getLongitudeE6());
    }

    @Test
    public void withoutAStationsPageAsksForAConnectionAndKeepsItsPinAndTheOthers() throws Exception {
        // Only linnegatan is served, so the other two station pages cannot be read. Their pins
        // remain but get empty texts.
        server = Pages.serve("/linnegatan", Pages.trips("4", "Araby", "12", "27"));
        mainInterface.destination = "Araby";
        MapView view = mapView(Robolectric.buildActivity(Locations.class).setup().get());
        assertEquals("Make sure you are connected to Internet.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ((HelloItemizedOverlay) view.getOverlays().get(1)).size());
        assertTrue(view.getOverlays().get(2) instanceof HelloItemizedOverlay2);
        assertEquals(Arrays.asList("", "", "12"), drawnTexts(view));
    }

    @Test
    public void tappingAStationPinOpensItsDeparturesAndTheOwnMarkerNothing() throws Exception {
        Locations map = openMap("Araby");
        MapView view = mapView(map);
        // createItem(1) is the storgatan station, so its pin must start BussProjectActivity with
        // that page's URL.
        tap(view, ((HelloItemizedOverlay) view.getOverlays().get(1)).createItem(1).getPoint());
        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals(BussProjectActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("http://localhost:8080/storgatan", details.getStringExtra("URL"));
        tap(view, ((HelloItemizedOverlay2) view.getOverlays().get(2)).createItem(0).getPoint());
        // getNextStartedActivity consumed the first intent, so null means the tap on the own
        // marker started nothing. MapView offers that tap to overlay 2 first, and its onTap
        // returns false.
        assertNull(shadowOf(map).getNextStartedActivity());
    }
}
