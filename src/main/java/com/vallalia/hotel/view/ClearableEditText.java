/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text, and empties the field when that icon is tapped. The view is its own TextWatcher and
 * focus listener. Focus changes and text edits both go through setClearIconVisible, which swaps
 * only the right drawable and keeps the others as first captured. Text edits also switch the
 * typeface style between the configured empty and non-empty styles.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.vallalia.hotel.AttrStyleables;
import com.vallalia.hotel.R;

/**
 * 可清空内容的输入框
 */
public class ClearableEditText extends EditText implements TextWatcher,
		View.OnFocusChangeListener {
	 Drawable clearDrawable;
	private boolean clearPressed;
	private boolean focused;
	private Drawable[] compoundDrawables;
	private final int emptyStyle;
	private final int nonEmptyStyle;

	public ClearableEditText(final Context context) {
		this(context, null);
	}

	public ClearableEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs,
				AttrStyleables.ClearableEditText);
		emptyStyle = array.getInt(4, Typeface.NORMAL);
		nonEmptyStyle = array.getInt(1,
				Typeface.NORMAL);
		array.recycle();
		// A right drawable set in XML is reused as the clear icon when present. Otherwise a
		// default selector is loaded, and bounds are set to its intrinsic size.
		clearDrawable = getCompoundDrawables()[2];
		if (!this.isInEditMode()) {
			if (clearDrawable == null) {
				clearDrawable = getResources().getDrawable(
						R.drawable.selector_btn_delete_bg);
			}
			clearDrawable.setBounds(0, 0,
					clearDrawable.getIntrinsicWidth(),
					clearDrawable.getIntrinsicHeight());
		}
		addTextChangedListener(this);
		setOnFocusChangeListener(this);
	}

	private void refreshClearIcon() {
		setClearIconVisible(getText().length() > 0);
	}

	private void setClearIconVisible(final boolean visible) {
		// The original drawables are captured once on first use, so hiding the icon restores the
		// other XML drawables and leaves the right slot empty.
		if (compoundDrawables == null) {
			compoundDrawables = getCompoundDrawables();
		}
		if (visible) {
			setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0],
					compoundDrawables[1], clearDrawable, compoundDrawables[3]);
		} else {
			setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0],
					compoundDrawables[1], null,
					compoundDrawables[3]);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		switch (MotionEventCompat.getActionMasked(event)) {
		// Example: a width of 300, right padding of 10 and an icon 24 wide make a press count only
		// when x is above 266.
		case MotionEvent.ACTION_DOWN:
			// Whether the clear area was hit is decided on DOWN, from the icon being shown and the
			// x coordinate falling within the icon width inside the right padding. UP then clears the text without
			// checking the position again.
			clearPressed = clearDrawable != null
					&& getCompoundDrawables()[2] == clearDrawable
					&& event.getX() > getWidth() - getPaddingRight()
							- clearDrawable.getIntrinsicWidth();
			break;
		case MotionEvent.ACTION_UP:
			if (clearPressed) {
				// setText fires onTextChanged, which also applies the empty typeface style.
				setText("");
				setClearIconVisible(false);
			}
			break;
		default:
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(final View view, final boolean hasFocus) {
		focused = hasFocus;
		if (hasFocus) {
			refreshClearIcon();
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * Its signature matches both TextView's protected callback and TextWatcher's method, so this
	 * one method serves both roles. The icon is refreshed only while focused, so an unfocused
	 * field stays without it.
	 */
	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		if (focused) {
			refreshClearIcon();
		}
		setTypeface(null, getText().length() > 0 ? nonEmptyStyle : emptyStyle);
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {

	}

	@Override
	public void afterTextChanged(final Editable s) {

	}

}
