package com.dranero.escore.scorewall;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.dranero.escore.core.CoreManager;
import com.dranero.escore.sdk.YjfSDK;
import com.dranero.escore.sdk.download.DownloadManager;
import com.dranero.escore.sdk.download.DownloadThread;
import com.dranero.escore.sdk.util.IdentityUtil;
import com.dranero.escore.sdk.widget.UpdateScordNotifier;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.ScoreWallService;

/** Test helpers: the service, a clean SDK state, waiting on the app's threads, the wall. */
public class Host {
	public static ScoreWallService service;

	/** Starts the service once and ends what the test before left running in the SDK's statics. */
	public static Context setUp() throws Exception {
		service = ScoreWallService.shared();
		// Stops the banner loop of a wall an earlier test left open.
		if (ShowWallActivity.instance != null) {
			ShowWallActivity.instance.flipperStarted = false;
		}
		// Each download is deleted before the map is cleared, because clearing first would lose
		// the tasks to delete.
		for (DownloadThread task : CoreManager.downloadTasks.values()) {
			DownloadManager.deleteDownloadingTask(task.info.downloadInfo);
		}
		DownloadManager.clearAllTasks();
		DownloadManager.progressHandler = null;
		// Nulling the singletons makes the next getInstance build fresh ones with this test's
		// context and notifier.
		YjfSDK.instance = null;
		ScoreWallSDK.instance = null;
		ShowWallActivity.instance = null;
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		// 20 s from now.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs the posted main-thread work, such as handler messages and image sets, before
			// each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Gives background threads time to work. The looper does not run during the sleep.
			Thread.sleep(20);
		}
	}

	/** Logs in as the app does, then opens the wall and waits for its first page. */
	public static ShowWallActivity openWall(Context context, UpdateScordNotifier notifier) throws Exception {
		YjfSDK.getInstance(context, null).initInstance("1024", "key", "2048", "test");
		// Waits until the login thread has stored a session id before the wall is opened.
		until(() -> !IdentityUtil.getSid(context).isEmpty());
		ScoreWallSDK.getInstance(context, notifier).showScoreWall();
		// Under Robolectric, showScoreWall only records the start intent. The activity is built
		// from that intent here.
		ShowWallActivity wall = Robolectric.buildActivity(ShowWallActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		// Waits for InitialLoadTask's first page to reach the adapter.
		until(() -> wall.adapter.getCount() > 0);
		return wall;
	}

	public static Button rowButton(ShowWallActivity wall, int position) {
		ViewGroup row = (ViewGroup) wall.adapter.getView(position, null, wall.wallLayout.listView);
		// Child 2 is the button, after the icon and the text column, in the order WallListAdapter
		// adds them.
		return (Button) row.getChildAt(2);
	}

	static boolean downloading(String id) {
		return CoreManager.downloadTasks.containsKey(id);
	}

	/** Keeps what a notifier hears, one line each: "ok OPERATE SCORE UPDATED UNIT" or "fail OPERATE CODE TEXT". */
	public static class Notifier implements UpdateScordNotifier {
		final BlockingQueue<String> heard = new LinkedBlockingQueue<>();

		@Override
		public void updateScoreFailed(int operate_id, int code, String error_detail) {
			heard.add("fail " + operate_id + " " + code + " " + error_detail);
		}

		@Override
		public void updateScoreSuccess(int operate_id, int score, int changed, String unit) {
			heard.add("ok " + operate_id + " " + score + " " + changed + " " + unit);
		}

		public String next(long seconds) throws InterruptedException {
			// null when nothing arrives in time.
			return heard.poll(seconds, TimeUnit.SECONDS);
		}
	}
}
