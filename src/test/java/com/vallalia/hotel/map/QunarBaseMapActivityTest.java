package com.vallalia.hotel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.vallalia.hotel.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.QunarMapView;
import qunar.sdk.mapapi.entity.QMarker;

/**
 * A map screen built on QunarBaseMapActivity: once its map has loaded it locates, shows the fix
 * and centres a marker there.
 */
@RunWith(RobolectricTestRunner.class)
public class QunarBaseMapActivityTest {

    /**
     * Public and static, so Robolectric can create it by reflection.
     */
    public static class NearbyMapActivity extends QunarBaseMapActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            QunarMapView map = new QunarMapView(this);
            map.setId(R.id.mapView);
            content.addView(map);
            setContentView(content);
        }

        @Override
        protected void onMapLoadFinish() {
            // Locating starts only once the map has loaded.
            startLocation();
        }

        @Override
        public void onReceiveLocation(QLocation location) {
            // super first, so the location fix is shown before the marker is added. The true
            // argument lets the map centre on the marker.
            super.onReceiveLocation(location);
            qunarMap.addMarkers(Collections.singletonList(new QMarker(location, android.R.drawable.star_on)), true);
        }

        @Override
        public void onPermissionResult(String[] permissions, int requestCode) {
        }
    }

    @After
    public void clearPosition() {
        // The position is a JVM-wide property, so it is cleared before the next test.
        System.clearProperty("hotel.location");
    }

    @Test
    public void screenLocatesAndMarksItsPosition() {
        // Given as "latitude,longitude".
        System.setProperty("hotel.location", "31.2304,121.4737");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NearbyMapActivity activity = Robolectric.buildActivity(NearbyMapActivity.class).setup().get();
        // Lets the posted map-load and location callbacks run.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.mapLoadFinish);
        BaiduMap map = ((MapView) activity.mapView.getMapView()).getMap();
        assertNotNull(map.getLocationData());
        assertEquals(31.2304, map.getLocationData().latitude, 1e-9);
        assertEquals(1, map.getOverlays().size());
        assertEquals(121.4737, ((Marker) map.getOverlays().get(0)).getPosition().longitude, 1e-9);
        assertEquals(31.2304, map.getMapStatus().target.latitude, 1e-9);
    }
}
