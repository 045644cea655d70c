/*
 * When the comment list comes to rest during the activity's first load, shows the head tag area
 * only if the list's vertical scroll offset is 0, meaning it is at the top, and hides it
 * otherwise.
 */
package com.vallalia.hotel;

import android.widget.AbsListView;

import com.vallalia.hotel.log.ElapsedClock;

import java.lang.reflect.Method;

final class HotelCommentTagScrollListener  implements AbsListView.OnScrollListener {
    final HotelCommentTagFragment fragment;
    
    HotelCommentTagScrollListener(HotelCommentTagFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // scrollState 0 is AbsListView.SCROLL_STATE_IDLE; commentActivity must also be non-null
        // with firstLoad set.
        if (this.fragment.commentActivity != null && this.fragment.commentActivity.firstLoad && scrollState == 0) {
            try {
                // computeVerticalScrollOffset is protected, so it is read through reflection
                Method method = AbsListView.class.getDeclaredMethod("computeVerticalScrollOffset");
                method.setAccessible(true);
                this.fragment.commentActivity.setHeadTagAreaVisible(((Integer) method.invoke(view)).intValue() == 0);
            } catch (Exception e) {
            	ElapsedClock.noop4();
            }
        }
    }
    
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
