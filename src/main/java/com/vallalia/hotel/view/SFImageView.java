/*
 * Picks a colour filter for the image on every draw: the disabled filter when the view is
 * disabled, else the pressed filter while pressed, else the normal filter, skipping any step whose
 * filter is null. drawableStateChanged tracks the pressed flag and triggers the redraw. When
 * inflated with a gradient ratio and an image, the image is also wrapped in a StateListDrawable
 * that lays a radial white glow over it while pressed, and onLayout sizes the glow's radius. The
 * colour-argument constructor builds filters only, with no glow.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vallalia.hotel.AttrStyleables;

/**
 * 按下、禁用状态下使用不同颜色滤镜的ImageView
 */
public class SFImageView extends ImageView {
    private GradientDrawable gradientOverlay;
    /**
     * -1 means no glow; otherwise the glow radius is this fraction of the view's smaller side.
     */
    private float gradientRatio = -1f;
    private PorterDuffColorFilter normalFilter;
    private PorterDuffColorFilter pressedFilter;
    private PorterDuffColorFilter disabledFilter;
    private boolean pressed; 

    public SFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, AttrStyleables.SFImageView);
        if (arr != null) {
            gradientRatio = arr.getFloat(0, -1);
            // -1 marks a colour as not given, so a colour attribute of exactly -1, which is opaque
            // white 0xffffffff, leaves that filter unset.
            int normalColor = arr.getColor(1, -1);
            if (normalColor != -1) {
                normalFilter = new PorterDuffColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
            }
            int pressedColor = arr.getColor(2, -1);
            if (pressedColor != -1) {
                pressedFilter = new PorterDuffColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP);
            }
            int disabledColor = arr.getColor(3, -1);
            if (disabledColor != -1) {
                disabledFilter = new PorterDuffColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
        if (getDrawable() != null && gradientRatio != -1) {
            gradientOverlay =
                    new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0xccffffff, 0x66ffffff,
                            0x00ffffff });
            gradientOverlay.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            gradientOverlay.setGradientCenter(0.5f, 0.5f);

            StateListDrawable selector = new StateListDrawable();
            LayerDrawable layerDrawable =
                    new LayerDrawable(new Drawable[] { getDrawable(), gradientOverlay });
            layerDrawable.setLayerInset(0, 0, 0, 0, 0);
            layerDrawable.setLayerInset(1, 0, 0, 0, 0);
            // StateListDrawable uses the first entry whose states all match, so the
            // pressed-and-enabled glow layer must come before the enabled-only entry, and the
            // empty set last catches every other state, disabled included.
            selector.addState(new int[] { android.R.attr.state_enabled,
                    android.R.attr.state_pressed }, layerDrawable);
            selector.addState(new int[] { android.R.attr.state_enabled }, getDrawable());
            selector.addState(new int[] {}, getDrawable());
            setImageDrawable(selector);
        }
        arr.recycle();
    }

    public SFImageView(Context context, Integer normalColor, Integer pressedColor,
            Integer disabledColor) {
        super(context);
        // A null colour leaves that state without a filter.
        if (normalColor != null) {
            normalFilter = new PorterDuffColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        }
        if (pressedColor != null) {
            pressedFilter = new PorterDuffColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP);
        }
        if (disabledColor != null) {
            disabledFilter = new PorterDuffColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The radius is the ratio times the smaller measured side: ratio 0.5 on a 200 x 100 view
        // gives 50.
        float r = gradientRatio * getMeasuredWidth();
        float r2 = gradientRatio * getMeasuredHeight();
        if (r < r2) {
            r2 = r;
        }
        if (gradientOverlay != null) gradientOverlay.setGradientRadius(r2);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] stateSet = getDrawableState();
        // Any pressed entry in the state set sets the flag, and every state change redraws so
        // onDraw can switch filters.
        for (int i : stateSet) {
            if (i == android.R.attr.state_pressed) {
                pressed = true;
                invalidate();
                return;
            }
        }
        pressed = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            if (!isEnabled() && disabledFilter != null) {
                getDrawable().setColorFilter(disabledFilter);
            } else if (pressed && pressedFilter != null) {
                getDrawable().setColorFilter(pressedFilter);
            } else {
                // With normalFilter null this passes null and clears a filter left by an earlier
                // pressed or disabled draw.
                getDrawable().setColorFilter(normalFilter);
            }
            // Nothing, not even the superclass drawing, happens when there is no image.
            super.onDraw(canvas);
        }
    }
}
