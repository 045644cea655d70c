package com.vallalia.hotel.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Scales a picture to fill a fixed size (an image view's), keeping its proportions and cutting
 * off what sticks out on either side. A size that isn't fixed (0 or less) leaves pictures as they
 * are.
 */
public final class BitmapResizer implements Transformation {

	private final int width;
	private final int height;

	public BitmapResizer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * The resized picture; the source is recycled when a new one is made.
	 */
	@Override
	public Bitmap transform(Bitmap source) {
		if (width <= 0 || height <= 0 || (source.getWidth() == width && source.getHeight() == height)) {
			return source;
		}
		// The larger factor makes both sides cover the target. E.g. 400x200 into 100x100: scale
		// 0.5 gives 200x100, shifted by -50 so 50 px are cut on each side.
		float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
		Bitmap result = Bitmap.createBitmap(width, height,
				source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
		new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		// Picasso's Transformation contract requires recycling the source when a new bitmap is
		// returned.
		source.recycle();
		return result;
	}

	@Override
	public String key() {
		// The size is in the key so that cached results for different sizes don't mix.
		return "resize(" + width + "x" + height + ")";
	}
}
