/*
 * Creates and owns the MapView for the map delegate, reading the API key from the application's
 * manifest meta-data and forwarding resume, pause and destroy to the view. The options passed to
 * the constructor set the zoom controls; getOptions falls back to defaults marked MAPQUEST when
 * none are held.
 */
package qunar.sdk.mapapi.mapquest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.solviren.android.maps.MapView;

import qunar.sdk.mapapi.MapDelegate;
import qunar.sdk.mapapi.QunarMapInitOptions;
import qunar.sdk.mapapi.QunarMapType;

public final class MapQuestMapProvider implements MapDelegate {
	/**
	 * Static, so a key found by any instance is shared by all of them; it is left unchanged when
	 * no key is found.
	 */
	public static String		apiKey		= "";
	private MapView				mapView		= null;
	private QunarMapInitOptions	options;

	@Override
	public ViewGroup getView() {
		return mapView;
	}

	@Override
	public QunarMapInitOptions getOptions() {
		if (options == null) {
			options = new QunarMapInitOptions();
			options.mapType = QunarMapType.MAPQUEST;
		}
		return options;
	}

	public MapQuestMapProvider(Context context, QunarMapInitOptions options) {
		this.options = options;
		String foundKey = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			// A manifest without meta-data gives no bundle, and so no key.
			foundKey = aBundle == null ? null : aBundle.getString("com.solviren.maps.API_KEY");
		} catch (PackageManager.NameNotFoundException e) {
		}
		// An empty key counts as absent.
		if (!TextUtils.isEmpty(foundKey)) {
			apiKey = foundKey;
			mapView = new MapView(context, foundKey);
		} else {
			mapView = new MapView(context);
		}

		mapView.getController().stopAnimation();
		// options must be non-null here, since its zoom-control flag is read directly.
		mapView.setBuiltInZoomControls(options.zoomControlsEnabled);
	}

	@Override
	public void onDestroy() {
		if (mapView != null)
			mapView.destroy();
	}

	@Override
	public void onResume() {
		if (mapView != null)
			mapView.onResume();
	}

	@Override
	public void onPause() {
		if (mapView != null)
			mapView.onPause();
	}
}
