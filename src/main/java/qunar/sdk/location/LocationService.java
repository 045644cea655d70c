package qunar.sdk.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;

import java.util.Date;
import java.util.List;

/**
 * location service
 * 
 * <pre>
 * pass in a context and a listener for incoming location update via {@link LocationListener#onReceiveLocation(QLocation)};
 */
public final class LocationService implements LocationListener {

	/**
	 * Shared by every service, so one fix reaches all waiting listeners.
	 */
	static final ListenerRegistry sListeners = new ListenerRegistry();

	private static boolean sMockEnabled = false;

	private static QLocation sMockLocation = null;

	private boolean oneShot = true;

	private Handler handler = new Handler(Looper.getMainLooper());

	protected boolean keepAlive = true;

	protected boolean removeOnStop = true;

	protected boolean released = false;

	private TimeoutCallback callback;

	private BDGPSCoorType coorType = BDGPSCoorType.JWDTYPE;

	// default location checker's interval
	private long interval = 15 * 1000;

	LocationProvider provider;
	LocationListener listener;

	private int pendingWhat;
	private Context context;
	/**
	 * Once set, later permission failures are not forwarded to the listener again.
	 */
	private boolean permissionRequested = false;//権限要求成功の場合、それ以上権限要求しない

	public LocationService(Context context, LocationListener listener, Bundle load) {
		this.context = context;
		this.listener = listener;

		if (load != null && load.containsKey("loc")) {
			Location location = load.getParcelable("loc");

			if (location != null) {
				try {
					LocationProvider.lastLocation = new QLocation(location.getLatitude(), location.getLongitude());
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final void enableOneShot() {
		this.oneShot = true;
	}

	public final void setFlags(boolean alive, boolean unregister) {
		keepAlive = alive;
		removeOnStop = unregister;
	}

	/**
	 * Returns false when a cached fix under five minutes old was delivered at once, so no provider
	 * start or timeout is needed.
	 */
	private boolean prepareProvider(int timeout) {

		boolean ready = true;

		// A null listener is rejected before anything is registered.
		if (listener == null) {
			throw new NullPointerException();
		}
		synchronized (sListeners) {
			if (!sListeners.listeners.contains(listener)) {
				sListeners.listeners.add(listener);
			}
		}

		QLocation local = null;
		if (!sMockEnabled) {
			SharedPreferences cache = context.getSharedPreferences("qunargpsshare", Context.MODE_PRIVATE);
			List<QLocation> saveCache = LocationJsonUtil.fromJson(cache.getString("cachgps", ""));
			if (saveCache != null && !saveCache.isEmpty()) {
				local = saveCache.get(saveCache.size() - 1);
				Date date = new Date();
				// Age in seconds. For example, a fix stored 400 s ago gives 400, which is at least
				// 300, so it is dropped.
				long dateElapsed = (date.getTime() - local.getTime()) / 1000;
				if (dateElapsed >= 5 * 60) {//locationの時間が5分以上の場合、locationがなしになります。
					local = null;
				}
			}
		}

		if (local != null) {
			ready = false; // 是cache中的数据， 不需要提示是否开启gps

			onReceiveLocation(local);
		} else {

			// 如果没有超时时间，则将超时时间设置为30s
			if (timeout < 0 || timeout == 0)
				timeout = 30000;

			LocationRequest options = null;
			switch (coorType) {
			case JWDTYPE:
				options = new LocationRequest(BDGPSCoorType.JWDTYPE, BDGPSLocationMode.Hight_Accuracy, timeout);
				break;
			case GCJTYPE:
				options = new LocationRequest(BDGPSCoorType.GCJTYPE, BDGPSLocationMode.Hight_Accuracy, timeout);
				break;
			// MKTTYPE falls through to default, so this request is replaced by a JWDTYPE one.
			case MKTTYPE:
				options = new LocationRequest(BDGPSCoorType.MKTTYPE, BDGPSLocationMode.Hight_Accuracy, timeout);
				// no break here
			default:
				options = new LocationRequest(BDGPSCoorType.JWDTYPE, BDGPSLocationMode.Hight_Accuracy, timeout);
				break;
			}

			QunarGPSLocationType type = QunarGPSLocationType.BAIDU;

			// The provider is built once and then reused on later starts.
			if (provider == null) {
				LocationProvider result = null;
				switch (type) {
				case BAIDU:
					result = new BaiduLocationProvider(context);
					break;
				default:
					break;
				}
				provider = result;
			}

			provider.setListener(this);
			provider.setOptions(options);

			synchronized (sListeners) {
				if (!sListeners.providers.contains(provider)) {
					sListeners.providers.add(provider);
				}
			}
		}
		return ready;
	}

	public final void requestLocation() {
		// 15000 ms is used both as the timeout scheduling delay and as the SDK timeout.
		startLocating(15000L, null); // default 15 seconds timeout
	}

	/**
	 * start locating; asks for the location permission through the listener when it is not granted.
	 * 
	 * @param interval
	 *            timeout of the location request
	 * @param callbackOnTimeout
	 *            callback when timeout is reached for a start request.
	 */
	public final void startLocating(long interval, TimeoutCallback callbackOnTimeout) {
		// store parameters
		this.interval = interval;
		this.callback = callbackOnTimeout;

		// prepare the peculiarities of the location provider
		boolean permit = prepareProvider((int) interval);

		// start the location provider
		if (provider != null && permit) {
			try {
				if (context.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
					// Request code 52 goes to the listener so it can ask the user for the
					// permission; locating does not start.
					onPermissionResult(new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION }, 52);
					return;
				}
				provider.start();

				released = false;
				handler.removeMessages(pendingWhat);

				Message msg = Message.obtain(handler, new LocationTimeoutTask(this, callbackOnTimeout));
				// The provider's hash code serves as the message id, so stop can remove only this
				// timeout.
				msg.what = provider.hashCode();
				pendingWhat = msg.what;
				// schedule a timeout task to timeout the location request
				handler.sendMessageDelayed(msg, interval);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onPermissionResult(String[] permissions, int requestCode) {

		// Forwarded only on API 23 and up, and at most once per service.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && listener != null && !permissionRequested) {
			permissionRequested = true;
			listener.onPermissionResult(permissions, requestCode);
		}
	}

	/**
	 * stop this location service, it may kept alive further.
	 */
	public final void stop() {
		// Marking the service released first keeps later deliveries from reaching this service's
		// own listener.
		released = true;
		sListeners.removeListenerAndProvider(listener, provider);
		if (provider != null) {
			provider.release();
		}
		if (handler != null) {
			handler.removeMessages(pendingWhat);
		}
		callback = null;
	}

	public static boolean isGpsEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = false;
		try {
			gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			// treat as disabled
		}
		return gpsEnabled;
	}

	/**
	 * save the latest location cached data.
	 * 
	 * @param state
	 *            a Bundle object for saving temp data of application
	 */
	public static void saveState(Bundle state) {

		if (LocationProvider.lastLocation != null) {
			state.putParcelable("loc", LocationProvider.lastLocation);
		}
	}

	public final void unregister() {
		if (removeOnStop) {
			sListeners.removeListener(listener);

			// The provider is stopped only when no listener remains registered.
			if (sListeners.listeners.size() == 0 && provider != null) {
				// stop provider only if no other service uses it
				provider.stop();
			}
		}
	}

	/**
	 * get the last location
	 * 
	 * @return the last location information
	 */
	public static QLocation getLastLocation() {
		return LocationProvider.lastLocation;
	}

	@Override
	public final void onReceiveLocation(QLocation location) {

		QLocation gps;

		if (sMockEnabled) {
			// A mock location of 999,999 stands for no location and clears both the stored last
			// location and the current one.
			if (sMockLocation.getLatitude() == 999 && sMockLocation.getLongitude() == 999) {
				LocationProvider.lastLocation = null;
				provider.currentLocation = null;
				return;
			}
			gps = new QLocation(sMockLocation.getLatitude(), sMockLocation.getLongitude());
			provider.currentLocation = gps;
		} else {
			gps = location;
		}

		// The last location is stored before validation, so a null or zero fix can overwrite it.
		LocationProvider.lastLocation = gps;

		if (gps == null || gps.getLatitude() == 0 || gps.getLongitude() == 0) {
			return;
		}

		LocationListener[] todos = null;

		{
			// no matter the listener expects to receive location data or not,
			// remove it so that it won't be visited again
			sListeners.removeListener(listener);

			// and notify the interested listener of current location
			if (listener != null && !released) {
				listener.onReceiveLocation(gps);
			}
		}

		sListeners.pendingNotify = true;

		int length = 0;

		// every location object is the latest one, it should be notified for all
		// registered listeners
		synchronized (sListeners) {

			// The flag is checked under the lock so that only one concurrent delivery copies and
			// broadcasts the listener list.
			if (sListeners.pendingNotify) {
				sListeners.pendingNotify = false;
				length = sListeners.listeners.size();
				// Listeners are copied under the lock and called outside it, so callbacks can
				// change the registry safely.
				todos = sListeners.listeners.toArray(new LocationListener[length]);
			}
		}

		if (todos != null) {
			for (int i = 0; i < length; i++) {
				todos[i].onReceiveLocation(gps);
			}
		}

		// In one-shot mode the service stops after the first valid fix. oneShot is true by
		// default.
		if (this.oneShot) {
			stop();
		}
	}

}
