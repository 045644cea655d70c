/*
 * Runs the head of TempDbManager's queue on this thread, then removes it under the queue lock and
 * has the manager schedule the next step.
 */
package com.vallalia.hotel.citydb;

import java.util.TimerTask;

/**
 * 任务执行器
 *
 */
final class TaskRunner implements Runnable {
	final TempDbManager manager;
	
	TaskRunner(TempDbManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		TimerTask current = TempDbManager.pendingTasks.get(0);
		current.run();
		synchronized (TempDbManager.pendingTasks) {
			TempDbManager.pendingTasks.remove(current);
			manager.scheduleRun();
		}
	}
}
