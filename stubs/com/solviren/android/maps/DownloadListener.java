package com.solviren.android.maps;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for part of the tile-map library (not served): on the main thread, hands each tile a
 * worker has loaded (a TILE_LOADED message broadcast through HandlerBroadcaster) to its
 * downloader, which redraws it.
 */
final class DownloadListener extends Handler {
    static final int TILE_LOADED = 41;

    final ThreadBasedTileDownloader downloader;

    DownloadListener(ThreadBasedTileDownloader downloader) {
        super(Looper.getMainLooper());
        this.downloader = downloader;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == TILE_LOADED && msg.obj instanceof Tile) {
            downloader.onTileComplete((Tile) msg.obj);
        }
    }
}
