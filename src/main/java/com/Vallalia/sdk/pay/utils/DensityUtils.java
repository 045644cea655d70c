package com.Vallalia.sdk.pay.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sizes in dp turned into pixels of the screen, and the bitmaps the views draw.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dip density-independent pixels in whole screen pixels, rounded.
     */
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The same as dipToPx.
     */
    public static int toPx(Context context, float dip) {
        return dipToPx(context, dip);
    }

    /**
     * Reads an image from in and closes it; null if it is no image.
     */
    public static Bitmap decodeBitmap(InputStream in) {
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing more to read
                }
            }
        }
    }

    /**
     * bitmap scaled, with filtering, to width by height pixels.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
