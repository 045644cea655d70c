package com.lantalio.identifier;

import static com.vallalia.hotel.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.PushServices;

/** The device identifier upload that the app starts, to the service its setting points at. */
@RunWith(RobolectricTestRunner.class)
public class IdentifierTest {

    private static void settle() throws InterruptedException {
        // The sleep lets the upload thread run; idle then runs what it posted to the main looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAppSendsItsIdentifiersOnceADayAndAfterAFailureWaitsAnHour() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(Identifier.PREFS, Context.MODE_PRIVATE);
        // Starting the app alone triggers the first upload; uploaded_at is written once it
        // succeeds.
        waitFor(() -> prefs.getLong("uploaded_at", 0) != 0);
        assertEquals("10020", Backend.get().list("identifiers").get(0).getString("pid"));
        assertEquals(app.getPackageName(),
                Backend.get().list("identifiers").get(0).getJSONObject("id").getString("packageName"));
        Identifier.getInstance(app).identify("10020");
        settle();
        // A second identify on the same day sends nothing: still one upload.
        assertEquals(1, Backend.get().list("identifiers").size());

        // Due again, but the service can't be reached: no new try within the hour.
        prefs.edit().remove("uploaded_at").putString("loginUrl", Backend.get().url() + "/nowhere").commit();
        // Without uploaded_at the upload is due again, and loginUrl points at a path that fails.
        Identifier.getInstance(app).identify("10020");
        // A failed try is stored as failed_at.
        waitFor(() -> prefs.getLong("failed_at", 0) != 0);
        // The service is reachable again, but the failure was within the hour, so nothing is sent
        // and uploaded_at stays 0.
        prefs.edit().putString("loginUrl", Backend.get().url() + PushServices.IDENTIFIER_PATH).commit();
        Identifier.getInstance(app).identify("10020");
        settle();
        assertEquals(1, Backend.get().list("identifiers").size());
        assertEquals(0, prefs.getLong("uploaded_at", 0));
    }
}
