/*
 * Animation listener that chains two animations on a HotelFilterPriceView. When the first
 * animation ends, it applies the stored visibility to the content layout and to the view itself,
 * then starts the stored follow-up animation.
 */
package com.vallalia.hotel.view;

import android.view.animation.Animation;

final class FilterShowAnimationListener implements Animation.AnimationListener {
	
	final HotelFilterPriceView priceView;
	final int visibility;
	final Animation animation;
	
	FilterShowAnimationListener(final HotelFilterPriceView priceView, final int visibility, final Animation animation) {
		this.priceView = priceView;
		this.visibility = visibility;
		this.animation = animation;
	}
	
	public final void onAnimationEnd(Animation animation) {
       priceView.contentLayout.setVisibility(visibility);
       // The visibility is applied here, before the follow-up animation starts, so the view is
       // already in its new state when that animation begins.
       HotelFilterPriceView.setVisibilityWithoutAnimation(priceView, visibility);
       // this.animation is the stored follow-up animation; the parameter of the same name, which
       // is the animation that just ended, shadows it.
       priceView.startAnimation(this.animation);
    }
    
    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
