/*
 * A text tab for the image category strip whose width is capped at the max tab width of the
 * fragment's tabIndicator.
 */
package com.vallalia.hotel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vallalia.hotel.view.TabView;

final class HotelImageCategoryTabIndicator extends TextView implements TabView {
    private int selectedIndex;
    final HotelImageCategoryFragment fragment;
    
    public HotelImageCategoryTabIndicator(HotelImageCategoryFragment fragment, Context context) {
        super(context, null, R.attr.hotelImageTabIndicatorStyle);
        this.fragment = fragment;
    }
    
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures normally first, then measures again with an EXACTLY spec at the cap if the
        // width goes over it; a cap of 0 or less means no limit. With a cap of 200, a width of 260
        // becomes 200 and 150 stays 150.
        if (this.fragment.tabIndicator.getMaxTabWidth() > 0 && getMeasuredWidth() > this.fragment.tabIndicator.getMaxTabWidth()) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(this.fragment.tabIndicator.getMaxTabWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
    
    @Override
    public final void setIcon(int resId) {
    }
    
    @Override
    public final void setTabIndex(int index) {
        this.selectedIndex = index;
    }
    
    @Override
    public final View getView() {
        return this;
    }
}
