/*
 * Checks the SDK's calls against the service: init saving the app id and getting a session,
 * querying and consuming points, the close report, the points an install adds, and stopping a
 * download from its notification. Results reach a Host.Notifier as one string each, read with
 * next. As the expected values show, each string starts with ok or fail and the request kind (0
 * init, 1 query, 2 consume, 3 add), then the score, change and unit, or the code and message.
 */
package com.dranero.escore.scorewall;

import static com.dranero.escore.scorewall.Host.rowButton;
import static com.dranero.escore.scorewall.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.dranero.escore.core.CoreManager;
import com.dranero.escore.sdk.YjfSDK;
import com.dranero.escore.sdk.download.DownloadManager;
import com.dranero.escore.sdk.util.IdentityUtil;
import com.dranero.escore.sdk.util.PathUtil;
import com.dranero.escore.sdk.widget.WallInfo;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
	private Context context;
	/**
	 * JUnit builds a new test instance for each test, so each notifier sees only the results of
	 * its own test.
	 */
	private final Host.Notifier notifier = new Host.Notifier();

	@Before
	public void setUp() throws Exception {
		context = Host.setUp();
	}

	/**
	 * Taking away the active network makes the SDK calls that follow fail.
	 */
	private void goOffline() {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void initSavesIdsAndLogsIn() throws Exception {
		YjfSDK.getInstance(context, notifier).initInstance("1024", "key", "2048", "test");
		assertEquals("ok 0 0 0 ", notifier.next(20));
		assertEquals("1024", IdentityUtil.getPreferences(context).getString("YJF_APP_ID", null));
		assertFalse(IdentityUtil.getSid(context).isEmpty());
	}

	@Test
	public void initFailsWhenRefusedOrOffline() throws Exception {
		// The service's login refuses an empty app id with code 1001, which the SDK reports as
		// 400; offline, it reports 404 with the network text.
		YjfSDK.getInstance(context, notifier).initInstance("", "key", "2048", "test");
		assertEquals("fail 0 400 SDK登录失败!", notifier.next(20));
		goOffline();
		YjfSDK.getInstance(context, notifier).initInstance("1024", "key", "2048", "test");
		assertEquals("fail 0 404 当前网络不可用, 请检查网络!", notifier.next(20));
	}

	@Test
	public void recordAppCloseEndsDownloadsAndReportsClose() throws Exception {
		ShowWallActivity wall = Host.openWall(context, null);
		rowButton(wall, 2).performClick();
		until(() -> Host.downloading("3"));
		// recordAppClose empties CoreManager.downloadTasks at once while download 3 is still
		// running; the close report with this uuid arrives later.
		YjfSDK.getInstance(context, null).recordAppClose();
		assertTrue(CoreManager.downloadTasks.isEmpty());
		until(() -> Host.service.reports.contains("close " + IdentityUtil.getUuid(context)));
		DownloadManager.deleteDownloadingTask(((WallInfo) wall.adapter.getItem(2)).downloadInfo);
	}

	@Test
	public void queryScore() throws Exception {
		YjfSDK.getInstance(context, null).initInstance("1024", "key", "2048", "test");
		// The service starts each uuid at 100 points, so the query shows 100 with no change.
		ScoreWallSDK.getInstance(context, notifier).getScore();
		assertEquals("ok 1 100 0 积分", notifier.next(20));
		goOffline();
		ScoreWallSDK.getInstance(context, notifier).getScore();
		assertEquals("fail 1 400 查询失败!", notifier.next(20));
	}

	@Test
	public void consumeScore() throws Exception {
		YjfSDK.getInstance(context, null).initInstance("1024", "key", "2048", "test");
		// 100 minus 30 leaves 70; next, 71 is more than those 70, so the service refuses with
		// 3001, and offline the SDK gives its own 400.
		ScoreWallSDK.getInstance(context, notifier).consumeScore(30);
		assertEquals("ok 2 70 30 积分", notifier.next(20));
		ScoreWallSDK.getInstance(context, notifier).consumeScore(71);
		assertEquals("fail 2 3001 积分不足!", notifier.next(20));
		goOffline();
		ScoreWallSDK.getInstance(context, notifier).consumeScore(1);
		assertEquals("fail 2 400 消耗失败!", notifier.next(20));
	}

	@Test
	public void installOfDownloadedOfferAddsItsPoints() throws Exception {
		ShowWallActivity wall = Host.openWall(context, notifier);
		WallInfo info = (WallInfo) wall.adapter.getItem(1);
		rowButton(wall, 1).performClick();
		until(() -> info.state == 2);

		// a package that no task holds changes nothing
		install("com.example.unrelated");
		// null from next means no result was delivered for the unrelated package.
		assertNull(notifier.next(1));

		// The ad's 20 points are added to the starting 100, giving 120; the ad then reaches state
		// 3, its task goes, and its row reads open.
		install("com.example.offer2");
		assertEquals("ok 3 120 20 积分", notifier.next(20));
		until(() -> info.state == 3 && !Host.downloading("2"));
		assertEquals("打开", rowButton(wall, 1).getText());
	}

	private void install(String packageName) {
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = packageName;
		shadowOf(context.getPackageManager()).installPackage(packageInfo);
		// Robolectric registers the manifest's filter without its data scheme: deliver as the device does
		for (BroadcastReceiver receiver : shadowOf((Application) context)
				.getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED))) {
			receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
		}
	}

	@Test
	public void notificationCancelStopsDownload() throws Exception {
		ShowWallActivity wall = Host.openWall(context, null);
		WallInfo info = (WallInfo) wall.adapter.getItem(2);
		File file = new File(PathUtil.getDownloadPath(context) + "app_3.apk");
		// Each action, with its extra naming notification id 3, must stop the running download;
		// the loop starts ad 3 again for the second one.
		String[][] cancels = { { "com.dranero.escore.sdk.NOTIFY_DOWNLOADING_CANCEL", "notify_downloading_id" },
				{ "com.dranero.escore.sdk.NOTIFY_CANCEL", "notify_clear_id" } };
		for (String[] cancel : cancels) {
			rowButton(wall, 2).performClick();
			// Waits until bytes are on disk, so the cancel hits a download in progress.
			until(() -> info.state == 1 && file.length() > 0);
			context.sendBroadcast(new Intent(cancel[0]).putExtra(cancel[1], 3));
			until(() -> info.state == 0 && !Host.downloading("3") && !file.exists());
			// The pause outlasts several of the service's 20 ms blocks, so a download thread still
			// writing would have made the file again.
			Thread.sleep(300);
			assertFalse(file.exists());
			assertEquals("下载", rowButton(wall, 2).getText());
		}
	}
}
