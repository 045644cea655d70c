package com.solviren.android.maps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

/**
 * Stand-in for part of the tile-map library (not served): a worker that takes each tile from the
 * caches or, when downloads are on (FeatureFlags), from the tile server, stores a downloaded tile
 * in the caches and tells the downloaders that it is loaded. A tile that can't be had is only
 * marked done.
 */
final class HttpTileFetcher extends TileWorker {
    final ThreadBasedTileDownloader downloader;

    HttpTileFetcher(ThreadBasedTileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    void load(Tile tile) {
        downloader.pendingTileKeys.add(tile.getKey());
        TileCacher cacher = downloader.tileCacher;
        Bitmap bitmap = null;
        if (cacher != null) {
            Tile cached = cacher.replace(tile);
            bitmap = cached == null ? null : cached.getBitmap();
        }
        String url = FeatureFlags.getTileUrl();
        boolean downloaded = false;
        if ((bitmap == null || bitmap.isRecycled()) && downloader.enabled && url != null) {
            byte[] data = downloader.getRequestPool().download(url + "/" + tile.getKey() + ".png");
            bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            downloaded = bitmap != null;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            downloader.markTileDone(tile);
            return;
        }
        tile.setBitmap(bitmap);
        if (downloaded && cacher != null) {
            cacher.add(tile);
        }
        HandlerBroadcaster.broadcastMessage(Message.obtain(null, DownloadListener.TILE_LOADED, tile));
    }
}
