package com.vallalia.hotel.listener;

import android.view.View;
import android.widget.AdapterView;

import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.log.UeLogger;

/**
 * Wraps a list's item click or item selection listener: each pick is recorded in the behaviour log
 * before the wrapped listener gets it.
 */
public class ListenerWrapper implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private AdapterView.OnItemClickListener clickListener;
    private AdapterView.OnItemSelectedListener selectedListener;

    /**
     * Only the click listener is set; selections are still logged but go nowhere.
     */
    public ListenerWrapper(AdapterView.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Only the selection listener is set; clicks are still logged but go nowhere.
     */
    public ListenerWrapper(AdapterView.OnItemSelectedListener listener) {
        this.selectedListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The action carries the position, e.g. "itemClick_3" for the fourth item.
        UeLogger.appendUeLog(ElapsedClock.secondsSinceEpoch(), parent.getContext().getClass().getSimpleName(), "itemClick_" + position, parent);
        if (clickListener != null) {
            clickListener.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        UeLogger.appendUeLog(ElapsedClock.secondsSinceEpoch(), parent.getContext().getClass().getSimpleName(), "itemSelected_" + position, parent);
        if (selectedListener != null) {
            selectedListener.onItemSelected(parent, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Not logged, unlike the other two events.
        if (selectedListener != null) {
            selectedListener.onNothingSelected(parent);
        }
    }
}
