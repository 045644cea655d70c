/*
 * Switches tabs in one transaction by showing the selected tab's fragment and hiding every other
 * fragment found by tag. It then records the selected tag as current.
 */
package com.vallalia.hotel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.vallalia.hotel.view.TabSelectListener;

final class TabSwitchListener implements TabSelectListener {
    final BaseFragmentTabActivity activity;

    TabSwitchListener(BaseFragmentTabActivity baseFragmentTabActivity) {
        activity = baseFragmentTabActivity;
    }

    @Override
    public final void onTabSelected(int position) {
        if (!activity.isFinishing()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (int i = 0; (i < activity.tabSpecs.size()); i++) {
                Fragment fragment = fragmentManager.findFragmentByTag(activity.tabSpecs.get(i).tag);
                // Tabs whose fragment isn't found by its tag are skipped, so they are neither
                // shown nor hidden.
                if (fragment != null) {
                    if (i == position)
                        fragmentTransaction.show(fragment);
                    else
                        fragmentTransaction.hide(fragment);
                }
            }
            // The commit goes through even after the activity's state has been saved, but that
            // saved state won't include this switch.
            fragmentTransaction.commitAllowingStateLoss();
            activity.currentTag = activity.tabSpecs.get(position).tag;
        }
    }
}
