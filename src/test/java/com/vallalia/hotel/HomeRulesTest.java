package com.vallalia.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.widget.ListView;

import com.vallalia.hotel.model.param.HotelListParam;
import com.vallalia.hotel.model.response.HotelListItem;
import com.vallalia.hotel.model.response.HotelListResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import qunar.sdk.location.QLocation;

/** The home screen's rules for the price filter's search context and for merging pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    private static HomeActivity home() {
        // Granted before the activity is built, so home can ask for a position from its start.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void priceFilterWithoutACitySearchesAroundTheKnownPositionByDistance() throws InterruptedException {
        HomeActivity home = home();
        ListView list = home.findViewById(android.R.id.list);
        // A non-default sort, so the reset to 0 without a position can be seen.
        home.listParam.sort = 3;
        home.listParam.start = 15;

        // No fix yet: nothing to search around, default sort.
        HomeActivity.applyPriceFilter(home, 300, 800, "4");
        assertEquals(0, home.listParam.sort);
        // Both null and empty count as no latitude.
        assertTrue(home.listParam.currLatitude == null || home.listParam.currLatitude.isEmpty());

        // With a fix: the position, distance order, 10 km, from the first page.
        home.currentLocation = new QLocation(39.9087, 116.3975);
        HomeActivity.applyPriceFilter(home, 300, 800, "4");
        assertEquals("39.9087", home.listParam.currLatitude);
        assertEquals(4, home.listParam.sort);
        // 10 km, in metres.
        assertEquals(10000, home.listParam.distance);
        TestWait.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            names.add(((HotelListItem) list.getAdapter().getItem(i)).name);
        }
        // The four-star hotels from ¥300 to ¥800 within 10 km, nearest first.
        assertEquals(List.of("前门四合院酒店", "京华花园酒店", "崇文门饭店", "亮马河畔酒店"), names);
    }

    private static HotelListItem hotel(String seq, double price) {
        HotelListItem item = new HotelListItem();
        item.seqNo = seq;
        item.name = seq;
        item.price = price;
        item.currencySign = "¥";
        item.gpoint = "39.91,116.40";
        return item;
    }

    private static NetworkParam page(int ext, HotelListItem... hotels) {
        HotelListResult result = new HotelListResult();
        result.data.hotels = new ArrayList<>(List.of(hotels));
        result.data.tcount = 3;
        // Only page 0 says more follows; page 1 is the last.
        result.data.hasMore = ext == 0;
        NetworkParam param = new NetworkParam();
        param.key = ServiceMap.HOTEL_LIST;
        param.ext = ext;
        param.param = new HotelListParam();
        param.result = result;
        return param;
    }

    @Test
    public void aNextPageUpdatesKnownHotelsAndAddsOnlyNewOnes() {
        HomeActivity home = home();
        home.onMsgSearchComplete(page(0, hotel("a", 100), hotel("b", 200)));
        // Page 1 repeats b at a new price and adds c. The result is three hotels, with b updated
        // in place to 250 and start moved to the count, 3.
        home.onMsgSearchComplete(page(1, hotel("b", 250), hotel("c", 300)));

        List<HotelListItem> hotels = home.listResult.data.hotels;
        assertEquals(3, hotels.size());
        assertEquals(250, hotels.get(1).price, 0);
        assertEquals("c", hotels.get(2).seqNo);
        // A first-page hotel is not marked new once a next page is merged.
        assertFalse(hotels.get(0).isNew);
        assertEquals(3, home.listParam.start);
    }
}
