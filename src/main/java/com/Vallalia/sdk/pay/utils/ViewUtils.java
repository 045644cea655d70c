/*
 * Builds UI pieces in code rather than from layout resources: dividers, text and image views,
 * containers, and rows that pair an input or label with an optional trailing button or image. The
 * row builders share one shape. A vertical LinearLayout holds an optional divider above a
 * horizontal line, the main widget takes the spare width, and the builder returns the container
 * with handles to its widgets. Backgrounds come from nine-patch assets that loadNinePatch decodes
 * and createStateListDrawable combines. Sizes given in dip go through DensityUtils.dipToPx, and
 * generateViewId hands out ids from one shared counter.
 */
package com.Vallalia.sdk.pay.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Vallalia.sdk.pay.view.ClearableEditText;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Only static members are used; the private constructor keeps other code from creating instances.
 */
public final class ViewUtils extends View {
	private ViewUtils(Context context) {
		super(context);
	}

	/**
	 * Delegates to createDividerView for a full-width line in ThemeColors.dividerColor.
	 */
	public static View createDivider(Context context) {
		int color = ThemeColors.dividerColor;
		return createDividerView(context);
	}

	public static View createThinDivider(Context context) {
		int color = ThemeColors.secondaryColor;
		return createDividerView(context);
	}

	/**
	 * Width -1 is MATCH_PARENT. The height of 2 is in pixels and is not converted from dip, and
	 * every margin converts 0 dip, so it is 0. The params are LinearLayout ones, so gravity and
	 * margins take effect only inside a LinearLayout parent.
	 */
	private static View createDividerView(Context context) {
		View view = new View(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				-1, 2);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.setMargins(DensityUtils.dipToPx(context, 0),
				DensityUtils.dipToPx(context, 0),
				DensityUtils.dipToPx(context, 0),
				DensityUtils.dipToPx(context, 0));
		view.setLayoutParams(layoutParams);
		view.setBackgroundColor(ThemeColors.dividerColor);
		return view;
	}

	/**
	 * Wrap-content view with no image yet; CENTER_CROP makes an image set later fill its bounds
	 * and crops whatever overflows.
	 */
	public static ImageView createImageView(Context context) {
		ImageView view = new ImageView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(DensityUtils.dipToPx(context, 0),
				DensityUtils.dipToPx(context, 0),
				DensityUtils.dipToPx(context, 0),
				DensityUtils.dipToPx(context, 0));
		view.setLayoutParams(layoutParams);
		view.setImageDrawable(null);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return view;
	}

