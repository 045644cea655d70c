package com.vallalia.hotel;

import android.view.animation.Animation;

/**
 * When a floating screen has slid aside for another floating screen opening over it, the slide's
 * end position becomes its layout (left margin 0), so that what it shows and where it takes
 * touches agree until it resumes.
 */
final class StartAnimationListener implements Animation.AnimationListener {
    final BaseFloatActivity activity;

    StartAnimationListener(BaseFloatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.mRoot.clearAnimation();
        activity.setLeftMargin(0);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
