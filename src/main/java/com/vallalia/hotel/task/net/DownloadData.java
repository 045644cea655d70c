package com.vallalia.hotel.task.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * One file download (the new app version) and how far it got; the progress is kept per URL so
 * that a later DownloadData for the same URL and version resumes it.
 */
public class DownloadData {

    public final String url;
    public final String version;
    /** "internal storage" when the file goes to the app's own files folder. */
    public final String saveLocation;
    public File savefile;
    public String filepath;
    public int filesize;
    public int downloaded;

    private final SharedPreferences store;

    public DownloadData(String url, String version, Context context) {
        this.url = url;
        this.version = version;
        File dir = null;
        // Even when mounted, getExternalFilesDir can return null; the check below falls back to
        // the internal files folder then.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
            saveLocation = "internal storage";
        } else {
            saveLocation = "external storage";
        }
        // One store for all downloads; each URL has its own ".path", ".size" and ".done" keys.
        store = context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
        savefile = new File(dir, "hotel_" + version + ".apk");
        // Progress counts only if it was kept for this very file; a new version gives a new file
        // name and starts from zero.
        if (savefile.getAbsolutePath().equals(store.getString(url + ".path", ""))) {
            filepath = savefile.getAbsolutePath();
            filesize = store.getInt(url + ".size", 0);
            // Never more than the bytes on disk: with 5000 recorded but 3000 in the file, it
            // resumes at 3000.
            downloaded = (int) Math.min(store.getInt(url + ".done", 0), savefile.length());
        } else {
            // With filepath "" downloaded stays 0, so the download starts over.
            filepath = "";
        }
    }

    /** Keeps the progress for a later resume. */
    public void saveDatas() {
        // commit writes at once; DownloadTask calls this on its background thread.
        store.edit().putString(url + ".path", filepath).putInt(url + ".size", filesize)
                .putInt(url + ".done", downloaded).commit();
    }
}
