/*
 * Runs queued work on temp.db one task at a time and then promotes that file to the main database.
 * addTask makes the copy if needed, queues the task, and starts a runner only for the first task,
 * because each runner schedules the next. Once the queue is empty, a check after 5 s sets
 * pendingMerge. mergeTempIntoMain then renames temp.db over qunar_v9.db and resets CityDbHelper.
 */
package com.vallalia.hotel.citydb;

import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.cache.CityDbHelper;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.utils.AppCache;
import com.Vallalia.sdk.pay.utils.QArrays;

import java.io.File;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class TempDbManager {
	private static TempDbManager instance = null;

	static final LinkedList<TimerTask> pendingTasks = new LinkedList<TimerTask>();
	static boolean pendingMerge = false;
	
	public static TempDbManager getInstance() {
		synchronized (TempDbManager.class) {
			if(instance == null) {
				instance = new TempDbManager();
			}
		}
		return instance;
	}

	private TempDbManager() {}
	
	public void addTask(TimerTask task) {
		synchronized (pendingTasks) {
			File temp = QunarApp.getContext().getDatabasePath("temp.db");
			// The copy is made only when no work is queued and no temp.db exists, so queued tasks
			// share one copy.
			if(QArrays.isEmpty(pendingTasks) && !temp.exists()) {
				TempDbHelper.copyMainToTemp();
			}
			pendingTasks.add(task);
			if(pendingTasks.size() == 1){
				scheduleRun();
			}
		}
	}
	
	private synchronized static boolean renameFile(File src, File dis) {
		boolean result = false;
		if (src != null && src.exists()) {
			if (dis.exists()) {
				dis.delete();
			}
			result = src.renameTo(dis);
		}
		return result;
	}
	
	public static void mergeTempIntoMain() {
		if(pendingMerge) {
			pendingMerge = false;
			File temp = QunarApp.getContext().getDatabasePath("temp.db");
			if (temp.exists()) {
				File dis = QunarApp.getContext().getDatabasePath("qunar_v9.db");
				// The AppCache flag under the main file's name stays false during the rename and
				// then records whether the rename succeeded.
				AppCache.putBoolean("qunar_v9.db", false);
				boolean success = renameFile(temp, dis);
				AppCache.putBoolean("qunar_v9.db", success);
				temp.delete();
				CityDbHelper.getInstance(QunarApp.getContext())
						.resetDatabase();
			}
		}
	}
	
	public static void reset() {
        ElapsedClock.constantZero8();
        // Merges if a merge is pending; otherwise it drops queued tasks and deletes temp.db.
        // Either way it clears the singleton.
        if(pendingMerge) {
            mergeTempIntoMain();
        } else{
            synchronized (pendingTasks) {
                pendingTasks.clear();
            }
            File temp = QunarApp.getContext().getDatabasePath("temp.db");
            if (temp.exists()) {
                temp.delete();
            }
        }
		instance = null;
    }
	
	final void scheduleRun() {
		synchronized (pendingTasks) {
			if(pendingTasks.size() > 0) {
				new Thread(new TaskRunner(this)).start();
			} else {
				new Timer().schedule(new ExistenceCheckTask(this), 5*1000);
			}
		}
	}
}
