package qunar.lego.compat;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.Vallalia.sdk.pay.utils.DensityUtils;

/**
 * Sizes turned into screen pixels: from dp with the display density, and from "iPX", pixels of a
 * 640-pixel-wide design, in proportion to the screen's width.
 */
public final class BitmapHelper {

    private static final float IPX_DESIGN_WIDTH = 640f;

    private BitmapHelper() {
    }

    /** dp in whole pixels, rounded. */
    public static int dip2px(Context context, float dip) {
        return DensityUtils.dipToPx(context, dip);
    }

    /** dp in pixels, unrounded. */
    public static float dip2pxF(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }

    /** pixels in dp. */
    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** As dip2px, with the density of the device's display. */
    public static int px(float dip) {
        // Uses the system resources, so no Context is needed. 10 dp at density 2.5 gives 25.5,
        // which becomes 25.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** iPX in whole pixels, rounded. */
    public static int iPXToPX(float ipx) {
        return (int) (iPXToPXF(ipx) + 0.5f);
    }

    /** iPX in pixels: the screen's narrower side stands for the design's 640. */
    public static float iPXToPXF(float ipx) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The narrower side is used, so rotation changes nothing. On 1080x1920, 64 iPX gives 64 *
        // 1080 / 640 = 108 px.
        return ipx * Math.min(metrics.widthPixels, metrics.heightPixels) / IPX_DESIGN_WIDTH;
    }
}
