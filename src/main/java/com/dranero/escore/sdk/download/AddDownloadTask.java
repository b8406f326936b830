/*
 * Starts one download on a background thread. It removes any stale file at the target path,
 * registers and starts the progress notification thread, then queues the download with Engine.
 * Exceptions are logged and not rethrown.
 */
package com.dranero.escore.sdk.download;

import android.content.Context;

import com.ThousandFeet.net.engine.Engine;
import com.ThousandFeet.net.engine.EngineConstants;
import com.ThousandFeet.net.engine.LogUtil;
import com.dranero.escore.sdk.widget.WallInfo;

import java.io.File;

class AddDownloadTask
implements Runnable
{
	private final WallInfo info;
	private final Context context;

	AddDownloadTask(WallInfo info, Context context)
	{
		this.info = info;
		this.context = context;
	}

	@Override
	public void run()
	{
		try
		{
			// The destination and file name are joined with no separator, so mDestination must
			// already end with one.
			File localFile = new File(info.downloadInfo.mDestination + info.fileName);
			if (localFile.exists())
			{
                localFile.delete();
            }
			// Runs before the engine task is queued, so the downloadTasks entry already exists
			// when progress or cancel arrives.
			DownloadManager.startNotifyThread(context, info);

			Engine.getInstance().addDownloadTask(info.downloadInfo, EngineConstants.defaultLocation);
		} catch (Exception e)
		{
			LogUtil.error("[ERR]", "addDownloadThread: " + e.getMessage());
		}
	}
}
