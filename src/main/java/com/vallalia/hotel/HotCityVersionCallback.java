/*
 * Callback that receives the local hot-city data version and compares it with hotcityVer from the
 * login result. When the local version is older, it starts an UPDATE_HOTCITYS request whose reply
 * goes to the app's handler.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.cache.ResultCallback;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.response.LoginResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;

final class HotCityVersionCallback implements ResultCallback {
    final QunarApp app;
    final LoginResult loginResult;

    HotCityVersionCallback(QunarApp app, LoginResult loginResult) {
        this.app = app;
        this.loginResult = loginResult;
    }

    @Override
    public final void onResult(Object object) {
        // The result must be an Integer, or this cast fails.
        int hotCityDbVer = ((Integer) object).intValue();
        new StringBuilder("hot db version ").append(hotCityDbVer).append(" hotcityVer ").append(this.loginResult.data.hotcityVer);
        ElapsedClock.logDebug();
        // Strictly-less comparison: local 7 with hotcityVer 8 requests an update, while local 8
        // with hotcityVer 8 leaves the data alone.
        if (hotCityDbVer < this.loginResult.data.hotcityVer) {
            // ServiceResultHandler's UPDATE_HOTCITYS branch turns a successful reply into a
            // HotCitysUpdateTask.
            Request.startRequest(new HotCityVersionParam(this), ServiceMap.UPDATE_HOTCITYS, this.app.handler, RequestFeature.ADD_ONORDER);
        }
    }
}
