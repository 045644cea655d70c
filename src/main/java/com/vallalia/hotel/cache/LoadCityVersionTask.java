/*
 * Runs on the repository's worker thread, reads the version through a CityQuery on the shared
 * helper and posts it, boxed as an Integer, in a code-1 Payload.
 */
package com.vallalia.hotel.cache;

import android.os.Message;

/**
 * Sends back the city database version from CityQuery.
 */
final class LoadCityVersionTask implements Runnable {

    final CityRepository repository;
    final ResultCallback callback;

    LoadCityVersionTask(CityRepository aRepository, ResultCallback aCallback) {
        this.repository = aRepository;
        this.callback = aCallback;
    }

    @Override
    public final void run() {
        CityQuery query = new CityQuery(repository.helper);
        int version = query.getVersion();

        if (callback != null) {
            // Nothing is posted when callback is null.
            Message msg = repository.handler.obtainMessage(1, new Payload(version, callback));
            msg.sendToTarget();
        }
    }

}
