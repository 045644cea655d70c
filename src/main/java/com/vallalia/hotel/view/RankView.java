/*
 * Draws a row of numStars copies of one star drawable, each shown full, half or empty from the
 * current rating, and sets the rating from where a touch is released. The constructor reads star
 * count, rating, step and gap from styled attributes and rescales the star bitmaps to the screen
 * width. onMeasure must run before onDraw, since it fills starRects and recomputes the gap so the
 * stars span the granted width. Every rating change made through setRating calls the optional
 * listener's onTick, and state survives recreation through RankViewSavedState.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vallalia.hotel.AttrStyleables;
import com.vallalia.hotel.QunarApp;

import java.util.ArrayList;
import java.util.List;

public class RankView extends View{

    private float rating = 0;
    /**
     * Gap in pixels between neighbouring stars; each onMeasure replaces it with the gap that
     * stretches the row to the measured width, so a value from setPadding only feeds the requested
     * width.
     */
    private float padding;
    private int numStars;
    private float stepSize;
    private Drawable starDrawable;
    /**
     * One bounds rectangle per star, rebuilt by each onMeasure; onDraw reads indices 0 to
     * numStars-1 from it.
     */
    private final List<Rect> starRects;
    /**
     * Set by onMeasure to the final width and used by onTouchEvent to turn a touch x into a
     * rating.
     */
    private float measuredWidth;
    private float measuredHeight;
    private int invalidTouch;
    private TimerListener rankChangeListener;

    public RankView(Context context) {
        this(context, null);
    }

    public RankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attribute indices used here: 0 gap, 1 star drawable, 2 star count (default 5), 3 rating
        // (default 0), 4 step size (default 1).
        final TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.RankView, defStyle, 0);
        this.numStars = a.getInt(2, 5);
        this.rating = a.getFloat(3, 0.0f);
        this.stepSize = a.getFloat(4, 1.0f);

        Drawable d = a.getDrawable(1);
        this.starDrawable = prepareDrawable(d);

        this.padding = a.getDimensionPixelSize(0, 0);
        a.recycle();
        // Keeps the initial rating within 0..numStars, as setRating does for later values.
        if (this.rating > this.numStars) { this.rating = this.numStars; }
        if (this.rating < 0) { this.rating = 0.0f; }

        this.starRects = new ArrayList<Rect>(numStars);
    }

    /**
     * A LayerDrawable is rebuilt layer by layer with each layer scaled and its id copied back, so
     * onDraw can still find the progress, background and secondaryProgress layers by id; any other
     * drawable is scaled directly, and null passes through unchanged.
     */
    private static Drawable prepareDrawable(Drawable drawable) {
        Drawable newDrawable = drawable;
        if (drawable != null) {
            if (drawable instanceof LayerDrawable) {

                LayerDrawable ld = (LayerDrawable) drawable;
                final int N = ld.getNumberOfLayers();
                final Drawable[] drawables = new Drawable[N];
                final int[] layerIds = new int[N];

                for (int i = 0; i < N; i++) {
                    Drawable tmpDrawable = ld.getDrawable(i);
                    layerIds[i] = ld.getId(i);
                    drawables[i] = scaleBitmapDrawable(tmpDrawable);
                }

                newDrawable = new LayerDrawable(drawables);
                for (int i = 0; i < N; i++) {
                    ((LayerDrawable) newDrawable).setId(i, layerIds[i]);
                }
            } else {
                newDrawable = scaleBitmapDrawable(drawable);
            }
        }
        return newDrawable;
    }

    /**
     * Renders the drawable into a bitmap of its intrinsic size (ARGB_8888 unless opaque, then
     * RGB_565) and scales that by screenWidth / 360: on a 1080 px wide screen the factor is 3, so
     * a 20 x 20 star becomes 60 x 60. The intrinsic size must be positive, since createBitmap
     * rejects zero or negative sizes.
     */
    private static Drawable scaleBitmapDrawable(Drawable scaledDrawable) {
        if (scaledDrawable != null) {

            int bitw = scaledDrawable.getIntrinsicWidth();
            int bith = scaledDrawable.getIntrinsicHeight();
            int widthPixels = scaledDrawable.getIntrinsicWidth();
            int heightPixels = scaledDrawable.getIntrinsicHeight();

            Bitmap.Config config = scaledDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;

            Bitmap bitmap = Bitmap.createBitmap(widthPixels, heightPixels, config);
            Canvas canvas = new Canvas(bitmap);
            scaledDrawable.setBounds(0, 0, widthPixels, heightPixels);
            scaledDrawable.draw(canvas);

            Matrix matrix = new Matrix();
            float scaleW = QunarApp.screenWidth / 360.0f;
            matrix.postScale(scaleW, scaleW);

            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitw, bith, matrix, true);

            scaledDrawable = new BitmapDrawable(scaledBitmap);
        }
        return scaledDrawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Math.round(rating * 2) counts half stars and star i compares it with 2i: more than one
        // half left draws progress, less than one draws background, exactly one draws
        // secondaryProgress. Rating 2.5 gives 5 halves, so stars 0 and 1 are full, star 2 half and
        // stars 3 and 4 empty; 2.3 rounds to the same 5.
        for (int i = 0; i < numStars; ++i) {
            starDrawable.setBounds(starRects.get(i));

            if (starDrawable instanceof LayerDrawable) {
                if (1 < Math.round(this.rating * 2) - i * 2) {
                    ((LayerDrawable) starDrawable).findDrawableByLayerId(android.R.id.progress).draw(canvas);
                } else if (1 > Math.round(this.rating * 2) - i * 2) {
                    ((LayerDrawable) starDrawable).findDrawableByLayerId(android.R.id.background).draw(canvas);
                } else {
                    ((LayerDrawable) starDrawable).findDrawableByLayerId(android.R.id.secondaryProgress).draw(canvas);
                }
            } else {
                starDrawable.draw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Natural width is all stars, the gaps between them and the view's own side padding.
        measuredWidth = this.starDrawable.getIntrinsicWidth() * numStars + padding * (numStars - 1) + getPaddingLeft() + getPaddingRight();
        measuredHeight = this.starDrawable.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom();

        int widthSize = resolveSize((int) measuredWidth, widthMeasureSpec);
        int heightSize = resolveSize((int) measuredHeight, heightMeasureSpec);

        widthSize = Math.max(widthSize, getSuggestedMinimumWidth());
        heightSize = Math.max(heightSize, getSuggestedMinimumHeight());

        measuredWidth = widthSize;

        // Spreads the leftover width evenly over the gaps: a 300 px width with no side padding and
        // five 40 px stars gives (300 - 200) / 4 = 25.
        padding = (measuredWidth - getPaddingLeft() - getPaddingRight() - this.starDrawable.getIntrinsicWidth() * numStars) / (numStars - 1);

        starRects.clear();
        for (int i = 0; i < numStars; ++i) {
            int l = (int) (i * (this.starDrawable.getIntrinsicWidth() + padding)) + getPaddingLeft();
            int t = getPaddingTop();
            int r = l + this.starDrawable.getIntrinsicWidth();
            int b = t + this.starDrawable.getIntrinsicHeight();

            starRects.add(new Rect(l, t, r, b));
        }
        invalidate();

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean pressed = false;
        // invalidTouch holds 1 after setInvalidTouch(true), and then every event is left
        // unhandled.
        if (invalidTouch != (byte)1) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_UP:
                    // The release point maps linearly to a rating: with a 300 px width and 5
                    // stars, x = 150 gives 2.5 before setRating clamps it.
                    setRating(event.getX() * numStars / measuredWidth);
                    invalidate();
                    break;

                default:
                    break;
            }
            // Returning true for every action, including ACTION_DOWN, is what lets the view
            // receive the later ACTION_UP of the gesture.
            pressed = true;
        }
        return pressed;
    }

    public void setPadding(float padding) {
        this.padding = padding;
        requestLayout();
    }

    public final float getSnappedRating() {
        // Math.round returns an int, so the minus one and halving use integer division truncating
        // toward zero; from 0.25 upward one more is added before multiplying by stepSize. With
        // stepSize 1: 2.5 gives (5 - 1) / 2 = 2, then 3; 2.2 gives (4 - 1) / 2 = 1, then 2; 0.1
        // gives 0.
        float value = (float)((Math.round(this.rating * 2) - 1) / 2);

        if (this.rating < 0.25f) {
            value = (float)(Math.floor(value) * this.stepSize);
        }
        else {
            value = (float)((Math.floor(value) + 1) * this.stepSize);
        }

        // Caps the snapped value at the star count.
        value = Math.min(numStars, value);
        return value;
    }

    public void setRating(float v) {
        // The listener fires whenever the requested value differs from the stored one, even if
        // clamping then lands back on the old rating.
        if (this.rating != v) {
            this.rating = v;

            if (this.rating > numStars) { this.rating = numStars; }
            if (this.rating < 0) { this.rating = 0.0f; }

            if (rankChangeListener != null) {
                rankChangeListener.onTick();
            }

            this.invalidate();
        }
    }

    public void setNumStars(int numStars) {
        this.numStars = numStars;
        // requestLayout makes onMeasure rebuild starRects for the new count before the next draw.
        requestLayout();
    }

    public void setStepSize(float stepSize) {
        // Throws unless 0 < stepSize <= numStars; the negated comparisons also reject NaN.
        if (!(stepSize > 0) || !(stepSize <= numStars)) {
            throw new IllegalArgumentException("step size must between 0 and numStars");
        }
        this.stepSize = stepSize;
    }

    public void setDrawable(Drawable drawable) {
        // The drawable is used as given, without the screen-width scaling prepareDrawable applies
        // in the constructor.
        starDrawable = drawable;
        requestLayout();
    }

    public void setInvalidTouch(boolean invalidTouch) {
        // Kept as 1 or 0 so it can travel in the saved state as an int.
        this.invalidTouch = invalidTouch ? (byte)1 : (byte)0;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        RankViewSavedState ss = new RankViewSavedState(superState);
        ss.rating = this.rating;
        ss.stepSize = this.stepSize;
        ss.max = this.numStars;
        ss.padding = this.padding;
        ss.invalidTouch = this.invalidTouch;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        RankViewSavedState ss = (RankViewSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // The star count is restored first so setStepSize's bound check and setRating's clamp use
        // the saved count rather than the current one.
        setNumStars(ss.max);
        setStepSize(ss.stepSize);
        setRating(ss.rating);
        setPadding(ss.padding);
        setInvalidTouch(ss.invalidTouch == (byte)1);
    }

    public void setOnRankChangeListener(TimerListener listener) {
        this.rankChangeListener = listener;
    }
}
