package com.ThousandFeet.net.engine;

import com.ThousandFeet.net.engine.download.DownloadInfo;
import com.dranero.escore.sdk.download.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

/**
 * Small working replacement for the outside download engine (no registry serves it): each task
 * downloads mUrl over HTTP into mDestination + mFileName on its own thread, keeps mPercentage
 * current and, when the file is complete, tells DownloadManager.notifyDownloadFinished(mId).
 */
public class Engine {
	private static Engine instance = null;
	private final Map<Long, Thread> tasks = new Hashtable<Long, Thread>();

	public static synchronized Engine getInstance() {
		if (instance == null) {
			instance = new Engine();
		}
		return instance;
	}

	public void addDownloadTask(final DownloadInfo info, int location) {
		Thread task = new Thread(new Runnable() {
			@Override
			public void run() {
				download(info);
			}
		});
		tasks.put(info.mId, task);
		task.start();
	}

	/** Stops the task; its thread ends at the next block it reads. */
	public void deleteDownloadTask(DownloadInfo info) {
		tasks.remove(info.mId);
	}

	private void download(DownloadInfo info) {
		try {
			new File(info.mDestination).mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(info.mUrl).openConnection();
			long total = conn.getContentLengthLong();
			long done = 0;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(info.mDestination + info.mFileName);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) > 0) {
					if (tasks.get(info.mId) != Thread.currentThread()) {
						return;
					}
					out.write(buffer, 0, count);
					done += count;
					if (total > 0) {
						info.mPercentage = (int) (done * 100 / total);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (tasks.remove(info.mId) != null) {
				DownloadManager.notifyDownloadFinished(info.mId);
			}
		} catch (Exception e) {
			tasks.remove(info.mId);
			LogUtil.error("[ERR]", "download: " + e);
		}
	}
}
