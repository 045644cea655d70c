package com.solviren.android.maps;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for part of the tile-map library (not served): the tiles kept in files. Each tile is a
 * PNG file named by its key, in the external storage's "mapquest/tiles" folder while that storage
 * is mounted (CacheBroadcastReceiver follows it), else in the app's own "tiles" folder. A purge
 * thread (PurgeHandler) drops files older than 30 days and, newest kept first, those beyond the
 * folder's size limit: once at start and some seconds after new tiles are stored. clear() empties
 * both folders.
 */
final class FSTileCache implements MapLayer {

    /** The purges PurgeHandler asks createCallback for. */
    enum FileCallbackType {
        EMPTY_CACHE, PURGE_CACHE_BASED_ON_EXPIRY, PURGE_INTERNAL_CACHE_BASED_ON_SIZE,
        PURGE_EXTERNAL_CACHE_BASED_ON_SIZE
    }

    static final int INTERNAL_SIZE_LIMIT = 4 * 1024 * 1024;
    static final int EXTERNAL_SIZE_LIMIT = 16 * 1024 * 1024;
    private static final long PURGE_DELAY_MILLIS = 10000;

    final Context context;
    boolean externalCacheEnabled = true;
    volatile boolean externalStorageReady;

    private final CacheBroadcastReceiver receiver;
    private final HandlerThread purgeThread;
    private final PurgeHandler purgeHandler;

    FSTileCache(Context context) {
        this.context = context;
        refresh(context);
        receiver = new CacheBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addDataScheme("file");
        context.registerReceiver(receiver, filter);
        purgeThread = new HandlerThread("TilePurge", Process.THREAD_PRIORITY_BACKGROUND);
        purgeThread.start();
        purgeHandler = new PurgeHandler(this, purgeThread.getLooper());
        purgeHandler.sendEmptyMessage(1);
    }

    /** Looks again whether the external storage is mounted. */
    void refresh(Context context) {
        externalStorageReady = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    FileCallback createCallback(FileCallbackType type) {
        switch (type) {
            case EMPTY_CACHE:
                return new DeleteFileCallback(this);
            case PURGE_CACHE_BASED_ON_EXPIRY:
                return new ExpiryFileCallback(this);
            case PURGE_INTERNAL_CACHE_BASED_ON_SIZE:
                return new SizeLimitFileCallback(this, INTERNAL_SIZE_LIMIT);
            default:
                return new SizeLimitFileCallback(this, EXTERNAL_SIZE_LIMIT);
        }
    }

    /**
     * Hands every file under the directory to the callback, ordered by FileAgeComparator in the
     * given direction (-1: newest first; 0: as listed).
     */
    void purgeDirectory(File directory, int direction, FileCallback callback) {
        List<File> files = new ArrayList<File>();
        collectFiles(directory, files);
        Collections.sort(files, new FileAgeComparator(this, direction));
        for (File file : files) {
            callback.process(file);
        }
    }

    private static void collectFiles(File directory, List<File> files) {
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, files);
            } else {
                files.add(child);
            }
        }
    }

    private File externalDirectory() {
        return externalCacheEnabled && externalStorageReady
                ? new File(Environment.getExternalStorageDirectory(), "mapquest/tiles") : null;
    }

    private File internalDirectory() {
        return context.getDir("tiles", Context.MODE_PRIVATE);
    }

    /** The tile's file where it is stored, or null. */
    private File findFile(Tile tile) {
        File external = externalDirectory();
        if (external != null) {
            File file = new File(external, tile.getKey() + ".png");
            if (file.isFile()) {
                return file;
            }
        }
        File file = new File(internalDirectory(), tile.getKey() + ".png");
        return file.isFile() ? file : null;
    }

    /** The tile stored under the key of the given one, with its image, or null. */
    private Tile read(Tile tile) {
        File file = findFile(tile);
        Bitmap bitmap = null;
        try {
            byte[] data = file == null ? null : Files.readAllBytes(file.toPath());
            bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            // unreadable: not stored
        }
        if (bitmap == null) {
            return null;
        }
        Tile stored = new Tile(tile.zoom, tile.x, tile.y);
        stored.setBitmap(bitmap);
        return stored;
    }

    @Override
    public void clear() {
        purgeHandler.sendEmptyMessage(0);
    }

    /** Stores the tile's image; a tile without one is not stored. */
    @Override
    public void add(Tile tile) {
        Bitmap bitmap = tile.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        File directory = externalDirectory();
        File file = new File(directory != null ? directory : internalDirectory(), tile.getKey() + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        if (!purgeHandler.hasMessages(2)) {
            purgeHandler.sendEmptyMessageDelayed(2, PURGE_DELAY_MILLIS);
        }
    }

    @Override
    public Tile replace(Tile tile) {
        Tile stored = read(tile);
        add(tile);
        return stored;
    }

    /** Stops the purge thread once its queued purges are done; the files stay. */
    @Override
    public void flush() {
        context.unregisterReceiver(receiver);
        purgeThread.quitSafely();
    }

    @Override
    public void remove(Tile tile) {
        File external = externalDirectory();
        if (external != null) {
            new File(external, tile.getKey() + ".png").delete();
        }
        new File(internalDirectory(), tile.getKey() + ".png").delete();
    }

    @Override
    public boolean contains(Tile tile) {
        return findFile(tile) != null;
    }
}
