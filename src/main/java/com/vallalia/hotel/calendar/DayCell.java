/*
 * Holds one calendar day's rectangle, date, text and state, and draws it on the month's canvas.
 * State is packed into flags. The low bits are independent markers: weekend, inactive, last minute
 * and today. Bits 12 and up hold a kind set by setKind, which draw reads with flags >> 12 to
 * choose a circle, bold text or plain text, and a second line below. Paints are static and shared
 * by all cells; the column width and circle size come from the screen width.
 */
package com.vallalia.hotel.calendar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.vallalia.hotel.QunarApp;

import java.util.Calendar;

import qunar.lego.compat.BitmapHelper;
import qunar.lego.utils.ObjectEmptyUtils;

/**
 * 日历的每一个格子
 * 
 * 
 */
public final class DayCell {

	/**
	 * Width of one weekday column: screen width / 7.
	 */
	public static final float columnWidth;

	// 列宽，屏幕宽度的1/7

	public static final float rowHeight;

	/**
	 * Radius of the selection circle: screen width / 20.
	 */
	private static final float circleRadius;

	private static final Paint textPaint;

	private static final Paint grayTextPaint;

	private static final Paint accentPaint;

	private static final Paint whitePaint;

	private static final Paint boldPaint;

	private static final Paint circlePaint;

	private static final Paint labelPaint;

	private static final Paint smallTextPaint;

	private static final Paint smallAccentPaint;

	/**
	 * Height of "15" at the base text size, measured once; draw uses it to center the circle on
	 * the day number.
	 */
	private static final Rect textBounds;

	public final RectF bounds;

	public final Calendar date;

	/**
	 * Low bits are FLAG_* markers; bits 12–15 hold the kind (1 check-in, 2 in range, 3 check-out,
	 * 4 circled, 0 plain).
	 */
	public int flags;

	/**
	 * Shown instead of the day number when non-empty and the cell is not today.
	 */
	public final String priceText;

	/**
	 * Optional second line below the number, colored by FLAG_LAST_MINUTE.
	 */
	public String note;

	public static final int FLAG_WEEKEND = 1; // 周末

	public static final int FLAG_INACTIVE = 2; // 当天之前

	public static final int FLAG_TODAY = 16; // 当天

	public static final int FLAG_LAST_MINUTE = 8;

	public final void addFlag(int flag)
	{
		flags |= flag;
	}

	public final boolean contains(float x, float y)
	{
		// Bounds shrink by 1 px on every side, so a touch on the line between two cells hits
		// neither.
		return (x >= (bounds.left + 1) && y >= (bounds.top + 1) && x < (bounds.right - 1) && y < (bounds.bottom - 1));
	}

