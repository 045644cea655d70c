package com.vallalia.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.vallalia.hotel.model.param.HotelErrorAlertParam;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qunar.sdk.mapapi.QunarMapView;

/**
 * The location report's map follows the user's finger: the position dragged into the middle is
 * the one the screen would report.
 */
@RunWith(RobolectricTestRunner.class)
public class MapDragTest {

    /**
     * A one-pointer event, recycled right after dispatch because dispatch handles it
     * synchronously.
     */
    private static void touch(View v, long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void draggingTheMapMovesThePositionToReport() {
        BaseActivity host = Robolectric.buildActivity(HelpInfoActivity.class).setup().get();
        HotelErrorAlertParam hotel = new HotelErrorAlertParam();
        hotel.hotelSeq = "beijing_city_101";
        hotel.city = "北京";
        hotel.location = "39.9139,116.4103";
        HotelLocationReportActivity.start(host, hotel);
        Intent intent = shadowOf(host).getNextStartedActivity();
        HotelLocationReportActivity report = Robolectric.buildActivity(HotelLocationReportActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Submit stays disabled until the position has been moved.
        assertFalse(InfoReportTest.submit(report).isEnabled());

        // the finger goes 100 px to the left: the map's middle moves 100 px east
        MapView map = (MapView) ((QunarMapView) report.findViewById(R.id.mapView)).getMapView();
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        MapStatus before = map.getMap().getMapStatus();
        long down = SystemClock.uptimeMillis();
        touch(map, down, down, MotionEvent.ACTION_DOWN, x, y);
        // Five moves of 20 px, 20 ms apart, so the finger ends 100 px left of where it went down.
        for (int i = 1; i <= 5; i++) {
            touch(map, down, down + i * 20, MotionEvent.ACTION_MOVE, x - i * 20, y);
        }
        touch(map, down, down + 120, MotionEvent.ACTION_UP, x - 100, y);
        // Advancing the clock 200 ms lets the map's posted gesture work run before the status is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        MapStatus status = map.getMap().getMapStatus();
        // At zoom z the world is 256·2^z px wide for 360°, so 100 px is 100·360/(256·2^z) degrees.
        // At zoom 15 that is 36000/8388608 ≈ 0.0043°, well above the 1e-5 tolerance.
        assertEquals(before.target.longitude + 100 * 360 / (256 * Math.pow(2, status.zoom)), status.target.longitude, 1e-5);
        assertEquals(before.target.latitude, status.target.latitude, 1e-5);
        assertTrue(InfoReportTest.submit(report).isEnabled());
    }
}
