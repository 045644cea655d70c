/*
 * Callback contract told when a NetworkTask completes or is cancelled.
 */
package com.vallalia.hotel.task;

import com.vallalia.hotel.task.net.NetworkTask;

public interface TaskListener {

    void onTaskComplete(NetworkTask task);

    void onTaskCancel(NetworkTask task);

}
