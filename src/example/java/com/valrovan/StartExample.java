package com.valrovan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.android.maps.MapView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example, not a test: plays the device and the user on Robolectric. It starts the
 * launcher activity, clicks destination number -Ddestination (default 0), taps the pin of station
 * number -Dstation (default 0) and saves each screen as target/start-*.png. Needs the station-page
 * stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void run() throws Exception {
        Activity start = Robolectric.buildActivity(mainInterface.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        save(start, "1-destinations");
        shadowOf((ListView) start.findViewById(R.id.ListView01)).performItemClick(Integer.getInteger("destination", 0));

        Activity map = next(start);
        save(map, "2-map");
        MapView view = (MapView) map.findViewById(R.id.map_view);
        MapTest.tap(view, ((HelloItemizedOverlay) view.getOverlays().get(1)).createItem(Integer.getInteger("station", 0)).getPoint());

        BussProjectActivity departures = (BussProjectActivity) next(map);
        DeparturesTest.awaitFirstRefresh(departures);
        save(departures, "3-departures");
    }

    /** Starts the activity that the given one asked for, as the device would. */
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void save(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        String file = "target/start-" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
