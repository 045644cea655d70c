/*
 * Row with a title, optional right text and a trailing arrow, built from the same styled
 * attributes as ItemLayout, plus a thin band drawn along its top and bottom edges. onMeasure
 * enlarges the height spec by two band heights. onDraw paints the top band, runs the layout's own
 * drawing shifted down by one band height, then paints the bottom band. setWillNotDraw(false) at
 * the end of the constructor lets onDraw run at all. As in ItemLayout, addView keeps the arrow
 * last once initialized is set.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.AttrStyleables;
import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.R;
import com.vallalia.hotel.utils.IdGenerator;

import qunar.lego.compat.BitmapHelper;

public class ItemLayoutWith2Line extends LinearLayout {

    private final TextView titleView;

    private final TextView arrowView;

    private boolean singleLine;

    /**
     * One dip in pixels, computed once for the class from a statically held context and shared by
     * every instance.
     */
    private static final int dividerHeight = BitmapHelper.dip2px(QunarApp.getContext(), 1);

    private Rect topRect;

    private Rect bottomRect;

    /**
     * Created by setRightText and replaced when it is not a TextView; setRightViewGravity acts
     * only on a TextView or a LinearLayout here.
     */
    private View rightView;

    private boolean showArrow;

    /**
     * -2 means no right content; becomes RIGHT_TEXT when the attributes give a right text or hint.
     */
    private int rightType = -2;

    /**
     * Fill paint for both bands; its colour is set in the instance initializer, which runs before
     * the constructor body.
     */
    Paint dividerPaint = new Paint();
    {
        dividerPaint.setColor(0x99d1d3d4);
    }

    private boolean initialized = false;

    public ItemLayoutWith2Line(final Context context) {
        this(context, null);
    }

    @SuppressWarnings("ConstantConditions")
    public ItemLayoutWith2Line(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Must be false while the constructor adds its own children, so addView appends them in
        // order instead of moving the arrow.
        initialized = false;

        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.ItemLayout);
        setText(a.getText(2));
        // Pixel size passed with unit 0 (COMPLEX_UNIT_PX); defaults to 16 dip in pixels.
        setTextSize(0, a.getDimensionPixelSize(0, (int) dpToPx(16)));

        ColorStateList textColor = a.getColorStateList(1);
        // Without a colour attribute a single fixed colour is wrapped into a state list.
        if (textColor == null) {
            textColor = ColorStateList.valueOf(0xFF888888);
        }
        setTextColor(textColor);

        setIcon(a.getDrawable(5));
        titleView.setCompoundDrawablePadding((int) a.getDimension(6, dpToPx(5)));

        // The flag is stored first and then applied; single-line titles are ellipsized at the end.
        setSingleLine(a.getBoolean(3, true));
        titleView.setSingleLine(singleLine);
        if (singleLine) {
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Title weight defaults to 1, so it takes the spare width between the icon and the right
        // side.
        addView(titleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, a
                .getFloat(4, 1)));

        CharSequence rightText = a.getText(9);
        CharSequence rightHint = a.getText(10);
        // Either value alone creates the right text view; the missing one is passed as null.
        if (rightText != null || rightHint != null) {
            rightType = RIGHT_TEXT;
        }
        switch (rightType) {
            case RIGHT_TEXT:
                setRightText(rightText, rightHint);
                break;
            default:
                // do nothing
        }

        arrowView = new TextView(context);
        // Left padding comes from BitmapHelper.iPXToPX(10), while the other three sides use the
        // 3-dip value.
        int arrowPaddingLeft = BitmapHelper.iPXToPX(10.0F);
        int arrowPadding = BitmapHelper.dip2px(context, 3);
        arrowView.setPadding(arrowPaddingLeft, arrowPadding, arrowPadding, arrowPadding);
        arrowView.setText("");
        arrowView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
        setShowArrow(a.getBoolean(7, true));
        // Added while initialized is still false, so it lands last through the plain branch of
        // addView.
        addView(arrowView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, a
                .getFloat(8, 0)));
        initialized = true;
        a.recycle();

        // A LinearLayout without a background normally skips onDraw; clearing this flag makes the
        // band drawing run.
        setWillNotDraw(false);
    }

    /**
     * Example with dividerHeight 3 on a 100x60 view: the top band covers y 0 to 3 and the bottom
     * band y 57 to 60. The translate moves what super.onDraw paints down by 3 pixels, and
     * save/restore undoes it so the bottom band uses unshifted coordinates.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        // Both rects are created on the first draw and reused on later draws, with their bounds
        // updated to the current size each time.
        if (topRect == null) {
            topRect = new Rect();
        }
        topRect.set(0, 0, getWidth(), dividerHeight);

        if (bottomRect == null) {
            bottomRect = new Rect();
        }
        bottomRect.set(0, getHeight() - dividerHeight, getWidth(), getHeight());

        canvas.drawRect(topRect, dividerPaint);
        canvas.save();
        canvas.translate(0, dividerHeight);
        super.onDraw(canvas);
        canvas.restore();
        canvas.drawRect(bottomRect, dividerPaint);
    }

    /**
     * Keeps the mode and adds both bands to the size; e.g. EXACTLY 120 with dividerHeight 3
     * becomes EXACTLY 126, so the final height is 6 pixels taller than the parent asked for.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int maxHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int newHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight + dividerHeight * 2, View.MeasureSpec
                .getMode(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    /**
     * After construction any other child is inserted at its index and the arrow is re-appended at
     * the end; adding the arrow itself or adding during construction takes the plain path.
     */
    @Override
    public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        if (initialized && !child.equals(arrowView)) {
            removeView(arrowView);
            super.addView(child, index, params);
            super.addView(arrowView);
        } else {
            super.addView(child, index, params);
        }
    }

    private float dpToPx(final float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setRightViewGravity(final int gravity) {
        if (rightView instanceof TextView) {
            ((TextView) rightView).setGravity(gravity);

        } else if (rightView instanceof LinearLayout) {
            ((LinearLayout) rightView).setGravity(gravity);
        }
    }

    public void setIcon(final Drawable icon) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    public void setIcon(final int iconId) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
    }

    public void setRightText(final CharSequence text, final CharSequence hint) {
        setRightText(text, hint, -1, 0, Color.BLACK);
    }

    /**
     * An existing TextView is reused; otherwise a new one with a generated id is added, landing
     * before the arrow once initialized. Size is fixed at 16 dip, gravity 0 selects right and
     * vertically centred, a textBg of -1 clears the background, and the passed colour is applied
     * last.
     */
    @SuppressWarnings("ConstantConditions")
    public void setRightText(final CharSequence text, final CharSequence hint, final int textBg, final int textGravity,
            final int textColor) {
        if (null == rightView || !(rightView instanceof TextView)) {
            removeView(rightView);
            rightView = new TextView(getContext());
            rightView.setId(IdGenerator.generateViewId());
            addView(rightView);
        }
        ((TextView) rightView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        ((TextView) rightView).setTextColor(Color.BLACK);
        ((TextView) rightView).setText(text);
        if (textGravity == 0) {
            ((TextView) rightView).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            ((TextView) rightView).setGravity(textGravity);
        }
        ((TextView) rightView).setHint(hint);


        if (textBg != -1) {
            ((TextView) rightView).setBackgroundResource(textBg);
        } else {
            ((TextView) rightView).setBackgroundResource(0);
        }
        ((TextView) rightView).setTextColor(textColor);
    }

    public void setRightText(final String text) {
        setRightText(text, null);
    }

    public void setSingleLine(final boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setText(final CharSequence text) {
        titleView.setText(text);
    }

    public void setTextColor(final ColorStateList colors) {
        titleView.setTextColor(colors);
    }

    public void setTextColor(final int color) {
        titleView.setTextColor(color);
    }

    public void setTextSize(final float size) {
        titleView.setTextSize(size);
    }

    public void setTextSize(final int unit, final float size) {
        titleView.setTextSize(unit, size);
    }

    /**
     * Writes into the title's LinearLayout params, which exist from the constructor's addView
     * onward.
     */
    public void setTextGravity(final int gravity) {
        ((LayoutParams) titleView.getLayoutParams()).gravity = gravity;
    }

    /**
     * GONE, so a hidden arrow takes no width.
     */
    public void setShowArrow(final boolean showArrow) {
        this.showArrow = showArrow;
        arrowView.setVisibility(this.showArrow ? View.VISIBLE : View.GONE);
    }

    private static final int RIGHT_TEXT = 1;

}
