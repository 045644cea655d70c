/*
 * Holds the listeners and providers shared by every LocationService through its static instance,
 * plus a flag used when broadcasting a fix to all of them.
 */
package qunar.sdk.location;

import java.util.ArrayList;
import java.util.List;

/**
 * 维持所有监听器
 * <p/>
 */

final class ListenerRegistry {

	List<LocationListener> listeners = new ArrayList<LocationListener>();
	List<LocationProvider> providers = new ArrayList<LocationProvider>();

	/**
	 * 此标识保证将最新的地理信息通知给调用者。由于 gps 的定位是异步进行的，牵涉到更新、回调发生的前后顺序问题
	 */
	boolean pendingNotify = false;

	public ListenerRegistry() {
	}

	/**
	 * These synchronized methods lock the registry itself, the same monitor LocationService takes
	 * when it reads or changes the lists directly.
	 */
	public synchronized void removeListener(LocationListener l) {
		listeners.remove(l);
	}

	public synchronized void removeListenerAndProvider(LocationListener listener,
			LocationProvider provider) {
		listeners.remove(listener);

		if (provider != null) {
			// 不销毁,定位服务进行下限地理信息定位.
			provider.pause();
		}
		providers.remove(provider);
	}

}
