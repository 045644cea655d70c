/*
 * Paints one line of text on a rounded rectangle filled with a colour, sized to fit the text plus
 * padding on every side. calcBounds measures the text for the current text size. The intrinsic
 * size is that measure rounded up, and draw lays out background and text inside the current
 * bounds. Constructors default to 15dp text, white text, a 4dp corner radius and 2dp padding.
 */
package qunar.lego.graphic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.FloatMath;

import com.vallalia.hotel.QunarApp;

import qunar.lego.compat.BitmapHelper;

public class TextDrawable extends ColorDrawable {

	private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final String mString;
	private float width = 0;
	private float height = 0;
	private float mBaseLine;
	private final int mColor;
	private final int mPadding;
	private final int mTextColor;
	private final float mCorner;
	public static int defaultTextSize = 15;
	
	public TextDrawable(int color, String string) {
		this(color, string, BitmapHelper.dip2px(QunarApp.getContext(), defaultTextSize));
	}

	public TextDrawable(int color, String string, float textSize) {
		this(color, string, textSize, Color.WHITE);
	}
	
	public TextDrawable(int color, String string, float textSize, int textColor) {
		this(color, string, textSize, textColor, BitmapHelper.dip2px(QunarApp.getContext(), 4));
	}

	public TextDrawable(int color, String string, float textSize, int textColor, float corner) {
		this(color, string, textSize, textColor, corner, 
				BitmapHelper.dip2px(QunarApp.getContext(), 2));
	}

	public TextDrawable(int color, String string, float textSize, int textColor, float corner, int padding) {
		super(color);
		mColor = color;
		// Null or empty input becomes "", so measureText and drawText always get a non-null
		// string.
		mString = TextUtils.isEmpty(string) ? "" : string;
		mCorner = corner;
		mPadding = padding;
		mTextColor = textColor;
		setTextSize(textSize);
	}
	
	private void calcBounds(String string) {
		Paint.FontMetrics metrics = mPaint.getFontMetrics();
		// Ascent is negative, so negating it gives the distance from the top of the text box to
		// the baseline.
		mBaseLine = -metrics.ascent;
		// For example, ascent -14, descent 4 and padding 2 give height 22. The baseline is 14 and
		// the text is drawn at top+16.
		height = metrics.descent - metrics.ascent + 2 * mPadding;
		width = mPaint.measureText(string) + 2 * mPadding;
	}

	public void setTextSize(float textSize) {
		mPaint.setTextSize(textSize);
		calcBounds(mString);
	}

	@Override
	public void draw(Canvas canvas) {
		// A single paint serves both the fill and the text, so its colour must be set before each
		// call.
		mPaint.setColor(mColor);
		canvas.drawRoundRect(new RectF(getBounds()), mCorner, mCorner, mPaint);
		mPaint.setColor(mTextColor);
		canvas.drawText(mString, getBounds().left + mPadding, getBounds().top + mBaseLine + mPadding,  mPaint);
	}
	
	@Override
	public int getIntrinsicHeight() {
		// Rounding up keeps a fractional measure such as 21.3 from clipping; it reports 22.
		return (int) FloatMath.ceil(height);
	}
	
	@Override
	public int getIntrinsicWidth() {
		return (int) FloatMath.ceil(width);
	}
}
