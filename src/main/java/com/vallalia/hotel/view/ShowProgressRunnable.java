/*
 * Reveals the loading spinner after the loading text has been measured, making the spinner a
 * square whose side equals the text's measured height.
 */
package com.vallalia.hotel.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ShowProgressRunnable implements Runnable {
	final RoomDetailDialog dialog;
	final ProgressBar progressBar;
	final TextView textView;

	ShowProgressRunnable(RoomDetailDialog dialog, ProgressBar progressBar, TextView textView) {
		this.dialog = dialog;
		this.progressBar = progressBar;
		this.textView = textView;
	}

	@Override
	public final void run() {
		// Example: text measured 40 px tall gives a 40 by 40 spinner.
		progressBar.setLayoutParams(new LinearLayout.LayoutParams(textView.getMeasuredHeight(),
				textView.getMeasuredHeight()));
		progressBar.setVisibility(View.VISIBLE);
	}
}
