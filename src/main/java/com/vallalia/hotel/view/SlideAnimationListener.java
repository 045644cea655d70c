/*
 * Animation listener that makes the sliding layout's content view visible when an animation ends.
 * Start and repeat are ignored, and nothing happens if the content view is null.
 */
package com.vallalia.hotel.view;

import android.view.View;
import android.view.animation.Animation;

final class SlideAnimationListener implements Animation.AnimationListener {
	
	final QSlidingUpPanelLayout layout;
	
	SlideAnimationListener(final QSlidingUpPanelLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {}
	
    @Override
    public final void onAnimationEnd(Animation animation) {
		if (layout.contentView != null) {
			layout.contentView.setVisibility(View.VISIBLE);
		}
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}
}
