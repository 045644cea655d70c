package com.solviren.android.maps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Runs off the UI thread, so network and file work never block drawing.
 */
class LogoDownloader extends Thread {

    final MapView mapView;
    private final String tag = LogoDownloader.class.getName();


    private final String baseUrl;
    private final String[] logoFileNames;
    private long cacheCutoffMillis;


    public LogoDownloader(MapView mView) {
        this.mapView = mView;

        baseUrl = "http://cdn.example/mobile/android/";
        logoFileNames = new String[]{"logo_hdpi.png",
                "logo_mdpi.png",
                "navteqlogo_hdpi.png",
                "navteqlogo_mdpi.png",
                "osmlogo_hdpi.png",
                "osmlogo_mdpi.png"};

        Calendar cal = Calendar.getInstance();
        // Subtracting 14 days from now gives the cutoff; a logo saved 15 days ago is fetched
        // again, one saved 13 days ago is kept.
        cal.add(Calendar.DATE, -14);
        cacheCutoffMillis = cal.getTimeInMillis(); // get the time 14 days ago
    }

    @Override
    public void run() {
        try {
            for (String name : logoFileNames) {
                // Each logo lives in the app cache directory under its own file name.
                File f = new File(mapView.getContext().getCacheDir().getAbsoluteFile() + File.separator + name);
                // only refresh cached logos older than the cutoff
                if (f.lastModified() < cacheCutoffMillis) {
                    FileOutputStream fos = null;
                    InputStream is = null;
                    File tmp = new File(f.getPath() + ".tmp");
                    try {
                        // The download is written to a temporary file and only replaces the cached
                        // file once it completes, so a failed download leaves the cached file intact.
                        is = HttpUtils.openStream(baseUrl + name);
                        fos = new FileOutputStream(tmp);

                        byte[] buffer = new byte[1024];
                        int nBytesRead;
                        // Copies in 1 KB chunks until read returns no more bytes.
                        while ((nBytesRead = is.read(buffer)) > 0)
                            fos.write(buffer, 0, nBytesRead);
                        fos.close();
                        fos = null;
                        tmp.renameTo(f);
                    } catch (Exception e) {
                        // skip this logo and go on with the next one
                    }
                    finally {
                        try {
                            if (fos != null)
                                fos.close();
                        } catch (Exception e) {
                            // ignored
                        }

                        try {
                            if (is != null)
                                is.close();
                        } catch (Exception e) {
                            // ignored
                        }
                        tmp.delete();
                    }
                }
            }
        } catch (Exception excp) {
            // stop downloading
        }
    }
}
