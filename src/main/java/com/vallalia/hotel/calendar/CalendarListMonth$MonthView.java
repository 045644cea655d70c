/*
 * Draws one month's grid and turns raw touches into day taps and held presses for the owning
 * month's listener. A down on an active cell records it in the month and schedules a LongPressTask
 * for 150 ms later. An up cancels that timer and reports a tap only if the finger is still inside
 * the same cell; otherwise it asks the listener to hide the press indicator.
 */
package com.vallalia.hotel.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;
import java.util.Timer;

/**
 * 每条月份展示的原始View，将背景、每月日期的绘制。
 * 
 * 
 */
public class CalendarListMonth$MonthView extends View
{

	/**
	 * Owning month: holds the day list, press state, timer and listener that this view reads and
	 * writes.
	 */
	final CalendarListMonth month;

	public CalendarListMonth$MonthView(CalendarListMonth month, Context context)
	{
		super(context);
		this.month = month;
		setLayoutParams(CalendarListMonth.matchWrapParams);
	}

	/**
	 * 计算高度<br>
	 * 和绘制的方式强相关
	 */
	@Override
	protected void onMeasure(int x, int y)
	{
		super.onMeasure(x, y);
		// Height is the bottom edge of the last cell, rounded up, so days must not be empty; the
		// width comes from the parent's measure.
		setMeasuredDimension(getMeasuredWidth(), (int) Math.ceil(month.days.get(month.days.size() - 1).bounds.bottom));
	}

	/**
	 * 先绘制日历<br>
	 * 再绘制分隔线
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		for (int i = 0; i < month.days.size(); i++)
			month.days.get(i).draw(canvas);

		// Row separators are drawn after the cells so they stay on top of the circles.
		canvas.drawLines(CalendarListMonth.linePos, CalendarListMonth.linePaint);
	}

	/**
	 * 对于月份item的触摸事件<br>
	 * 采用计时器的方式进行判断
	 */
	@Override
	public boolean onTouchEvent(MotionEvent motionevent)
	{
		switch (motionevent.getAction())
		{
		// ACTION_DOWN: inactive days (flag 2) are skipped, so they are never pressed or clicked.
		case 0: // '\0'
		{

			Iterator<DayCell> iterator = month.days.iterator();
			do
			{
				if (!iterator.hasNext())
					break;
				DayCell daycell = iterator.next();
				if (daycell.contains(motionevent.getX(), motionevent.getY()))
				{
					if (!daycell.hasFlag(2))
					{
						month.pressedDay = daycell;
						month.pressTimer = new Timer();
						month.touchEnded = false;
						month.pressTimer.schedule(new LongPressTask(month), 150L);
					}
					break;
				}
			} while (true);
			break;
		}
		case 1: // '\001'
		{
			month.touchEnded = true;
			// ACTION_UP: touchEnded is set before the cancel, so a LongPressRunnable that is
			// already posted skips onDayPressed.
			month.pressTimer.cancel();
			if (month.pressedDay != null)
			{
				if (month.pressedDay.contains(motionevent.getX(), motionevent.getY()))
				{
					/*************************************************
					 * 点击某一天
					 *************************************************/
					month.listener.onDayClicked(month, month.pressedDay);
				}
				else
				{
					month.listener.resetScroll();
				}
				month.pressedDay = null;
			}
			break;
		}
		// ACTION_CANCEL and ACTION_OUTSIDE drop the press without a click.
		case 3: // '\003'
		case 4: // '\004'
		{
			month.touchEnded = true;
			month.pressTimer.cancel();
			month.listener.resetScroll();
			month.pressedDay = null;
			break;
		}
		default:
			break;
		}
		return true;
	}

}
