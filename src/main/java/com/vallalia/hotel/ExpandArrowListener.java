package com.vallalia.hotel;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the arrow's half turn when the price panel opens: the arrow stays pointing up and the
 * dimming overlay appears once the panel is in.
 */
final class ExpandArrowListener implements Animation.AnimationListener {

    final HotelOrderDetailActivity activity;

    ExpandArrowListener(HotelOrderDetailActivity activity2) {
        activity = activity2;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        activity.arrowIcon.setRotation(180f);
        activity.emptyView.setVisibility(View.VISIBLE);
    }
}
