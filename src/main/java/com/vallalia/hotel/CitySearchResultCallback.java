/*
 * Fills the activity's suggestion list with city search results, hides the progress bar and
 * switches the activity to page 3.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.adapter.CitySuggestAdapter;
import com.vallalia.hotel.cache.ResultCallback;
import com.vallalia.hotel.model.SuggestListItem;

import java.util.ArrayList;
import java.util.List;

import android.util.Pair;
import android.view.View;

final class CitySearchResultCallback implements ResultCallback {

    final CitySearchHandlerCallback handler;
    
    CitySearchResultCallback(CitySearchHandlerCallback handler) {
        this.handler = handler;
    }
    
    /**
     * Ignores non-Pair results and any result whose keyword no longer equals the current trimmed text, so
     * stale answers never show.
     */
    @Override
	public final void onResult(Object result) {
        if (result == null || !(result instanceof Pair)) {
            return;
        }
        // Stored before the staleness check, so suggestResult can hold an answer that is never
        // displayed.
        this.handler.activity.suggestResult = (Pair) result;
        // Calls equals on first, so a Pair whose keyword is null throws NullPointerException.
        if (!this.handler.activity.suggestResult.first.equals(this.handler.activity.searchEdit.getText().toString().trim())) {
            return;
        }
        CitySuggestAdapter adapter = this.handler.activity.suggestAdapter;
        // Unchecked cast: second has to be a List or null.
        List items = (List) this.handler.activity.suggestResult.second;
        adapter.clear();
        if (items == null) {
            items = new ArrayList<>();
        }
        // An empty or missing list becomes one SuggestListItem with fixed text and a null second
        // argument, so the list is not left blank.
        if (items.size() == 0) {
            items.add(new SuggestListItem("\u65e0\u7ed3\u679c", null));
        }
        adapter.addAll(items);
        this.handler.activity.suggestAdapter.notifyDataSetChanged();
        this.handler.activity.progressBar.setVisibility(View.GONE);
        this.handler.activity.switchPage(3);
    }
}
