/*
 * Timer task that sets TempDbManager's pendingMerge to true only when the task queue is empty and
 * temp.db still exists.
 */
package com.vallalia.hotel.citydb;

import com.vallalia.hotel.QunarApp;
import com.Vallalia.sdk.pay.utils.QArrays;

import java.util.TimerTask;

final class ExistenceCheckTask extends TimerTask {
	final TempDbManager manager;
	
	ExistenceCheckTask(TempDbManager manager){
		this.manager = manager;
	}
	
	@Override
	public void run() {
		TempDbManager.pendingMerge = QArrays.isEmpty(TempDbManager.pendingTasks) && QunarApp
				.getContext().getDatabasePath("temp.db").exists();
	}
}
