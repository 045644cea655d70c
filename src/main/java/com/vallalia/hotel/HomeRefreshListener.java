/*
 * Pull-to-refresh handler that reloads the hotel list from its first result. It resets the start
 * offset to 0, copies the cached listTipTime (0 if absent) into listParam, and starts a HOTEL_LIST
 * request answered on mHandler.
 */
package com.vallalia.hotel;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.AppCache;

final class HomeRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final HomeActivity activity;
    
    HomeRefreshListener(HomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // listParam belongs to the activity, so this reset also carries into later requests that
        // reuse it.
        this.activity.listParam.start = 0;
        this.activity.listParam.listTipTime = AppCache.getLong("listTipTime", 0L);
        Request.startRequest(this.activity.listParam,
        	Integer.valueOf(0),
        	ServiceMap.HOTEL_LIST,
        	this.activity.mHandler,
        	Request.RequestFeature.ADD_CANCELSAMET,
        	Request.RequestFeature.ADD_CANCELPRE);
    }
}
