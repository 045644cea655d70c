package com.vallalia.hotel;

import static com.vallalia.hotel.HomeSearchTest.item;
import static com.vallalia.hotel.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioButton;

import com.vallalia.hotel.model.HotelKeywordHistory;
import com.vallalia.hotel.model.response.HotelHotKeywordsResult$Value;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The keyword choice from home's search form: the keyword screen's hot keywords of the city, its
 * search history and the suggestions for typed text, the pick going back to home, and home's next
 * search with that keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class KeywordChoiceTest {

    private HomeActivity home;
    private ShadowActivity.IntentForResult started;

    @Before
    public void home() throws InterruptedException {
        // Home located in Beijing. The location is set through the hotel.location property, which
        // is cleared after each test.
        home = CityChoiceTest.homeInBeijing();
    }

    @After
    public void noPosition() {
        System.clearProperty("hotel.location");
    }

    private HotelKeywordsSuggestionActivity open() {
        home.keywordButton.performClick();
        // This consumes the start. Its intent is kept to hand the result back in backToHome.
        started = shadowOf(home).getNextStartedActivityForResult();
        return Robolectric.buildActivity(HotelKeywordsSuggestionActivity.class, started.intent).setup().get();
    }

    private void backToHome(HotelKeywordsSuggestionActivity keywords) {
        assertTrue(keywords.isFinishing());
        // Robolectric does not deliver results by itself, so the keyword screen's code and data go
        // to home here.
        shadowOf(home).receiveResult(started.intent, shadowOf(keywords).getResultCode(),
                shadowOf(keywords).getResultIntent());
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is a keyword value, on the history tab as well as on the hot tabs.
            names.add(((HotelHotKeywordsResult$Value) list.getItemAtPosition(i)).name);
        }
        return names;
    }

    @Test
    public void aHotKeywordOfTheCityIsSearchedFromHome() throws InterruptedException {
        HotelKeywordsSuggestionActivity keywords = open();
        RadioGroup tabs = keywords.findViewById(R.id.rg);
        // The second tab gets its label only once the city's hot keywords arrive.
        waitFor(() -> "热门商圈".contentEquals(((RadioButton) tabs.getChildAt(1)).getText()));
        tabs.check(tabs.getChildAt(1).getId());
        ListView values = keywords.findViewById(R.id.lv1);
        // The position is looked up by name, so the order of the hot keywords does not matter.
        int position = names(values).indexOf("前门大街");
        values.performItemClick(null, position, position);
        backToHome(keywords);
        assertEquals("前门大街", home.keywordButton.getText().toString());
        // A pick is recorded in the history, newest first.
        assertEquals("前门大街", HotelKeywordHistory.getInstance().getKeywords().getFirst());

        home.searchButton.performClick();
        ListView list = home.findViewById(android.R.id.list);
        // The search is asynchronous, and the keyword narrows the list to one hotel.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("前门四合院酒店", item(list.getAdapter(), 0).name);
    }

    @Test
    public void theHistoryKeepsTheTenLatestOnceEachNewestFirstAndIsTheFirstTab() {
        HotelKeywordHistory history = HotelKeywordHistory.getInstance();
        // The history is a shared instance kept between tests, so it is cleared first.
        history.clear();
        for (int i = 1; i <= 11; i++) {
            history.addHistory("词" + i);
        }
        // With 11 words added only 10 are kept, and 词1 goes. Adding 词5 again moves it to the front
        // without a duplicate.
        history.addHistory("词5");
        HotelKeywordsSuggestionActivity keywords = open();
        ListView values = keywords.findViewById(R.id.lv1);
        // The history tab is the one checked when the screen opens.
        assertTrue(((RadioButton) ((RadioGroup) keywords.findViewById(R.id.rg)).getChildAt(0)).isChecked());
        assertEquals(List.of("词5", "词11", "词10", "词9", "词8", "词7", "词6", "词4", "词3", "词2"), names(values));

        // Row 3 of the list above is 词9.
        values.performItemClick(null, 3, 3);
        backToHome(keywords);
        assertEquals("词9", home.keywordButton.getText().toString());
        // Picking a word from the history moves it to the front, and the count stays at 10.
        assertEquals("词9", history.getKeywords().getFirst());
        assertEquals(10, history.getCount());
    }

    @Test
    public void typedTextGetsTheCitysMatchingNamesAndStreets() throws InterruptedException {
        HotelKeywordsSuggestionActivity keywords = open();
        ListView suggestions = keywords.resultListView;
        keywords.mTitleBar.getSearchEditText().setText("前门");
        // Suggestions for typed text arrive asynchronously.
        waitFor(() -> suggestions.getCount() > 0);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(3, suggestions.getCount());
        // Matches come back as the hotel's name, then the street, then the address.
        assertEquals(List.of("前门四合院酒店", "前门大街", "东城区前门大街36号"), List.of(
                suggestions.getItemAtPosition(0), suggestions.getItemAtPosition(1), suggestions.getItemAtPosition(2)));

        keywords.mTitleBar.getSearchEditText().setText("没有这里");
        // With no match, a single "无结果" row is shown, and it is disabled so it cannot be picked.
        waitFor(() -> "无结果".equals(suggestions.getItemAtPosition(0)));
        assertFalse(suggestions.getAdapter().isEnabled(0));

        keywords.mTitleBar.getSearchEditText().setText("前门");
        suggestions.performItemClick(null, 1, 1);
        backToHome(keywords);
        assertEquals("前门大街", home.keywordButton.getText().toString());
    }
}
