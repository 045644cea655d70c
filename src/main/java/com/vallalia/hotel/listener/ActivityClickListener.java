package com.vallalia.hotel.listener;

import android.view.View;

import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.log.UeLogger;

/**
 * Click listener that records each click in the behaviour log (page, action, view) and then hands
 * the click to the wrapped listener, usually the screen itself. Subclasses call super.onClick to
 * keep the log entry.
 */
public class ActivityClickListener implements View.OnClickListener {

    private final View.OnClickListener listener;

    /**
     * With no wrapped listener only the log entry is made; for subclasses that override onClick.
     */
    public ActivityClickListener() {
        this(null);
    }

    public ActivityClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Logged before the wrapped listener runs, so the entry exists even if it throws.
        UeLogger.appendUeLog(ElapsedClock.secondsSinceEpoch(), v.getContext().getClass().getSimpleName(), "click", v);
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
