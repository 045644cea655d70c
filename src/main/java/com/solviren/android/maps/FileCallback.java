package com.solviren.android.maps;

import java.io.File;

/**
 * Simple callback interface that takes only a File instance and returns nothing.
 */
interface FileCallback {
  /**
   * Processes the given file.
   * 
   * @param file the file to process
   */
  void process(File file);
}
