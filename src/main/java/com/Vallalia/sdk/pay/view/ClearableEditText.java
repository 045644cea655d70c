/*
 * Edit text that shows a clear icon in its right compound slot while it has focus and holds text,
 * and empties itself when that icon is tapped. It listens to its own text and focus changes. The
 * other compound drawables are cached on the first toggle and restored when the icon is hidden. An
 * optional pair of typeface styles is switched by whether the field holds text.
 */
package com.Vallalia.sdk.pay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.Vallalia.sdk.pay.utils.AssetLoader;
import com.Vallalia.sdk.pay.utils.DensityUtils;
import com.Vallalia.sdk.pay.utils.ThemeColors;
import com.Vallalia.sdk.pay.utils.ViewUtils;

public class ClearableEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    Drawable clearIcon;
    private boolean hasFocus;
    private boolean clearPressed;
    private boolean styleSet;
    private int focusedStyle;
    private int unfocusedStyle;
    private Drawable[] compoundDrawablesCache;


    public ClearableEditText(Context context) {
        super(context);
        // Index 2 is the right-hand drawable in the left, top, right, bottom order.
        this.clearIcon = super.getCompoundDrawables()[2];
        // Asset loading is skipped in the layout editor, where clearIcon keeps whatever the right
        // slot held.
        if (!isInEditMode()) {
            if (this.clearIcon == null) {
                Bitmap bitmap = DensityUtils.decodeBitmap(AssetLoader.getInstance().loadAsset("btn_delete.png"));
                Bitmap bitmap2 = DensityUtils.decodeBitmap(AssetLoader.getInstance().loadAsset("btn_delete_press.png"));
                // The built icon is a 30 by 30 dp square made from the normal and pressed images.
                int i2 = DensityUtils.dipToPx(context, 30.0F);
                int i3 = DensityUtils.dipToPx(context, 30.0F);
                Drawable drawable = new BitmapDrawable(DensityUtils.scaleBitmap(bitmap, i2, i3));
                Drawable drawable2 = new BitmapDrawable(DensityUtils.scaleBitmap(bitmap2, i2, i3));
                this.clearIcon = ViewUtils.createStateDrawable(drawable, drawable2);
            }
            this.clearIcon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth(), this.clearIcon.getIntrinsicHeight());
        }
        this.setHintTextColor(ThemeColors.HINT_TEXT_COLOR);
        this.addTextChangedListener(this);
        this.setOnFocusChangeListener(this);
    }

    /**
     * Takes typeface style constants: the first applies when the field holds text, the second when
     * it is empty.
     */
    public void setStyle(int focusedStyle, int unfocusedStyle) {
        styleSet = true;
        this.focusedStyle = focusedStyle;
        this.unfocusedStyle = unfocusedStyle;
    }

    private void updateClearIcon() {
        int i2 = this.getText().length();
        this.setClearIconVisible(i2 > 0);
    }

    private void setClearIconVisible(boolean z) {
        // Captured once, on the first toggle, so later calls restore these drawables rather than
        // the icon.
        if (this.compoundDrawablesCache == null) {
            this.compoundDrawablesCache = this.getCompoundDrawables();
        }
        if (z) {
            setCompoundDrawablesWithIntrinsicBounds(
                this.compoundDrawablesCache[0], this.compoundDrawablesCache[1],
                this.clearIcon, this.compoundDrawablesCache[3]);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(
                this.compoundDrawablesCache[0], this.compoundDrawablesCache[1],
                this.compoundDrawablesCache[2], this.compoundDrawablesCache[3]);
        }
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.clearPressed = false;
                // The identity check means a tap only counts while the clear icon is actually
                // displayed.
                if (this.clearIcon != null && this.getCompoundDrawables()[2] == this.clearIcon) {
                    int i2 = this.getWidth();
                    int i3 = this.getPaddingRight();
                    int i4 = this.clearIcon.getIntrinsicWidth();
                    // The hit area is the icon width measured in from the right padding: width
                    // 400, padding 10 and icon 45 make any touch past x 345 a clear tap.
                    if (motionEvent.getX() > (i2 - i3 - i4)) {
                        this.clearPressed = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.clearPressed) {
                    // setText also fires onTextChanged, which refreshes the icon and style before
                    // the icon is hidden here.
                    this.setText("");
                    this.setClearIconVisible(false);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(motionEvent);
    }

    public void onFocusChange(View view, boolean focused) {
        this.hasFocus = focused;
        if (focused) {
            this.updateClearIcon();
        } else {
            this.setClearIconVisible(false);
        }
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (this.hasFocus) {
            this.updateClearIcon();
        }
        if (this.styleSet) {
            this.setTypeface(null, (this.getText().length() > 0) ? this.focusedStyle : this.unfocusedStyle);
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    public void afterTextChanged(Editable editable) {

    }
}
