/*
 * Scans one file into the media store: the constructor connects at once, the connected callback
 * asks for a scan of the stored path and MIME type, and completion disconnects, so each instance
 * serves a single scan.
 */
package com.vallalia.hotel.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {

    private final MediaScannerConnection connection;
    private final String path;
    private final String mimeType;

    public MediaScanHelper(final Context ctx, final String path, final String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
        connection = new MediaScannerConnection(ctx, this);
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(path, mimeType);
    }

    @Override
    public void onScanCompleted(final String path, final Uri uri) {
        connection.disconnect();
    }
}
