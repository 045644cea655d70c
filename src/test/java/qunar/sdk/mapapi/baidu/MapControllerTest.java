package qunar.sdk.mapapi.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.entity.QMarker;

/**
 * Markers on the Baidu map, through the map stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MapControllerTest {

    private Activity activity;
    private MapView view;
    private MapController controller;
    private boolean loaded;
    private QMarker tapped;

    /**
     * Each test gets a fresh activity and map view; the listeners only record the load and the
     * tapped marker in fields the tests check.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new MapView(activity, new BaiduMapOptions());
        controller = new MapController(view.getMap());
        controller.setMapLoadedListener(() -> loaded = true);
        // The tapped marker arrives through the status listener, not a separate tap listener.
        controller.setMapStatusListener(marker -> tapped = marker);
    }

    /**
     * The map reports it has loaded only after it is shown and the main looper runs its queued
     * tasks; until then the controller holds markers without drawing them.
     */
    private void showMap() {
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The extras carry the seat so the tapped marker can be told apart from the others.
     */
    private static QMarker marker(double lat, double lng, int seat) {
        QMarker marker = new QMarker(new QLocation(lat, lng), android.R.drawable.star_on);
        Bundle extras = new Bundle();
        extras.putInt("list_seat", seat);
        marker.setExtraInfo(extras);
        return marker;
    }

    @Test
    public void markersWaitForTheMapThenShowFittedAndGoAgain() {
        List<QMarker> markers = Arrays.asList(marker(39.90, 116.38, 0), marker(39.95, 116.45, 1));
        controller.addMarkers(markers, false);
        // Markers added before the map loads are held, not drawn.
        assertTrue(view.getMap().getOverlays().isEmpty());

        showMap();
        assertTrue(loaded);
        List<Overlay> drawn = view.getMap().getOverlays();
        assertEquals(2, drawn.size());
        // Overlays keep the order in which the markers were given.
        assertEquals(39.95, ((Marker) drawn.get(1)).getPosition().latitude, 1e-9);
        MapStatus status = view.getMap().getMapStatus();
        // Fitting two markers centres on their midpoint: (39.90 + 39.95) / 2 = 39.925 and (116.38
        // + 116.45) / 2 = 116.415.
        assertEquals(39.925, status.target.latitude, 1e-9);
        assertEquals(116.415, status.target.longitude, 1e-9);

        controller.removeMarkers(markers);
        assertTrue(view.getMap().getOverlays().isEmpty());
    }

    @Test
    public void singleMarkerIsCentredAndATapOnItGivesItsExtras() {
        // The map is already loaded here, so the marker is drawn and centred as soon as it is
        // added.
        showMap();
        controller.addMarkers(Arrays.asList(marker(31.2304, 121.4737, 7)), true);
        MapStatus status = view.getMap().getMapStatus();
        assertEquals(31.2304, status.target.latitude, 1e-9);
        assertEquals(15f, status.zoom, 0f);

        Point p = view.getMap().toScreenLocation(new LatLng(31.2304, 121.4737));
        long now = SystemClock.uptimeMillis();
        // The tap lands 5 px above the marker's screen point and must still hit that marker.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));

        assertNotNull(tapped);
        assertEquals(7, tapped.getExtraInfo().getInt("list_seat"));
        assertEquals(121.4737, tapped.position.getLongitude(), 1e-9);
    }
}
