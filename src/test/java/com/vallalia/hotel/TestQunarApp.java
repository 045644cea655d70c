package com.vallalia.hotel;

import android.content.Context;
import android.os.AsyncTask;

import com.vallalia.hotel.task.net.NetworkManager;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;
import backend.PushServices;
import backend.TileServices;

/**
 * The application of the Robolectric tests and of the start command: Robolectric uses a class
 * named Test + the manifest's application class, in its package, when there is one. It is the
 * real QunarApp, with the hotel server setting ("COMMENURL") and the picture server setting
 * ("HOTELPICURL") and the device identifier's upload ("loginUrl") and the tile-map library's tile address (the system property
 * "solviren.tile.url") pointed at the backend stand-in, which it starts once, before QunarApp's own
 * start-up requests go out. A phone starts each app process afresh; here one JVM runs many
 * tests, so the request queue that an earlier test's app left with a reply never delivered is
 * dropped first, and each test lets the app's background requests end before Robolectric clears
 * the shared preferences' pending writes: a commit cleared half way would hold AppCache's lock.
 */
public class TestQunarApp extends QunarApp {

    /**
     * The order matters: the stale queue is dropped and every address is stored before
     * super.onCreate sends QunarApp's first requests.
     */
    @Override
    public void onCreate() {
        try {
            // Clears the static queue an earlier test's app left behind, so a reply that was never
            // delivered there cannot hold up this test's requests.
            Field instance = NetworkManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // commit, not apply, so both addresses are written before QunarApp reads them.
        // Backend.start() starts the server only on its first call.
        getSharedPreferences("QunarPreferences", Context.MODE_PRIVATE).edit()
                .putString("COMMENURL", Backend.start().hotelUrl())
                .putString("HOTELPICURL", Backend.start().url() + "/ud").commit();
        getSharedPreferences("lantalio_identifier", Context.MODE_PRIVATE).edit()
                .putString("loginUrl", Backend.start().url() + PushServices.IDENTIFIER_PATH).commit();
        System.setProperty("solviren.tile.url", Backend.start().url() + TileServices.PATH + "?tile=");
        // Last, so every address above is already in place when QunarApp starts up.
        super.onCreate();
    }

    /** Robolectric ends each test's application here, before it resets the platform's state. */
    @Override
    public void onTerminate() {
        super.onTerminate();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits at most 5 s, polling every 20 ms, for AsyncTask's pool to have no active task. An
        // interrupt ends the wait at once.
        long end = System.currentTimeMillis() + 5000;
        while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
