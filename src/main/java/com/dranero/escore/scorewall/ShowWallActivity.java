/*
 * Shows a paged list of ads fetched from a server and rendered by WallListAdapter, with a flipping
 * image banner above it. onCreate builds the WallLayout, adds a LoadingView footer and starts
 * InitialLoadTask on a thread. Later pages come from WallScrollListener calling startLoadMore,
 * whose WallLoadTask runs requestAdList off the UI thread. requestAdList parses each entry with
 * parseWallInfo, marks installed or downloading apps, and gathers ads with images into
 * adsWithImages. Results and errors reach the UI through WallMessageHandler, and the static
 * instance, currentPage and isLoading are shared with those helpers, so start resets the paging
 * state before launching.
 */
package com.dranero.escore.scorewall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ThousandFeet.net.engine.LogUtil;
import com.dranero.escore.core.CoreManager;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.YjfSDK;
import com.dranero.escore.sdk.download.DownloadThread;
import com.dranero.escore.sdk.net.EventReporter;
import com.dranero.escore.sdk.net.HttpHelper;
import com.dranero.escore.sdk.util.DeviceUtil;
import com.dranero.escore.sdk.util.IdentityUtil;
import com.dranero.escore.sdk.util.PackageUtil;
import com.dranero.escore.sdk.util.ResourceLoader;
import com.dranero.escore.sdk.util.Util;
import com.dranero.escore.sdk.view.LoadingView;
import com.dranero.escore.sdk.widget.GeneralInfo;
import com.dranero.escore.sdk.widget.WallInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowWallActivity extends Activity {

	/**
	 * Set in initViews; requestAdList posts its error messages only while this is non-null.
	 */
	public static ShowWallActivity instance = null;
	WallLayout wallLayout;
	WallListAdapter adapter = null;
	/**
	 * Reset to 1 by start and increased by WallScrollListener before each further load; compared
	 * with SdkConfig.pageCount to drop the footer on the last page.
	 */
	static int currentPage = 1; // 当前页数
	/**
	 * Static, so it also blocks checkNetworkAndLoad while an earlier load is still running;
	 * handler cases 4, 5 and 6 clear it.
	 */
	public static boolean isLoading = false; // 是否正在加载数据
	/**
	 * Created empty in initViews; WallLoadTask replaces the reference with requestAdList's result,
	 * which is null on any failure.
	 */
	List wallInfos = null;

	/**
	 * Index into inAnimations and outAnimations; handler case 8 advances it and wraps it back to
	 * 0.
	 */
	int flipIndex = 0;
	List inAnimations;
	List outAnimations;

	/**
	 * Set once BannerFlipTask is started so showAdBanner does not start a second one; onDestroy
	 * clears it.
	 */
	boolean flipperStarted = false;
	/**
	 * Positions in adsWithImages whose images handler case 8 loads into topImage and bottomImage.
	 */
	int imageIndexA = 0;
	int imageIndexB = 1;

	/**
	 * Written by WallScrollListener.onScroll and compared with the adapter count to detect that
	 * the footer row is visible.
	 */
	int lastItemPosition = 0;
	int visibleCount;
	/**
	 * Cleared when a further page load starts and set again by WallRefreshTask, so only one page
	 * load runs at a time.
	 */
	Boolean canLoadMore = true;
	LoadingView footerView;
	/**
	 * 1 while a further page is loading, which is the only state in which WallLoadTask posts a
	 * refresh; onDestroy sets 2 to stop a late refresh.
	 */
	int loadState = 0;
	ImageView topImage;
	ImageView bottomImage;

	private Thread loadThread;
	private Thread listThread;
	private Thread flipThread;

	/**
	 * Grows across pages with every parsed ad that has a usable image URL; the banner draws its
	 * images from it.
	 */
	List adsWithImages;

	/**
	 * Built on the UI thread with the activity, so worker threads can hand results and errors to
	 * it.
	 */
	public Handler handler = new WallMessageHandler(this);

	/**
	 * Maps one JSON ad to a WallInfo, returning null if any required key is missing or mistyped,
	 * because each getter throws and the catch nulls the result. For the small list type it also
	 * returns null for an id already in the adapter and lowers SdkConfig.resultSize by one, so the
	 * total tracks only rows actually shown.
	 */
	private WallInfo parseWallInfo(JSONObject wall, int page_type) {
		WallInfo wallInfo = null;
		try {
			wallInfo = new WallInfo();
			wallInfo.id = wall.getInt("id");
			wallInfo.ownerId = wall.getInt("adv_id");
			wallInfo.resourceSize = wall.getInt("resourceSize");
			wallInfo.title = wall.getString("title");
			wallInfo.resourceUrl = wall.getString("resourceUrl");
			wallInfo.fileName = wall.getString("fileName");
			wallInfo.packageName = wall.getString("packageName");
			wallInfo.page_type = wall.getInt("page_type");
			wallInfo.interval = wall.getInt("interval");
			wallInfo.adimage_url = wall.getString("adimage_url");
			wallInfo.adimage_width = wall.getInt("adimage_width");
			wallInfo.adimage_height = wall.getInt("adimage_height");
			wallInfo.ad_url = wall.getString("ad_url");
			wallInfo.ad_type = wall.getInt("ad_type");
			wallInfo.isDownload = wall.getInt("isDownload");
			JSONObject general = wall.getJSONObject("general");
			wallInfo.generalInfo = new GeneralInfo();
			wallInfo.generalInfo.wall_icon_Url = general
					.getString("wall_icon_Url");
			wallInfo.generalInfo.wall_left_first = general
					.getString("wall_left_first");
			wallInfo.generalInfo.wall_left_second = general
					.getString("wall_left_second");
			wallInfo.generalInfo.wall_left_third = general
					.getString("wall_left_third");
			wallInfo.generalInfo.wall_right = general
					.getString("wall_right");
			wallInfo.generalInfo.wall_desc = general
					.getString("wall_desc");
			// The duplicate check uses the page_type argument, not the value just read from JSON.
			if (page_type == YjfSDK.PAGE_TYPE_LIST_SMALL
					|| page_type == YjfSDK.PAGE_TYPE__LIST_BIG
					|| page_type == YjfSDK.PAGE_TYPE_GRID) {
				// drop ads that are already in the list
				if (page_type == YjfSDK.PAGE_TYPE_LIST_SMALL
						&& adapter != null
						&& adapter.getWallInfos() != null
						&& adapter.getWallInfos().size() > 0) {
					Iterator iterator = adapter.getWallInfos().iterator();
					while (iterator.hasNext()) {
						WallInfo wi = (WallInfo) iterator.next();
						// Ids are compared by value with equals; an ad with id 42 arriving again
						// on page 2 is dropped.
						if (wallInfo.id.equals(wi.id)) {
							SdkConfig.resultSize--;
							wallInfo = null;
							break;
						}
					}
				}
			}

		} catch (Exception e) {
			LogUtil.error("[ERR]", "json2WallInfo: " + e);
			wallInfo = null;
		}
		return wallInfo;
	}

	/**
	 * Posts the page request and returns the parsed ads, or null on no network, no response, an
	 * error status or a parse failure. Failures reach the UI only through handler messages, and
	 * only for the small list type: 6 for codes starting with "1", none for 5002, and 5 for other
	 * codes and all remaining failures.
	 */
	final List requestAdList(Context context, int pageNo, int page_type,
			int image_type) {
		if (!DeviceUtil.isNetworkAvailable(context)) {
			// no network
			return null;
		}

		String url = "https://ads.example/EScore_Service/visit/page_adlistE.do";

		StringBuilder params = new StringBuilder();
		params.append("sid=").append(
				IdentityUtil.getSid(context));
		params.append("&uuid=").append(
				IdentityUtil.getUuid(context));
		params.append("&pageNo=").append(pageNo);
		// Page size is fixed at 10 rows per request.
		params.append("&pageSize=").append(10);
		params.append("&page_type=").append(page_type);
		params.append("&image_type=").append(image_type);

		byte[] buf = HttpHelper.postRequest(context, url, params.toString());
		if (buf == null) {
			return null;
		}

		List list = null;

		try {
			JSONObject returnJson = Util.Bytes2Json(buf);
			LogUtil.debug("[SDK]", "adListFromServer returnJson: "
					+ returnJson.toString());
			String status = returnJson.getString("status");
			JSONObject data = returnJson.getJSONObject("data");

			if (data == null) {
				// reported by the error message below
			} else if (status.equalsIgnoreCase("ok")) {
				list = new ArrayList();

				if (adsWithImages == null) {
					adsWithImages = new ArrayList();
				}

				if (page_type == YjfSDK.PAGE_TYPE_LIST_SMALL
						|| page_type == YjfSDK.PAGE_TYPE__LIST_BIG
						|| page_type == YjfSDK.PAGE_TYPE_GRID) {

					JSONObject wallPage = data
							.getJSONObject("wallPage");

					// Totals are read only while resultSize is still 0, that is, on the first page
					// after start resets it; later pages keep them.
					if (SdkConfig.resultSize == 0) {
						SdkConfig.resultSize = wallPage
								.getInt("resultSize");
						SdkConfig.pageCount = wallPage.getInt("pageCount");
					}
				}
				JSONArray adList = data.getJSONArray("adList");
				if (adList != null && adList.length() > 0) {
					for (int i = 0; i < adList.length(); i++) {
						JSONObject wall = adList.getJSONObject(i);
						WallInfo wallInfo = parseWallInfo(wall, page_type);
						if (wallInfo != null) {
							// Installed apps get state 3; otherwise, if the state is still 0, a
							// task in CoreManager.downloadTasks keyed by the ad id supplies its
							// state.
							if (PackageUtil.isPackageInstalled(context,
									wallInfo.packageName)) {
								wallInfo.state = 3;
							}
							if (wallInfo.state == 0) {
								DownloadThread dt = CoreManager.downloadTasks
										.get(String
												.valueOf(wallInfo.id));
								if (dt != null) {
									wallInfo.state = dt.info.state;
								}
							}
							if (page_type == YjfSDK.PAGE_TYPE_LIST_SMALL
									|| page_type == YjfSDK.PAGE_TYPE__LIST_BIG
									|| page_type == YjfSDK.PAGE_TYPE_GRID) {
								// Only non-blank image URLs that do not end in the text "null"
								// enter the banner list; a URL ending in "/null" is skipped.
								if (wallInfo.adimage_url != null
										&& !wallInfo.adimage_url.trim()
												.equals("")
										&& !wallInfo.adimage_url
												.endsWith("null")) {
									adsWithImages.add(wallInfo);
								}

							}
							list.add(wallInfo);
						}
					}
					// While SdkConfig.imagesLoaded is false, each successful list page loads the
					// drawables again.
					if ((page_type == YjfSDK.PAGE_TYPE_LIST_SMALL
							|| page_type == YjfSDK.PAGE_TYPE__LIST_BIG || page_type == YjfSDK.PAGE_TYPE_GRID)
							&& !SdkConfig.imagesLoaded) {
						SdkConfig.drawables = ResourceLoader.loadDrawables(context);
					}
					return list;
				}
			} else if (status.equalsIgnoreCase("error")) {
				String code = data.getString("code");
				String message = data.getString("message");
				if (page_type == YjfSDK.PAGE_TYPE_LIST_SMALL
						|| page_type == YjfSDK.PAGE_TYPE__LIST_BIG
						|| page_type == YjfSDK.PAGE_TYPE_GRID) {
					// An empty code makes substring throw, so the catch runs and the wall ends
					// with message 5.
					if (code != null && code.substring(0, 1).equals("1")) {
						if(page_type == YjfSDK.PAGE_TYPE_LIST_SMALL){
							if(instance!=null){
								Message msg = Message.obtain();
								msg.what = 6;
								Bundle dataBundle = new Bundle();
								dataBundle.putString("message", message);
								msg.setData(dataBundle);
								instance.handler.sendMessage(msg);
							}
						}
					}else if(code != null && code.equals("5002")){
						// no message for this code
					}else{
						if(page_type == YjfSDK.PAGE_TYPE_LIST_SMALL){
							if(instance!=null){
								Message msg = Message.obtain();
								msg.what = 5;
								Bundle dataBundle = new Bundle();
								dataBundle.putString("message", message);
								msg.setData(dataBundle);
								instance.handler.sendMessage(msg);
							}
						}
					}
				}
				return null;
			}
		} catch (Exception e) {
			LogUtil.error("[ERR]", "adListFromServer: " + e);
		}

		// Reached after an exception, an unrecognized status, or an ok reply whose adList is
		// empty; each shows the network error text.
		if (page_type == YjfSDK.PAGE_TYPE_LIST_SMALL
				|| page_type == YjfSDK.PAGE_TYPE__LIST_BIG
				|| page_type == YjfSDK.PAGE_TYPE_GRID) {
			if(page_type == YjfSDK.PAGE_TYPE_LIST_SMALL){
				if(instance!=null){
					Message msg = Message.obtain();
					msg.what = 5;
					Bundle dataBundle = new Bundle();
					dataBundle.putString("message", SdkConfig.texts.networkErrorText);
					msg.setData(dataBundle);
					instance.handler.sendMessage(msg);
				}
			}
		}
		return null;
	}

	/**
	 * Builds four in/out pairs matched by index, so one flipIndex picks a fade, slide up, slide
	 * from the right or zoom; every animation lasts 2500 ms.
	 */
	private void initAnimations(Context c) {
		inAnimations = new ArrayList();
		inAnimations.add(createFadeInSet(c));
		inAnimations.add(createSlideUpInSet(c));
		inAnimations.add(createSlideInRightSet(c));
		inAnimations.add(createZoomInSet(c));

		outAnimations = new ArrayList();
		outAnimations.add(createFadeOutSet(c));
		outAnimations.add(createSlideUpOutSet(c));
		outAnimations.add(createSlideOutLeftSet(c));
		outAnimations.add(createZoomOutSet(c));
	}

	/**
	 * Resets the static paging state first because those statics outlive a previous wall;
	 * FLAG_ACTIVITY_NEW_TASK lets a non-activity context launch it.
	 */
	public static void start(Context c, int page_type) {
		isLoading = false;
		currentPage = 1;
		SdkConfig.resultSize = 0;
		SdkConfig.pageCount = 0;
		Intent wallIntent = new Intent(c, ShowWallActivity.class);
		wallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(wallIntent);
	}

	private AnimationSet createFadeInSet(Context c) {
		AlphaAnimation fadeAlpha = new AlphaAnimation(0.0F, 1.0F);
		fadeAlpha.setDuration(2500L);
		AnimationSet fadeInSet = new AnimationSet(true);
		fadeInSet.addAnimation(fadeAlpha);
		return fadeInSet;
	}

	private AnimationSet createFadeOutSet(Context c) {
		AlphaAnimation fadeAlpha = new AlphaAnimation(1.0F, 0.0F);
		fadeAlpha.setDuration(2500L);
		AnimationSet fadeOutSet = new AnimationSet(true);
		fadeOutSet.addAnimation(fadeAlpha);
		return fadeOutSet;
	}

	/**
	 * Shrinks from double size to normal while fading in; this constructor takes the pivot in
	 * absolute pixels, so 0.5, 0.5 is at the top-left corner.
	 */
	private AnimationSet createZoomInSet(Context c) {
		AlphaAnimation fadeAlpha = new AlphaAnimation(0.0F, 1.0F);
		fadeAlpha.setDuration(2500L);
		ScaleAnimation scale = new ScaleAnimation(2.0F, 1.0F, 2.0F, 1.0F, 0.5F,
				0.5F);
		scale.setDuration(2500L);
		AnimationSet zoomInSet = new AnimationSet(true);
		zoomInSet.addAnimation(fadeAlpha);
		zoomInSet.addAnimation(scale);
		return zoomInSet;
	}

	/**
	 * Shrinks to nothing toward the top-left corner (pivot 0, 0) while fading out.
	 */
	private AnimationSet createZoomOutSet(Context c) {
		AlphaAnimation fadeAlpha = new AlphaAnimation(1.0F, 0.0F);
		fadeAlpha.setDuration(2500L);
		ScaleAnimation scale = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 0.0F,
				0.0F);
		scale.setDuration(2500L);
		AnimationSet zoomOutSet = new AnimationSet(true);
		zoomOutSet.addAnimation(fadeAlpha);
		zoomOutSet.addAnimation(scale);
		return zoomOutSet;
	}

	/**
	 * 创建滑动动画，从下方进入
	 */
	private AnimationSet createSlideUpInSet(Context c) {
		// The start offset is one dip, so the move is a one-dip shift over 2500 ms.
		TranslateAnimation slide = new TranslateAnimation(0.0F, 0.0F, DeviceUtil
				.dipToPx(c, 1.0F), 0.0F);
		slide.setDuration(2500L);
		AnimationSet slideSet = new AnimationSet(true);
		slideSet.addAnimation(slide);
		return slideSet;
	}

	/**
	 * 创建滑动动画，向上滑出
	 */
	private AnimationSet createSlideUpOutSet(Context c) {
		TranslateAnimation slide = new TranslateAnimation(0.0F, 0.0F, 0.0F,
				-DeviceUtil.dipToPx(c, 1.0F));
		slide.setDuration(2500L);
		AnimationSet slideSet = new AnimationSet(true);
		slideSet.addAnimation(slide);
		return slideSet;
	}

	/**
	 * 创建滑动动画，从右侧进入
	 */
	private AnimationSet createSlideInRightSet(Context c) {
		// Starts a full screen width to the right, so SdkConfig.screenWidth must be set before
		// initAnimations runs.
		TranslateAnimation slide = new TranslateAnimation(SdkConfig.screenWidth,
				0.0F, 0.0F, 0.0F);
		slide.setDuration(2500L);
		AnimationSet slideSet = new AnimationSet(true);
		slideSet.addAnimation(slide);
		return slideSet;
	}

	/**
	 * 创建滑动动画，向左侧滑出
	 */
	private AnimationSet createSlideOutLeftSet(Context c) {
		TranslateAnimation slide = new TranslateAnimation(0.0F,
				-SdkConfig.screenWidth, 0.0F, 0.0F);
		slide.setDuration(2500L);
		AnimationSet slideSet = new AnimationSet(true);
		slideSet.addAnimation(slide);
		return slideSet;
	}

	/**
	 * Touches the adapter, so it must run on the UI thread; WallRefreshTask posts it through the
	 * handler.
	 */
	final void refreshList() {
		adapter.setWallInfos(wallInfos);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Resets the flip order and, on page 1, removes the banner's first child before the
	 * flipperStarted check. Otherwise, with at least one image ad, it replaces the banner content
	 * with two image views, wires their click listeners and starts BannerFlipTask on its own
	 * thread; handler case 8 loads the images and flips between them.
	 */
	final void showAdBanner() {
		flipIndex = 0;
		if (currentPage == 1) {
			wallLayout.banner.removeViewAt(0);
		}
		if (flipperStarted) {
			return;
		}
		if (adsWithImages.size() >= 1) {
			initAnimations(this);
			wallLayout.banner.removeAllViews();

			topImage = this.createAdImageView();
			bottomImage = this.createAdImageView();

			wallLayout.banner.addView(topImage, 0);
			wallLayout.banner.addView(bottomImage, 1);

			topImage.setOnClickListener(new TopImageClickListener(this));
			bottomImage.setOnClickListener(new BottomImageClickListener(this));
			flipperStarted = true;
			this.flipThread = new Thread(new BannerFlipTask(this));
			flipThread.start();
		}
	}

	/**
	 * Full screen width by 126 dip; FIT_XY stretches any image to fill it regardless of aspect
	 * ratio.
	 */
	private ImageView createAdImageView() {
		ImageView adImageView = new ImageView(this);
		adImageView.setLayoutParams(new LinearLayout.LayoutParams(
				SdkConfig.screenWidth, DeviceUtil
						.dipToPx(this, 126.0F)));
		adImageView.setScaleType(ScaleType.FIT_XY);
		return adImageView;
	}

	/**
	 * WallScrollListener calls this after raising currentPage and setting loadState to 1, and the
	 * thread fetches that page.
	 */
	protected void startLoadMore() {
		this.listThread = new Thread(new WallLoadTask(this));
		listThread.start();
	}

	@Override
	protected void onDestroy() {
		// loadState goes to 2 first so a running WallLoadTask skips its refresh; interrupting only
		// takes effect where the tasks block or check for it.
		loadState = 2;
		flipperStarted = false;
		if (loadThread != null && loadThread.isAlive()) {
			loadThread.interrupt();
		}
		if (listThread != null && listThread.isAlive()) {
			listThread.interrupt();
		}
		if (flipThread != null && flipThread.isAlive()) {
			flipThread.interrupt();
		}
		EventReporter.INSTANCE.release();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 锁屏幕
		try {
			this.wallLayout = new WallLayout(this);
			wallLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			// Must run before the adapter is set: it assigns instance, creates wallInfos and
			// footerView, and adds the footer before setAdapter, which older Android versions
			// require.
			initViews();
			if (adapter == null) {
				adapter = new WallListAdapter(this);
				wallLayout.listView.setAdapter(adapter);
			}
			wallLayout.listView.setOnScrollListener(new WallScrollListener(this));

			this.setContentView(wallLayout);
			checkNetworkAndLoad();
		} catch (Exception e) {
			LogUtil.error("[ERR]", "onCreate: " + e);
			this.finish();
		}
	}

	/**
	 * Without network it shows a toast and closes the wall; otherwise it starts the first load
	 * only when isLoading is false.
	 */
	private void checkNetworkAndLoad() {
		if (!DeviceUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, "当前网络不可用, 请检查网络!", Toast.LENGTH_LONG)
					.show();
			this.finish();
		} else {
			footerView.bringToFront();
			if (!isLoading) {
				isLoading = true;
				startLoadThread();
			}
		}
	}

	private void initViews() {
		ShowWallActivity.instance = this;
		footerView = new LoadingView(this);
		wallInfos = new LinkedList();
		wallLayout.listView.addFooterView(footerView, null, false);
	}

	private void startLoadThread() {
		loadThread = new Thread(new InitialLoadTask(this));
		loadThread.start();
	}
}
