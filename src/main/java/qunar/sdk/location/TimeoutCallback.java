/*
 * Invoked by LocationTimeoutTask when a request times out without a fix.
 */
package qunar.sdk.location;

/**
 * 定位超时的回调
 *
 */
public interface TimeoutCallback {

	public void onTimeout();

}
