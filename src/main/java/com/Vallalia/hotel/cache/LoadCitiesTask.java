package com.vallalia.hotel.cache;

import android.os.Message;

/**
 * Despite its name this task sends back the database version from CityQuery, not a city list.
 */
final class LoadCitiesTask implements Runnable {

    final CityRepository repository;
    final ResultCallback callback;

    LoadCitiesTask(CityRepository aRepository, ResultCallback aCallback) {
        this.repository = aRepository;
        this.callback = aCallback;
    }

    @Override
    public final void run() {
        CityQuery query = new CityQuery(repository.helper);
        int resultIds = query.getVersion();

        if (callback != null) {
            // Every task posts with what=1, the only code CallbackHandler dispatches on.
            Message msg = repository.handler.obtainMessage(1, new Payload(resultIds, callback));
            msg.sendToTarget();
        }
    }

}
