package com.solviren.android.maps;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

/**
 * This {@link Handler} reacts to received messages with a call to
 * {@link FSTileCache#purgeDirectory(File, int, FileCallback)}.
 * 
 * @see FSTileCache
 */
final class PurgeHandler extends Handler {
  /**
   * The {@link FSTileCache} instance.
   */
  final FSTileCache cache;
  

  /**
   * Creates a new PurgeHandler instance.
   * 
   * @param looper a looper
   * @see Handler#Handler(Looper)
   */
  public PurgeHandler(FSTileCache cache, Looper looper) {
    super(looper);
    this.cache = cache;
  }
  
  
  /* (non-Javadoc)
   * @see android.os.Handler#handleMessage(android.os.Message)
   */
  @Override
  public final void handleMessage(Message msg) {
    // The codes mean: 0 empties both caches, 1 schedules an expiry purge then a size purge, 2 runs
    // the size purge, 3 runs the expiry purge.
    switch (msg.what) {
      case 0: {
        // Establish a new recursive callback for clearing all cached files.
        FileCallback callback = this.cache.createCallback(FSTileCache.FileCallbackType.EMPTY_CACHE);
        // Empty the internal storage cache.
        this.cache.purgeDirectory(this.cache.context.getDir("tiles", Context.MODE_PRIVATE),
          0, callback);
        // Empty the external storage cache.
        if (this.cache.externalCacheEnabled && this.cache.externalStorageReady) {
          // The external cache is touched only when it is enabled and storage is ready. Otherwise
          // only internal storage is affected.
          this.cache.purgeDirectory(new File(Environment.getExternalStorageDirectory(),
            "mapquest/tiles"), 0, callback);
        }
        // Finished with the clear operation, so remove any similar event messages from the queue.
        this.removeMessages(0); 
        break;
      }
      case 1: {
        // Queue an expiry purge followed by a size purge.
        this.sendEmptyMessage(3);
        this.sendEmptyMessage(2);
        break;
      }
      case 2: {
        try {
          // First process the external cache directory.
          FileCallback fileCallback = this.cache.createCallback(FSTileCache.FileCallbackType.PURGE_EXTERNAL_CACHE_BASED_ON_SIZE);
          if (this.cache.externalCacheEnabled && this.cache.externalStorageReady) {
            // Direction -1 visits the most recent files first, so the size callback keeps newer
            // tiles and deletes older ones once the budget is spent.
            this.cache.purgeDirectory(new File(Environment.getExternalStorageDirectory(),
              "mapquest/tiles"), -1, fileCallback);
          }
          // Once completed, then process the internal cache directory.
          fileCallback = this.cache.createCallback(FSTileCache.FileCallbackType.PURGE_INTERNAL_CACHE_BASED_ON_SIZE);
          this.cache.purgeDirectory(this.cache.context.getDir("tiles", Context.MODE_PRIVATE),
            -1, fileCallback);
          // Removing queued duplicates collapses repeated purge requests into this one run.
          this.removeMessages(2); // Finished with the purge, so remove any similar event messages from the queue.
        } catch (Exception exception) {
          // On any failure the whole size purge is retried after 5 seconds, and the external
          // directory is processed again.
          this.sendEmptyMessageDelayed(2, 5000);
        }
        break;
      }
      case 3: {
        // Establish a new recursive callback for purging the cached files based on their expiry
        // status.
        FileCallback callback = this.cache.createCallback(FSTileCache.FileCallbackType.PURGE_CACHE_BASED_ON_EXPIRY);
        // Purge the internal storage cache.
        this.cache.purgeDirectory(this.cache.context.getDir("tiles", Context.MODE_PRIVATE),
          0, callback);
        // Purge the external storage cache.
        if (this.cache.externalCacheEnabled && this.cache.externalStorageReady) {
          this.cache.purgeDirectory(new File(Environment.getExternalStorageDirectory(),
            "mapquest/tiles"), 0, callback);
        }
        this.removeMessages(3); // Finished with the purge, so remove any similar event messages from the queue.
        break;
      }
    }
    // The base implementation is still called for every message code.
    super.handleMessage(msg);
  }
}
