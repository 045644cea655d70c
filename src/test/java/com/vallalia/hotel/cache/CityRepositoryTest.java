package com.vallalia.hotel.cache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import com.vallalia.hotel.model.SuggestListItem;
import com.vallalia.hotel.model.response.SimpleCity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The city database shipped in the assets, read through the app's own queries. */
@RunWith(RobolectricTestRunner.class)
public class CityRepositoryTest {

    private CityRepository repository;

    /**
     * The wait gives up after 10 s without failing; a database still missing then shows up in the
     * tests' own assertions.
     */
    @Before
    public void databaseInPlace() throws InterruptedException {
        // The app's start-up work unzips the asset database in the background.
        long end = System.currentTimeMillis() + 10000;
        while (!CityDbHelper.isDatabaseReady(RuntimeEnvironment.getApplication()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        repository = CityRepository.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Starts an asynchronous query and waits up to 10 s for its callback, idling the main looper
     * each pass in case the callback is posted there. It returns null on a timeout, and a callback
     * that delivers null looks the same.
     */
    private static Object await(java.util.function.Consumer<ResultCallback> call) throws InterruptedException {
        // An array, so the callback lambda can write into it.
        Object[] result = new Object[1];
        call.accept(data -> result[0] = data);
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
    }

    @Test
    @SuppressWarnings("unchecked")
    public void suggestionsMatchNameInitialsAndAliasOnceEach() throws InterruptedException {
        Pair<String, List<SuggestListItem<SimpleCity>>> answer =
                (Pair<String, List<SuggestListItem<SimpleCity>>>) await(cb -> repository.searchSuggestions("H", cb));
        // The answer carries the key it was computed for.
        assertEquals("H", answer.first);
        List<String> shown = new ArrayList<>();
        for (SuggestListItem<SimpleCity> item : answer.second) {
            shown.add(item.describe + " " + item.targetField.searchKey);
        }
        // 杭州 by its initials (and not again by its pinyin or English name), 上海 by its alias's.
        assertEquals(List.of("杭州(hz) hangzhou", "上海(沪)(h) shanghai_city"), shown);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void domesticCitiesComeInLetterGroupsAfterTheHotOnes() throws InterruptedException {
        List<Pair<String, List<SimpleCity>>> groups = new ArrayList<>();
        // The groups are read from the list passed in, not from the callback's data.
        await(cb -> repository.loadCityGroups(groups, true, cb));
        Map<String, List<String>> names = new java.util.LinkedHashMap<>();
        for (Pair<String, List<SimpleCity>> group : groups) {
            List<String> cities = new ArrayList<>();
            for (SimpleCity city : group.second) {
                cities.add(city.cityName);
            }
            names.put(group.first, cities);
        }
        Map<String, List<String>> expected = new java.util.LinkedHashMap<>();
        // Hot cities appear again under their own letters.
        expected.put("热门", List.of("北京", "上海", "广州"));
        expected.put("B", List.of("北京"));
        expected.put("G", List.of("广州"));
        expected.put("H", List.of("杭州"));
        expected.put("S", List.of("上海"));
        assertEquals(expected, names);
    }

    @Test
    public void holidaysAreKeyedByTheirMainDay() throws InterruptedException {
        Map<String, String> expected = new HashMap<>();
        // Each holiday sits under its main date in yyyy-MM-dd form.
        expected.put("2026-01-01", "元旦");
        expected.put("2026-02-17", "春节");
        expected.put("2026-10-01", "国庆");
        assertEquals(expected, await(repository::loadHolidays));
    }
}
