/*
 * Builds a collapsible list row in code: a header row with a state image and a caller-supplied
 * group view, followed by a children section that starts hidden. Clicks on the header row go to an
 * ItemClickListener built around this item. toggleChildren, setChildrenVisibilityGone,
 * setChildrenVisibilityVisible and setOpenPosition keep three things in step: childrenHidden, the
 * children section's visibility and the image's drawable. radioStyle picks platform radio-button
 * drawables instead of the app's gather and spread drawables, and initViews chooses the first
 * image from it.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallalia.hotel.R;

public class QExpandableListViewItem extends LinearLayout {
	private Context context = null;

	private LinearLayout groupContainer = null;
	private LinearLayout headerLayout = null;
	/**
	 * Holds childContainer plus its bottom divider, so hiding this hides both the children and
	 * that divider.
	 */
	LinearLayout childrenLayout = null;

	private LinearLayout childContainer = null;
	ImageView groupImage = null;
	/**
	 * Starts true to match childrenLayout being created GONE in initViews.
	 */
	public boolean childrenHidden = true;

	int position = 0;
	boolean radioStyle = false;

	/**
	 * Set together with position in one call by setOnCallbackListener.
	 */
	ItemExpandListener callbackListener = null;

	// Switches the children between hidden and shown, updating the group image.
	static void toggleChildren(QExpandableListViewItem item) {
		// Flips the state on each call: a shown item becomes hidden with the collapsed image, and
		// a hidden one becomes shown with the expanded image.
		if (!item.childrenHidden) {
			item.childrenHidden = true;
			item.childrenLayout.setVisibility(View.GONE);

			if (item.radioStyle)
				item.groupImage.setBackgroundResource(android.R.drawable.radiobutton_off_background);
			else
				item.groupImage.setBackgroundResource(R.drawable.list_item_gather);
		} else {
			item.childrenHidden = false;
			item.childrenLayout.setVisibility(View.VISIBLE);

			if (item.radioStyle)
				item.groupImage.setBackgroundResource(android.R.drawable.radiobutton_on_background);
			else
				item.groupImage.setBackgroundResource(R.drawable.list_item_spread);
		}
	}

	/**
	 * Inflation from XML leaves radioStyle false, so this form always uses the gather and spread
	 * drawables.
	 */
	public QExpandableListViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initViews();
	}

	public QExpandableListViewItem(Context context, boolean radioStyle) {
		super(context);
		this.context = context;
		// Assigned before initViews so the first image already matches the style.
		this.radioStyle = radioStyle;

		initViews();
	}

	private void initViews() {
		this.setOrientation(LinearLayout.VERTICAL);

		LinearLayout imageParentLayout = new LinearLayout(context);
		imageParentLayout.setGravity(Gravity.CENTER_VERTICAL);

		groupContainer = new LinearLayout(context);
		groupContainer.setOrientation(LinearLayout.VERTICAL);
		groupContainer.setGravity(Gravity.CENTER_VERTICAL);

		groupImage = new ImageView(context);

		if (radioStyle)
			groupImage.setBackgroundResource(android.R.drawable.radiobutton_off_background);
		else
			groupImage.setBackgroundResource(R.drawable.list_item_gather);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		// These margins are raw pixels, not scaled by screen density.
		layoutParams.leftMargin = 8;
		layoutParams.rightMargin = 8;

		imageParentLayout.addView(groupImage, layoutParams);

		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the group container take all the width left after the image.
		layoutParams.weight = 1;
		imageParentLayout.addView(groupContainer, layoutParams);

		// Only the image-and-group row is clickable, not the divider or the children.
		imageParentLayout.setOnClickListener(new ItemClickListener(this));

		LinearLayout.LayoutParams dividingLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each divider is 1 pixel tall, and the same params object is handed to both divider views
		// below.
		dividingLayoutParams.height = 1;

		DividingLineView headerDividingLine = new DividingLineView(context);

		headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		headerLayout.addView(
				imageParentLayout,

				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		headerLayout.addView(headerDividingLine, dividingLayoutParams);

		DividingLineView childrenDividingLine = new DividingLineView(context);

		childContainer = new LinearLayout(context);
		childContainer.setOrientation(LinearLayout.VERTICAL);

		childrenLayout = new LinearLayout(context);
		// Hidden on creation, matching the initial childrenHidden of true.
		childrenLayout.setVisibility(View.GONE);
		childrenLayout.setOrientation(LinearLayout.VERTICAL);
		childrenLayout
				.addView(
						childContainer,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
		childrenLayout.addView(childrenDividingLine, dividingLayoutParams);

		addView(headerLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(childrenLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Only hides the image: passing true does not bring back an image that was hidden earlier.
	 */
	public void setShowGroupImage(boolean show) {
		if (!show)
			groupImage.setVisibility(View.GONE);
	}

	public void setChildrenVisibilityGone() {
		childrenHidden = true;
		childrenLayout.setVisibility(View.GONE);

		if (radioStyle)
			groupImage.setBackgroundResource(android.R.drawable.radiobutton_off_background);
		else
			groupImage.setBackgroundResource(R.drawable.list_item_gather);
	}

	public void setChildrenVisibilityVisible() {
		childrenHidden = false;
		childrenLayout.setVisibility(View.VISIBLE);

		if (radioStyle)
			groupImage.setBackgroundResource(android.R.drawable.radiobutton_on_background);
		else
			groupImage.setBackgroundResource(R.drawable.list_item_spread);
	}

	/**
	 * Each call appends another view; group views added earlier stay in place.
	 */
	public void setGroupView(View view) {
		groupContainer.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public final void addChildView(View view) {
		childContainer.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setOnCallbackListener(ItemExpandListener listener, int position) {
		this.callbackListener = listener;
		this.position = position;
	}

	/**
	 * Opens the children only when both numbers match: (3, 3) shows them, while (3, 4) changes
	 * nothing. It never closes an item that is already open.
	 */
	public void setOpenPosition(int currPosition, int index) {
		if (currPosition == index) {
			childrenHidden = false;
			childrenLayout.setVisibility(View.VISIBLE);

			if (radioStyle)
				groupImage
						.setBackgroundResource(android.R.drawable.radiobutton_on_background);
			else
				groupImage.setBackgroundResource(R.drawable.list_item_spread);
		}
	}

}
