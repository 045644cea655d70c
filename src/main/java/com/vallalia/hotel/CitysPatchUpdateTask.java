/*
 * Timer task that writes a city-list patch response into the local city database.
 * ServiceResultHandler queues it on TempDbManager after an UPDATE_HOTEL_CITY reply succeeds with a
 * non-empty patch list.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.citydb.CityDao;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.response.HotelCitysUpdateResult;

import java.util.TimerTask;

final class CitysPatchUpdateTask extends TimerTask {
    final HotelCitysUpdateResult result;
    final ServiceResultHandler owner;

    CitysPatchUpdateTask(ServiceResultHandler owner, HotelCitysUpdateResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        // Any exception from CityDao is caught and logged, so a failed patch does not propagate
        // out of run; the patches and data.ver are passed to updateCities together.
        try {
            new CityDao(this.owner.app.getApplicationContext()).updateCities(this.result.data.patches, this.result.data.ver);
        } catch (Exception e) {
            ElapsedClock.logError();
        }
    }
}
