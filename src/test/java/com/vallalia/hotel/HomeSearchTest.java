package com.vallalia.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.vallalia.hotel.TestWait.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.hotel.model.response.HotelListItem;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hotel search on the home screen, from the phone's position (in Beijing) through the
 * backend stand-in: the nearest hotels first, a new sort, the next page from the list's footer,
 * and a keyword from the keyword screen searched with the form.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {

    static HotelListItem item(ListAdapter adapter, int position) {
        return (HotelListItem) adapter.getItem(position);
    }

    @Before
    public void phoneInBeijing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The phone's position for this test, as "latitude,longitude". System properties outlive a
        // test, hence the clearing after it.
        System.setProperty("hotel.location", "39.9087,116.3975");
    }

    @After
    public void noPosition() {
        System.clearProperty("hotel.location");
    }

    @Test
    public void findsTheHotelsAroundThePhoneSortsThemAndLoadsTheNextPage() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        // 15 of the 17 hotels around the position, nearest first, and the footer for the rest.
        assertEquals("北京", ((TextView) home.findViewById(R.id.home_title_txt_city)).getText().toString());
        // 16 rows: 15 hotels and the footer.
        assertEquals(16, list.getAdapter().getCount());
        assertEquals("前门四合院酒店", item(list.getAdapter(), 0).name);
        assertTrue(home.btnSort.isEnabled());

        // Price from low to high, the second of the sort options.
        home.btnSort.performClick();
        ListView sorts = home.findViewById(R.id.lvSort);
        // Position 1, the second sort option.
        sorts.performItemClick(null, 1, 1);
        waitFor(() -> item(list.getAdapter(), 0).price == 128);
        assertEquals(219, item(list.getAdapter(), 1).price, 0);

        // The footer coming into view asks for the rest: 17 hotels, no footer left.
        list.getAdapter().getView(15, null, list);
        waitFor(() -> list.getAdapter().getCount() == 17);
        // start counts the hotels loaded, now all 17.
        assertEquals(17, home.listParam.start);
        assertEquals(1560, item(list.getAdapter(), 16).price, 0);

        // A keyword picked on the keyword screen, then searched: its hotels, the sort back to
        // nearest first.
        home.onActivityResult(2944, Activity.RESULT_OK, new Intent().putExtra("result", "快捷"));
        home.searchButton.performClick();
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("西单快捷酒店", item(list.getAdapter(), 0).name);
        assertEquals("快捷", ((TextView) home.findViewById(R.id.home_title_txt_key)).getText().toString());
    }
}
