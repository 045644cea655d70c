/*
 * Decodes and reshapes bitmaps for the app. decodeSampled reads a file's dimensions first, picks a
 * sample factor from a target pixel count through computeSampleSize, then decodes at that factor;
 * decodeBounds does only the first step. centerCrop scales and crops a bitmap to fill an exact
 * size, and createStateDrawable builds a two-colour background keyed on view state.
 */
package com.vallalia.hotel.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Display;

import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.log.ElapsedClock;

import java.io.File;
import java.lang.reflect.Method;

public final class BitmapUtils {
    private static final Context appContext = QunarApp.getContext();

    /**
     * Returns an inSampleSize, a side-reduction factor whose square brings width times height near
     * targetSize pixels; options must already hold bounds from a bounds-only decode. Example:
     * 1000x800 with target 10000 gives sqrt(80)=8.94, ceiled to 9, then rounded to 16; with target
     * 40000 it gives sqrt(20)=4.47, ceiled to 5, then raised to the power of two 8. A target of -1
     * yields 1.
     */
    private static int computeSampleSize(final BitmapFactory.Options options, final int targetSize) {

        final int width = options.outWidth;
        final int height = options.outHeight;
        final double w = width;
        final double h = height;
        final double ts = targetSize;
        int initialSize;
        if (targetSize == -1) {
            initialSize = 1;
        } else {
            initialSize = (int) Math.ceil(Math.sqrt(w * h / ts));
        }
        final boolean bound = (targetSize == -1);

        if (128 >= initialSize && bound) {
            initialSize = 1;
        }

        // round up to a power of two for small sizes, else to a multiple of 8
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }

        } else {
            // Example: 9 through 16 become 16, and 17 becomes 24.
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Decodes f reduced so its pixel count lands near scale squared, e.g. scale 100 aims at about
     * 10000 pixels. Returns null when decoding fails or runs out of memory, since the bounds-only
     * pass leaves bitmap null.
     */
    public static Bitmap decodeSampled(final File f, final float scale) {
        // Decode image size
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this pass allocates no pixels and returns null; it only
            // fills outWidth and outHeight for computeSampleSize.
            bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), o);

            // Decode with inSampleSize
            final int scaledSize = (int) (scale * scale);
            o.inSampleSize = computeSampleSize(o, scaledSize);

            // Must be cleared, or the second pass would again return only bounds.
            o.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), o);
        } catch (final OutOfMemoryError e) {
            ElapsedClock.noop4();
            // After running out of memory, a collection and a reflective runFinalization(true) are
            // requested; any exception from the reflective call is swallowed and null is returned.
            System.gc();
            try {
                final Method f1 = Runtime.class.getDeclaredMethod("runFinalization", boolean.class);
                f1.setAccessible(true);
                f1.invoke(Runtime.getRuntime(), true);
            } catch (final Exception e1) {
            }

        }
        return bitmap;
    }

    public static Display getDisplay(final Activity activity) {
        return activity.getWindowManager().getDefaultDisplay();
    }

    public static BitmapFactory.Options decodeBounds(final String picturePath) {
        // decode only the image bounds
        final BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, o);
        return o;
    }

    /**
     * StateListDrawable uses the first listed state set that matches, so a pressed, selected or
     * checked enabled view shows activeColor, any other enabled view shows normalColor, and a
     * disabled view matches none of the sets.
     */
    public static StateListDrawable createStateDrawable(final int normalColor, final int activeColor) {
        final StateListDrawable bdList = new StateListDrawable();
        final ColorDrawable defaultDrawable = new ColorDrawable(normalColor);
        final ColorDrawable activeDrawable = new ColorDrawable(activeColor);
        bdList.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled},activeDrawable);
        bdList.addState(new int[]{android.R.attr.state_selected,android.R.attr.state_enabled},activeDrawable);
        bdList.addState(new int[]{android.R.attr.state_checked,android.R.attr.state_enabled},activeDrawable);
        bdList.addState(new int[]{android.R.attr.state_enabled}, defaultDrawable);
        return bdList;
    }

    /**
     * Scales by the larger of the two ratios and crops the other source axis around its centre.
     * Example: 400x200 to 100x100 gives sx 0.25 and sy 0.5, so scale 0.5, width ceil(0.5*400)=200
     * and x 100, cutting 200x200 from x 100 down to 100x100. Ownership passes in: src is recycled
     * whenever a new bitmap comes back, so callers must use only the return value.
     */
    public static Bitmap centerCrop(final Bitmap src, final int dstWidth, final int dstHeight) {
        final int srcWidth = src.getWidth();
        final int srcHeight = src.getHeight();

        // An exact size match returns src itself, unscaled and not recycled.
        if (dstWidth == srcWidth && dstHeight == srcHeight) {
            return src;
        }

        final Matrix matrix = new Matrix();
        final float sx = (float) dstWidth / srcWidth;
        final float sy = (float) dstHeight / srcHeight;
        float scale = sx;
        int x = 0;
        int y = 0;
        int width = srcWidth;
        int height = srcHeight;
        if (sx > sy) {
            scale = sx;
            height = (int) Math.ceil(sy / sx * height);
            y = (srcHeight - height) / 2;
        } else {
            scale = sy;
            width = (int) Math.ceil(sx / sy * width);
            x = (srcWidth - width) / 2;
        }

        matrix.preScale(scale, scale);

        final Bitmap bitmap = Bitmap.createBitmap(src, x, y, width, height, matrix, true);
        // createBitmap can hand back src itself, which must stay usable.
        if (bitmap != src) {
            src.recycle();
        }
        return bitmap;

    }
}
