/*
 * Abstract loader that binds image views to background bitmap tasks. loadImage tags a view with a
 * placeholder AsyncDrawable pointing at a new BitmapWorkerTask, which later calls back into
 * processBitmap. The fadeIn, exitTasksEarly and pauseWork fields are read by those tasks, and
 * pauseWorkLock is the monitor they wait on.
 */
package com.Vallalia.sdk.pay.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class ImageLoader2 {
    protected Resources resources;

    boolean fadeIn = true;
    boolean exitTasksEarly = false;
    protected boolean pauseWork = false;
    private Bitmap placeholderBitmap;
    final Object pauseWorkLock = new Object();

    protected abstract Bitmap processBitmap(Object data);

    protected ImageLoader2(Context context) {
        this.resources = context.getResources();
    }

    public final void loadImage(Object data, ImageView imageView) {
        if (data == null) {
            return;
        }

        // A running task for equal data is left alone. A task for other or null data is cancelled
        // and replaced, and a view with no task gets a new one.
        BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        boolean equelData;
        if (bitmapWorkerTask != null) {
            Object bitmapData = bitmapWorkerTask.data;
            if (bitmapData == null || !bitmapData.equals(data)) {
                bitmapWorkerTask.cancel();
                new StringBuilder().append("cancelPotentialWork - cancelled work for ").append(data)
                    .append(" replaced with ").append(bitmapData);
                CalendarConstants.resetStateG();
                equelData = true;
            } else
                equelData = false;
        } else
            equelData = true;
        if (equelData) {
            BitmapWorkerTask newBitmapWorkerTask = new BitmapWorkerTask(this, imageView);
            // The placeholder is set before executing, so the new task and any later loadImage
            // call find this task on the view.
            imageView.setImageDrawable(new AsyncDrawable(resources, placeholderBitmap,
                newBitmapWorkerTask));
            // starts the task with the requested data and no callback
            newBitmapWorkerTask.executeOnExecutor(AsyncTask.fixedThreadExecutor, new Object[] {data, null});
        }
    }

    static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                return ((AsyncDrawable) drawable).getBitmapWorkerTask();
            }
        }
        return null;
    }
}
