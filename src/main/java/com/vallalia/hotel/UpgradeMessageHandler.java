/*
 * Applies download progress to the upgrade screen on the handler's thread. Message 1001 updates
 * the percentage, size text and notification, or starts the install at 100. Message 1002 clears
 * all notifications and restores the start label.
 */
package com.vallalia.hotel;

import android.os.Handler;
import android.os.Message;

import com.vallalia.hotel.task.net.DownloadData;

import java.text.DecimalFormat;

class UpgradeMessageHandler extends Handler {
    final UpgradeActivity activity;

    UpgradeMessageHandler(UpgradeActivity upgradeActivity) {
        activity = upgradeActivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1001:
                DownloadData downloadData = (DownloadData) message.obj;
                int i = UpgradeActivity.getProgressPercent(downloadData);
                activity.setProgressLevel(i);

                activity.progressText.setText(i + "%");

                // The size is divided by 1024 twice and shown with two decimals, so 5242880
                // becomes "共5.00M".
                double fileSize = downloadData.filesize / 1024.0D / 1024.0D;
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                activity.fileSizeText.setText("共" + decimalFormat.format(fileSize) + "M");
                // At 100 the notification with id 1 is cancelled and installation starts. Below
                // 100 the same id 1 is notified again, so a single notification is refreshed in
                // place.
                if (i == 100)//调转到安装
                {
                    activity.updateActionButton(UpgradeActivity.installLabel);
                    activity.notificationManager.cancel(1);
                    activity.installApk(downloadData);
                } else {
                    activity.notification.contentView
                            .setProgressBar(R.id.progressBar, 100, i, false);
                    activity.notification.contentView.setTextViewText(R.id.txtProgress,
                            i + "%");
                    activity.notificationManager.notify(1, activity.notification);//更新通知显示进度
                }
                return;
            case 1002:
                activity.notificationManager.cancelAll();
                activity.updateActionButton(UpgradeActivity.startLabel);
                return;
        }
    }
}
