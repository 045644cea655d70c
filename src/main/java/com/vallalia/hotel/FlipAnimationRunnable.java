/*
 * Second half of a flip between the home viewSwitcher's children: switches to the target child and
 * plays a 300 ms decelerating 3D rotation into view. Its end listener uses action 2, so
 * applyViewMode runs once the flip completes.
 */
package com.vallalia.hotel;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.vallalia.hotel.animation.Flip3DAnimation;

final class FlipAnimationRunnable implements Runnable {
    final ViewFlipperAnimationListener listener;
    
    FlipAnimationRunnable(ViewFlipperAnimationListener listener) {
    	this.listener = listener;
    }
    
    public final void run() {
        Flip3DAnimation animation;
        // The rotation pivots on the switcher's centre; for example, a 720x1280 view pivots at
        // 360, 640.
        float centerX = this.listener.activity.viewSwitcher.getWidth() / 2.0f;
        float centerY = this.listener.activity.viewSwitcher.getHeight() / 2.0f;
        // A null target child skips both the switch and the animation.
        if (this.listener.targetChild != null) {
            this.listener.activity.viewSwitcher.setDisplayedChild(this.listener.targetChild.intValue());
            // Child 0 rotates from 270 to 360 degrees and brings back the markers and message
            // text; other children rotate from 90 back to 0.
            if (this.listener.targetChild.intValue() == 0) {
                this.listener.activity.showMarkers();
                animation = new Flip3DAnimation(270.0f, 360.0f, centerX, centerY, false);
                // 0 equals View.VISIBLE, so only hidden or gone message text is changed.
                if (this.listener.activity.messageText != null && this.listener.activity.messageText.getVisibility() != 0) {
                    this.listener.activity.messageText.setVisibility(View.VISIBLE);
                }
            } else {
                animation = new Flip3DAnimation(90.0f, 0.0f, centerX, centerY, false);
            }
            animation.setDuration(300L);
            // Keeps the final rotation applied after the animation ends instead of snapping back.
            animation.setFillAfter(true);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setAnimationListener(new ViewFlipperAnimationListener(this.listener.activity, 2, null));
            this.listener.activity.viewSwitcher.startAnimation(animation);
        }
    }
}
