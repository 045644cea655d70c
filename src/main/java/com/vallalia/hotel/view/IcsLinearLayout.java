/*
 * A LinearLayout that handles dividers itself. It reads divider, showDividers, dividerPadding and
 * measureWithLargestChild from XML into its own fields, reserves room for each divider by writing
 * child margins during measurement, and paints the dividers into that room in onDraw.
 * hasDividerBeforeChild is the one rule both measuring and drawing use, so they agree on where
 * dividers go. onMeasure also widens a horizontal layout measured without a width limit so that
 * weighted children match the widest child.
 */
package com.vallalia.hotel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class IcsLinearLayout extends LinearLayout {
	/**
	 * The order fixes the TypedArray indexes used in the constructor: 0 divider, 1 showDividers, 2
	 * dividerPadding, 3 measureWithLargestChild.
	 */
	@SuppressLint("InlinedApi")
	private static final int[] ATTRS = { android.R.attr.divider, android.R.attr.showDividers,
			android.R.attr.dividerPadding, android.R.attr.measureWithLargestChild };

	public IcsLinearLayout(Context context) {
		this(context, null);
	}

	public IcsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		setDividerDrawable(a.getDrawable(0));

		showDividers = a.getInt(1, SHOW_DIVIDER_NONE);
		dividerPadding = a.getDimensionPixelSize(2, 0);

		measureWithLargestChild = a.getBoolean(3, false);
		a.recycle();
	}

	@Override
	public void setShowDividers(int showDividers) {
		// A new mode changes which margins are reserved, so it needs a layout pass as well as a
		// redraw.
		if (showDividers != this.showDividers) {
			requestLayout();
			invalidate();
		}
		this.showDividers = showDividers;
	}

	@Override
	public int getShowDividers() {
		return showDividers;
	}

	@Override
	public void setDividerDrawable(Drawable divider) {
		if (divider == this.divider) {
			return;
		}
		
        // Compatibility with API < 11 and LinearLayout
        if (divider instanceof ColorDrawable && Build.VERSION.SDK_INT < 11) {
        	divider = new ColorDrawableWrapper((ColorDrawable) divider);
        }
		
		this.divider = divider;
		if (divider != null) {
			dividerWidth = divider.getIntrinsicWidth();
			dividerHeight = divider.getIntrinsicHeight();

			// A drawable with no intrinsic size, such as a plain ColorDrawable, reports -1, and
			// the divider then falls back to 1 pixel.
			if (dividerHeight == -1) {
				dividerHeight = 1;
			}
			if (dividerWidth == -1) {
				dividerWidth = 1;
			}
		} else {
			dividerWidth = 0;
			dividerHeight = 0;
		}
		// onDraw is skipped entirely while there is no divider.
		setWillNotDraw(divider == null);
		requestLayout();
	}

	@Override
	public void setDividerPadding(int padding) {
		// Takes effect at the next draw; no layout or redraw is requested here.
		dividerPadding = padding;
	}

	@Override
	public int getDividerPadding() {
		return dividerPadding;
	}

	private int dividerHeight;
	private int dividerPadding;
	private int dividerWidth;
	private Drawable divider;
	private int showDividers;

	/**
	 * Turns dividers into margins: a child with a divider before it gets topMargin (vertical) or
	 * leftMargin (horizontal) equal to the divider size, and the last child also gets the end
	 * margin when END is set. These margins are overwritten rather than added to, and are left
	 * alone where no divider applies; with a vertical layout, a 2 px divider and MIDDLE set, each
	 * child after a visible one gets topMargin 2.
	 */
	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		int index = this.indexOfChild(child);
		int orientation = this.getOrientation();
		LinearLayout.LayoutParams params = (LayoutParams) child.getLayoutParams();
		if (this.hasDividerBeforeChild(index)) {
			if (orientation == VERTICAL) {
				params.topMargin = this.dividerHeight;
			} else {
				params.leftMargin = this.dividerWidth;
			}
		}
		int count = this.getChildCount();
		if (index == count - 1) {
			if (this.hasDividerBeforeChild(count)) {
				if (orientation == VERTICAL) {
					params.bottomMargin = this.dividerHeight;
				} else {
					params.rightMargin = this.dividerWidth;
				}
			}
		}
		super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (divider != null) {
			int i, count;

			if (getOrientation() == VERTICAL) {
				count = this.getChildCount();

				for (i = 0; i < count; ++i) {
					View child = this.getChildAt(i);

					if ((child != null) && (child.getVisibility() != View.GONE)) {
						if (this.hasDividerBeforeChild(i)) {
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
							// Drawn in the margin reserved above the child, so the divider ends
							// right at the child's top.
							this.drawHorizontalDivider(canvas, child.getTop() - params.topMargin);
						}
					}
				}

				if (this.hasDividerBeforeChild(count)) {
					View child = this.getChildAt(count - 1);
					int bottom = 0;
					// getChildAt returns null when there are no children, and the end divider is
					// then placed just above the bottom padding.
					if (child == null) {
						bottom = getHeight() - this.getPaddingBottom() - this.dividerHeight;
					} else {
						bottom = child.getBottom();
					}
					this.drawHorizontalDivider(canvas, bottom);
				}
			} else {
				count = getChildCount();

				for (i = 0; i < count; ++i) {
					View child = this.getChildAt(i);

					if ((child != null) && (child.getVisibility() != View.GONE)) {
						if (this.hasDividerBeforeChild(i)) {
							LinearLayout.LayoutParams params = (LayoutParams) child.getLayoutParams();
							this.drawVerticalDivider(canvas, child.getLeft() - params.leftMargin);
						}
					}
				}

				if (this.hasDividerBeforeChild(count)) {
					View child = this.getChildAt(count - 1);
					int right = 0;
					if (child == null) {
						right = getWidth() - this.getPaddingRight() - this.dividerWidth;
					} else {
						right = child.getRight();
					}
					this.drawVerticalDivider(canvas, right);
				}
			}
		}
		super.onDraw(canvas);
	}

	/**
	 * Spans the width inside the padding, inset further by dividerPadding on both sides.
	 */
	private void drawHorizontalDivider(Canvas canvas, int top) {
		int left = this.getPaddingLeft();

		this.divider.setBounds(left + this.dividerPadding, top, this.getWidth() - this.getPaddingRight()
				- this.dividerPadding, top + this.dividerHeight);
		this.divider.draw(canvas);
	}

	private void drawVerticalDivider(Canvas canvas, int left) {
		int top = this.getPaddingTop();

		this.divider.setBounds(left, top + this.dividerPadding, left + this.dividerWidth, this.getHeight()
				- this.getPaddingBottom() - this.dividerPadding);
		this.divider.draw(canvas);
	}

	/**
	 * Index 0 needs BEGINNING and index == child count needs END; any other index needs MIDDLE and
	 * at least one earlier child that is not GONE. If the first child is GONE and the second is
	 * visible, the second gets no divider, so no stray leading divider appears.
	 */
	private boolean hasDividerBeforeChild(int index) {
		boolean result = true;
		if (index == 0) {
			if ((this.showDividers & SHOW_DIVIDER_BEGINNING) == 0) {
				result = false;
			}
		} else {
			if (index == this.getChildCount()) {
				if ((this.showDividers & SHOW_DIVIDER_END) == 0) {
					result = false;
				}
			} else {
				if ((this.showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
					for (int i = index - 1; i >= 0; --i) {
						if (this.getChildAt(i).getVisibility() != View.GONE) {
							return result;
						}
					}
					result = false;
				} else {
					result = false;
				}
			}
		}
		return result;
	}

	private boolean measureWithLargestChild;

	@Override
	public boolean isMeasureWithLargestChildEnabled() {
		return measureWithLargestChild;
	}

	@Override
	public void setMeasureWithLargestChildEnabled(boolean enabled) {
		measureWithLargestChild = enabled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Layouts with two or fewer children keep the standard measurement.
		if (getChildCount() <= 2) {
			return;
		}

		int width = 0;
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Only a horizontal layout with measureWithLargestChild set and an unspecified width is
		// re-measured.
		if (measureWithLargestChild && widthMode == MeasureSpec.UNSPECIFIED && getOrientation() == HORIZONTAL) {
			final int count = getChildCount();

			int largestChildWidth = 0;
			// The largest width is taken over every child, GONE ones included.
			for (int i = 0; i < count; i++) {
				final View child = getChildAt(i);
				largestChildWidth = Math.max(child.getMeasuredWidth(), largestChildWidth);
			}

			for (int i = 0; i < count; i++) {
				final View child = getChildAt(i);
				if (child == null || child.getVisibility() == View.GONE) {
					continue;
				}

				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
				// Weighted children are stretched to the width of the largest child
				if (lp.weight > 0) {
					// The child keeps its measured height; widths 40, 60 and 50 with only the
					// first weighted sum to 60 + 60 + 50, plus margins and then padding.
					child.measure(MeasureSpec.makeMeasureSpec(largestChildWidth, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
					width += largestChildWidth;
				} else {
					width += child.getMeasuredWidth();
				}

				width += lp.leftMargin + lp.rightMargin;
			}

			setMeasuredDimension(getPaddingLeft() + getPaddingRight() + width, getMeasuredHeight());
		}
	}
}
