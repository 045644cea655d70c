/*
 * Closes the home screen's popups on each panel update.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.view.PanelUpdateListener;

final class HomeActionCallback implements PanelUpdateListener {
    final HomeActivity activity;
    
    private HomeActionCallback(HomeActivity activity) {
        this.activity = activity;
    }
    
    /**
     * The byte argument is unused; this constructor only delegates to the private one.
     */
    HomeActionCallback(HomeActivity activity, byte marker) {
        this(activity);
    }
    
    @Override
	public final void onPanelUpdate() {
        this.activity.closePopups();
    }
}
