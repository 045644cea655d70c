/*
 * Receives Baidu reverse-geocoding results and forwards each one to a MapReadyListener as a
 * success flag, a location and an address. The constructor creates the GeoCoder and registers this
 * object for its results, and forward-geocoding results are ignored.
 */
package qunar.sdk.mapapi.baidu;

import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.MapInitializer;
import qunar.sdk.mapapi.listener.MapReadyListener;

public final class ReverseGeoCoder implements MapInitializer, OnGetGeoCoderResultListener {
	private MapReadyListener listener;
	private GeoCoder geoCoder = null;

	public ReverseGeoCoder() {
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
	}

	@Override
	public final void onGetGeoCodeResult(GeoCodeResult geocodeResult) {

	}

	/**
	 * A result counts as success only when it is present, has no error and carries a location; any
	 * other result is reported as false with no location and an empty address. With no listener
	 * set, the result is dropped.
	 */
	@Override
	public final void onGetReverseGeoCodeResult(ReverseGeoCodeResult res) {

		if (listener != null && listener != null) {
			if (res != null && res.error == ERRORNO.NO_ERROR && res.getLocation() != null) {
				listener.onGetReverseGeoCodeResult(true,
						new QLocation(res.getLocation().latitude, res.getLocation().longitude), res.getAddress());
			} else {
				listener.onGetReverseGeoCodeResult(false, null, "");
			}
		}
	}

	@Override
	public final void setListener(MapReadyListener listener) {
		this.listener = listener;
	}

	/**
	 * Destroys the GeoCoder and clears the reference; the null check lets a repeat call pass
	 * without touching a destroyed coder.
	 */
	@Override
	public final void initialize() {

		if (geoCoder != null) {
			geoCoder.destroy();
		}
		geoCoder = null;
	}
}
