package com.vallalia.hotel.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.hotel.ActivityHost;
import com.vallalia.hotel.R;

/**
 * Switches a screen area between its content and the page states drawn over or in place of it:
 * 1 content, 2 no data (title and the server's text), 3 network failure (retry reloads the data),
 * 5 loading, 7 login needed (the button logs in again), 8 location failure (retry locates again).
 * The buttons call the host's refreshData, refreshLogin and refreshLocation.
 */
public class StateViewManager implements View.OnClickListener {

	/**
	 * These numbers are what callers pass to setState; any value other than 1 that is not listed
	 * below renders as the no-data state.
	 */
	private static final int STATE_CONTENT = 1;
	private static final int STATE_NO_DATA = 2;
	private static final int STATE_NETWORK_FAILED = 3;
	private static final int STATE_LOADING = 5;
	private static final int STATE_LOGIN = 7;
	private static final int STATE_LOCATION_FAILED = 8;

	private final ActivityHost host;
	private final ViewGroup root;
	private final View content;
	private LinearLayout stateView;
	private ProgressBar progress;
	private TextView titleText;
	private TextView messageText;
	private Button actionButton;
	private int state = STATE_CONTENT;
	private String noDataTitle;
	private String noDataSubtitle;
	private String customMessage;

	public StateViewManager(ActivityHost host, ViewGroup root, View content) {
		this.host = host;
		this.root = root;
		this.content = content;
	}

	/**
	 * The content state only hides the state view. Every other state builds the state view on
	 * first use, so screens that never leave the content state never create it.
	 */
	public void setState(int state) {
		this.state = state;
		if (state == STATE_CONTENT) {
			if (stateView != null) {
				stateView.setVisibility(View.GONE);
			}
			content.setVisibility(View.VISIBLE);
			return;
		}
		if (stateView == null) {
			createStateView();
		}
		// When content is root itself, hiding it would also hide the state view added inside it,
		// so it stays visible and the state view covers its children instead.
		if (content != root) {
			content.setVisibility(View.GONE);
		}
		// Texts are filled in before the view is shown, so the first frame already has the new
		// state's texts.
		render();
		stateView.setVisibility(View.VISIBLE);
	}

	public void setNoDataTitle(String title) {
		noDataTitle = title;
		refresh();
	}

	public void setNoDataSubtitle(String subtitle) {
		noDataSubtitle = subtitle;
		refresh();
	}

	/**
	 * The text shown in the login state, such as the server's reason.
	 */
	public void setCustomMessage(String message) {
		customMessage = message;
		refresh();
	}

	/**
	 * A setter redraws at once only while a state view is showing. Otherwise the value waits for
	 * the next setState.
	 */
	private void refresh() {
		if (stateView != null && state != STATE_CONTENT) {
			render();
		}
	}

	private void render() {
		Context context = root.getContext();
		progress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		String title;
		String message = null;
		String action = null;
		switch (state) {
		case STATE_LOADING:
			title = context.getString(R.string.state_loading);
			break;
		case STATE_NETWORK_FAILED:
			title = context.getString(R.string.net_network_error);
			action = context.getString(R.string.retry);
			break;
		case STATE_LOGIN:
			// A null or empty custom message falls back to the default login text.
			title = TextUtils.isEmpty(customMessage) ? context.getString(R.string.state_login) : customMessage;
			action = context.getString(R.string.uc_login);
			break;
		case STATE_LOCATION_FAILED:
			title = context.getString(R.string.state_location_failed);
			action = context.getString(R.string.retry);
			break;
		// This covers the no-data state and any unlisted state. It has no action, so the button is
		// hidden and a click does nothing.
		default:
			title = TextUtils.isEmpty(noDataTitle) ? context.getString(R.string.state_no_data) : noDataTitle;
			message = noDataSubtitle;
			break;
		}
		titleText.setText(title);
		messageText.setText(message);
		// The message line is hidden when there is no subtitle, so the title stays centred.
		messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		actionButton.setText(action);
		// Only states with an action show the button; onClick handles exactly those three states.
		actionButton.setVisibility(action == null ? View.GONE : View.VISIBLE);
	}

	private void createStateView() {
		Context context = root.getContext();
		stateView = new LinearLayout(context);
		stateView.setOrientation(LinearLayout.VERTICAL);
		stateView.setGravity(Gravity.CENTER);
		stateView.setBackgroundColor(context.getResources().getColor(R.color.state_background));
		// Clickable so that taps on the state view do not reach the views beneath it.
		stateView.setClickable(true);

		progress = new ProgressBar(context);
		stateView.addView(progress, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleText = new TextView(context);
		titleText.setTextSize(16);
		titleText.setTextColor(context.getResources().getColor(R.color.state_text));
		titleText.setGravity(Gravity.CENTER);
		stateView.addView(titleText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		messageText = new TextView(context);
		messageText.setTextSize(14);
		messageText.setTextColor(context.getResources().getColor(R.color.state_subtext));
		messageText.setGravity(Gravity.CENTER);
		stateView.addView(messageText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		actionButton = new Button(context);
		actionButton.setOnClickListener(this);
		stateView.addView(actionButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// In place of the content when it is a child of root; over root's children in a frame;
		// ahead of them in a linear layout.
		int index = root.indexOfChild(content);
		// A LinearLayout stacks its children, so the state view takes content's slot and a copy of
		// its params, filling the same place while content is GONE.
		if (index >= 0 && content.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			root.addView(stateView, index, new LinearLayout.LayoutParams((LinearLayout.LayoutParams) content.getLayoutParams()));
		} else if (index >= 0) {
			// This puts it right after content in drawing order, over it, filling root.
			root.addView(stateView, index + 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else if (root instanceof FrameLayout || root instanceof RelativeLayout) {
			root.addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			// Root does not hold content and stacks its children, so the state view goes first.
			root.addView(stateView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void onClick(View v) {
		if (state == STATE_NETWORK_FAILED) {
			host.refreshData();
		} else if (state == STATE_LOGIN) {
			host.refreshLogin();
		} else if (state == STATE_LOCATION_FAILED) {
			host.refreshLocation();
		}
	}
}
