/*
 * On a relocate request, sets the fragment's nearby and location city, and the values the adapter
 * shows, to the adapter's locating placeholders, then starts locating again. The placeholders are
 * static fields of CitySuggestionAdapter, so every holder shares the same objects.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.adapter.CitySuggestionAdapter;
import com.vallalia.hotel.adapter.RelocateListener;

final class CityListDataCallback implements RelocateListener {
    final HotelCityListFragment fragment;
    
    CityListDataCallback(HotelCityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public final void onRelocate() {
        this.fragment.nearbyCity = CitySuggestionAdapter.locatingLocation;
        this.fragment.locationCity = CitySuggestionAdapter.locatingCity;
        this.fragment.cityAdapter.setLocationCity(CitySuggestionAdapter.locatingLocation);
        this.fragment.cityAdapter.setCurrentCity(CitySuggestionAdapter.locatingCity);
        this.fragment.startLocating();
    }
}
