package com.vallalia.hotel.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.R;

/**
 * The app's own title bar (the screens have no action bar). The title container holds the side
 * bar (back button left, items right) at index 0 and the centre view at index 1; the centre view
 * is placed by TitleBarUpdater between equal side margins so that it stays centred. A small title
 * line below shows only when it has text.
 */
public class TitleBarNew extends LinearLayout {

	final FrameLayout titleContainer;
	View centerView;
	private final TextView backButton;
	private final LinearLayout itemsContainer;
	private final TextView smallTitle;
	private EditText searchEditText;
	private ImageView clearIcon;
	private Button searchButton;

	public TitleBarNew(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.common_app_color));
		// Height of the title row only; the small title line, when shown, adds to the bar's
		// height.
		int height = dp(48);

		titleContainer = new FrameLayout(context);
		addView(titleContainer, LayoutParams.MATCH_PARENT, height);

		LinearLayout sideBar = new LinearLayout(context);
		sideBar.setGravity(Gravity.CENTER_VERTICAL);
		// Added first, so it sits at index 0 below the centre view.
		titleContainer.addView(sideBar, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		backButton = new TextView(context);
		backButton.setText(R.string.back);
		backButton.setTextColor(getResources().getColor(R.color.titlebar_text_color));
		backButton.setTextSize(16);
		backButton.setGravity(Gravity.CENTER);
		backButton.setPadding(dp(12), 0, dp(12), 0);
		backButton.setOnClickListener(new BackClickListener(this));
		sideBar.addView(backButton, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		// A weighted spacer pushes the items container to the right end.
		sideBar.addView(new View(context), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

		itemsContainer = new LinearLayout(context);
		itemsContainer.setGravity(Gravity.CENTER_VERTICAL);
		sideBar.addView(itemsContainer, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		smallTitle = new TextView(context);
		smallTitle.setTextColor(getResources().getColor(R.color.titlebar_text_color));
		smallTitle.setTextSize(12);
		smallTitle.setGravity(Gravity.CENTER);
		smallTitle.setVisibility(GONE);
		addView(smallTitle, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private int dp(float value) {
		// Rounds to the nearest pixel: 48 dp at density 1.33 is 63.84 px, which becomes 64.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Shows or hides the back button, puts the items on the right and the centre item in the
	 * middle.
	 */
	public void setTitleBar(boolean showBackButton, TitleBarCenterItem centerItem, TitleBarItem... items) {
		backButton.setVisibility(showBackButton ? VISIBLE : GONE);
		// Items from any earlier call are dropped. A null array and null entries are skipped.
		itemsContainer.removeAllViews();
		if (items != null) {
			for (TitleBarItem item : items) {
				if (item != null) {
					itemsContainer.addView(item, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
			}
		}
		setCenterView(centerItem);
	}

	private void setCenterView(View view) {
		centerView = view;
		// Placement runs later on the UI thread, after the current layout work. Each call posts
		// another update.
		post(new TitleBarUpdater(this));
	}

	/**
	 * The width kept free on each side of the centre view: the wider of the back button and the
	 * items.
	 */
	int getSideMargin() {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int exact = MeasureSpec.makeMeasureSpec(titleContainer.getHeight(), MeasureSpec.EXACTLY);
		// Measured here rather than read, so the margin is right even before these views have been
		// laid out.
		backButton.measure(unspecified, exact);
		itemsContainer.measure(unspecified, exact);
		// A hidden back button frees the left side. The margin still matches the items, so both
		// sides stay equal and the centre view stays centred.
		int left = backButton.getVisibility() == GONE ? 0 : backButton.getMeasuredWidth();
		// For example, a 120 px back button and 200 px of items keep 200 px free on each side.
		return Math.max(left, itemsContainer.getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The centre view's width follows the bar's width.
		if (centerView != null && w != oldw) {
			post(new TitleBarUpdater(this));
		}
	}

	public void setBackButtonClickListener(View.OnClickListener listener) {
		// This replaces the BackClickListener set in the constructor.
		backButton.setOnClickListener(listener);
	}

	public void setTitle(String title) {
		if (centerView instanceof TitleBarCenterItem) {
			((TitleBarCenterItem) centerView).setContent(title);
		}
	}

	public void setSmallTitle(String title) {
		smallTitle.setText(title);
		// Null or empty hides the line, and the bar shrinks back to the title row.
		smallTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
	}

	/**
	 * Title bar types sent by the server: 1 blue, 2 gray, 3 transparent; any other keeps the app
	 * colour.
	 */
	public void setTitleBarStyle(int type) {
		// Any type other than 1, 2 or 3 falls through to the app colour.
		int color = R.color.common_app_color;
		if (type == 1) {
			color = R.color.titlebar_background_color_blue;
		} else if (type == 2) {
			color = R.color.titlebar_background_color_gray;
		} else if (type == 3) {
			color = R.color.titlebar_background_color_transparent;
		}
		setBackgroundColor(getResources().getColor(color));
	}

	/**
	 * Turns the centre into a search box: an edit field, a clear icon shown by the screen when
	 * there is text, and a search button. The clear icon and the button report clicks to the given
	 * listener under their own ids.
	 */
	public void setSearchBar(View.OnClickListener clickListener, boolean editEnabled, boolean btnEnabled) {
		Context context = getContext();
		LinearLayout searchBar = new LinearLayout(context);
		searchBar.setGravity(Gravity.CENTER_VERTICAL);

		searchEditText = new EditText(context);
		searchEditText.setSingleLine(true);
		searchEditText.setEnabled(editEnabled);
		searchBar.addView(searchEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		clearIcon = new ImageView(context);
		// Fresh ids on every call keep the two apart in the shared listener's getId(). Callers
		// should re-read them through the getters after each setSearchBar.
		clearIcon.setId(generateViewId());
		clearIcon.setImageResource(R.drawable.titlebar_clear);
		clearIcon.setVisibility(GONE);
		clearIcon.setOnClickListener(clickListener);
		searchBar.addView(clearIcon, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		searchButton = new Button(context);
		searchButton.setId(generateViewId());
		searchButton.setText(R.string.search);
		searchButton.setEnabled(btnEnabled);
		searchButton.setOnClickListener(clickListener);
		searchBar.addView(searchButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// This replaces any centre item. setTitle then does nothing, because the centre is no
		// longer a TitleBarCenterItem.
		setCenterView(searchBar);
	}

	/**
	 * These three getters return null until setSearchBar has been called.
	 */
	public Button getSearchButton() {
		return searchButton;
	}

	public EditText getSearchEditText() {
		return searchEditText;
	}

	public ImageView getClearIcon() {
		return clearIcon;
	}
}
