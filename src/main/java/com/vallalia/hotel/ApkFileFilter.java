/*
 * Filename filter that accepts names ending in ".apk" and ignores the directory; the match is
 * case-sensitive, so "a.apk" passes and "a.APK" does not.
 */
package com.vallalia.hotel;

import java.io.File;
import java.io.FilenameFilter;

final class ApkFileFilter implements FilenameFilter {
    final QunarApp app;

    ApkFileFilter(QunarApp app) {
        this.app = app;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        return filename.endsWith(".apk");
    }
}
