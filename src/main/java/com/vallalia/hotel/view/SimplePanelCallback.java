/*
 * Public no-op PanelSlideCallback whose three methods are all empty, so a subclass can override
 * only the events it needs.
 */
package com.vallalia.hotel.view;

import android.view.View;

import com.vallalia.hotel.view.QSlidingUpPanelLayout.SlideState;

public class SimplePanelCallback implements PanelSlideCallback {
	
	@Override
	public void onPanelSlide(SlideState state, float slideCompleted) {

	}

	@Override
	public void onPanelExpanded(View panel) {

	}

	@Override
	public void onPanelAnchored(View panel) {

	}
}
