/*
 * Draws a list of child drawables one after another, left to right or top to bottom, with a fixed
 * gap between neighbours. Sizing and drawing follow the same layout. Intrinsic size is the sum of
 * the children along the orientation axis plus one gap per adjacent pair, and the largest child
 * across that axis. Each child is placed at its own intrinsic size, starting from the canvas
 * origin rather than from getBounds(). Alpha and colour filters are passed on to every child.
 */
package qunar.lego.graphic;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import com.vallalia.hotel.QunarApp;
import com.Vallalia.sdk.pay.utils.QArrays;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import qunar.lego.compat.BitmapHelper;

public class ConnectorDrawable extends Drawable {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	
	private final ArrayList<Drawable> mDrawables = new ArrayList<Drawable>();
	/**
	 * Defaults to 0 (HORIZONTAL). In draw and getIntrinsicHeight any value other than HORIZONTAL
	 * acts as vertical, but getIntrinsicWidth treats any value other than VERTICAL as horizontal.
	 */
	private int mOrientation;
	/**
	 * Gap in pixels between consecutive children. Adding it to int offsets drops the fraction, so
	 * 8.5 acts as 8 in draw.
	 */
	private float mDividePadding;
	
	public ConnectorDrawable() {
		mDividePadding = BitmapHelper.dip2px(QunarApp.getContext(), 4);
	}
	
	/**
	 * Chaining to this() sets the default 4dp gap before any children are added.
	 */
	public ConnectorDrawable(Drawable... drawables) {
		this();
		mDrawables.addAll(QArrays.asArrayList(drawables));
	}
	
	public ConnectorDrawable(Collection<Drawable> drawables) {
		this();
		mDrawables.addAll(drawables);
	}
	
	public float getDividePadding() {
		return mDividePadding;
	}

	public void setDividePadding(float padding) {
		mDividePadding = padding;
	}

	public int getOrientation() {
		return mOrientation;
	}

	public void setOrientation(int direction) {
		mOrientation = direction;
	}

	public void addDrawable(Drawable drawable) {
		mDrawables.add(drawable);
	}
	
	public Drawable removeDrawable(int index) {
		return mDrawables.remove(index);
	}
	
	public boolean removeDrawable(Drawable drawable) {
		return mDrawables.remove(drawable);
	}
	
	@Override
	public void draw(Canvas canvas) {
		// lx is the x offset and rx the y offset of the next child; only the one matching the
		// orientation grows. For example, horizontal widths 20 and 30 with an 8px gap put the
		// children at x=0 and x=28.
		int lx = 0; 
		int rx = 0;
		Drawable drawable;
		for (int i = 0; i < mDrawables.size(); ++i) {
			drawable = mDrawables.get(i);
			drawable.setBounds(lx, rx, lx + drawable.getIntrinsicWidth(), rx + drawable.getIntrinsicHeight());
			if (mOrientation == HORIZONTAL) {
				lx += drawable.getIntrinsicWidth() + mDividePadding;
			} else {
				rx += drawable.getIntrinsicHeight() + mDividePadding;
			}
			drawable.draw(canvas);
		}
	}
	
	@Override
	public void setAlpha(int alpha) {
		for (Drawable drawable : mDrawables) {
			drawable.setAlpha(alpha);
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		for (Drawable drawable : mDrawables) {
			drawable.setColorFilter(cf);
		}
	}

	@Override
	public int getOpacity() {
		return android.graphics.PixelFormat.OPAQUE;
	}
	
	@Override
	public int getIntrinsicHeight() {
		int h;
		ArrayList<Integer> arrayList = new ArrayList<Integer>(mDrawables.size());
		for (Drawable drawable : mDrawables) {
			arrayList.add(drawable.getIntrinsicHeight());
		}
		if (mOrientation == HORIZONTAL) {
			// Collections.max needs at least one child; with an empty list it throws
			// NoSuchElementException.
			h = Collections.max(arrayList);
		} else {
			h = 0;
			for (Integer w : arrayList) {
				h += w;
			}
			// With n children there are n-1 gaps. Heights 10 and 14 with a 4px gap give 28; a
			// float product is truncated back into the int.
			h += mDividePadding * (mDrawables.size() - 1);
		}
		return h;
	}
	
	@Override
	public int getIntrinsicWidth() {
		int w;
		ArrayList<Integer> arrayList = new ArrayList<Integer>(mDrawables.size());
		for (Drawable drawable : mDrawables) {
			arrayList.add(drawable.getIntrinsicWidth());
		}
		if (mOrientation == VERTICAL) {
			w = Collections.max(arrayList);
		} else {
			w = 0;
			for (Integer h : arrayList) {
				w += h;
			}
			w += mDividePadding * (mDrawables.size() - 1);
		}
		return w;
	}

}
