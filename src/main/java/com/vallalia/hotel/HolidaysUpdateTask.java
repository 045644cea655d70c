/*
 * Timer task that saves a holidays response into the local holiday store. ServiceResultHandler
 * queues it on TempDbManager after an UPDATE_HOLIDAYS reply succeeds with a non-empty holiday
 * list.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.citydb.HolidayDao;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.response.HolidaysResult;

import java.util.TimerTask;

final class HolidaysUpdateTask extends TimerTask {
    final HolidaysResult result;
    final ServiceResultHandler owner;

    HolidaysUpdateTask(ServiceResultHandler owner, HolidaysResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        // Failures inside HolidayDao are caught and logged, so they never escape run.
        try {
            new HolidayDao(this.owner.app.getApplicationContext()).saveHolidays(this.result.data);
        } catch (Exception e) {
            ElapsedClock.logError();
        }
    }
}
