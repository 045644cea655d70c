package com.vallalia.hotel;

import com.vallalia.hotel.view.TabProvider;

/**
 * Serves tab titles, icons and the tab count straight from the activity's tabSpecs list, so every
 * position must be below that list's size.
 */
final class TabPagerAdapter implements TabProvider {
    final BaseFragmentTabActivity activity;

    TabPagerAdapter(BaseFragmentTabActivity baseFragmentTabActivity) {
        activity = baseFragmentTabActivity;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return activity.tabSpecs.get(position).title;
    }

    @Override
    public final int getPageWidth(int position) {
        return activity.tabSpecs.get(position).iconResId;
    }

    @Override
    public final int getCount() {
        return activity.tabSpecs.size();
    }

    /**
     * The page icon is taken from the tab's selected-state icon resource.
     */
    @Override
    public final int getPageIcon(int position) {
        return activity.tabSpecs.get(position).selectedIconResId;
    }
}
