/*
 * On a location timeout, points the fragment and its adapter at the adapter's shared failure
 * placeholders and gives the failed city a localized name.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.adapter.CitySuggestionAdapter;

import qunar.sdk.location.TimeoutCallback;

final class GpsFailureListener implements TimeoutCallback {
    final HotelCityListFragment fragment;
    
    GpsFailureListener(HotelCityListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
	public final void onTimeout() {
        // Skipped unless added, since getString needs an attached fragment.
        if (this.fragment.isAdded()) {
            this.fragment.nearbyCity = CitySuggestionAdapter.failedLocation;
            this.fragment.locationCity = CitySuggestionAdapter.failedCity;
            this.fragment.cityAdapter.setLocationCity(CitySuggestionAdapter.failedLocation);
            // failedCity is a static object, so every holder of it sees the new name.
            CitySuggestionAdapter.failedCity.cityName = 
            	this.fragment.getString(R.string.hotel_locating_gps_fail);
            this.fragment.cityAdapter.setCurrentCity(CitySuggestionAdapter.failedCity);
        }
    }
}
