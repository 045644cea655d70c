/*
 * Timer task that saves a hot-city response through HotCityDao. ServiceResultHandler queues it on
 * TempDbManager after any successful UPDATE_HOTCITYS reply, without checking whether the data is
 * empty.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.citydb.HotCityDao;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.response.HotCitysResult;

import java.util.TimerTask;

final class HotCitysUpdateTask extends TimerTask {
    final HotCitysResult result;
    final ServiceResultHandler owner;

    HotCitysUpdateTask(ServiceResultHandler owner, HotCitysResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        // Exceptions from the save are caught and logged, so run always returns normally.
        try {
            new HotCityDao(this.owner.app.getApplicationContext()).saveHotCitys(this.result.data);
        } catch (Exception e) {
            ElapsedClock.logError();
        }
    }
}
