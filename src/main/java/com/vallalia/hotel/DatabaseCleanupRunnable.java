/*
 * Ensures the city database file is present and ready, restoring it from the packaged asset when
 * it is not. In that restore case it also deletes older database files from the app's database
 * directory.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.cache.CityDbHelper;

import java.io.File;

final class DatabaseCleanupRunnable implements Runnable {
    final QunarApp app;

    DatabaseCleanupRunnable(QunarApp app) {
        this.app = app;
    }

    @Override
    public final void run() {
        File file;
        // The restore runs when qunar_v9.db is missing or CityDbHelper reports it not ready.
        // Deleting old files happens only in this same branch, so a ready database leaves old
        // files in place.
        if (!this.app.getDatabasePath("qunar_v9.db").exists() || !CityDbHelper.isDatabaseReady(QunarApp.getContext())) {
            CityDbHelper.unzipAssetDatabase(QunarApp.getContext());
            // Remove databases of earlier versions
            file = this.app.getDatabasePath("qunar.db");
            if (file.exists()) {
                file.delete();
            }
            // Covers suffixes 1 through 8, which means qunar_v1.db to qunar_v8.db; qunar_v9.db is
            // never touched here.
            for (int i = 1; i < 9; i++) {
                file = this.app.getDatabasePath("qunar_v" + i + ".db");
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
