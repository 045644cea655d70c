/*
 * Text watcher that drives keyword suggestions. On each change it clears the result list, fills it
 * from cached suggestions, or schedules a delayed request through the activity's handler.
 */
package com.vallalia.hotel;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.vallalia.hotel.storage.CacheDirUtils;

import java.util.ArrayList;

final class KeywordsTextWatcher implements TextWatcher {

    final HotelKeywordsSuggestionActivity activity;

    KeywordsTextWatcher(HotelKeywordsSuggestionActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Dropping any pending message 1 first means a burst of typing ends with at most one
        // request. For example, typing "a" then "b" within 300 ms cancels the request for "a".
        activity.handler.removeMessages(1);
        // Empty text hides the clear icon and the result list and empties the adapter, without
        // sending any request.
        if (s.length() == 0) {
            activity.clearIcon.setVisibility(View.GONE);
            activity.resultListView.setVisibility(View.GONE);
            activity.stringListAdapter.clear();
        } else {
            activity.clearIcon.setVisibility(View.VISIBLE);
            activity.resultListView.setVisibility(View.VISIBLE);
            activity.keywordsParam.keyword = s.toString();
            // Use cached suggestions when present, otherwise request them after a short delay
            ArrayList<String> localArrayList = CacheDirUtils.searchCache.get(activity.keywordsParam.cityUrl + "$" + activity.keywordsParam.keyword);
            // The cache key joins city URL and keyword with "$", so city "x" and keyword "inn"
            // look up "x$inn".
            if (localArrayList != null) {
                activity.stringListAdapter.setItems(localArrayList);
            } else {
                activity.handler.sendEmptyMessageDelayed(1, 300L);
            }
        }
    }
}
