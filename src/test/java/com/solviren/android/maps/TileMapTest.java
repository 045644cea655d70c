package com.solviren.android.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.TileServices;
import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.QunarMapInitOptions;
import qunar.sdk.mapapi.QunarMapType;
import qunar.sdk.mapapi.QunarMapView;

/**
 * The map abroad (the tile-map library's view): it downloads the tiles it covers from the tile
 * server (the backend stand-in) through the library's downloader and caches, draws them, serves
 * them again from memory and files without a download, and purges old and surplus tile files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileMapTest {

    /** data.json's city "tokyo". */
    private static final QLocation TOKYO = new QLocation(35.6762, 139.6503);
    /**
     * 86,400,000 ms.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final String tileUrl = System.getProperty(FeatureFlags.TILE_URL_PROPERTY);

    @After
    public void restoreTileServer() {
        System.setProperty(FeatureFlags.TILE_URL_PROPERTY, tileUrl);
    }

    /** A map screen's map as MapFactory builds it for MAPQUEST, looking at Tokyo. */
    private static QunarMapView tokyoMap(int zoom) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QunarMapInitOptions options = new QunarMapInitOptions();
        // MAPQUEST gives the tile-map library's view rather than another map type.
        options.mapType = QunarMapType.MAPQUEST;
        QunarMapView map = new QunarMapView(activity, options);
        activity.setContentView(map);
        // Lets the view be attached and laid out before it is moved.
        shadowOf(Looper.getMainLooper()).idle();
        // false jumps straight to Tokyo instead of animating.
        map.getLocationController().animateTo(TOKYO, zoom, false, 0);
        return map;
    }

    /** Draws the map until its middle shows the colour the tile server gives the tile there. */
    private static void waitForMiddleTile(QunarMapView map) throws InterruptedException {
        MapView view = (MapView) map.getMapView();
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        int zoom = view.getZoomLevel();
        // The world position scaled by 2^zoom gives the tile column and row under the centre; at
        // zoom 12 that is 4096 tiles a side.
        int x = (int) (Projection.worldX(view.getMapCenter().getLongitude()) * (1 << zoom));
        int y = (int) (Projection.worldY(view.getMapCenter().getLatitude()) * (1 << zoom));
        // The colour is forced opaque to compare with getPixel's ARGB value.
        int expected = 0xFF000000 | TileServices.color(zoom, x, y);
        // Up to 200 rounds of 20 ms, about 4 s: draw, give the download thread time, then run what
        // it posted.
        for (int i = 0; i < 200 && screen.getPixel(view.getWidth() / 2, view.getHeight() / 2) != expected; i++) {
            view.draw(new Canvas(screen));
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Fails if the middle never showed the tile's colour.
        assertEquals(expected, screen.getPixel(view.getWidth() / 2, view.getHeight() / 2));
    }

    @Test
    public void mapAbroadShowsTheTilesOfTheServer() throws InterruptedException {
        QunarMapView map = tokyoMap(12);
        assertEquals(35.6762, ((MapView) map.getMapView()).getMapCenter().getLatitude(), 1e-6);
        assertTrue(map.getMapView().getWidth() > 0);
        waitForMiddleTile(map);
    }

    @Test
    public void cachedTilesAreShownWithoutDownload() throws InterruptedException {
        QunarMapView map = tokyoMap(12);
        waitForMiddleTile(map);
        // An empty tile URL makes any download fail, so a matching middle must come from a cache.
        System.setProperty(FeatureFlags.TILE_URL_PROPERTY, "");
        // another zoom level and back: the view forgets the tiles, the memory cache has them
        map.getLocationController().animateTo(TOKYO, 13, false, 0);
        // Drawing at zoom 13 makes the view drop its zoom-12 tiles.
        map.getMapView().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        map.getLocationController().animateTo(TOKYO, 12, false, 0);
        waitForMiddleTile(map);
        // Destroying the map releases its memory cache, so the next map must read the files.
        map.onDestroy();
        // a new map starts with an empty memory cache: the tiles come from the files
        waitForMiddleTile(tokyoMap(12));
    }

    @Test
    public void longRouteLineAtTheClosestZoomKeepsItsBend() throws InterruptedException {
        // a 35 km line at zoom 18, bent 50 px off its chord 50000 px along it
        MapView view = (MapView) tokyoMap(18).getMapView();
        int x = view.getWidth() / 2;
        int y = view.getHeight() / 2;
        Projection projection = view.getProjection();
        // The middle point sits 50 px off the line from first to last point; simplification must
        // keep it, so all three points remain.
        List<GeoPoint> route = Arrays.asList(projection.fromPixels(x, y),
                projection.fromPixels(x + 50000, y + 50), projection.fromPixels(x + 70000, y));
        PolylineOverlay line = new PolylineOverlay(new Paint());
        line.setPoints(route);
        view.getOverlays().add(line);
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The simplified points appear only after drawing, so drawing repeats until they are set,
        // up to about 4 s.
        for (int i = 0; i < 200 && (line.simplifiedPoints == null || line.simplifiedPoints.isEmpty()); i++) {
            view.draw(new Canvas(screen));
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(route, line.simplifiedPoints);
    }

    private static File tileFile(File dir, String name, long length, long age) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        // setLength gives the file its size without writing any data.
        RandomAccessFile data = new RandomAccessFile(file, "rw");
        data.setLength(length);
        data.close();
        // The age backdates the modified time; 0 means now.
        assertTrue(file.setLastModified(System.currentTimeMillis() - age));
        return file;
    }

    @Test
    public void purgeDropsExpiredFilesAndTheOldestBeyondTheSizeLimit() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The DB cache type gives the file-system cache that PurgeHandler purges.
        FSTileCache cache = (FSTileCache) new TileCacher(activity).getCache(TileCacher$CacheType.DB);
        File dir = activity.getDir("tiles", Context.MODE_PRIVATE);
        // Sizes: 2 MB, 1.5 MB, 1 MB, 0.4 MB and two files of 100 bytes.
        int mb = 1024 * 1024;
        File newest = tileFile(dir, "12/1/1.png", 2 * mb, 0);
        File dayOld = tileFile(dir, "12/1/2.png", 3 * mb / 2, DAY);
        File pastLimit = tileFile(dir, "12/1/3.png", mb, 2 * DAY);
        File stillFits = tileFile(dir, "11/1/1.png", 2 * mb / 5, 3 * DAY);
        File monthOld = tileFile(dir, "11/1/2.png", 100, 29 * DAY);
        File expired = tileFile(dir, "11/1/3.png", 100, 31 * DAY);

        // Message 1 starts the purge on the main looper; idle runs it.
        new PurgeHandler(cache, Looper.getMainLooper()).sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();

        // Older than 30 days is deleted: the 31-day file goes, the 29-day file stays.
        assertFalse(expired.exists());
        // Newest first, the sizes sum to 2, then 3.5, then 4.5 MB. The 1 MB file goes past the
        // limit and is dropped; the older 0.4 MB file still fits (3.9 MB), so it stays.
        assertFalse(pastLimit.exists());
        assertTrue(newest.exists() && dayOld.exists() && stillFits.exists() && monthOld.exists());
    }
}
