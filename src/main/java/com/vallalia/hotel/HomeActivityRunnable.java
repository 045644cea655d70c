/*
 * Runnable that resets the home activity's back-press count through a static helper each time it
 * runs.
 */
package com.vallalia.hotel;

final class HomeActivityRunnable implements Runnable {
    final HomeActivity activity;
    
    HomeActivityRunnable(HomeActivity activity) {
    	this.activity = activity;
    }
    
    public final void run() {
        HomeActivity.resetBackPressCount(this.activity);
    }
}
