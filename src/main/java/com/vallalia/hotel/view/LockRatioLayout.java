/*
 * Frame layout that measures its children the way FrameLayout does and then, when both ratio
 * values are non-negative, recomputes one side from the other. Mode 0 derives height from width,
 * mode 1 derives width from height, and any other mode keeps the plain frame size. The attribute
 * constructor forces foreground gravity to FILL, and setForegroundGravity is overridden to ignore
 * later changes.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.vallalia.hotel.AttrStyleables;

public class LockRatioLayout extends FrameLayout {

    /**
     * Each is -1 when not supplied; the ratio applies only when both are zero or more.
     */
    private final float ratioWidth;
    private final float ratioHeight;
    private final int ratioMode;

    public LockRatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.LockRatioLayout, defStyleAttr, 0);
        ratioWidth = a.getFloat(0, -1);
        ratioHeight = a.getFloat(1, -1);
        ratioMode = a.getInt(2, -1);
        a.recycle();

        //always set
        super.setForegroundGravity(Gravity.FILL);
    }

    @Deprecated
    @Override
    public void setForegroundGravity(final int foregroundGravity) {
        //no way to change foregroundGravity
    }


    public LockRatioLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Leaves every ratio value at -1, so this instance always measures as a plain frame.
     */
    public LockRatioLayout(Context context) {
        super(context);
        ratioWidth = -1;
        ratioHeight = -1;
        ratioMode = -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int maxHeight = 0;
        int maxWidth = 0;


        //取得所有子View的最大宽度和最大高度，顺便展开没有指定大小的View
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // Gone children are skipped unless the frame is set to measure them too.
            if (getConsiderGoneChildrenWhenMeasuring() || child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0,
                        heightMeasureSpec, 0);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }

        // Account for padding too
        Drawable mForeground = getForeground();
        int mForegroundPaddingLeft = 0;
        int mForegroundPaddingTop = 0;
        int mForegroundPaddingRight = 0;
        int mForegroundPaddingBottom = 0;
        if (mForeground != null) {
            Rect padding = new Rect();
            if (mForeground.getPadding(padding)) {
                mForegroundPaddingLeft = padding.left;
                mForegroundPaddingTop = padding.top;
                mForegroundPaddingRight = padding.right;
                mForegroundPaddingBottom = padding.bottom;
            }
        }

        // Check against minimum height and width
        maxHeight += getPaddingTop() + getPaddingBottom() + mForegroundPaddingTop + mForegroundPaddingBottom;
        maxWidth += getPaddingLeft() + getPaddingRight() + mForegroundPaddingLeft + mForegroundPaddingRight;


        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());


        final Drawable drawable = getForeground();
        if (drawable != null) {
            maxHeight = Math.max(maxHeight, drawable.getMinimumHeight());
            maxWidth = Math.max(maxWidth, drawable.getMinimumWidth());
        }


        // resolveSize fits the content size to the spec: EXACTLY gives the spec size, AT_MOST the
        // smaller of the two, and UNSPECIFIED the content size.
        int width = resolveSize(maxWidth, widthMeasureSpec);
        int height = resolveSize(maxHeight, heightMeasureSpec);


        if (!(ratioWidth < 0) && !(ratioHeight < 0)) {
            // mode 0: height follows width, mode 1: width follows height
            if (ratioMode == 0) {
                // Example: ratio 16:9, width resolved to 320, gives 9/16*320 = 180, which is then
                // resolved against the height spec, so an EXACTLY height spec still wins.
                height = resolveSize((int) (ratioHeight / ratioWidth * width), heightMeasureSpec);
            } else if (ratioMode == 1) {
                // Example: ratio 4:3 with height 300 gives 4/3*300 = 400; the int cast truncates
                // any fraction toward zero.
                width = resolveSize((int) (ratioWidth / ratioHeight * height), widthMeasureSpec);
            }
        }

        setMeasuredDimension(width, height);
    }

}
