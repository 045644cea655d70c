package com.solviren.android.maps;

import java.io.File;

/**
 * A {@link FileCallback} implementation that keeps track of the number of bytes processed so far,
 * and only deletes the given file if the processed bytes exceed this instance's {@link #maxBytes}.
 * 
 * @see FSTileCache
 */
final class SizeLimitFileCallback implements FileCallback {
  /**
   * The {@link FSTileCache} instance.
   */
  final FSTileCache cache;

  /**
   * The maximum size limit for the cache, in bytes.
   */
  final int sizeLimit;
  
  /**
   * The maximum number of bytes this callback should allow to pass through it before beginning to
   * delete files.
   */
  int maxBytes;

  /**
   * Tracks the number of bytes passed to {@link #process(File)} so far.
   */
  int usedBytes;
  
  
  /**
   * Creates a new SizeLimitFileCallback instance.
   * 
   * @param cache the FSTileCache instance
   * @param sizeLimit the cache size limit, in bytes
   */
  SizeLimitFileCallback(FSTileCache cache, int sizeLimit) {
    this.cache = cache;
    this.sizeLimit = sizeLimit;
    maxBytes = this.sizeLimit;
  }

  
  /* (non-Javadoc)
   * @see com.solviren.android.maps.FileCallback#process(java.io.File)
   */
  @Override
  public final void process(File file) {
    // Files are kept in the order they arrive until the budget is used up. After that, any file
    // that would push usedBytes past maxBytes is deleted, even when a later, smaller file still
    // fits.
    if (usedBytes + file.length() > maxBytes) {
      file.delete();
    }
    else {
      // usedBytes is an int, so it only holds totals up to about 2 GB.
      usedBytes += file.length();
    }
  }
}
