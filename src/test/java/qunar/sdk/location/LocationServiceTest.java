package qunar.sdk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Locating through the location stand-in, which reports the position set in "hotel.location".
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    private final List<QLocation> fixes = new ArrayList<>();
    private final List<Integer> permissionRequests = new ArrayList<>();
    private int timeouts;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onReceiveLocation(QLocation location) {
            fixes.add(location);
        }

        @Override
        public void onPermissionResult(String[] permissions, int requestCode) {
            permissionRequests.add(requestCode);
        }
    };

    @After
    public void clearPosition() {
        System.clearProperty("hotel.location");
    }

    private LocationService startService(long timeoutMs) {
        LocationService service = new LocationService(RuntimeEnvironment.getApplication(), listener, null);
        // In one-shot mode the service stops after its first fix.
        service.enableOneShot();
        // The callback counts time-outs, so tests can check whether it fired.
        service.startLocating(timeoutMs, () -> timeouts++);
        return service;
    }

    private static void grantLocation() {
        // Without this grant the service asks the listener for permission instead of locating.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void oneShotServiceDeliversTheFixOnceAndStops() {
        // The format is "latitude,longitude", with an optional country code as a third field.
        System.setProperty("hotel.location", "31.2304,121.4737");
        grantLocation();
        startService(15000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, fixes.size());
        assertEquals(31.2304, fixes.get(0).getLatitude(), 1e-9);
        assertEquals(121.4737, fixes.get(0).getLongitude(), 1e-9);
        assertFalse(fixes.get(0).isAbroad());
        // The delivered fix is also kept as the last known location.
        assertEquals(fixes.get(0), LocationService.getLastLocation());

        // stopped after the first fix: no further fixes, and its time-out never fires
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Further idling brings no second fix, and no time-out after the stop.
        assertEquals(1, fixes.size());
        assertEquals(0, timeouts);
    }

    @Test
    public void foreignCountryCodeMarksTheFixAbroad() {
        // A country code of JP marks the fix abroad. Without a code it is not.
        System.setProperty("hotel.location", "35.6812,139.7671,JP");
        grantLocation();
        startService(15000);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fixes.get(0).isAbroad());
    }

    @Test
    public void noFixBeforeTheTimeoutCallsTheTimeoutCallback() {
        grantLocation();
        startService(3000);
        // No position is set, so no fix comes. The time-out fires at exactly 3000 ms and not a
        // millisecond earlier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertEquals(0, timeouts);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, timeouts);
        assertTrue(fixes.isEmpty());
    }

    @Test
    public void aNewStartLeavesOnlyItsOwnTimeoutPending() {
        // Home's way: the default 15 s request, then its own 30 s one with a callback.
        grantLocation();
        LocationService service = new LocationService(RuntimeEnvironment.getApplication(), listener, null);
        // requestLocation starts with the default 15 s time-out.
        service.requestLocation();
        // Starting again replaces the pending 15 s time-out, so nothing fires at 15 s and exactly
        // one fires at 30 s.
        service.startLocating(30000, () -> timeouts++);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(0, timeouts);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(1, timeouts);
    }

    @Test
    public void withoutPermissionTheListenerIsAskedAndNothingIsLocated() {
        System.setProperty("hotel.location", "31.2304,121.4737");
        startService(15000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        assertEquals(1, permissionRequests.size());
        // The listener gets request code 52 for the permission request. No fix and no time-out
        // follow, even after 20 s.
        assertEquals(52, (int) permissionRequests.get(0));
        assertTrue(fixes.isEmpty());
        assertEquals(0, timeouts);
    }
}
