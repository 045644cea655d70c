/*
 * Loads the holiday map of main to title through HolidayDao on the worker thread and posts it as a
 * HashMap; an empty map means there was no handle or the query failed.
 */
package com.vallalia.hotel.cache;

import android.os.Message;

import java.util.HashMap;

final class LoadHolidaysTask implements Runnable {

    final CityRepository repository;

    final ResultCallback callback;

    LoadHolidaysTask(CityRepository aRepository, ResultCallback aCallback) {
        this.repository = aRepository;
        this.callback = aCallback;
    }

    @Override
    public final void run() {

        HolidayDao dao = new HolidayDao(repository.helper);
        HashMap<String, String> map = dao.loadHolidays();
        if (callback != null) {
            Message msg = repository.handler.obtainMessage(1, new Payload(map, callback));
            msg.sendToTarget();
        }
    }
}
