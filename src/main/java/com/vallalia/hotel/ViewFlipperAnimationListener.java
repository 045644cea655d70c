/*
 * Drives the two-stage flip of the home viewSwitcher. Action 1 ends the first half by posting
 * FlipAnimationRunnable to show targetChild. Action 2 ends the second half by applying the view
 * mode for the displayed child. Any other action does nothing.
 */
package com.vallalia.hotel;

import android.view.animation.Animation;

final class ViewFlipperAnimationListener implements Animation.AnimationListener {
    final HomeActivity activity;
    private int action;
    final Integer targetChild;
    
    public ViewFlipperAnimationListener(HomeActivity activity, int action, Integer targetChild) {
        this.activity = activity;
        this.action = -1;
        this.action = action;
        this.targetChild = targetChild;
    }
    
    @Override
	public final void onAnimationStart(Animation arg0) {
        
    }
    
    @Override
	public final void onAnimationEnd(Animation arg0) {
        switch (this.action) {
            case 1: {
                // Posting queues the switch on the UI thread, so it runs after this animation
                // callback returns rather than inside it.
                this.activity.viewSwitcher.post(new FlipAnimationRunnable(this));
                break;
            }
            case 2: {
                HomeActivity.applyViewMode(this.activity, this.activity.viewSwitcher.getDisplayedChild());
                break;
            }
        }
    }
    
    @Override
	public final void onAnimationRepeat(Animation arg0) {
        
    }
}
