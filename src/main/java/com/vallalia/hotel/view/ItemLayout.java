/*
 * Horizontal row built in code from styled attributes: a title with an optional left icon, an
 * optional right-side text view and a trailing arrow. The constructor adds the title, then the
 * right text when the attributes give text or a hint, then the arrow, and only then sets
 * initialized. From that point addView keeps the arrow as the last child by removing it and
 * re-appending it around every other insertion. Descendant focus is blocked, so the row itself
 * takes focus and its children do not.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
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
import com.vallalia.hotel.R;
import com.vallalia.hotel.utils.IdGenerator;

import qunar.lego.compat.BitmapHelper;

/**
 * item布局，包含：<br/>
 * 左边icon、text；<br/>
 * 右边text（或者其他布局）、右箭头
 */
public class ItemLayout extends LinearLayout {

    private final TextView titleView;

    private final TextView arrowView;

    private boolean singleLine;

    /**
     * Created by setRightText and replaced when it is anything other than a TextView.
     * setRightViewGravity acts on a TextView or a LinearLayout here and does nothing for other
     * types or null.
     */
    private View rightView;

    private boolean showArrow;

    /**
     * -2 means no right content; the constructor switches it to RIGHT_TEXT when either a right
     * text or a right hint is given.
     */
    private int rightType = -2;

    /**
     * False while the constructor adds its own children, so they go through the plain branch of
     * addView; set true once the arrow is in place.
     */
    private boolean initialized = false;

    public ItemLayout(final Context context) {
        this(context, null);
    }

    @SuppressWarnings("ConstantConditions")
    public ItemLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.ItemLayout);
        setText(a.getText(2));
        // The size is read in pixels and passed with unit 0, which is TypedValue.COMPLEX_UNIT_PX;
        // the default is 16 dip converted to pixels.
        setTextSize(0, a.getDimensionPixelSize(0, (int) dpToPx(16)));

        ColorStateList textColor = a.getColorStateList(1);
        // Without a colour attribute a single fixed colour is wrapped into a state list.
        if (textColor == null) {
            textColor = ColorStateList.valueOf(0xFF888888);
        }
        setTextColor(textColor);

        setIcon(a.getDrawable(5));
        titleView.setCompoundDrawablePadding((int) a.getDimension(6, dpToPx(5)));

        // The flag is stored first and then applied to the title; single-line titles are
        // ellipsized at the end.
        setSingleLine(a.getBoolean(3, true));
        titleView.setSingleLine(singleLine);
        if (singleLine) {
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }
        // The title's weight defaults to 1, so it takes the spare width; the arrow's weight
        // defaults to 0.
        addView(titleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, a
                .getFloat(4, 1)));

        CharSequence rightText = a.getText(9);
        CharSequence rightHint = a.getText(10);
        // Either value alone is enough to create the right text view; the missing one is passed as
        // null.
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

        // The arrow is a text view with empty text that shows R.drawable.ic_arrow as its right
        // compound drawable, padded equally on every side.
        arrowView = new TextView(context);
        int arrowPadding = BitmapHelper.dip2px(context, 3);
        arrowView.setPadding(arrowPadding, arrowPadding, arrowPadding, arrowPadding);
        arrowView.setText("");
        arrowView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
        // Visibility is set before the arrow is added, so a hidden arrow is GONE from its first
        // layout.
        setShowArrow(a.getBoolean(7, true));
        addView(arrowView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, a
                .getFloat(8, 0)));
        initialized = true;
        a.recycle();
    }

    /**
     * After construction any other child is inserted at the requested index and the arrow is
     * re-appended at the end. Example: with [title, right, arrow], adding X at the end removes the
     * arrow, giving [title, right, X], then [title, right, X, arrow]. Adding the arrow itself, or
     * any add during construction, takes the plain path.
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

    /**
     * Defaults: no background (-1), gravity 0 meaning right and vertically centred, and black
     * text.
     */
    public void setRightText(final CharSequence text, final CharSequence hint) {
        setRightText(text, hint, -1, 0, Color.BLACK);
    }

    /**
     * An existing TextView is reused; otherwise the old view is removed and a new TextView with a
     * generated id is added, which addView places before the arrow once initialized. During
     * construction it is added before the arrow exists, so it sits right after the title. Size is
     * fixed at 16 dip, a textBg of -1 clears the background through resource 0, and the colour
     * passed in is applied last.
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
     * Writes the gravity into the title's LinearLayout params, which exist from the constructor's
     * addView onward.
     */
    public void setTextGravity(final int gravity) {
        ((LayoutParams) titleView.getLayoutParams()).gravity = gravity;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden arrow takes no width.
     */
    public void setShowArrow(final boolean showArrow) {
        this.showArrow = showArrow;
        arrowView.setVisibility(this.showArrow ? View.VISIBLE : View.GONE);
    }

    /**
     * The only right-content type the constructor's switch handles.
     */
    private static final int RIGHT_TEXT = 1;

}
