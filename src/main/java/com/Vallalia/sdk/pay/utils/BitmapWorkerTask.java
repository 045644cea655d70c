/*
 * Background task that loads one bitmap for an image view and shows it when done. It first waits
 * on the owner's pause lock while work is paused, then asks the owner's processBitmap for the
 * image. The view is held weakly, and the result is applied only if the view's drawable still
 * points back to this task, so a view reused for other data is not overwritten by a stale load.
 */
package com.Vallalia.sdk.pay.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class BitmapWorkerTask extends AsyncTask {
    Object data;
    private WorkerCallback callback;
    final ImageLoader2 owner;
    private final WeakReference<ImageView> imageViewReference;


    public BitmapWorkerTask(ImageLoader2 imageLoader, ImageView imageView) {
        this.owner = imageLoader;
        this.imageViewReference = new WeakReference(imageView);
    }

    /**
     * Arguments are positional: data first, then a callback cast from the second slot. Returns
     * null when cancelled, when the view no longer belongs to this task, or when the owner asks
     * tasks to exit early.
     */
    private Bitmap decodeInBackground(Object... arg) {
        Bitmap bitmap = null;
        data = arg[0];
        callback = (WorkerCallback) arg[1];

        String.valueOf(data);
        synchronized (owner.pauseWorkLock) {
            // The loop re-checks after each wakeup, and onCancelled notifies the lock so a
            // cancelled task that is waiting can leave.
            while (owner.pauseWork && !isCancelled()) {
                try {
                    owner.pauseWorkLock.wait();
                } catch (InterruptedException ex) {}
            }
        }
        if (!isCancelled() && getStatusMap() != null && !owner.exitTasksEarly) {
            bitmap = owner.processBitmap(data);
        }
        return bitmap;
    }

    // background work: loads the bitmap for the requested data
    @Override
    protected final Object doInBackground(Object... arg) {
        return decodeInBackground(arg);
    }

    // result: shown only if the view is still bound to this task
    @Override
    protected final void onPostExecute(Object object) {
        Bitmap bitmap = (Bitmap) object;
        if (isCancelled() || owner.exitTasksEarly) {
            bitmap = null;
        }
        ImageView imageView = getStatusMap();
        if (bitmap != null && imageView != null) {
            // When the owner enables fade-in, the view fades from transparent to the bitmap over
            // 200 ms.
            if (owner.fadeIn) {
                TransitionDrawable transitionDrawable =
                    new TransitionDrawable(new Drawable[] {new ColorDrawable(android.R.color.transparent),
                        new BitmapDrawable(owner.resources, bitmap)});
                imageView.setImageDrawable(transitionDrawable);
                transitionDrawable.startTransition(200);
            }
            else
                imageView.setImageBitmap(bitmap);
        }
    }

    // cancellation: wakes tasks waiting on the pause lock
    @Override
    protected final void onCancelled(Object object) {
        super.onCancelled((Bitmap) object);
        synchronized (owner.pauseWorkLock) {
            owner.pauseWorkLock.notifyAll();
        }
    }

    private ImageView getStatusMap() {
        ImageView imageView = imageViewReference.get();
        if (BitmapWorkerTask.this != ImageLoader2.getBitmapWorkerTask(imageView)) {
            imageView = null;
        }
        return imageView;
    }
}
