/*
 * Queues city, hot-city and holiday lookups on one worker thread and returns each result through a
 * shared CallbackHandler. Each public load method only enqueues a task built around this
 * repository. The task reads the shared CityDbHelper through the helper field and posts a code-1
 * message carrying a Payload, so callbacks run later on the handler's Looper thread.
 */
package com.vallalia.hotel.cache;

import android.content.Context;

import com.vallalia.hotel.model.response.SimpleCity;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import android.util.Pair;

/***
 * 通过线程池异步查询城市数据库，结果经Handler回调
 *
 */
public class CityRepository {

    private static CityRepository instance = null;
    /**
     * Handler's no-argument constructor binds to the Looper of the thread that initializes this
     * class, so the class must first load on a Looper thread such as the main thread or
     * initialization throws.
     */
    static CallbackHandler handler = new CallbackHandler();
    /**
     * One thread, since every query closes the shared database handle when it ends and would cut
     * off a query running beside it; with a queue of five, a seventh concurrent request is rejected
     * with RejectedExecutionException.
     */
    private final ExecutorService executor = new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(5));
    CityDbHelper helper = null;

    private CityRepository(Context aContext) {
        helper = CityDbHelper.getInstance(aContext);
    }

    public static CityRepository getInstance(Context aContext) {
        // Double-checked so that concurrent first calls build one instance; the context from the
        // first call is the one kept.
        if (instance == null) {
            synchronized (CityRepository.class) {
                if (instance == null) {
                    instance = new CityRepository(aContext);
                }
            }
        }
        return instance;
    }

    public final void loadCityVersion(ResultCallback aCallback) {
        executor.execute(new LoadCityVersionTask(this, aCallback));
    }

    public final void loadHolidayVersion(ResultCallback aCallback) {
        executor.execute(new LoadHolidayVersionTask(this, aCallback));

    }

    public final void loadHotCityVersion(ResultCallback aCallback) {
        executor.execute(new LoadHotCityVersionTask(this, aCallback));

    }

    /**
     * aGroups is appended to on the worker thread and then handed back as the callback's result.
     */
    public final void loadCityGroups(final List<Pair<String, List<SimpleCity>>> aGroups, final boolean isGat,
            ResultCallback aCallback) {
        executor.execute(new LoadCityGroupsTask(this, isGat, aGroups, aCallback));
    }

    public final void searchSuggestions(final String aKeyWord, ResultCallback aCallback) {
        executor.execute(new SearchSuggestTask(this, aKeyWord, aCallback));
    }

    // 查询年假、小长假
    public final synchronized void loadHolidays(ResultCallback aCallback) {
        executor.execute(new LoadHolidaysTask(this, aCallback));
    }
}
