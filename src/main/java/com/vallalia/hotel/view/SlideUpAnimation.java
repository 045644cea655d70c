/*
 * Animation that raises a QSlidingUpPanelLayout's panelHeight from startOffset − endOffset to
 * startOffset and requests layout on every frame. Each frame reports onPanelSlide with the
 * interpolated fraction. On the final frame it stores the target state, calls onPanelAnchored only
 * for ANCHORED, then calls onSlideFinished.
 */
package com.vallalia.hotel.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.vallalia.hotel.view.QSlidingUpPanelLayout.SlideState;

final class SlideUpAnimation extends Animation {
	
	final QSlidingUpPanelLayout layout;
	
	final SlideState targetState;
	final int startOffset;
	final int endOffset;
	
	SlideUpAnimation(final QSlidingUpPanelLayout layout, final SlideState targetState, final int height, final int offset) {
		this.layout = layout;
		this.targetState = targetState;
		this.startOffset = height;
		this.endOffset = offset;
	}
	
	@Override
	protected final void applyTransformation(final float interpolatedTime, final Transformation t) {
		if (layout.panelSlideListener != null) {
			layout.panelSlideListener.onPanelSlide(targetState, interpolatedTime);
		}
		
		if (interpolatedTime < 1.0f) {
			
			// With a listener set and past halfway, heading to ANCHORED shows the anchor view and
			// heading to COLLAPSED hides the content view.
			if (layout.panelSlideListener != null) {
				if (targetState == SlideState.ANCHORED && interpolatedTime >= 0.5) {
					if (layout.anchorView != null) {
						layout.anchorView.setVisibility(View.VISIBLE);
					}
				}

				if (targetState == SlideState.COLLAPSED && interpolatedTime >= 0.5) {
					if (layout.contentView != null) {
						layout.contentView.setVisibility(View.GONE);
					}
				}
			}
			
			// Height rises linearly. For example, startOffset 500 and endOffset 200 give 300 at
			// time 0, (int)(500 − 200 × 0.5) = 400 at 0.5, and 500 at the end.
			layout.panelHeight = (int) (startOffset - (endOffset * (1.0f - interpolatedTime)));
			
		} else {
			// The new state is stored before the callback and onSlideFinished, so both can read
			// it.
			layout.slideState = targetState;
			
			if (layout.panelSlideListener != null) {
				if (layout.slideState == SlideState.COLLAPSED) {
					// 收起状态不回调
				} else if (layout.slideState == SlideState.ANCHORED) {
					layout.panelSlideListener.onPanelAnchored(layout.slidingView);
				}
			}

			layout.onSlideFinished();
			
			layout.panelHeight = startOffset;
		}
		
		layout.requestLayout();
	}
	
	/**
	 * Returning true tells the framework that this animation changes the view's bounds.
	 */
	@Override
    public final boolean willChangeBounds() {
        return true;
    }
}
