package qunar.sdk.mapapi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.solviren.android.maps.GeoPoint;
import com.solviren.android.maps.ItemizedOverlay;
import com.solviren.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.mapquest.MapQuestMap;
import qunar.sdk.mapapi.utils.coordinate.CoordinateCorrector;
import qunar.sdk.mapapi.utils.coordinate.ShiftedPoint;

/**
 * The server gives positions in the offset gcj02 system; the Baidu map takes bd09ll, the MapQuest
 * map the unshifted GPS system. Tiananmen: GPS 39.9087,116.3975 is gcj02 39.910103,116.403744.
 */
@RunWith(RobolectricTestRunner.class)
public class CoordinateCorrectionTest {

    /**
     * The shift here is about 0.0063 degrees on each axis: latitude 39.910103 becomes 39.916443.
     * MapQuest's reverse step must then land within 1e-5 of the GPS point.
     */
    @Test
    public void serverPositionIsShiftedForBaiduAndBackToGpsForMapQuest() {
        QLocation baidu = LocationParser.parseLocation("39.910103,116.403744");
        assertEquals(39.916443, baidu.getLatitude(), 2e-6);
        assertEquals(116.410117, baidu.getLongitude(), 2e-6);

        MapView view = new MapView(RuntimeEnvironment.getApplication());
        new MapQuestMap(view).setLocation(baidu);
        GeoPoint shown = ((ItemizedOverlay) view.getOverlays().get(0)).getItem(0).getPoint();
        assertEquals(39.9087, shown.getLatitude(), 1e-5);
        assertEquals(116.3975, shown.getLongitude(), 1e-5);
    }

    @Test
    public void correctorLeavesPointsOutsideChinaAlone() {
        // A point outside China comes back unchanged.
        ShiftedPoint paris = new CoordinateCorrector(48.8584, 2.2945).convert();
        assertEquals(48.8584, paris.getLatitude(), 1e-6);
        assertEquals(2.2945, paris.getLongitude(), 1e-6);
    }

    /**
     * A position needs two comma-separated numbers; anything else gives null rather than an
     * exception.
     */
    @Test
    public void unreadablePositionsParseToNull() {
        assertNull(LocationParser.parseLocation(null));
        assertNull(LocationParser.parseLocation("39.91"));
        assertNull(LocationParser.parseLocation("north,east"));
    }
}
