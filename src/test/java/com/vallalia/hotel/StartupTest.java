package com.vallalia.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.vallalia.hotel.citydb.TempDbManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start-up work against the backend stand-in (TestQunarApp points the app at it). */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Returns the first column of each row, or an empty list while the city database file does not
     * exist yet.
     */
    private static List<String> rows(String sql) {
        List<String> out = new ArrayList<>();
        File file = RuntimeEnvironment.getApplication().getDatabasePath(com.vallalia.hotel.cache.CityDbHelper.CITY_DB_NAME);
        if (!file.exists()) {
            return out;
        }
        // Opened read-only, so polling does not write to the app's database.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                out.add(c.getString(0));
            }
        } finally {
            db.close();
        }
        return out;
    }

    @Test
    public void loginBringsTheCityHolidayAndHotCityUpdatesIntoTheCityDatabase() throws InterruptedException {
        QunarApp app = (QunarApp) RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 30000;
        // The loop polls until hotcv reads 2 or 30 seconds of real time pass. The asserts below
        // then report what arrived.
        while (System.currentTimeMillis() < end && !rows("select value from version where name='hotcv'").equals(List.of("2"))) {
            // Runs the main thread's pending work on each pass.
            shadowOf(Looper.getMainLooper()).idle();
            // Each screen's onResume merges the updated copy into the city database this way.
            TempDbManager.mergeTempIntoMain();
            Thread.sleep(100);
        }
        assertEquals(1, app.getClientLoginStatus());
        // The server's newer cities are added after the shipped ones, 东京 under its own country.
        assertEquals(List.of("北京", "上海", "广州", "杭州", "成都", "三亚", "东京"), rows("select cname from hcitys order by seq"));
        assertEquals(List.of("日本"), rows("select country.country from hcitys join country on hcitys.country = country.seq where cname='东京'"));
        assertEquals(List.of("hv=2", "holidayVer=3", "hotcv=2"), rows("select name || '=' || value from version"));
        assertTrue(rows("select title from holidays").contains("劳动节"));
        assertEquals(List.of("东京"), rows("select cname from hotcitys where type=4"));
    }
}
