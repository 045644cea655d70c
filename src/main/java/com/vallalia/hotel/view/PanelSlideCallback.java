/*
 * Callback for sliding-panel movement. onPanelSlide reports the target state and a progress
 * fraction; the other two methods report arrival at the expanded or anchored state.
 */
package com.vallalia.hotel.view;

import android.view.View;

import com.vallalia.hotel.view.QSlidingUpPanelLayout.SlideState;

public interface PanelSlideCallback {

	public void onPanelSlide(SlideState state, float slideCompleted);

	public void onPanelExpanded(final View panel);

	public void onPanelAnchored(final View panel);

}
