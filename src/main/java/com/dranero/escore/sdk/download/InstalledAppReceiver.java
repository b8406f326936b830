/*
 * Handles a package-installed event on a worker thread. Holding the downloadTasks lock, it looks
 * for a tracked download of the same package in the finished state. If that package is now
 * installed, it cancels the task, asks the server to add score for the app, and posts what=3 to
 * the progress handler. Errors are logged.
 */
package com.dranero.escore.sdk.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ThousandFeet.net.engine.LogUtil;
import com.dranero.escore.core.CoreManager;
import com.dranero.escore.scorewall.ScoreWallSDK;
import com.dranero.escore.sdk.widget.WallInfo;

import java.util.Enumeration;

class InstalledAppReceiver implements Runnable {
    private final String packageName;
    private final Context context;


    InstalledAppReceiver(String packageName, Context context) {
        this.packageName = packageName;
        this.context = context;
    }

    @Override
    public void run() {
        // 针对应用被安装做出的相应：成功安装之后，加分
        synchronized (CoreManager.downloadTasks) {
            try {
                Enumeration<String> localEnumeration = CoreManager.downloadTasks.keys();

                // If several finished entries match, the last one enumerated is used; the count
                // only checks that at least one matched.
                WallInfo app = null;
                int downloadedCount = 0;
                while (localEnumeration.hasMoreElements()) {
                    WallInfo item = CoreManager.downloadTasks.get(localEnumeration.nextElement()).info;

                    // Package names are matched case-insensitively, and only finished downloads
                    // (state 2) count, so in-progress downloads earn no score.
                    if ((item.packageName.equalsIgnoreCase(packageName))
                            && (item.state == 2)) {
                        app = item;
                        downloadedCount++;
                    }
                }

                // checkInstalled sets state 3 before the cancel runs. CancelDownloadTask then
                // matches none of its state branches and only stops the thread and removes the
                // entry, leaving the installed file alone.
                if ((downloadedCount > 0) && (DownloadManager.checkInstalled(context, app))) {
                    DownloadManager.cancelTaskAsync(app.id.intValue());
                    // The listener comes from ScoreWallSDK.instance when that exists; otherwise
                    // the score result is not reported to anyone. The request runs on this thread
                    // while the map lock is still held.
                    ScoreClient localScoreClient = new ScoreClient();
                    if (ScoreWallSDK.instance != null)
                    {
                        localScoreClient.setListener(ScoreWallSDK.instance.getUpdateScordNotifier());
                    }
                    localScoreClient.addScoreFromServer(context, app);

                    if (DownloadManager.progressHandler != null) {
                        Message localMessage = Message.obtain();
                        localMessage.what = 3;
                        Bundle localBundle = new Bundle();
                        localBundle.putLong("mId", app.id.intValue());
                        localMessage.setData(localBundle);
                        DownloadManager.progressHandler.sendMessage(localMessage);
                    }

                }

                return;
            } catch (Exception e) {
                LogUtil.error("[ERR]", "receiveInstalledApp: " + e);
            }
        }
        return;
    }
}
