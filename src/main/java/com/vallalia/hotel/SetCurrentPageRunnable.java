/*
 * Runnable that moves a tab activity's indicator to a fixed position, so the switch can be posted
 * to run later.
 */
package com.vallalia.hotel;

/**
 * 当前页
 */
final class SetCurrentPageRunnable implements Runnable {
    final BaseFragmentTabActivity activity;
    final int position;

    SetCurrentPageRunnable(BaseFragmentTabActivity baseFragmentTabActivity, int index) {
        activity = baseFragmentTabActivity;
        position = index;
    }

    public final void run() {
        activity.tabIndicator.setCurrentItem(position);
    }
}
