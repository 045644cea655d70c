/*
 * Callback that receives the local hotel-city database version and compares it with hotelCityVer
 * from the login result. When the local version is behind, it sends an UPDATE_HOTEL_CITY request
 * that carries the local version. A successful reply with patches is later applied by
 * CitysPatchUpdateTask.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.cache.ResultCallback;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.param.CitysUpdateParam;
import com.vallalia.hotel.model.response.LoginResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;

final class HotelCityVersionCallback implements ResultCallback {
    final QunarApp app;
    final LoginResult loginResult;

    HotelCityVersionCallback(QunarApp app, LoginResult loginResult) {
        this.app = app;
        this.loginResult = loginResult;
    }

    @Override
    public final void onResult(Object object) {
        // The result must be an Integer, or this cast fails.
        int hotelCityDbVer = ((Integer) object).intValue();
        new StringBuilder("hotelcity db version ").append(hotelCityDbVer).append(" hotelCityVer ").append(this.loginResult.data.hotelCityVer);
        ElapsedClock.logDebug();
        // Requests only when the local version is strictly older; for example, local 12 with
        // hotelCityVer 15 sends a request, and 15 with 15 does not.
        if (hotelCityDbVer < this.loginResult.data.hotelCityVer) {
            CitysUpdateParam param = new CitysUpdateParam();
            // The local version goes out as a string, so local 12 is sent as ver "12".
            param.ver = String.valueOf(hotelCityDbVer);
            Request.startRequest(param, ServiceMap.UPDATE_HOTEL_CITY, this.app.handler, RequestFeature.ADD_ONORDER);
        }
    }
}
