/*
 * Routes three broadcasts to DownloadManager. An installed package is reported by name to
 * onAppInstalled, and the two notification cancel actions cancel a task by the notification id
 * carried in the intent. Any other action is ignored.
 */
package com.dranero.escore.sdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @function Hand the installs and the download notifications' cancels to DownloadManager
 *
 */
public class DownloadReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action))
        {
            // The intent's data is a package: URI, and its scheme-specific part is the package
            // name.
            DownloadManager.onAppInstalled(context, intent.getData().getSchemeSpecificPart());
        } else if ("com.dranero.escore.sdk.NOTIFY_DOWNLOADING_CANCEL".equals(action))
        {
            // Each cancel action carries its id under its own extra key; a missing extra gives 0.
            DownloadManager.cancelTaskAsync(intent.getIntExtra("notify_downloading_id", 0));
        } else if ("com.dranero.escore.sdk.NOTIFY_CANCEL".equals(action))
        {
            DownloadManager.cancelTaskAsync(intent.getIntExtra("notify_clear_id", 0));
        }
    }
}
