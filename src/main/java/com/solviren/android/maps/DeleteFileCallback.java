package com.solviren.android.maps;

import java.io.File;

/**
 * A {@link FileCallback} implementation that deletes the given file.
 * 
 * @see FSTileCache
 */
final class DeleteFileCallback implements FileCallback {
  /**
   * The {@link FSTileCache} instance.
   */
  final FSTileCache cache;

  
  /**
   * Creates a new DeleteFileCallback instance.
   * 
   * @param cache the FSTileCache instance
   */
  DeleteFileCallback(FSTileCache cache) {
    this.cache = cache;
  }
  
  
  /* (non-Javadoc)
   * @see com.solviren.android.maps.FileCallback#process(java.io.File)
   */
  @Override
  public final void process(File file) {
    // The result of delete is ignored, so a file that cannot be removed is silently skipped.
    file.delete();
  }
}
