package com.vallalia.hotel;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the route panel's slide out: once the panel has moved up out of sight it is hidden.
 */
final class TranslateEndListener implements Animation.AnimationListener {
    final HotelDetailMapActivity activity;

    TranslateEndListener(HotelDetailMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.routeChoseLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
