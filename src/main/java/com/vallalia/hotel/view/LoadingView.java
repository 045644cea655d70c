/*
 * Frame that inflates a layout holding an image whose background is a frame animation, and posts a
 * runnable on that image carrying the animation. Posting runs it later on the UI thread instead of
 * inside the constructor. In the layout editor nothing is inflated and camelView stays null.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vallalia.hotel.R;

public class LoadingView extends FrameLayout {

    private ImageView camelView;

    public LoadingView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.loading_view, this);
            camelView = (ImageView) findViewById(R.id.loading_view_camel);
            // The cast needs the image's background in loading_view to be an AnimationDrawable.
            AnimationDrawable animationDrawable = (AnimationDrawable) camelView.getBackground();
            camelView.post(new StartAnimationRunnable(this, animationDrawable));
        }
    }

}
