/*
 * Tap handler for an image shown from a supplied bitmap: it first removes itself and makes the
 * view non-clickable, so further taps do nothing during the reload, then asks the owning loader to
 * load the URL again with the same placeholder and transformation and no bitmap.
 */
package com.vallalia.hotel.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

final class RetryClickListener implements View.OnClickListener {
    final ImageView imageView;
    final String url;
    private final Drawable placeholder;
    private final Transformation callback;
    private final ImageLoader owner;

    RetryClickListener(final ImageLoader owner, final ImageView imageView, final String url, final Drawable placeholder, final Transformation callback) {
        this.owner = owner;
        this.imageView = imageView;
        this.url = url;
        this.placeholder = placeholder;
        this.callback = callback;
    }

    @Override
    public final void onClick(final View v) {
        imageView.setOnClickListener(null);
        imageView.setClickable(false);
        owner.showBitmap(url, imageView, placeholder, callback, null);
    }
}