	public final void draw(Canvas canvas)
	{
		String str = null;
		float textY = 0;
		Paint targetPaint = null;

		float f = bounds.top;
		// The main text baseline sits a little below the vertical middle of the cell.
		float f2 = bounds.height() / 2.16F;
		textY = f + f2;

		switch (flags >> 12)
		{
		case 1: // '\001'
		case 3: // '\003'
		case 4: // '\004'
			/***************************
			 * 画圈
			 ***************************/
			canvas.drawCircle(bounds.centerX(), textY - (textBounds.height() / 2f), circleRadius, circlePaint);
			targetPaint = whitePaint;
			str = getDayText();
			break;
		case 2: // '\002'
			targetPaint = boldPaint;
			str = getDayText();
			break;
		case 0: // '\0'
			if (hasFlag(FLAG_INACTIVE))
				targetPaint = grayTextPaint;
			else if (hasFlag(FLAG_WEEKEND))
				targetPaint = accentPaint;
			else
				targetPaint = textPaint;

			if (hasFlag(FLAG_TODAY))
			{
				// The static paint is shared and resized on every draw, so each branch sets its
				// own size before drawing.
				targetPaint.setTextSize(BitmapHelper.iPXToPXF(26));
				str = "今天";
			}
			else if (!ObjectEmptyUtils.isEmpty2(priceText))
			{
				targetPaint.setTextSize(BitmapHelper.iPXToPXF(26));
				str = priceText;
			}
			else
			{
				targetPaint.setTextSize(BitmapHelper.iPXToPXF(32));
				str = getDayText();
			}
			break;
		}

		canvas.drawText(str, bounds.centerX(), textY, targetPaint);

		
		// 字符说明
		textY = 0;
		targetPaint = null;

		f = bounds.top;
		// The second line's baseline sits near the bottom of the cell.
		f2 = bounds.height() / 1.12F;
		textY = f + f2;
		String str2 = null;

		switch (flags >> 12) {
		case 1:
			str2 = "入住";
			targetPaint = labelPaint;
			break;
		case 3:
			str2 = "离店";
			targetPaint = labelPaint;
			break;
		// Kinds 0, 2 and 4 show the note instead of a check-in or check-out label.
		default:
			if (note != null) {
				str2 = note;
				if (hasFlag(FLAG_LAST_MINUTE))
					targetPaint = smallAccentPaint;
				else
					targetPaint = smallTextPaint;
			}
			break;
		}

		if (str2 != null) {
			canvas.drawText(str2, bounds.centerX(), textY, targetPaint);
		}
	}

	public final boolean hasFlag(int flag)
	{
		return (flags & flag) != 0;
	}

	public final void setKind(int kind)
	{
		// -61441 is ~0xF000, so this clears the old kind bits before the new kind is ORed in; for
		// example, setKind(3) on flags 0x1002 gives 0x3002.
		flags &= -61441;
		flags = kind << 12 | flags;
	}

	public final String getDayText()
	{
		// Field 5 is Calendar.DAY_OF_MONTH.
		return String.valueOf(date.get(5));
	}

	static
	{
		columnWidth = QunarApp.screenWidth / 7f;
		rowHeight = BitmapHelper.iPXToPXF(140);
		circleRadius = QunarApp.screenWidth / 20f;

		textBounds = new Rect();

		textPaint = new Paint();
		textPaint.setColor(0xff333333);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(BitmapHelper.iPXToPXF(32));
		textPaint.setTextAlign(Paint.Align.CENTER);

		grayTextPaint = new Paint(textPaint);
		grayTextPaint.setColor(0xffc7ced4);

		accentPaint = new Paint(textPaint);
		accentPaint.setColor(0xffff3300);

		whitePaint = new Paint(textPaint);
		whitePaint.setColor(-1);

		boldPaint = new Paint(textPaint);
		boldPaint.setColor(0xff9d061c);
		boldPaint.setFakeBoldText(true);

		circlePaint = new Paint();
		circlePaint.setColor(0xff9d061c);
		circlePaint.setAntiAlias(true);

		labelPaint = new Paint(textPaint);
		labelPaint.setColor(0xff9d061c);
		labelPaint.setTextSize(BitmapHelper.iPXToPXF(28));

		smallTextPaint = new Paint(textPaint);
		smallTextPaint.setColor(0xffc7ced4);
		smallTextPaint.setTextSize(BitmapHelper.iPXToPXF(22));

		smallAccentPaint = new Paint(smallTextPaint);
		smallAccentPaint.setColor(0xffff3300);

		// Measured while textPaint is still at its initial 32-unit size.
		textPaint.getTextBounds("15", 0, "15".length(), textBounds);
	}

	public static RectF cellBounds(int offset, float rowTop)
	{
		// offset is a Calendar day of week (Sunday = 1), so Sunday takes column 0 and Saturday (7)
		// spans 6 to 7 column widths.
		float left = columnWidth * (offset - 1);
		float right = columnWidth * offset;
		return new RectF(left, rowTop, right, rowTop + rowHeight);
	}

	public DayCell(RectF rect, Calendar calendar, String str)
	{
		bounds = rect;
		date = calendar;
		priceText = str;

	}
}
