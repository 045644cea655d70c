package com.vallalia.hotel.utils;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids made at run time (view ids, tag keys, notification numbers), and the small view binders
 * the lists and forms share: set a text and show or hide the view by whether there is any.
 */
public final class IdGenerator {

	/**
	 * Tag keys must look like an application resource id (View.setTag(int, Object) refuses keys
	 * whose top byte is below 2); 0x7e is no package's, so they never clash with R ids.
	 */
	private static final int TAG_KEY_BASE = 0x7e000000;

	/**
	 * Starts at 1, so the first key is 0x7e000001. Keys stay in the 0x7e range only for the first
	 * 0xFFFFFF calls; after that the OR reaches the top byte.
	 */
	private static final AtomicInteger nextTagKey = new AtomicInteger(1);
	private static final AtomicInteger nextNumber = new AtomicInteger(1);

	private IdGenerator() {
	}

	/** A view id unique in this process that no R id uses. */
	public static int generateViewId() {
		// Needs API 17 or later.
		return View.generateViewId();
	}

	/** A key for View.setTag(int, Object), unique in this process. */
	public static int generateId() {
		// OR rather than add; e.g. counter 5 gives 0x7e000005.
		return TAG_KEY_BASE | nextTagKey.getAndIncrement();
	}

	/** The next of a rising sequence of numbers (1, 2, 3, ...), e.g. for notifications. */
	public static int nextId() {
		// Thread-safe. Wraps to negative after Integer.MAX_VALUE calls.
		return nextNumber.getAndIncrement();
	}

	/** Sets the text; null shows as empty. */
	public static void setText(TextView view, CharSequence text) {
		view.setText(text == null ? "" : text);
	}

	/**
	 * Sets the text and shows the view, or hides it (GONE) when there is no text. Returns whether
	 * it shows.
	 */
	public static boolean bindText(TextView view, CharSequence text) {
		// Empty or null text hides the view and leaves its old text in place.
		return setTextWithVisibility(view, !TextUtils.isEmpty(text), text);
	}

	/**
	 * Sets the text and shows the view, or keeps its place but hides it (INVISIBLE) when there is
	 * no text.
	 */
	public static void setTextOrHide(TextView view, CharSequence text) {
		setText(view, text);
		// Unlike bindText, the text is set even when empty, which clears the old text.
		view.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Shows the view with the text when show holds (hidden, GONE, otherwise). Returns show.
	 */
	public static boolean setTextWithVisibility(TextView view, boolean show, CharSequence text) {
		if (show) {
			// When hidden, the view keeps its previous text.
			setText(view, text);
		}
		setVisible(view, show);
		return show;
	}

	/**
	 * Binds the text only when the condition holds and there is text; otherwise hides the view.
	 * Returns whether it shows.
	 */
	public static boolean bindTextIf(TextView view, boolean condition, CharSequence text) {
		// A false condition hides the view even when there is text.
		return setTextWithVisibility(view, condition && !TextUtils.isEmpty(text), text);
	}

	/** VISIBLE or GONE. */
	public static void setVisible(View view, boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Shows the drawable, or hides the view when there is none. */
	public static void setImageOrGone(ImageView view, Drawable drawable) {
		view.setImageDrawable(drawable);
		// A null drawable clears the old image before the view is hidden.
		setVisible(view, drawable != null);
	}

	/** The parts one after the other, null parts left out. */
	public static String joinText(String... parts) {
		StringBuilder sb = new StringBuilder();
		// parts itself must not be null; no arguments at all give "".
		for (String part : parts) {
			if (part != null) {
				sb.append(part);
			}
		}
		return sb.toString();
	}

	/** Label followed by the value, the value in the given text size (dip). */
	public static CharSequence formatText(String label, String value, int valueSizeDip) {
		SpannableStringBuilder sb = new SpannableStringBuilder(label == null ? "" : label);
		if (!TextUtils.isEmpty(value)) {
			int start = sb.length();
			sb.append(value);
			// With dip true the size is scaled by screen density; the label keeps the view's own
			// size.
			sb.setSpan(new AbsoluteSizeSpan(valueSizeDip, true), start, sb.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sb;
	}

	/** Text followed by the highlight in the given colour. */
	public static CharSequence buildHighlightText(String text, String highlight, int color) {
		SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
		if (!TextUtils.isEmpty(highlight)) {
			int start = sb.length();
			sb.append(highlight);
			sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sb;
	}

	/**
	 * The text with the value put in, in bold, at the given character position (at the end when
	 * the text is shorter).
	 */
	public static CharSequence buildStyledText(String text, String value, int position) {
		SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
		if (!TextUtils.isEmpty(value)) {
			// Clamped: a negative position inserts at the start, and one past the end appends;
			// e.g. "ab" with position 5 gives at = 2.
			int at = Math.max(0, Math.min(position, sb.length()));
			sb.insert(at, value);
			sb.setSpan(new StyleSpan(Typeface.BOLD), at, at + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sb;
	}

	/** Unchecks every item and leaves the list without a choice mode. */
	public static void clearSelection(AbsListView list) {
		list.clearChoices();
		// With the mode set to none, later taps check nothing; requestLayout redraws the rows
		// unchecked.
		list.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
		list.requestLayout();
	}
}
