/*
 * Holds one month of the calendar list: a header row inflated from item_header2 above a MonthView
 * that draws the month's DayCells. It keeps the press state (pressedDay, pressTimer, touchEnded)
 * that MonthView, LongPressTask and LongPressRunnable share. It also holds the static line
 * positions and paint for the grid.
 */
package com.vallalia.hotel.calendar;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vallalia.hotel.BaseActivity;
import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.R;

import java.util.ArrayList;
import java.util.Timer;

public class CalendarListMonth extends LinearLayout {
	public String title;
	public ArrayList<DayCell> days = new ArrayList<DayCell>();
	public CalendarListener listener;

	private final CalendarListMonth$MonthView monthView;
	static LinearLayout.LayoutParams matchWrapParams;
	static Paint linePaint;
	/**
	 * Seven horizontal lines, each stored as four floats (x0, y0, x1, y1).
	 */
	static float[] linePos = new float[28];
	DayCell pressedDay = null;
	Timer pressTimer;
	boolean touchEnded;

	static {
		for (int i = 0; i < linePos.length; i += 4) {
			linePos[i] = 0;
			// Line k sits k row heights down; for example, i = 8 gives y = 2 × rowHeight.
			linePos[i + 1] = DayCell.rowHeight * (i / 4);
			linePos[i + 2] = QunarApp.screenWidth;
			linePos[i + 3] = linePos[i + 1];
		}

		linePaint = new Paint();
		linePaint.setColor(0xffc7ced4);
		linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		linePaint.setStrokeWidth(1);
	}

	public final void invalidateView() {
		this.monthView.invalidate();
	}

	public CalendarListMonth(BaseActivity activity, String title, ArrayList<DayCell> days, CalendarListener listener) {
		super(activity);

		this.title = title;
		this.days = days;
		for (int i = 0; i < days.size(); i++) {
		}

		this.listener = listener;

		setOrientation(VERTICAL);
		addView(View.inflate(activity, R.layout.item_header2, null), matchWrapParams);

		this.monthView = new CalendarListMonth$MonthView(this, activity);
		addView(this.monthView);

		// A timer exists before the first touch, so cancelling it on up or cancel works even when
		// no down landed on a day.
		this.pressTimer = new Timer();
	}

	static {
		matchWrapParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Reports the grid's position rather than the header's, because day bounds are relative to the
	 * MonthView.
	 */
	@Override
	public void getLocationOnScreen(int[] location) {
		this.monthView.getLocationOnScreen(location);
	}

}