	/**
	 * Fills the parent's width. textSizeDip is applied with COMPLEX_UNIT_DIP, and textColor must
	 * be a resolved ARGB value, not a resource id.
	 */
	public static TextView createTextView(Context context, String text,
			int textSizeDip, int textColor) {
		TextView view = new TextView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(DensityUtils.dipToPx(context, 0),
				DensityUtils.dipToPx(context, 0),
				DensityUtils.dipToPx(context, 0),
				DensityUtils.dipToPx(context, 0));
		view.setLayoutParams(layoutParams);
		view.setText(text);
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDip);
		view.setTextColor(textColor);
		return view;
	}

	/**
	 * A vertical, full-width container; its four padding arguments are converted from dip to
	 * pixels in left, top, right, bottom order.
	 */
	public static LinearLayout createPaddedLayout(Context context,
			int paddingLeftDip, int paddingTopDip, int paddingRightDip,
			int paddingBottomDip) {
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(DensityUtils.dipToPx(context, paddingLeftDip),
				DensityUtils.dipToPx(context, paddingTopDip),
				DensityUtils.dipToPx(context, paddingRightDip),
				DensityUtils.dipToPx(context, paddingBottomDip));
		return layout;
	}

	/**
	 * heightDip reaches LayoutParams unconverted, so it is read as pixels, or as MATCH_PARENT (-1)
	 * or WRAP_CONTENT (-2). Width is MATCH_PARENT, and layoutWeight shares the parent's spare
	 * space: two siblings with weights 1 and 2 get one third and two thirds of it.
	 */
	public static LinearLayout createLinearLayout(Context context,
			int heightDip, int layoutWeight, int orientation) {
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				-1, heightDip, layoutWeight);
		layoutParams.gravity = Gravity.CENTER;
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(orientation);
		return layout;
	}

	/**
	 * Same sizing as createLinearLayout, with zero margins; setBackgroundResource(0) removes any
	 * background.
	 */
	public static RelativeLayout createRelativeLayout(Context context,
			int heightDip, int layoutWeight) {
		RelativeLayout layout = new RelativeLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				-1, heightDip, layoutWeight);
		layoutParams.setMargins(DensityUtils.dipToPx(context, 0),
				DensityUtils.dipToPx(context, 0),
				DensityUtils.dipToPx(context, 0),
				DensityUtils.dipToPx(context, 0));
		layout.setLayoutParams(layoutParams);
		layout.setBackgroundResource(0);
		return layout;
	}

	/**
	 * Carries RelativeLayout params with one rule verb such as RelativeLayout.ALIGN_PARENT_BOTTOM,
	 * so the rule applies only when the layout is added to a RelativeLayout. Anchor rules that
	 * need a sibling id can't be set through this method.
	 */
	public static LinearLayout createRuleLayout(Context context,
			int orientation, int rule) {
		LinearLayout layout = new LinearLayout(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(rule);
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(orientation);
		return layout;
	}

	/**
	 * Mode 0 gives an edit row with no trailing view, so the third element of the result is null.
	 */
	public static LabeledFieldViews<LinearLayout, ClearableEditText, View> createEditRow(
			Context context, String hint) {
		return createEditRowWithButton(context, 0, hint, null);
	}

	/**
	 * imageButtonMode 1 adds a Button 32 dip high, 2 adds a clickable ImageView, and any other
	 * value adds nothing and leaves the third result element null. background is applied only to
	 * the trailing view. A divider is always placed above the input line.
	 */
	public static LabeledFieldViews<LinearLayout, ClearableEditText, View> createEditRowWithButton(
			Context context, int imageButtonMode, String hint,
			Drawable background) {
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout line = new LinearLayout(context);
		LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lineLayoutParams.gravity = Gravity.CENTER;
		line.setLayoutParams(lineLayoutParams);
		line.setOrientation(LinearLayout.HORIZONTAL);

		ClearableEditText editText = new ClearableEditText(context);
		// Zero width with weight 1 lets the field take all the width the trailing view leaves.
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		textParams.gravity = Gravity.CENTER;
		editText.setLayoutParams(textParams);
		editText.setPadding(0, DensityUtils.dipToPx(context, 10),
				DensityUtils.dipToPx(context, 15),
				DensityUtils.dipToPx(context, 10));
		// Clears the platform's default EditText background.
		editText.setBackgroundResource(0);
		editText.setHint(hint);
		editText.setSingleLine(true);
		line.addView(editText);

		View view = null;
		// 1: trailing button, 2: trailing clickable image
		switch (imageButtonMode) {
		case 1: {
			Button button = new Button(context);
			view = button;
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					DensityUtils.dipToPx(context, 32));
			buttonParams.gravity = Gravity.CENTER;
			buttonParams.setMargins(0, DensityUtils.dipToPx(context, 3), DensityUtils.dipToPx(context, 15),
					DensityUtils.dipToPx(context, 3));
			button.setLayoutParams(buttonParams);
			// A null background leaves the button with no background drawable.
			button.setBackgroundDrawable(background);
			line.addView(view);
			break;
		}
		case 2: {
			ImageView imageView = new ImageView(context);
			view = imageView;
			LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			imageViewParams.gravity = Gravity.CENTER;
			imageViewParams.setMargins(0, 0, DensityUtils.dipToPx(context, 15),
					0);
			imageView.setLayoutParams(imageViewParams);
			imageView.setClickable(true);
			imageView.setBackgroundDrawable(background);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			line.addView(view);
			break;
		}
		default:
			break;
		}

		// The divider is added first so it sits above the line in the vertical container.
		layout.addView(createDivider(context));
		layout.addView(line);

		return new LabeledFieldViews<LinearLayout, ClearableEditText, View>(
				layout, editText, view);
	}

	/**
	 * Read-only counterpart of createEditRowWithButton. The main widget is an 18-dip black
	 * TextView, the divider is added only when divided is true, and a mode-1 button wraps its
	 * content instead of being 32 dip high.
	 */
	public static LabeledFieldViews<LinearLayout, TextView, View> createTextRow(
			Context context, int imageButtonMode, boolean divided, String hint,
			Drawable background) {
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout line = new LinearLayout(context);
		LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lineLayoutParams.gravity = Gravity.CENTER;
		line.setLayoutParams(lineLayoutParams);
		line.setOrientation(LinearLayout.HORIZONTAL);

		TextView textView = new TextView(context);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		textParams.gravity = Gravity.CENTER;
		textView.setLayoutParams(textParams);
		textView.setPadding(0, DensityUtils.dipToPx(context, 10),
				DensityUtils.dipToPx(context, 15),
				DensityUtils.dipToPx(context, 10));
		// The hint argument becomes the view's text, not its hint.
		textView.setText(hint);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		textView.setTextColor(Color.BLACK);
		textView.setHintTextColor(ThemeColors.dividerColor);
		line.addView(textView);

		View view = null;
		// 1: trailing button, 2: trailing clickable image
		switch (imageButtonMode) {
		case 1: {
			Button button = new Button(context);
			view = button;
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonParams.gravity = Gravity.CENTER;
			buttonParams.setMargins(0, 0, DensityUtils.dipToPx(context, 15), 0);
			button.setLayoutParams(buttonParams);
			button.setBackgroundDrawable(background);
			line.addView(view);
			break;
		}
		case 2: {
			ImageView imageView = new ImageView(context);
			view = imageView;
			LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			imageViewParams.gravity = Gravity.CENTER;
			imageViewParams.setMargins(0, 0, DensityUtils.dipToPx(context, 15),
					0);
			imageView.setLayoutParams(imageViewParams);
			imageView.setClickable(true);
			imageView.setBackgroundDrawable(background);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			line.addView(view);
			break;
		}
		default:
			break;
		}
		if (divided) {
			layout.addView(createDivider(context));
		}
		layout.addView(line);

		return new LabeledFieldViews<LinearLayout, TextView, View>(layout,
				textView, view);
	}

	/**
	 * Builds a full-width button on a background_down nine-patch, with margins and padding of 15
	 * dip at the sides and 10 dip above and below. Each call opens and decodes the asset images
	 * again. btn_background serves as both the normal and the focused image,
	 * btn_background_disable as the disabled one and btn_background_press as the pressed one.
	 */
	public static Pair<LinearLayout, Button> createButtonRow(Context context,
			boolean divided, String text, int textSizeDip, int textColor) {
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.VERTICAL);

		layout.setBackgroundDrawable(loadNinePatch(context,
				AssetLoader.getInstance().open("background_down.9.png"),
				"background_down.9.png"));

		Button button = new Button(context);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(DensityUtils.dipToPx(context, 15),
				DensityUtils.dipToPx(context, 10),
				DensityUtils.dipToPx(context, 15),
				DensityUtils.dipToPx(context, 10));
		button.setLayoutParams(buttonParams);
		button.setText(text);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDip);
		button.setTextColor(textColor);
		button.setBackgroundDrawable(createStateListDrawable(loadNinePatch(
				context, AssetLoader.getInstance()
						.open("btn_background.9.png"), "btn_background.9.png"),
				loadNinePatch(context, AssetLoader.getInstance().open(
						"btn_background_disable.9.png"),
						"btn_background_disable.9.png"), loadNinePatch(context,
						AssetLoader.getInstance().open("btn_background.9.png"),
						"btn_background.9.png"), loadNinePatch(context,
						AssetLoader.getInstance()
								.open("btn_background_press.9.png"),
						"btn_background_press.9.png")));
		// Padding is set after the background, since setting a background drawable can change a
		// view's padding.
		button.setPadding(DensityUtils.dipToPx(context, 15),
				DensityUtils.dipToPx(context, 10),
				DensityUtils.dipToPx(context, 15),
				DensityUtils.dipToPx(context, 10));

		if (divided) {
			layout.addView(createDivider(context));
		}
		layout.addView(button);

		return new Pair<LinearLayout, Button>(layout, button);
	}

	/**
	 * Two-image shortcut: there is no disabled entry, and the normal image also serves for focus.
	 */
	public static Drawable createStateDrawable(Drawable normalDrawable,
			Drawable pressedDrawable) {
		return createStateListDrawable(normalDrawable, null, normalDrawable,
				pressedDrawable);
	}

	/**
	 * A ColorStateList takes the first state set the view matches, so the order matters. Pressed
	 * or selected while enabled gives pressedColor, any other enabled state gives normalColor, and
	 * the empty set catches the rest, which are disabled views. A disabled but pressed view fails
	 * the first three rows and gets disabledColor.
	 */
	public static ColorStateList createColorStateList(int normalColor,
			int pressedColor, int disabledColor) {
		int[][] states = new int[4][];
		states[0] = new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_selected,
				android.R.attr.state_enabled };
		states[2] = new int[] { android.R.attr.state_enabled };
		states[3] = new int[] {};

		int[] colors = new int[4];
		colors[0] = pressedColor;
		colors[1] = pressedColor;
		colors[2] = normalColor;
		colors[3] = disabledColor;
		return new ColorStateList(states, colors);
	}

	/**
	 * The first matching entry wins. Enabled views get the pressed, then the focused, then the
	 * normal image. A view that isn't enabled gets disabledDrawable when one is given, else
	 * focusedDrawable if it is focused, else normalDrawable. For example, an enabled, focused,
	 * unpressed view skips the pressed entry and gets focusedDrawable.
	 */
	public static Drawable createStateListDrawable(Drawable normalDrawable,
			Drawable disabledDrawable, Drawable focusedDrawable,
			Drawable pressedDrawable) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				pressedDrawable);
		stateListDrawable.addState(View.ENABLED_FOCUSED_STATE_SET,
				focusedDrawable);
		stateListDrawable.addState(View.ENABLED_STATE_SET, normalDrawable);
		if (disabledDrawable != null) {
			// A negative attribute id matches views in which that state is absent.
			stateListDrawable.addState(new int[] { -android.R.attr.state_enabled },
					disabledDrawable);
		}
		stateListDrawable.addState(View.FOCUSED_STATE_SET, focusedDrawable);
		stateListDrawable.addState(View.EMPTY_STATE_SET, normalDrawable);
		return stateListDrawable;
	}

	/**
	 * Decodes the stream into a bitmap. A bitmap with a valid nine-patch chunk becomes a
	 * NinePatchDrawable with zero padding; any other becomes a plain BitmapDrawable that stretches
	 * as a whole. name is passed only as the drawable's source name.
	 */
	public static Drawable loadNinePatch(Context context, InputStream in,
			String name) {
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		byte[] chunk = bitmap.getNinePatchChunk();
		boolean result = NinePatch.isNinePatchChunk(chunk);
		if (result) {
			return new NinePatchDrawable(context.getResources(), bitmap, chunk,
					new Rect(), name);
		} else {
			return new BitmapDrawable(context.getResources(), bitmap);
		}
	}

	/**
	 * Shared counter behind generateViewId; it starts at 1 and holds the next value to hand out.
	 */
	private static final AtomicInteger nextViewId = new AtomicInteger(1);

	/**
	 * Compare-and-set loop: it reads the counter and computes the next value, wrapping from past
	 * 0x00FFFFFF back to 1. It retries if another thread changed the counter in between. The
	 * returned id ORs in 0x10000000: counter 5 returns 0x10000005 and leaves 6, and counter
	 * 0x00FFFFFF returns 0x10FFFFFF and resets to 1, so ids repeat after the wrap.
	 */
	public static int generateViewId() {
		for (;;) {
			final int result = nextViewId.get();
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) {
				newValue = 1;
			}
			if (nextViewId.compareAndSet(result, newValue)) {
				return 0x10000000 | result;
			}
		}
	}

	/**
	 * Modal message dialog that can't be closed by the back key or an outside touch. Only its
	 * positive button dismisses it, and EditTextDialogListener then returns focus to editText.
	 */
	public static void showEditDialog(Context context, EditText editText,
			String errorMessage) {
		final AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage(errorMessage)
				.setPositiveButton("确定", new EditTextDialogListener(editText, context))
				.setCancelable(false).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Plain dialog with one button and no listener; the platform dismisses it when the button is
	 * clicked, and the back key can still cancel it.
	 */
	public static void showAlertDialog(Context context, String title,
			String content) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(content)
				.setNegativeButton("确定", null).show();
	}
}
