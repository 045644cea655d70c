/*
 * A ViewPager for a hotel photo album that reports swipes pulling past either end. Both touch
 * callbacks record the x of ACTION_DOWN and, on ACTION_UP, compare it with the current x. A
 * rightward drag of at least swipeThreshold pixels on the first page, or a leftward one on the
 * last page, is claimed by this view. onTouchEvent also calls onScrollStart or onScrollEnd on the
 * listener.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.vallalia.hotel.log.ElapsedClock;

/**  
 * <p>Description:酒店相册</p>
 */
public class HotelImageViewPager extends ViewPager {

    private float downX = -1;
    private float currentX = -1;
    /**
     * Minimum horizontal distance in pixels. Example: down at x=50 and up at x=170 on page 0 gives
     * 120 ≥ 100, which counts as an edge swipe.
     */
    private final float swipeThreshold = 100;
    private ScrollStateListener pageEdgeListener;

    public HotelImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotelImageViewPager(Context context) {
        super(context);
    }

    public final void setPageEdgeListener(ScrollStateListener pageEdgeListener) {
        this.pageEdgeListener = pageEdgeListener;
    }
    
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		new StringBuilder("onInterceptTouchEvent event = ").append(event);
		ElapsedClock.mark();
		// 添加这个判断，当相册滑动到边界时，则拦截touch事件为自己消费
		currentX = event.getX();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			new StringBuilder("newX = ").append(currentX).append(",oldX=").append(downX);
			ElapsedClock.mark();
			// The last-page test calls getAdapter(), so an adapter must be set before an UP can
			// arrive.
			if (currentX - downX >= swipeThreshold && getCurrentItem() == 0) {
				ElapsedClock.mark();
				return true;
			} else if (downX - currentX >= swipeThreshold
					&& getCurrentItem() == getAdapter().getCount() - 1) {
				ElapsedClock.mark();
				return true;
			}
		}
		try {
			// Any exception from ViewPager's own interception is swallowed and treated as not
			// intercepting.
			return super.onInterceptTouchEvent(event);
		} catch (Exception e) {
			return false;
		}
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
		new StringBuilder("onTouchEvent event = ").append(event);
		ElapsedClock.mark();
		// 添加这个判断，当相册滑动到边界时，则拦截touch事件为自己消费
		currentX = event.getX();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			new StringBuilder("newX = ").append(currentX).append(",oldX=").append(downX);
			ElapsedClock.mark();
			if (currentX - downX >= swipeThreshold && getCurrentItem() == 0) {
				ElapsedClock.mark();
				if (pageEdgeListener != null) {
					pageEdgeListener.onScrollStart();
				}
				return true;
			} else if (downX - currentX >= swipeThreshold
					&& getCurrentItem() == getAdapter().getCount() - 1) {
				ElapsedClock.mark();
				if (pageEdgeListener != null) {
					pageEdgeListener.onScrollEnd();
				}
				return true;
			}
		}
		return super.onTouchEvent(event);
    }

}
