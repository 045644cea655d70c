/*
 * Loads images into views through one shared Picasso instance, built on the first getInstance call
 * and backed by an ImageCache downloader when one can be created. The load methods turn an empty
 * URL into null, add a placeholder, resize or transformation as asked, and bind the request to the
 * view. showBitmap either starts such a load or shows a supplied bitmap and installs a
 * RetryClickListener that calls back into it with no bitmap to reload. release shuts Picasso down
 * and drops the singleton so the next getInstance builds a fresh loader.
 */
package com.vallalia.hotel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.log.ElapsedClock;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageLoader {
    /**
     * Returns the MD5 of the default-charset bytes of s as 32 lowercase hex digits, two per byte;
     * if MD5 is unavailable the decimal hashCode of s is returned instead.
     */
    static String md5(final String s) {
        String hashkey;
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // toHexString drops leading zeros, so byte 0x0A gives a and is padded to 0a.
                if (h.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(h);
            }
            hashkey = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            hashkey = String.valueOf(s.hashCode());
        }
        return hashkey;
    }

    private static ImageLoader instance = null;

    /**
     * Only the first caller's context is used; later calls return the existing loader whatever
     * context they pass.
     */
    public static ImageLoader getInstance(final Context ctx)
    {
        if (instance == null)
        {
            synchronized (ImageLoader.class)
            {
                if (instance == null)
                {
                    instance = new ImageLoader(ctx);
                }
            }
        }
        return instance;
    }

    private ImageCache cache;
    private Picasso picasso;

    private ImageLoader(final Context ctx) {
        if (cache == null) {
            cache = ImageCache.create(ctx);
        }
        final Picasso.Builder builder = new Picasso.Builder(ctx);
        // Without a cache Picasso keeps its default downloader, and isCached and showBitmap then
        // treat every URL as uncached and not excluded.
        picasso = (cache != null ? builder.downloader(cache) : builder).build();
    }

    /**
     * Afterwards picasso on this object is null: cancelLoad tolerates that, but the load methods
     * dereference it, so callers must fetch a new loader through getInstance.
     */
    public final void release() {
        picasso.shutdown();
        picasso = null;
        instance = null;
    }


    public final void loadImage(final String url, final ImageView imageView, final int defaultResId) {
        ElapsedClock.constantZero2();
        // A resource id of zero or below means no placeholder.
        if (defaultResId <= 0) {
            picasso.load(TextUtils.isEmpty(url) ? null : url)
                    .into(imageView);
        } else {
            picasso
                    .load(TextUtils.isEmpty(url) ? null : url)
                    .placeholder(defaultResId)
                    .into(imageView);
        }
    }

    public final void loadImageSized(final String url, final ImageView imageView, final int defaultResId, final int width, final int height) {
        ElapsedClock.constantZero2();
        if (defaultResId <= 0) {
            picasso.load(TextUtils.isEmpty(url) ? null : url)
                    .resize(width, height)
                    .into(imageView);
        } else {
            picasso
                    .load(TextUtils.isEmpty(url) ? null : url)
                    .placeholder(defaultResId)
                    .resize(width, height)
                    .into(imageView);
        }
    }

    public final void loadImageWithPlaceholder(final String url, final ImageView imageView, final int width, final int height, final Drawable placeholder, final Transformation callback) {
        RequestCreator requestCreator;
        if (placeholder == null)
        {
            requestCreator = picasso.load(TextUtils.isEmpty(url) ? null : url)
                    .resize(width, height);
        }else{
            requestCreator = picasso
                    .load(TextUtils.isEmpty(url) ? null : url)
                    .placeholder(placeholder)
                    .resize(width, height);
        }
        if (callback != null) requestCreator.transform(callback);
        requestCreator.into(imageView);
    }

    /**
     * fit() sizes the decode to the view's measured bounds, so Picasso waits until the view has
     * been laid out.
     */
    public final void loadResourceImage(final int resId, final ImageView imageView) {
        ElapsedClock.constantZero2();
            picasso.load(resId)
                    .fit()
                    .into(imageView);
    }

    /**
     * Always false when no ImageCache could be created.
     */
    public final boolean isCached(final String url)
    {
        return cache != null ? cache.contains(url) : false;
    }


    /**
     * With no bitmap the image is loaded at the view's fixed layout size, if any; with a bitmap it is shown
     * directly and a tap reloads it, unless the cache marks the URL excluded, in which case the
     * view is left untouched and made non-clickable.
     */
    public final void showBitmap(final String url, final ImageView imageView, final Drawable placeholder, final Transformation callback, final Bitmap bitmap)
    {
        if (bitmap == null)
        {
            // Layout params must already be set, and their width/height may be MATCH_PARENT or
            // WRAP_CONTENT negatives; those, or zero for both, load without a resize.
            final int width = imageView.getLayoutParams().width;
            final int height = imageView.getLayoutParams().height;
            // Example: 200 by 0 goes through loadImageWithPlaceholder with those sizes; 0 by 0, or
            // any negative value, loads without a resize.
            if (width >= 0 && height >= 0 && (width > 0 || height > 0)) {
                loadImageWithPlaceholder(url, imageView, width, height, placeholder, callback);
            } else {
                RequestCreator requestCreator = picasso.load(TextUtils.isEmpty(url) ? null : url);
                if (placeholder != null) requestCreator.placeholder(placeholder);
                if (callback != null) requestCreator.transform(callback);
                requestCreator.into(imageView);
            }
        }else{
            // An excluded URL skips the bitmap and falls through below, leaving the view's current
            // image in place.
            if (cache == null || !cache.isExcluded(url))
            {
                imageView.setImageBitmap(bitmap);
                imageView.setOnClickListener(new ActivityClickListener(
                        new RetryClickListener(this, imageView, url, placeholder, callback)));
                return;
            }
        }
        // Reached after every load started above and for excluded URLs; only the shown-bitmap
        // branch returns early and keeps a tap listener.
        imageView.setOnClickListener(null);
        imageView.setClickable(false);
    }

    /**
     * Checks for null because release may already have cleared picasso.
     */
    public final void cancelLoad(final ImageView imageView)
    {
        ElapsedClock.constantZero2();
        if (picasso != null) {
            picasso.cancelRequest(imageView);
        }
    }
}
