package com.solviren.android.maps;

import java.io.File;
import java.util.Comparator;

/**
 * A comparator implementation that orders two {@link File} instances by their last modification
 * time.
 */
final class FileAgeComparator implements Comparator {
  /**
   * The {@link FSTileCache} instance.
   */
  final FSTileCache cache;
  
  /**
   * The desired sorting direction. (For most-recent first, use -1).
   */
  final int direction;

  
  /**
   * Creates a new FileAgeComparator instance.
   * 
   * @param cache the FSTileCache instance
   * @param direction the desired sorting direction, such that the parameter to 
   * {@link #compare(Object, Object)} that has the larger (more recent) modification time will be
   * be positioned ahead (before) the other if this direction value is -1.
   */
  FileAgeComparator(FSTileCache cache, int direction) {
    this.cache = cache;
    this.direction = direction;
  }
  
  
  /* (non-Javadoc)
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  @Override
  public final int compare(Object o1, Object o2) {
    // Multiplying by direction flips the order. With -1 the newer file sorts first. Non-File
    // arguments compare as equal.
    return (o1 instanceof File) && (o2 instanceof File) ? 
      Long.valueOf(((File) o1).lastModified()).compareTo(((File) o2).lastModified()) * this.direction : 0;
  }
}
