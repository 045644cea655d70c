/*
 * Confirms removal of a favorite hotel. On click it dismisses the dialog, records the collection
 * on the activity as the one being deleted, and starts a HOTEL_DEL_FAVOR request. The request
 * carries the collection's city URL and id plus the session's user name and uuid, with isLog 0.
 * Replies go to the activity's mHandler.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.model.param.HotelDelFavorParam;
import com.vallalia.hotel.model.response.FavoriteHotelListResult.HotelCollections;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.login.UserSession;

final class FavoriteDeleteClickListener implements DialogInterface.OnClickListener {
    final HotelCollectionsListActivity activity;
    final HotelCollections collections;
    
    FavoriteDeleteClickListener(HotelCollectionsListActivity activity,HotelCollections collections) {
        this.activity = activity;
        this.collections = collections;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Set before the request starts, so it is already in place when any reply reaches
        // mHandler.
        this.activity.collectionToDelete = this.collections;
        HotelDelFavorParam param = new HotelDelFavorParam();
        param.cityUrl = this.activity.collectionToDelete.cityUrl;
        param.id = this.activity.collectionToDelete.id;
        UserSession.getInstance();
        param.userName = UserSession.getUsername();
        UserSession.getInstance();
        param.uuid = UserSession.getUuid();
        param.isLog = 0;
        Request.startRequest(param, ServiceMap.HOTEL_DEL_FAVOR,
    		this.activity.mHandler, 
        	Request.RequestFeature.BLOCK,
        	Request.RequestFeature.CANCELABLE);
    }
}
