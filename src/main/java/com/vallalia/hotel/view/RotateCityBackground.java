/*
 * Draws a city image placed by matrix and cuts it to the shape of a mask image inside an offscreen
 * layer. Both images are decoded once into static fields and shared by all instances, with the
 * mask resized to the city image's size. A java.util.Timer runs RotateTask every 100 ms: the
 * constructor starts one, onAttachedToWindow schedules another, and onDetachedFromWindow cancels
 * and drops the timer.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.vallalia.hotel.R;

import java.util.Timer;

import qunar.lego.compat.BitmapHelper;

/**
 * Shows the city bitmap through a mask, with a timer turning it by a degree every 100 ms and
 * posting a redraw to the handler.
 */
public class RotateCityBackground extends View {
    final Context context;
    /**
     * DST_IN keeps the already drawn city pixels only where the mask is opaque, scaled by the
     * mask's alpha.
     */
    private static PorterDuffXfermode maskXfermode = new PorterDuffXfermode(
            PorterDuff.Mode.DST_IN);
    RotateHandler rotateHandler;
    Matrix matrix;
    int offset;
    private Timer timer;
    private static Bitmap maskBitmap;
    static Bitmap cityBitmap;

    public RotateCityBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.rotateHandler = new RotateHandler(this);
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // The city image must be loaded before the mask, because the mask is resized to its width
        // and height.
        if (cityBitmap == null) {
            cityBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.city_background);
        }
        if (maskBitmap == null) {
            Bitmap maskBitmapInner =
                BitmapFactory.decodeResource(this.getResources(), R.drawable.city_background_mask);
            maskBitmap = Bitmap.createScaledBitmap(maskBitmapInner, cityBitmap.getWidth(),
                    cityBitmap.getHeight(), false);
        }
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RotateTask(this), 0, 100);
        }
    }

   

    private Paint paint;

    void resetRotation() {
        offset = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offscreen layer, city width by 130 dp, confines the DST_IN step to this drawing so
        // content behind the view is untouched; restoreToCount composites it back.
        int sc = canvas.saveLayer(0, 0, cityBitmap.getWidth(),
                BitmapHelper.dip2pxF(context, 130.0f), null, Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawBitmap(cityBitmap, matrix, paint);
        paint.setXfermode(maskXfermode);
        canvas.drawBitmap(maskBitmap, 0, BitmapHelper.dip2pxF(context, 28.0f), paint);
        // The paint is reused, so the mode is cleared before the next frame draws the city image
        // normally.
        paint.setXfermode(null);
        canvas.restoreToCount(sc);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed size of the city image's width by 65 dp, whatever the parent's measure specs ask.
        setMeasuredDimension(cityBitmap.getWidth(),
                BitmapHelper.dip2px(context, 65));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        // A cancelled Timer rejects new tasks with IllegalStateException, so it is dropped here
        // and onAttachedToWindow creates a fresh one.
        timer = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new RotateTask(this), 0, 100);
    }
}
