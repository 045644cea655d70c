package com.solviren.android.maps;

import android.os.Message;

/**
 * A reusable step-by-step task driven by tick; reset makes it usable again after it ends.
 */
abstract class DeferredTask {
	protected static final String TAG = DeferredTask.class.getSimpleName();
	protected boolean ready = true;
	protected boolean busy = false;
	protected MapView mapView = null;
	/**
	 * Create a new DeferredTask.
	 *
	 * @param aMapView the map to send the message to and animate
	 */
	public DeferredTask(MapView aMapView) {
		mapView = aMapView;
	}
	/**
	 * Reset an animator to the DEFAULT delay time.
	 */
	public final void resetDelay() {
		delayMillis = 400;
	}
	/**
	 * How many ms until the next update should be allowed to check for it's completion.
	 *
	 * @return the time in milleseconds
	 */
	public final int getDelay() {
		return delayMillis;
	}
	/**
	 * Clear out any callbacks currently set.
	 */
	public final void clearCallback() {
		callback = null;
	}
	protected Message message;
	protected Runnable callback;
	private boolean stopped;
	/**
	 * 0 until resetDelay sets 400.
	 */
	private int delayMillis;

	/**
	 * Reset the runnable to be ready for reuse.
	 */
	public final void reset() {
		ready = true;
		message = null;
		stopped = false;
		callback = null;
		busy = false;
	}
	/**
	 * Stop the operation
	 */
	public void cancel(boolean aVal) {
		// The argument is ignored; the next tick ends the task.
		stopped = true;
		ready = false;
	}
	/**
	 * Perform the next operation based on the elasped time between the call to animate and now.
	 *
	 * @return true if it should continue to update itself, otherwise it should be removed from the animation queue
	 */
	public final boolean tick() {
		// The first tick calls onBegin once. The task ends when it is not ready or checkDone
		// returns false; the callback is then posted to the map view and the message is sent.
		boolean continueOps = true;
		if (!busy) {
			busy = true;
			onBegin();
		}
		if (!ready || !checkDone()) {
			// onFinish runs on a normal finish or after cancel, but not when an already finished
			// task is ticked again.
			if (ready || stopped) {
				onFinish();
			}
			busy = false;
			ready = false;

			// run the callback if there is one
			if (callback != null) {
				mapView.post(callback);
			}
			if ((message != null) && (null != message.getTarget())) {
				message.sendToTarget();
			}
			continueOps = false; // signal this animation is completed
		}
		return continueOps;
	}

	/**
	 * if this task returns false the tick loop will remove it and
	 * call the onFinish method
	 *
	 * @return whether or not the next operations should continue to pull
	 * messages.
	 */
	abstract boolean checkDone();
	abstract void onBegin();
	abstract void onFinish();
}
