/*
 * Animation that lowers a QSlidingUpPanelLayout's panelHeight from startOffset + endOffset to
 * endOffset and requests layout on every frame. Each frame reports onPanelSlide with a fixed
 * fraction of 0. On the final frame it calls onSlideFinished, stores the target slide state, and
 * fires onPanelExpanded or onPanelAnchored to match that state.
 */
package com.vallalia.hotel.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.vallalia.hotel.view.QSlidingUpPanelLayout.SlideState;

final class SlideDownAnimation extends Animation {
	
	final QSlidingUpPanelLayout layout;
	
	final SlideState targetState;
	final int startOffset;
	final int endOffset;
	
	SlideDownAnimation(final QSlidingUpPanelLayout layout, final SlideState targetState, final int height, final int offset) {
		this.layout = layout;
		this.targetState = targetState;
		this.startOffset = height;
		this.endOffset = offset;
	}
	
	@Override
	protected final void applyTransformation(final float interpolatedTime, final Transformation t) {
		if (layout.panelSlideListener != null) {
			layout.panelSlideListener.onPanelSlide(targetState, 0.0f);
		}
		
		// Visibility changes happen only while a slide listener is set, and only from halfway on.
		// Heading to EXPANDED hides the anchor view; heading to ANCHORED shows the content view.
		if (interpolatedTime < 1.0f) {
			
			if (layout.panelSlideListener != null) {
				if (targetState == SlideState.EXPANDED && interpolatedTime >= 0.5) {
					if (layout.anchorView != null) {
						layout.anchorView.setVisibility(View.GONE);
					}
				}

				if (targetState == SlideState.ANCHORED && interpolatedTime >= 0.5) {
					if (layout.contentView != null) {
						layout.contentView.setVisibility(View.VISIBLE);
					}
				}
			}
			
			// Height falls linearly. For example, startOffset 400, endOffset 100 and
			// interpolatedTime 0.25 give (int)(400 × 0.75) + 100 = 400.
			layout.panelHeight = (int) (startOffset * (1.0f - interpolatedTime)) + endOffset;
			
		} else {
			// onSlideFinished runs before slideState is updated, so during that call the layout
			// still holds the previous state.
			layout.onSlideFinished();
			layout.slideState = targetState;
			
			if (layout.panelSlideListener != null) {
				if (layout.slideState == SlideState.EXPANDED) {
					layout.panelSlideListener.onPanelExpanded(layout.slidingView);
				}
				if (layout.slideState == SlideState.ANCHORED) {
					layout.panelSlideListener.onPanelAnchored(layout.slidingView);
				}
			}
			
			// The final frame sets the exact end height, with no truncation from the
			// interpolation.
			layout.panelHeight = endOffset;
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
