package com.vallalia.hotel;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the arrow's half turn when the price panel closes: the arrow points down again and the
 * dimming overlay goes away.
 */
final class CollapseArrowListener implements Animation.AnimationListener {

    final HotelOrderDetailActivity activity;

    CollapseArrowListener(HotelOrderDetailActivity activity2) {
        activity = activity2;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        activity.arrowIcon.setRotation(0f);
        activity.emptyView.setVisibility(View.GONE);
    }
}
