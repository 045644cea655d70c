/*
 * Draws a two-state switch by sliding one wide bitmap sideways behind a narrower window, masks it
 * with a shade bitmap, and implements Checkable. State changes take one of two paths. setChecked
 * and setCheckedSilently jump straight to the end position through useTargetPosition. A tap in
 * onTouchEvent clears that flag, flips checked and starts a slide that onDraw advances frame by
 * frame until slideOffset reaches its target. Bitmaps and paints exist only outside edit mode, and
 * onMeasure and onDraw rely on that.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import com.vallalia.hotel.AttrStyleables;
import com.vallalia.hotel.R;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.log.UeLogger;
import com.vallalia.hotel.utils.AppCache;

import qunar.lego.compat.BitmapHelper;

/**
 * A switch button with a sliding animation between its on and off images.
 */
public class OnOffButton extends View implements Checkable {

    /**
     * Wide image holding both switch looks; its horizontal shift inside the narrower measured view
     * decides which part shows.
     */
    private Bitmap onBitmap;
    private Paint onPaint;
    private Bitmap shadeBitmap;
    private Paint shadePaint;
    /**
     * Draw x of onBitmap while sliding: -2 is the on end and -(0.29 * width + 1) the off end.
     */
    private int slideOffset = -2;
    /**
     * True while onDraw is still stepping slideOffset; taps are ignored until it clears.
     */
    private boolean animating = false;
    private OnOffChangeListener onCheckedChangeListener;
    private boolean checked = false;
    /**
     * When true, onDraw ignores slideOffset and draws at the fixed end position; the setters set
     * it and any touch clears it.
     */
    private boolean useTargetPosition = false;
    /**
     * Stops setChecked from re-entering when the listener itself calls setChecked.
     */
    private boolean notifying;

    public OnOffButton(Context context) {
        this(context, null);
    }

    public OnOffButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnOffButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor the constructor stops here with bitmaps and paints null, which is
        // why onMeasure and onDraw check edit mode.
        if(isInEditMode())
            return;


        TypedArray array = context.obtainStyledAttributes(attrs, AttrStyleables.OnOffButton, defStyle, 0);

        // Index 0 is the first attribute of AttrStyleables.OnOffButton; without it the switch
        // starts unchecked.
        checked = array.getBoolean(0, false);
        array.recycle();

        if (!isInEditMode()) {
            // Looked up in AppCache by key; on a miss the bitmap is decoded from resources and
            // passed to AppCache.putBitmap under the same key.
            onBitmap = AppCache.getBitmap("key_bitmap_onoff");
            if (onBitmap == null) {
                onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.onoff_new);
                AppCache.putBitmap("key_bitmap_onoff", onBitmap);
            }

            shadeBitmap = AppCache.getBitmap("key_bitmap_shade");
            if (shadeBitmap == null) {
                shadeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.onoff_shade);
                AppCache.putBitmap("key_bitmap_shade", shadeBitmap);
            }

            onPaint = new Paint();
            onPaint.setAntiAlias(true);
            onPaint.setDither(true);

            shadePaint = new Paint();
            shadePaint.setAntiAlias(true);
            shadePaint.setDither(true);
            shadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }

        // No listener is set yet, so this only arms useTargetPosition and requests the first draw.
        setChecked(checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Parent specs are ignored: a 100x40 bitmap measures 72x40.
            setMeasuredDimension( (int) (onBitmap.getWidth() * 0.72f), onBitmap.getHeight());
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        useTargetPosition = false;
        if (isEnabled()) {
            // Only ACTION_UP toggles, and only when no slide is running; other actions are still
            // consumed so the UP arrives.
            if (!animating && event.getAction() == MotionEvent.ACTION_UP) {
                animating = true;
                this.checked = !this.checked;
                //ue
                UeLogger.appendUeLog(ElapsedClock.secondsSinceEpoch(), getContext().getClass()
                        .getSimpleName(), "isOn_" + this.checked, this);

                // Called directly rather than through setChecked, so useTargetPosition stays false
                // and the slide runs.
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(this, this.checked);
                }
                invalidate();
            }
            return true;
        }
        return false;
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setOnCheckedChangeListener(OnOffChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode())
            return;

        if (isEnabled()) {
            onPaint.setAlpha(255);
            shadePaint.setAlpha(255);
        } else {
            // Disabled state draws both images at alpha 204 of 255.
            onPaint.setAlpha(204);
            shadePaint.setAlpha(204);
        }
        canvas.drawARGB(0, 255, 255, 255);
        // offscreen layer so the shade can mask the switch image
        int saveCount = canvas.saveLayer(0, 0, onBitmap.getWidth(), onBitmap.getHeight(), null,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        // With a 100px bitmap the end positions are x -2 when checked and -30 when not.
        if (useTargetPosition) {
            if (checked) {
                canvas.drawBitmap(onBitmap, -2.0f, 0, onPaint);
            }
            else {
                canvas.drawBitmap(onBitmap, -(0.29f * onBitmap.getWidth() + 1.0f), 0, onPaint);
            }
        } else {
            canvas.drawBitmap(onBitmap, slideOffset, 0, onPaint);
        }

        // DST_IN keeps the layer's switch pixels only where the shade is opaque; restoreToCount
        // then composites the masked layer onto the view.
        if (shadeBitmap != null) {
            canvas.drawBitmap(shadeBitmap, 0, 0, shadePaint);
        }
        canvas.restoreToCount(saveCount);

        // With a 100px bitmap, turning off steps by BitmapHelper.dip2px(getContext(), 5) while the
        // offset is at least -24, then by 1 until it is at or below -30. Turning on steps by 1
        // while above -8, otherwise by the larger step, until it reaches -2.
        if (animating) {
            if (!checked && slideOffset > -(0.29f * onBitmap.getWidth() + 1.0f)) {
                if (slideOffset < -onBitmap.getWidth() * 0.24f) {
                    slideOffset = slideOffset - 1;
                }
                else {
                    slideOffset = slideOffset - BitmapHelper.dip2px(getContext(), 5);
                }
            }
            else if (checked && slideOffset < -2) {
                if (slideOffset > -onBitmap.getWidth() * 0.08f) {
                    slideOffset = slideOffset + 1;
                }
                else {
                    slideOffset = slideOffset + BitmapHelper.dip2px(getContext(), 5);
                }
            }
            else {
                animating = false;
            }
            invalidate();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        useTargetPosition = true;
        // Nested calls from inside the listener skip notifying and invalidating; the outer call
        // invalidates afterwards.
        if (!notifying) {
            notifying = true;
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, this.checked);
            }
            notifying = false;
            invalidate();
        }
    }

    public void setCheckedSilently(boolean checked) {
        this.checked = checked;
        useTargetPosition = true;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        this.setChecked(!this.checked);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);

        savedState.checked = isChecked();
        savedState.x = slideOffset;

        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Cast without a check, so the state must come from onSaveInstanceState.
        SavedState savedState = (SavedState) state;

        super.onRestoreInstanceState(savedState.getSuperState());
        setChecked(savedState.checked);
        slideOffset = savedState.x;

        requestLayout();
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        /** The checked state of the parent view. */
        public boolean checked;

        /** The slide offset position of the switch button */
        public int x;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Read order must match writeToParcel: checked as one byte, then x as an int.
            checked = (in.readByte() == 1);
            x = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeByte((byte) (checked ? 1 : 0));
            out.writeInt(x);
        }

    }

    public void setEnabled(boolean b) {
        // Redraws so onDraw picks the alpha for the new enabled state.
        super.setEnabled(b);
        invalidate();
    }
}
