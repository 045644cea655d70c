package com.Vallalia.sdk.pay.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows images from the web in image views: ImageLoader2's loading, with the download.
 */
public final class ImageLoader extends ImageLoader2 {

    private static final int TIMEOUT = 15000;

    public ImageLoader(Context context) {
        super(context);
    }

    /** Shows the image at url in imageView once it has been fetched. */
    public void load(String url, ImageView imageView) {
        loadImage(url, imageView);
    }

    /**
     * Fetches and decodes the image at the url data; null when it can't be had.
     */
    @Override
    protected Bitmap processBitmap(Object data) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(String.valueOf(data)).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            OpenLogUtil.exception();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
