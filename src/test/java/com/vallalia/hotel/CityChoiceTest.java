package com.vallalia.hotel;

import static com.vallalia.hotel.HomeSearchTest.item;
import static com.vallalia.hotel.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.hotel.model.SuggestListItem;
import com.vallalia.hotel.model.response.HotelCityHistory;
import com.vallalia.hotel.model.response.SimpleCity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The city choice from home's search form: the city screen's search by name and by pinyin
 * initials, the pick going back to home, and home's next search in that city.
 */
@RunWith(RobolectricTestRunner.class)
public class CityChoiceTest {

    private HomeActivity home;
    private ShadowActivity.IntentForResult started;
    private HotelCityActivity cities;

    /** Home on the phone in Beijing, once it lists the hotels around. */
    static HomeActivity homeInBeijing() throws InterruptedException {
        // The permission and the hotel.location property are set before home is built, so its
        // first list is for these coordinates. The property is cleared after each test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("hotel.location", "39.9087,116.3975");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return home;
    }

    @Before
    public void openTheCityScreenFromHome() throws InterruptedException {
        home = homeInBeijing();
        home.cityButton.performClick();
        // The city screen is started for result. It is built from that intent, and its result is
        // handed back to home by hand.
        started = shadowOf(home).getNextStartedActivityForResult();
        cities = Robolectric.buildActivity(HotelCityActivity.class, started.intent).setup().get();
    }

    @After
    public void noPosition() {
        // Clearing the property keeps this position from reaching tests that expect none.
        System.clearProperty("hotel.location");
    }

    private ListView search(String text) throws InterruptedException {
        cities.searchEdit.setText(text);
        ListView suggest = cities.findViewById(R.id.city_list_suggest);
        // suggestResult.first holds the text its suggestions were found for. The wait therefore
        // passes only on the reply to this text, not on one for an earlier query.
        waitFor(() -> suggest.getVisibility() == View.VISIBLE && suggest.getCount() > 0
                && text.equals(cities.suggestResult.first));
        return suggest;
    }

    private static String describe(ListView list, int position) {
        return ((SuggestListItem<?>) list.getItemAtPosition(position)).describe;
    }

    @Test
    public void aCityFoundByItsNameIsSearchedFromHome() throws InterruptedException {
        ListView suggest = search("杭州");
        assertEquals(1, suggest.getCount());
        suggest.performItemClick(null, 0, 0);
        assertTrue(cities.isFinishing());
        shadowOf(home).receiveResult(started.intent, shadowOf(cities).getResultCode(),
                shadowOf(cities).getResultIntent());
        assertEquals("杭州", home.cityButton.getText().toString());
        // The latest pick heads the city history.
        assertEquals("杭州", HotelCityHistory.getInstance().getCities().getFirst().cityName);

        home.searchButton.performClick();
        ListView list = home.findViewById(android.R.id.list);
        // The search runs with the picked city's url key. Its one result proves the list was
        // reloaded for that city.
        waitFor(() -> "hangzhou".equals(home.listParam.cityUrl) && list.getAdapter().getCount() == 1);
        assertEquals("西湖畔精品酒店", item(list.getAdapter(), 0).name);
        assertEquals("杭州", ((TextView) home.findViewById(R.id.home_title_txt_city)).getText().toString());
    }

    @Test
    public void initialsFindTheCityAndNothingFoundIsARowThatCannotBePicked() throws InterruptedException {
        ListView suggest = search("sh");
        assertEquals("上海(sh)", describe(suggest, 0));
        // Initials match too: the row shows the initials in brackets and carries the city with its
        // search key.
        assertEquals("shanghai_city", ((SimpleCity) ((SuggestListItem<?>) suggest.getItemAtPosition(0)).targetField).searchKey);

        suggest = search("xyz");
        assertEquals(1, suggest.getCount());
        assertEquals("无结果", describe(suggest, 0));
        // The no-result row is disabled, so a tap on it cannot pick anything.
        assertFalse(suggest.getAdapter().isEnabled(0));

        // Clearing the text goes back to the city list.
        cities.searchEdit.setText("");
        // Empty text hides the suggestions at once, with no wait.
        assertEquals(View.GONE, suggest.getVisibility());
    }

    @Test
    public void aCityTypedWithATrailingSpaceIsStillFound() throws InterruptedException {
        // The trailing space does not stop the match. The row shows the city name alone.
        cities.searchEdit.setText("杭州 ");
        ListView suggest = cities.findViewById(R.id.city_list_suggest);
        waitFor(() -> suggest.getVisibility() == View.VISIBLE && suggest.getCount() > 0);
        assertEquals("杭州", describe(suggest, 0));
        // Once the suggestions show, the progress bar must be gone.
        assertEquals(View.GONE, cities.progressBar.getVisibility());
    }

    @Test
    public void theInternationalListWithOnlyItsHotSectionHasAnEmptyIndex() throws InterruptedException {
        // Page 2 is the international list. Idling commits its fragment before the lookup by tag.
        cities.switchPage(2);
        shadowOf(Looper.getMainLooper()).idle();
        HotelCityListFragment fragment = (HotelCityListFragment) cities.getSupportFragmentManager()
                .findFragmentByTag("CityInternationalFrag");
        waitFor(() -> fragment.cityAdapter != null && fragment.cityAdapter.getSectionList().size() == 1);
        assertEquals("热门", fragment.cityAdapter.getSectionList().get(0).first);
        LinearLayout index = cities.findViewById(R.id.frag_city_index);
        // A list whose only section is the hot one gets no index entries.
        assertEquals(0, index.getChildCount());
    }
}
