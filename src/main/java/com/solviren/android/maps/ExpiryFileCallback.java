package com.solviren.android.maps;

import java.io.File;

/**
 * A {@link FileCallback} implementation that deletes the given file if it is older than this
 * instance's {@link #maxAgeDays}.
 * 
 * @see FSTileCache
 */
final class ExpiryFileCallback implements FileCallback {
  /**
   * The {@link FSTileCache} instance.
   */
  final FSTileCache cache;
  
  /**
   * The number of days (since last modification) after which a cached file is considered expired.
   */
  int maxAgeDays;
  
  
  /**
   * Creates a new ExpiryFileCallback instance.
   * 
   * @param cache the FSTileCache instance
   */
  ExpiryFileCallback(FSTileCache cache) {
    this.cache = cache;
    maxAgeDays = 30;
  }
  
  
  /* (non-Javadoc)
   * @see com.solviren.android.maps.FileCallback#process(java.io.File)
   */
  @Override
  public final void process(File file) {
    // The 1000L literal makes the product a long; with 30 days it is 2,592,000,000 ms, which would
    // overflow an int.
    long maxAgeMilliseconds = 1000L * 60 * 60 * 24 * maxAgeDays;
    // Only files strictly older than the limit are deleted. A lastModified of 0 (the file is
    // missing or unreadable) counts as very old.
    if ((System.currentTimeMillis() - file.lastModified()) > maxAgeMilliseconds) {
      file.delete();
    }
  }
}
