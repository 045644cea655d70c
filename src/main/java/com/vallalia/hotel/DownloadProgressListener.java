/*
 * Moves download-task callbacks onto the upgrade activity's progress handler, so the UI work runs
 * on that handler's thread. Progress is posted as message 1001 with the data attached, and failure
 * as message 1002.
 */
package com.vallalia.hotel;

import android.os.Message;
import android.text.TextUtils;

import com.vallalia.hotel.task.net.DownloadData;
import com.vallalia.hotel.task.net.DownloadTask;

final class DownloadProgressListener implements DownloadTask.DownloadProgressChangeListener {
    final UpgradeActivity activity;

    DownloadProgressListener(UpgradeActivity upgradeActivity) {
        activity = upgradeActivity;
    }

    /**
     * The failure message is posted only when a notification manager exists, because handling 1002
     * cancels notifications through it.
     */
    public final void onDownloadFailure() {
        if (null != activity.notificationManager)
            activity.progressHandler.sendEmptyMessage(1002);
    }

    public final void onProgressChange(DownloadData downloadData) {
        // Progress is forwarded only for data with a non-empty url that is still listed in the
        // shared downloadTasks map.
        if ((downloadData != null)
                && (!TextUtils.isEmpty(downloadData.url))
                && (UpgradeActivity.downloadTasks.containsKey(downloadData.url))
                ) {
            Message message = activity.progressHandler.obtainMessage(1001, downloadData);
            activity.progressHandler.sendMessage(message);
        }
    }
}
