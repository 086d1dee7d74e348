/*
 * Drives BussProjectActivity under Robolectric against pages that Pages serves on localhost:8080.
 * The tests check the list the activity builds from a page, the toasts for a page without the
 * table or without a connection, and that its refresh timer stops. Each screen is opened with a
 * URL extra and waited on until its first timer tick has run. Every controller is recorded so that
 * the teardown can cancel each timer. The fields myTimer and Timer_Tick are reached by reflection,
 * so renaming either in the activity breaks these tests.
 */
package com.valrovan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeparturesTest {
    private HttpServer server;
    /**
     * Holds every screen that open built, including those of tests that fail, so stop can cancel
     * each one's timer; a leftover timer would keep ticking after its test.
     */
    private final List<ActivityController<BussProjectActivity>> started = new ArrayList<>();

    @Before
    public void serve() throws Exception {
        // /trips has three rows (one line with "-" as its next departure), and /none has no
        // tableMenuCell table at all.
        server = Pages.serve("/trips", Pages.trips("1", "Teleborg", "4", "24", "7", "Sandsbro", "11", "-", "3", "Teleborg", "9", "39"),
                "/none", "<p>No more departures today.</p>");
    }

    @After
    public void stop() throws Exception {
        server.stop(0);
        // Cancelling a Timer that is already cancelled has no effect, so the screen closed in
        // closeFinishesTheScreen is harmless here.
        for (ActivityController<BussProjectActivity> screen : started) timer(screen.get()).cancel();
    }

    private static Timer timer(BussProjectActivity activity) throws Exception {
        java.lang.reflect.Field field = BussProjectActivity.class.getDeclaredField("myTimer");
        field.setAccessible(true);
        return (Timer) field.get(activity);
    }

    private static void assertRefreshingStopped(BussProjectActivity activity) {
        // Timer.schedule throws IllegalStateException once the timer is cancelled, so the throw
        // proves that refreshing stopped; a live timer would accept the empty task and the
        // assertion would fail.
        assertThrows(IllegalStateException.class, () -> timer(activity).schedule(new java.util.TimerTask() {
            public void run() {}
        }, 0));
    }

    /** Starts the screen for a page, as a tap on its pin does, and lets its first refresh run. */
    private BussProjectActivity open(String path) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BussProjectActivity.class);
        // The URL has to be absolute and name port 8080, where Pages listens.
        ActivityController<BussProjectActivity> screen = Robolectric.buildActivity(BussProjectActivity.class, intent.putExtra("URL", "http://localhost:8080" + path));
        BussProjectActivity activity = screen.setup().get();
        // Recorded right after setup and before any waiting, so stop cancels this timer even when
        // a later step fails.
        started.add(screen);
        awaitFirstRefresh(activity);
        return activity;
    }

    /** Lets the refresh timer's first tick, posted from its own thread, run on the main looper. */
    static void awaitFirstRefresh(BussProjectActivity activity) throws InterruptedException {
        // Waits at most 100 × 50 ms, about 5 s, and ends as soon as an adapter is set. The sleep
        // gives the timer thread time to post its tick, and idle runs what it posted. If no
        // adapter is ever set, the loop returns silently after the full wait.
        for (int i = 0; i < 100 && activity.getListAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts of a row's views, in order. */
    private static String texts(View row) {
        ViewGroup group = (ViewGroup) row;
        StringBuilder texts = new StringBuilder();
        // The child texts are joined with single spaces; a child that is not a TextView throws
        // ClassCastException.
        for (int i = 0; i < group.getChildCount(); i++) texts.append(i > 0 ? " " : "").append(((TextView) group.getChildAt(i)).getText());
        return texts.toString();
    }

    @Test
    public void listsTheTripsOfThePageUnderTheStationBoxAndHeader() throws Exception {
        BussProjectActivity activity = open("/trips");
        assertNotNull(ShadowDialog.getLatestDialog());
        ListView list = activity.getListView();
        // Two headers come first: the station box at position 0 and the column titles at 1. The
        // three page rows are therefore positions 2–4, which gives the count 2 + 3 = 5.
        assertEquals(2, list.getHeaderViewsCount());
        assertNotNull(list.getAdapter().getView(0, null, list).findViewById(R.id.station));
        assertEquals("Line Destination Departure Next", texts(list.getAdapter().getView(1, null, list)));
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("1 Teleborg 4 24", texts(list.getAdapter().getView(2, null, list)));
        assertEquals("7 Sandsbro 11 -", texts(list.getAdapter().getView(3, null, list)));
        assertEquals("3 Teleborg 9 39", texts(list.getAdapter().getView(4, null, list)));
    }

    @Test
    public void aPageWithoutTheTableSaysSoAndStopsRefreshing() throws Exception {
        BussProjectActivity activity = open("/none");
        assertEquals("There is no next Bust for today.", ShadowToast.getTextOfLatestToast());
        assertRefreshingStopped(activity);
    }

    @Test
    public void aRefreshThatCantReadThePageShowsNoOldTripsAndAsksForAConnection() throws Exception {
        BussProjectActivity activity = open("/trips");
        server.stop(0);
        // Runs the tick on the test thread after the server has stopped, so this refresh cannot
        // read the page. A count of 2 shows that the old rows were dropped and only the headers
        // remain.
        java.lang.reflect.Field tick = BussProjectActivity.class.getDeclaredField("Timer_Tick");
        tick.setAccessible(true);
        ((Runnable) tick.get(activity)).run();
        assertEquals(2, activity.getListView().getAdapter().getCount());
        assertEquals("Please make sure your device is connected to Internet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkAsksForAConnection() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the screen opens.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open("/trips");
        assertEquals("Please make sure your device is connected to Internet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeFinishesTheScreen() throws Exception {
        BussProjectActivity activity = open("/trips");
        MenuItem close = shadowOf(activity).getOptionsMenu().findItem(Menu.FIRST + 1);
        assertEquals("Close", close.getTitle().toString());
        activity.onOptionsItemSelected(close);
        assertTrue(activity.isFinishing());
        // Takes this test's only controller through destroy; the timer must be cancelled by the
        // time those callbacks return.
        started.get(0).pause().stop().destroy();
        assertRefreshingStopped(activity);
    }

    @Test
    public void answersForTheFirstTripToADestination() {
        // Built with new rather than through Robolectric, so onCreate and the timer never run, and
        // only getData and the lookups are exercised. The first matching row wins, so "Teleborg"
        // gives 4 rather than 9. "Sands" finds "Sandsbro" by partial match, and an unknown
        // destination gives "".
        BussProjectActivity trips = new BussProjectActivity();
        trips.getData("http://localhost:8080/trips");
        assertEquals("4", trips.getspecificBuss("Teleborg"));
        assertEquals("11", trips.getspecificBuss("Sands"));
        assertEquals("", trips.getspecificBuss("Araby"));
        assertTrue(trips.check_Exist("Sands"));
        assertFalse(trips.check_Exist("Araby"));
    }
}
