package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Stand-in for the Baidu map SDK (not served): a marker image. Images named by resource, asset
 * or file are read when the map first draws them; recycle drops the image.
 */
public final class BitmapDescriptor {
    private Bitmap bitmap;
    private int resourceId;
    private String assetName;
    private String fileName;
    private String path;
    private boolean recycled;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    static BitmapDescriptor ofResource(int resourceId) {
        BitmapDescriptor descriptor = new BitmapDescriptor(null);
        descriptor.resourceId = resourceId;
        return descriptor;
    }

    static BitmapDescriptor ofAsset(String assetName) {
        BitmapDescriptor descriptor = new BitmapDescriptor(null);
        descriptor.assetName = assetName;
        return descriptor;
    }

    static BitmapDescriptor ofFile(String fileName) {
        BitmapDescriptor descriptor = new BitmapDescriptor(null);
        descriptor.fileName = fileName;
        return descriptor;
    }

    static BitmapDescriptor ofPath(String path) {
        BitmapDescriptor descriptor = new BitmapDescriptor(null);
        descriptor.path = path;
        return descriptor;
    }

    /**
     * @return the image, or null when it was recycled or cannot be read
     */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null && !recycled && context != null) {
            try {
                if (resourceId != 0) {
                    Drawable drawable = context.getResources().getDrawable(resourceId);
                    if (drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                    }
                } else if (assetName != null) {
                    InputStream in = context.getAssets().open(assetName);
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } else if (fileName != null) {
                    InputStream in = context.openFileInput(fileName);
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } else if (path != null) {
                    bitmap = BitmapFactory.decodeFile(path);
                }
            } catch (Exception e) {
                bitmap = null;
            }
        }
        return bitmap;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void recycle() {
        recycled = true;
        bitmap = null;
    }
}
