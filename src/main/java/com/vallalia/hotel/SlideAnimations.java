/*
 * Builds a slide-left animation that waits 400 ms, moves for 300 ms and then holds its end
 * position.
 */
package com.vallalia.hotel;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

final class SlideAnimations {
    public static Animation createSlideAnimation(float unitTimes, int deltaX) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(false);

        // The X end is relative to the view's own width, so deltaX 1 with unitTimes 4 slides left
        // by a quarter width. Y stays fixed at 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0F, 1, -deltaX / unitTimes, 0, 0.0F, 0, 0.0F);

        translateAnimation.setStartOffset(400L);
        translateAnimation.setDuration(300L);
        animationSet.addAnimation(translateAnimation);
        return animationSet;
    }
}
