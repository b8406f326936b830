/*
 * Thread that reports a start event, then every 900 ms rebuilds and posts a progress notification
 * for one app until running is cleared. finish() clears the flag, marks the app finished (state
 * 2), changes permissions on files under a /data/ path, and reports completion.
 * DownloadManager.startNotifyThread creates instances and registers them in
 * CoreManager.downloadTasks; the cancel and clear paths stop them by setting running to false.
 */
package com.dranero.escore.sdk.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.ThousandFeet.net.engine.LogUtil;
import com.dranero.escore.core.CoreManager;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.util.FormatUtil;
import com.dranero.escore.sdk.widget.WallInfo;

public class DownloadThread extends Thread {
    public WallInfo info;
    private Context context;
    /**
     * Volatile, so writes from cancel and finish threads reach the loop without locking.
     */
    volatile boolean running = true;

    public DownloadThread(Context context, WallInfo paramApp) {
        this.context = context;

        info = paramApp;
    }

    /**
     * Called through DownloadManager.finishDownloadById, usually on a different thread from run().
     */
    public void finish() {
        try {
            this.running = false;
            if (info.state != 2) {
                info.state = 2;
            }

            // For destinations under /data/, the directory and then the file are set to 775, which
            // gives other users read and execute access. Each chmod has its own try, so a failure
            // on the directory still lets the file be tried.
            if (info.downloadInfo.mDestination.contains("/data/")) {
                String command = "chmod 775 " + info.downloadInfo.mDestination;

                try {
                    Runtime.getRuntime().exec(command);
                } catch (Exception e) {
                    LogUtil.error("[ERR]", "NotifyThread finish: " + e);
                }

                command = "chmod 775 " + info.downloadInfo.mDestination + info.downloadInfo.mFileName;
                try {
                    Runtime.getRuntime().exec(command);
                } catch (Exception e) {
                    LogUtil.error("[ERR]", "NotifyThread finish: " + e);
                }
            }

            StatHelper.report(context, 0, info.id.intValue(), info.page_type);
            DownloadManager.isDownloadComplete(context, info);
        } catch (Exception e) {
            LogUtil.error("[ERR]", "NotifyThread finish: " + e);
        }
    }

    @Override
    public void run() {
        try {
            StatHelper.report(context, 5, info.id.intValue(), info.page_type);

            Notification localNotification = new Notification();
            localNotification.icon = android.R.drawable.stat_sys_download;
            localNotification.flags = Notification.FLAG_AUTO_CANCEL;


            // Tapping the notification broadcasts the cancel action with the id made non-negative;
            // dismissing it sends a separate broadcast with the raw id. Both PendingIntents use
            // info.id as the request code but have different actions, so they do not overwrite
            // each other.
            Intent localIntent = new Intent("com.dranero.escore.sdk.NOTIFY_DOWNLOADING_CANCEL");
            Bundle localBundle = new Bundle();
            localBundle.putInt("notify_downloading_id", Math.abs(info.id.intValue()));
            localIntent.putExtras(localBundle);
            PendingIntent localPendingIntent = PendingIntent.getBroadcast(context, info.id, localIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent deleteIntent = new Intent("com.dranero.escore.sdk.NOTIFY_CANCEL");
            Bundle deleteBundle = new Bundle();
            deleteBundle.putString("notify_clear", "notify_clear_all");
            deleteBundle.putInt("notify_clear_id", info.id);
            deleteIntent.putExtras(deleteBundle);
            localNotification.deleteIntent = PendingIntent.getBroadcast(context, info.id, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Because this is a do-while that sleeps first, the first update appears after 900 ms.
            // One notification is posted even if running was cleared during that first sleep.
            do {
                SystemClock.sleep(900L);

                String localString = SdkConfig.texts.downloadingText + FormatUtil.formatPercentage(info.downloadInfo.mPercentage);
                localNotification = Notification.Builder.recoverBuilder(context, localNotification).setContentTitle(info.title)
                        .setContentText(localString).setContentIntent(localPendingIntent).build();

                // Math.abs keeps the notification id non-negative, which is why clearAllTasks
                // cancels both signs.
                CoreManager.notificationManager.notify(Math.abs(info.id.intValue()), localNotification);

            } while (this.running);

        } catch (Exception e) {
            LogUtil.error("[ERR]", "NotifyThread: " + e);
        }
        // After a normal stop the notification is removed. If an exception ends the loop while
        // running is still true, the notification stays.
        if (!this.running)
        {
            CoreManager.notificationManager.cancel(Math.abs(info.id));
        }
    }
}
