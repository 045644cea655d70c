package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Stand-in for the Baidu map SDK (not served): makes marker images from their sources.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return BitmapDescriptor.ofResource(resourceId);
    }

    public static BitmapDescriptor fromAsset(String assetName) {
        return assetName == null ? null : BitmapDescriptor.ofAsset(assetName);
    }

    /**
     * @param fileName a file in the app's private files folder
     */
    public static BitmapDescriptor fromFile(String fileName) {
        return fileName == null ? null : BitmapDescriptor.ofFile(fileName);
    }

    public static BitmapDescriptor fromPath(String path) {
        return path == null ? null : BitmapDescriptor.ofPath(path);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    /**
     * Draws the view at its natural size into a new image.
     *
     * @return the image, or null when the view has no size
     */
    public static BitmapDescriptor fromView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
