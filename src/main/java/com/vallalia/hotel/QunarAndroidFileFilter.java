/*
 * Filename filter that accepts names beginning with a fixed case-sensitive prefix, whatever
 * follows it and whatever the directory.
 */
package com.vallalia.hotel;

import java.io.File;
import java.io.FilenameFilter;

final class QunarAndroidFileFilter implements FilenameFilter {
    final QunarApp app;

    QunarAndroidFileFilter(QunarApp app) {
        this.app = app;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        return filename.startsWith("Qunar_android");
    }
}
