/*
 * Builds the wall's view tree in code as a vertical stack: a title bar with a centered, shadowed
 * caption, a banner from BannerFactory, and a white FrameLayout holding the ad ListView. Children
 * are added at index getChildCount, which appends them, so they keep that order. The public fields
 * let ShowWallActivity and WallMessageHandler reach the list, banner and title bar, and handler
 * case 4 swaps the title bar background once drawables are loaded.
 */
package com.dranero.escore.scorewall;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranero.escore.sdk.download.BannerFactory;
import com.dranero.escore.sdk.ui.ImageLoader;
import com.dranero.escore.sdk.util.DeviceUtil;
import com.dranero.escore.sdk.view.bannerView;

public class WallLayout extends LinearLayout {
	public TextView titleView;
	public bannerView banner;

	public FrameLayout contentLayout;
	public LinearLayout titleBar;
	public Drawable background;
	public ListView listView;

	/**
	 * Builds the whole tree in the constructor, so the view fields are assigned once construction
	 * returns.
	 */
	public WallLayout(Activity activity) {
		super(activity);
		initLayout(activity);
	}

	/**
	 * A transparent cache color hint (0) keeps the list from drawing a solid background while
	 * scrolling over the white frame; the same frame is returned.
	 */
	private FrameLayout setupListView(Context c, FrameLayout frameLayout) {
		listView = new ListView(c);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		listView.setLayoutParams(params);
		listView.setFocusable(true);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);
		listView.setDivider(null);
		frameLayout.addView(listView);
		return frameLayout;
	}
	
	private void initLayout(Activity activity) {
		this.setBackgroundColor(Color.rgb(0xd5, 0xd5, 0xd5));
		// Initial title background; handler case 4 replaces it with the copy from
		// SdkConfig.drawables.
		background = ImageLoader
				.fetchDrawable("wall_top_background.png");
		LayoutParams wallLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		this.setLayoutParams(wallLayoutParams);
		this.setOrientation(LinearLayout.VERTICAL);

		titleView = new TextView(activity);
		
		LayoutParams tvLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setLayoutParams(tvLayoutParams);
		// Shadow radius 2 dip, offset 1 dip up and to the left, in dark gray.
		titleView.setShadowLayer(DeviceUtil.dipToPx(activity, 2.0F), DeviceUtil.dipToPx(activity, -1.0F),
				DeviceUtil.dipToPx(activity, -1.0F), Color.rgb(0x2f, 0x30, 0x32));

		titleView.setText("安装应用获得奖励");

		titleBar = new LinearLayout(activity);

		LayoutParams titleBarParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, DeviceUtil.dipToPx(activity, 44.0F));

		titleBar.setLayoutParams(titleBarParams);
		titleBar.setBackgroundDrawable(background);
		titleBar.setGravity(Gravity.CENTER);
		titleBar.addView(titleView);
		this.addView(titleBar, 0);

		// 生成banner
		banner = BannerFactory.createBanner(
				activity, 1);
		addView(banner, this.getChildCount());

		// 生成底层容器，放置list和footer
		contentLayout = new FrameLayout(activity);
		FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
				Gravity.CENTER_HORIZONTAL);
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setBackgroundColor(Color.WHITE);

		// 生成list
		
		contentLayout = setupListView(activity, contentLayout);

		addView(contentLayout, this.getChildCount());
		// The title bar is created at 44 dip and then set to 35 dip; this later value is the
		// height it is laid out with.
		LayoutParams shortTitleBarParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, DeviceUtil.dipToPx(activity, 35.0F));
		titleBar.setLayoutParams(shortTitleBarParams);
	}
}
