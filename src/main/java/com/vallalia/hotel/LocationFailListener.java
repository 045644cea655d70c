/*
 * On a location timeout, stops locating. Unless the activity's locating flag is set, it also sets
 * list state 8, cancels the loading dialog and shows a location error toast. It then opens the top
 * drawer if the drawer exists and is closed.
 */
package com.vallalia.hotel;

import qunar.sdk.location.TimeoutCallback;

final class LocationFailListener implements TimeoutCallback {
    final HomeActivity activity;
    
    LocationFailListener(HomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onTimeout() {
        this.activity.locationFacade.stop();
        if (!this.activity.locating) {
            this.activity.listStateHelper.setState(8);
            this.activity.loadingDialog.cancel();
            this.activity.showToast(this.activity.getString(R.string.qmap_error_mylocal));
            if (this.activity.topDrawer != null && !this.activity.topDrawer.isOpen()) {
                this.activity.closePopups();
                this.activity.topDrawer.setOpen(true);
            }
        }
    }
}
