/*
 * Turns a received position into a LOCATION request whose reply goes to the fragment's mHandler.
 * Permission results are ignored.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.model.param.LocationParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;

import qunar.sdk.location.LocationListener;
import qunar.sdk.location.QLocation;

final class LocationReceiver implements LocationListener {
    final HotelCityListFragment fragment;
    
    LocationReceiver(HotelCityListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
	public final void onReceiveLocation(QLocation location) {
        LocationParam param = new LocationParam();
        // String.valueOf on the double keeps its full digits, for example "31.2304"; nothing is
        // rounded.
        param.latitude = String.valueOf(location.getLatitude());
        param.longitude = String.valueOf(location.getLongitude());
        Request.startRequest(param, ServiceMap.LOCATION, this.fragment.mHandler);
    }
    
    @Override
	public final void onPermissionResult(String[] permissions, int grantResult) {
        
    }
}
