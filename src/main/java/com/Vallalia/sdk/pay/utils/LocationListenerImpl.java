package com.Vallalia.sdk.pay.utils;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Asks the provider for one fresh fix, so that the next last-known location is current, then
 * stops listening.
 */
final class LocationListenerImpl implements LocationListener {

	private final LocationManager locationManager;

	LocationListenerImpl(LocationManager locationManager) {
		this.locationManager = locationManager;
	}

	@Override
	public void onLocationChanged(Location location) {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
