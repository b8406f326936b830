/*
 * Drives the score wall under Robolectric. It covers opening the wall and paging its list, closing
 * it on a refused session or without network, starting downloads from a row button or a detail
 * view, and refusing them without network or storage. Each test gets its context from Host.setUp,
 * and most open the wall with Host.openWall. They then wait with until for SDK work done off the
 * main thread, such as page, image and file loads. The ad states checked are 0 before a download,
 * 1 while it runs, 2 once finished and 3 once installed, and the button labels follow them.
 */
package com.dranero.escore.scorewall;

import static com.dranero.escore.scorewall.Host.rowButton;
import static com.dranero.escore.scorewall.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.YjfSDK;
import com.dranero.escore.sdk.download.DownloadManager;
import com.dranero.escore.sdk.util.PathUtil;
import com.dranero.escore.sdk.view.DetailView;
import com.dranero.escore.sdk.view.ImagePager;
import com.dranero.escore.sdk.widget.DetailInfo;
import com.dranero.escore.sdk.widget.WallInfo;

import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScoreWallTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = Host.setUp();
	}

	@Test
	public void wallShowsPagesAndFlipsBanner() throws Exception {
		ShowWallActivity wall = Host.openWall(context, null);
		assertEquals("安装应用获得奖励", wall.wallLayout.titleView.getText());
		assertEquals(1, wall.wallLayout.listView.getFooterViewsCount());
		// The first page holds ten ads; page 2, loaded further down, adds the remaining two for a
		// total of 12.
		assertEquals(10, wall.adapter.getCount());
		ViewGroup row = (ViewGroup) wall.adapter.getView(0, null, wall.wallLayout.listView);
		// Child 1 of a row holds its texts: index 0 is the title and index 4 the points.
		ViewGroup texts = (ViewGroup) row.getChildAt(1);
		assertEquals("极速浏览器", ((TextView) texts.getChildAt(0)).getText());
		assertEquals("+10积分", ((TextView) texts.getChildAt(4)).getText());
		assertEquals("下载", rowButton(wall, 0).getText());

		// the three ads with images flip in the banner
		assertEquals(3, wall.adsWithImages.size());
		// The banner has two children for three image ads; until waits for the first flip to child
		// 1 and for topImage to get its image.
		assertEquals(2, wall.wallLayout.banner.getChildCount());
		until(() -> wall.wallLayout.banner.getDisplayedChild() == 1
				&& wall.topImage.getDrawable() != null);
		// The ad shown in topImage is found through imageIndexA, so clicking the image must start
		// that ad's download, whose title the toast carries.
		WallInfo shown = (WallInfo) wall.adsWithImages.get(wall.imageIndexA);
		wall.topImage.performClick();
		assertEquals(shown.title + "准备下载, 请稍候...", ShadowToast.getTextOfLatestToast());

		// scrolled to the footer: page 2 is appended; there again on the last page: the footer goes
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(wall.wallLayout.listView, "mOnScrollListener");
		// First 1 plus 10 visible equals the total of 11 (ten ads and the footer), so the footer
		// is on screen, and the idle state after it lets page 2 load.
		scroll.onScroll(wall.wallLayout.listView, 1, 10, 11);
		scroll.onScrollStateChanged(wall.wallLayout.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		until(() -> wall.adapter.getCount() == 12);
		assertEquals("词典", ((WallInfo) wall.adapter.getItem(10)).title);
		assertEquals(1, wall.wallLayout.listView.getFooterViewsCount());
		// Now 3 plus 10 reaches the total of 13 (12 ads and the footer); page 2 was the last, so
		// the footer is removed instead of another page loading.
		scroll.onScroll(wall.wallLayout.listView, 3, 10, 13);
		scroll.onScrollStateChanged(wall.wallLayout.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(0, wall.wallLayout.listView.getFooterViewsCount());
	}

	@Test
	public void wallClosesWithoutNetworkOrOnServiceError() throws Exception {
		// not logged in: the service refuses the session and its message is shown
		ShowWallActivity.start(context, YjfSDK.PAGE_TYPE_LIST_SMALL);
		ShowWallActivity wall = Robolectric.buildActivity(ShowWallActivity.class).setup().get();
		// The refused session arrives off the main thread, so the test waits for the activity to
		// finish; the toast shows the service's own message and not the network error.
		until(wall::isFinishing);
		assertTrue(ShadowToast.showedToast("会话无效, 请重新登录"));
		assertFalse(ShadowToast.showedToast(SdkConfig.texts.networkErrorText));

		// With no active network the activity is already finishing right after setup, with no
		// waiting.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ShowWallActivity.start(context, YjfSDK.PAGE_TYPE_LIST_SMALL);
		ShowWallActivity offline = Robolectric.buildActivity(ShowWallActivity.class).setup().get();
		assertTrue(offline.isFinishing());
		assertEquals("当前网络不可用, 请检查网络!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowButtonDownloadsTheApp() throws Exception {
		ShowWallActivity wall = Host.openWall(context, null);
		WallInfo info = (WallInfo) wall.adapter.getItem(0);
		// The first toast appears at once on click; until then waits for state 2, which comes when
		// the download finishes.
		rowButton(wall, 0).performClick();
		assertEquals("极速浏览器准备下载, 请稍候...", ShadowToast.getTextOfLatestToast());
		until(() -> info.state == 2);
		assertEquals("极速浏览器下载完成!", ShadowToast.getTextOfLatestToast());
		assertEquals("下载完成!", rowButton(wall, 0).getText());
		// The saved app_1.apk holds as many bytes as the service sends for that ad's resourceSize,
		// here 65536.
		assertEquals(65536, new File(PathUtil.getDownloadPath(context) + "app_1.apk").length());
		// Reports read "stat EVENT ID"; once event 0 for ad 1 is in, event 5 must already be there
		// too.
		until(() -> Host.service.reports.contains("stat 0 1"));
		assertTrue(Host.service.reports.contains("stat 5 1"));

		// a large one shows its progress; a second click while it runs only says so
		WallInfo large = (WallInfo) wall.adapter.getItem(2);
		// Ad 3 downloads slowly enough that its progress notification, id 3, shows its title and
		// progress text before it ends.
		rowButton(wall, 2).performClick();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		until(() -> shadowOf(manager).getNotification(3) != null);
		assertEquals("记账本", shadowOf(shadowOf(manager).getNotification(3)).getContentTitle());
		assertTrue(shadowOf(shadowOf(manager).getNotification(3)).getContentText().toString().startsWith("正在下载..."));
		// A click while state is 1 only toasts that it is downloading and starts nothing new.
		rowButton(wall, 2).performClick();
		assertEquals("正在下载...", ShadowToast.getTextOfLatestToast());
		assertEquals(1, large.state);

		// the engine's finish of a download that no task holds leaves the running one alone
		DownloadManager.notifyDownloadFinished(99);
		assertEquals(1, large.state);
	}

	@Test
	public void downloadRefusedWithoutNetworkOrSpace() throws Exception {
		ShowWallActivity wall = Host.openWall(context, null);
		WallInfo info = (WallInfo) wall.adapter.getItem(0);
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so that the network can be restored for the second case.
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		rowButton(wall, 0).performClick();
		assertEquals("当前网络不可用, 请检查网络!", ShadowToast.getTextOfLatestToast());

		// The network comes back first, so this click gets past the network check to the storage
		// one, where a storage directory that does not exist is reported as full.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/nonexistent-storage"));
		rowButton(wall, 0).performClick();
		assertEquals("存储空间已满!", ShadowToast.getTextOfLatestToast());
		// Neither refusal changes the ad: state stays 0 and Host.downloading finds no task for id
		// 1.
		assertEquals(0, info.state);
		assertFalse(Host.downloading("1"));
	}

	@Test
	public void detailViewShowsAdAndPagesAndDownloads() throws Exception {
		ShowWallActivity wall = Host.openWall(context, null);
		WallInfo info = (WallInfo) wall.adapter.getItem(1);
		// Built by hand: isDownload 1 gives the download labels checked next, and isDownload 0
		// gives the free ones at the end.
		DetailInfo detail = new DetailInfo();
		detail.detail_first = "天气通";
		detail.detail_second = "版本 2.0";
		detail.isDownload = 1;
		// Three screenshot URLs give three pager pages and three dots; the service answers any
		// /files/ .png with one placeholder image.
		DetailView view = new DetailView(wall, info, detail, Arrays.asList(
				"http://ads.example/files/shot_1.png", "http://ads.example/files/shot_2.png", "http://ads.example/files/shot_3.png"));
		assertEquals("天气通", ((TextView) view.findViewById(2002)).getText());
		assertEquals("版本 2.0", ((TextView) view.findViewById(2003)).getText());
		assertEquals("下载", view.smallButton.getText());
		assertEquals("立即下载", view.bigButton.getText());

		ImagePager pager = (ImagePager) view.bannerLayout.getChildAt(0);
		ViewGroup dots = (ViewGroup) view.bannerLayout.getChildAt(1);
		assertEquals(3, pager.getChildCount());
		assertEquals(3, dots.getChildCount());
		assertSame(SdkConfig.drawables.get("detail_point_down.png"), dots.getChildAt(0).getBackground());
		until(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);

		// a swipe to the left shows page 2 and selects its dot
		long t = SystemClock.uptimeMillis();
		// A drag from x 400 to 100 within 20 ms is a leftward swipe: the pager moves to page 1 and
		// the selected background moves from dot 0 to dot 1.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(1, pager.getDisplayedChild());
		assertSame(SdkConfig.drawables.get("detail_point.png"), dots.getChildAt(0).getBackground());
		assertSame(SdkConfig.drawables.get("detail_point_down.png"), dots.getChildAt(1).getBackground());

		// a downloaded ad (state 2) is downloaded again
		info.state = 2;
		// The click sets state 1 at once, and until waits for the new download to bring it back to
		// 2.
		view.bigButton.performClick();
		assertEquals("天气通准备下载, 请稍候...", ShadowToast.getTextOfLatestToast());
		assertEquals(1, info.state);
		until(() -> info.state == 2);

		// the labels by state and kind
		info.state = 3;
		// With no screenshots only the labels are checked; state 3 with isDownload 1 gives the
		// open labels, and state 0 with isDownload 0 gives the free ones.
		DetailView installed = new DetailView(wall, info, detail, null);
		assertEquals("打开", installed.smallButton.getText());
		assertEquals("立即打开", installed.bigButton.getText());
		detail.isDownload = 0;
		info.state = 0;
		DetailView other = new DetailView(wall, info, detail, null);
		assertEquals("免费", other.smallButton.getText());
		assertEquals("免费获取", other.bigButton.getText());
	}
}
