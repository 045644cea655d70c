package com.vallalia.hotel;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the half turn of a price panel's arrow: the arrow keeps the rotation it turned to, pointing
 * up while the panel is open and down again once it closes.
 */
class ArrowTurnListener implements Animation.AnimationListener {

    private final View arrow;
    private final float endRotation;

    ArrowTurnListener(View arrow, float endRotation) {
        this.arrow = arrow;
        this.endRotation = endRotation;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        arrow.setRotation(endRotation);
    }
}
