/*
 * Reads the holiday version through HolidayDao on the worker thread and posts it to the callback
 * in a code-1 Payload, or posts -1 when it is unavailable.
 */
package com.vallalia.hotel.cache;

import android.os.Message;

final class LoadHolidayVersionTask implements Runnable {

	final CityRepository repository;
	final ResultCallback callback;

	LoadHolidayVersionTask(CityRepository aRepository,
			ResultCallback aCallback) {
		repository = aRepository;
		callback = aCallback;
	}

	@Override
	public final void run() {
		HolidayDao dao = new HolidayDao(repository.helper);
		int version = dao.loadVersion();
		if (callback != null) {
			Message msg = repository.handler.obtainMessage(1, new Payload(version, callback));
			msg.sendToTarget();
		}
	}
}
