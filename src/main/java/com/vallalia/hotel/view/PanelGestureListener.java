/*
 * Gesture listener that turns GestureDetector callbacks into drag and fling movement of a Panel.
 * onDown clears the offsets and the panel's sample history, then calls prepareTracking. onScroll
 * accumulates drag distance along the panel's axis, stores the bounded result in trackX or trackY,
 * and shifts the panel's last two raw positions and event times. onFling reads that history to
 * compute a speed and, above 200 px/s, starts a handler-driven animation. The prevRaw*, lastRaw*
 * and event-time fields are shared with the panel, so each gesture needs onDown before its scrolls
 * and fling.
 */
package com.vallalia.hotel.view;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.vallalia.hotel.log.ElapsedClock;

final class PanelGestureListener implements GestureDetector.OnGestureListener {
	
	/**
	 * Drag distance accumulated since the last onDown. GestureDetector passes each scroll distance
	 * as previous position minus current position, so subtracting it adds the movement.
	 */
	float offsetX = 0;
	float offsetY = 0;
	
	final Panel panel;
	PanelGestureListener(final Panel panel) {
		this.panel = panel;
	}

	@Override
	public final boolean onDown(final MotionEvent event) {
		
		ElapsedClock.mark();
		
		offsetX = offsetY = 0;
		// -1 means no sample has been recorded yet; onFling checks the prev values against -1 to
		// decide which pair of points gives the speed.
		panel.prevRawX = panel.lastRawX = panel.prevRawY = panel.lastRawY = -1;
		panel.prevEventTime = panel.lastEventTime = -1;
		
		panel.prepareTracking();
		
		return true;
	}

	@Override
	public final boolean onFling(final MotionEvent event1, final MotionEvent event2, final float velocityX, final float velocityY) {
		
		ElapsedClock.mark();
		panel.state = Panel.State.FLYING;
		
		// 根据最近两次事件自行计算速度
		float speedX;
		float speedY;
		
		// With fewer than two scroll samples, the speed runs from the down event to the last
		// sample; otherwise it uses the last two samples. Times are in milliseconds, so ×1000
		// gives px/s. For example, last X 500 at 120 ms and previous X 460 at 100 ms give (40 /
		// 20) × 1000 = 2000.
		if (panel.prevRawX == -1 && panel.prevRawY == -1) {
			speedX = ((panel.lastRawX - event1.getRawX()) / (panel.lastEventTime - event1.getEventTime())) * 1000;
			speedY = ((panel.lastRawY - event1.getRawY()) / (panel.lastEventTime - event1.getEventTime())) * 1000;
		} else {
			speedX = ((panel.lastRawX - panel.prevRawX) / (panel.lastEventTime - panel.prevEventTime)) * 1000;
			speedY = ((panel.lastRawY - panel.prevRawY) / (panel.lastEventTime - panel.prevEventTime)) * 1000;
		}
		
		// Only the component along the panel's axis is kept: Y when orientation is 1, X otherwise.
		panel.velocity = panel.orientation != 1 ? speedX : speedY;

		float start = panel.orientation == 1 ? event1.getY() : event1.getX();
		float end = panel.orientation == 1 ? event2.getY() : event2.getX();
		
		boolean result = false;

		// A fling at 200 px/s or less in either direction starts no animation and returns false.
		if (Math.abs(panel.velocity) > 200) {
			ElapsedClock.mark();
			
			// The measured speed only chooses the direction; the animation always runs at the
			// panel's flingVelocity magnitude, with that sign.
			if (panel.velocity > 0) { 
				panel.animatedVelocity = (panel.flingVelocity);
			} else {
				panel.animatedVelocity = (- panel.flingVelocity);
			}
			
			// The first frame is scheduled 16 ms ahead on the uptime clock, which
			// sendMessageAtTime also uses as its time base.
			long now = SystemClock.uptimeMillis();
			panel.animationLastTime = now;
			panel.currentAnimationTime = now + 16;
			
			panel.prepareFling();
			// Pending 1000 and 2000 messages are removed first, so any earlier animation sequence
			// stops before the new one is queued.
			panel.handler.removeMessages(1000);
			panel.handler.removeMessages(2000);
			panel.handler.sendMessageAtTime(panel.handler.obtainMessage(1000), panel.currentAnimationTime);

			result = true;
		}

		return result;
	}

	@Override
	public final void onLongPress(final MotionEvent event) {}

	@Override
	public final boolean onScroll(final MotionEvent event1, final MotionEvent event2, final float distanceX, final float distanceY) {
		
		ElapsedClock.mark();
		panel.state = Panel.State.TRACKING;

		float newX = 0;
		float newY = 0;
		
		// Only the axis selected by orientation moves, and the other value stays 0. Position 0 (Y
		// axis) or 2 (X axis) passes the bounds -size to 0 to checkOffset; any other position
		// passes 0 to size.
		if (panel.orientation == 1) {
			offsetY = offsetY - distanceY;
			if (panel.position == 0) {
				newY = Panel.checkOffset(offsetY, - panel.contentHeight, 0);
			} else {
				newY = Panel.checkOffset(offsetY, 0, panel.contentHeight);
			}
		} else {
			offsetX = offsetX - distanceX;
			if (panel.position == 2) {
				newX = Panel.checkOffset(offsetX, - panel.contentWidth, 0);
			} else {
				newX = Panel.checkOffset(offsetX, 0, panel.contentWidth);
			}
		}
		
		// The panel is redrawn only when the tracked position actually changed.
		if (newX != panel.trackX || newY != panel.trackY) {
			panel.trackX = newX;
			panel.trackY = newY;
			panel.invalidate();
		}

		// The sample history shifts: the old last sample becomes prev, and event2 becomes last, so
		// onFling sees the two most recent points.
		panel.prevRawX = panel.lastRawX;
		panel.prevRawY = panel.lastRawY;
		panel.prevEventTime = panel.lastEventTime;
		panel.lastRawX = event2.getRawX();
		panel.lastRawY = event2.getRawY();
		panel.lastEventTime = event2.getEventTime();
		
		return true;
	}
	
	@Override
	public final void onShowPress(MotionEvent event) {}
	
	@Override
	public final boolean onSingleTapUp(final MotionEvent event) {
		// Returns false, so this listener does not consume taps.
		ElapsedClock.mark();
		return false;
	}
}
