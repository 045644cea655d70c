/*
 * Message handler for the keyword screen. Message 1 starts a keyword-suggestion request, message 2
 * hides the soft keyboard, and any other code is ignored.
 */
package com.vallalia.hotel;

import android.os.Handler;
import android.os.Message;

import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;

final class KeywordsSuggestionHandler extends Handler {

    final HotelKeywordsSuggestionActivity activity;
    
    KeywordsSuggestionHandler(HotelKeywordsSuggestionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                // keywordsParam is read when the message is handled, so the request carries the
                // latest keyword set by the text watcher. The reply goes to the activity's
                // mHandler.
                Request.startRequest(activity.keywordsParam, ServiceMap.HOTEL_KEYWORD, activity.mHandler, RequestFeature.CANCELABLE, RequestFeature.ADD_CANCELSAMET);
                return;
            case 2:
                activity.hideSoftInput();
                break;
            default:
                return;
        }
    }
}
