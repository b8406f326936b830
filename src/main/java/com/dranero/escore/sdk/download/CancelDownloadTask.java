/*
 * Cancels one tracked download on a worker thread. It looks up the DownloadThread in
 * CoreManager.downloadTasks by id and stops its notification loop. Depending on the app's state it
 * may delete the engine task and the partial file, and it posts a message to the progress handler.
 * The map entry is removed at the end whatever the state was.
 */
package com.dranero.escore.sdk.download;

import android.os.Bundle;
import android.os.Message;

import com.ThousandFeet.net.engine.LogUtil;
import com.dranero.escore.core.CoreManager;

class CancelDownloadTask
implements Runnable
{
	private final int taskId;

	CancelDownloadTask(int taskId)
	{
		this.taskId = taskId;
	}

	@Override
	public void run()
	{
		try
        {
            // Keys are the id as a decimal string, the same form startNotifyThread uses.
            DownloadThread localNotifyThread = CoreManager.downloadTasks.get(String.valueOf(taskId));
            // An unknown id does nothing, so a second cancel for the same id has no effect once
            // the entry is gone.
            if (localNotifyThread == null)
            {
                return;
            }
            // Clearing this ends DownloadThread's loop after its current sleep, and the thread
            // then removes its notification.
            localNotifyThread.running = false;

            // State 2 (finished) only posts what=2; the downloaded file is kept.
            if (localNotifyThread.info.state == 2 && DownloadManager.progressHandler != null)
            {
                Message localMessage = Message.obtain();
                localMessage.what = 2;
                Bundle localBundle = new Bundle();
                localBundle.putLong("mId", taskId);
                localMessage.setData(localBundle);
                DownloadManager.progressHandler.sendMessage(localMessage);
            }

            // State 0 removes the engine task and partial file, then posts what=0.
            if (localNotifyThread.info.state == 0)
            {
                CoreManager.downloadTasks.remove(String.valueOf(localNotifyThread.info.id));
                DownloadManager.deleteDownloadingTask(localNotifyThread.info.downloadInfo);
                if (DownloadManager.progressHandler != null)
                {
                    Message localMessage = Message.obtain();
                    localMessage.what = 0;
                    Bundle localBundle = new Bundle();
                    localBundle.putLong("mId", taskId);
                    localMessage.setData(localBundle);
                    DownloadManager.progressHandler.sendMessage(localMessage);
                }
            }

            // This is checked after the state 0 branch, so resetting the state to 0 here does not
            // make that branch run again. Each call takes at most one of the two deletion paths.
            if (localNotifyThread.info.state == 1) {
                CoreManager.downloadTasks.remove(String.valueOf(localNotifyThread.info.id));
                DownloadManager.deleteDownloadingTask(localNotifyThread.info.downloadInfo);

                localNotifyThread.info.state = 0;
                if (DownloadManager.progressHandler != null)
                {
                    Message localMessage = Message.obtain();
                    localMessage.what = 0;
                    Bundle localBundle = new Bundle();
                    localBundle.putLong("mId", taskId);
                    localMessage.setData(localBundle);
                    DownloadManager.progressHandler.sendMessage(localMessage);
                }

            }

            // Removes the entry even for states with no branch above, such as 3.
            CoreManager.downloadTasks.remove(String.valueOf(taskId));

        } catch (Exception e)
        {
            LogUtil.error("初始化未完成, 请稍候!", "notifyCancle: " + e.toString());
        }
    }
}
