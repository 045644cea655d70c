/*
 * Callback that receives the locally stored holiday data version and compares it with the hdver in
 * the login result. When the local version is older, it starts an UPDATE_HOLIDAYS request whose
 * reply goes to the app's handler.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.cache.ResultCallback;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.response.LoginResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;

final class HolidaysVersionCallback implements ResultCallback {
    final QunarApp app;
    final LoginResult loginResult;

    HolidaysVersionCallback(QunarApp app, LoginResult loginResult) {
        this.app = app;
        this.loginResult = loginResult;
    }

    @Override
    public final void onResult(Object obj) {
        // The result must be an Integer; any other type fails this cast.
        int hdVer = ((Integer) obj).intValue();
        new StringBuilder("hotel db version ").append(hdVer).append(" hdver ").append(this.loginResult.data.hdver);
        ElapsedClock.logDebug();
        // Only a strictly older local version triggers a request: local 3 against hdver 4 sends
        // one, while 4 against 4, or 5 against 4, does nothing.
        if (hdVer < this.loginResult.data.hdver) {
            // ADD_ONORDER is the same feature the other version callbacks use for their background
            // update requests.
            Request.startRequest(new HolidaysVersionParam(this), ServiceMap.UPDATE_HOLIDAYS, this.app.handler, RequestFeature.ADD_ONORDER);
        }
    }
}
