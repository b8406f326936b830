/*
 * Builds a scrollable detail screen for one WallInfo. From top to bottom it shows an icon with
 * four text lines and a small button, a divider, two more text lines, a framed image pager with
 * one indicator dot per URL, and a big button. Both buttons' labels depend on the WallInfo state
 * and the DetailInfo flags, and their click listeners share the same WallInfo.
 * DetailPageChangeListener reads and writes this view's currentPage and dotViews to move the
 * highlighted dot. onInterceptTouchEvent keeps mostly horizontal drags away from the ScrollView so
 * the pager can swipe.
 */
package com.dranero.escore.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.YjfSDK;
import com.dranero.escore.sdk.net.EventReporter;
import com.dranero.escore.sdk.ui.ImageLoader;
import com.dranero.escore.sdk.util.DeviceUtil;
import com.dranero.escore.sdk.widget.DetailInfo;
import com.dranero.escore.sdk.widget.WallInfo;

import java.util.ArrayList;
import java.util.List;

public class DetailView extends ScrollView{

	private TextView titleView;
	private TextView secondView;
	private TextView thirdView;
	private TextView fourthView;
	private TextView sixthView;
	private TextView seventhView;


	public Button smallButton;
	public Button bigButton;

	public RelativeLayout contentLayout;
	public LinearLayout infoLayout;
	public LinearLayout bannerLayout;
	public LinearLayout bottomLayout;

	private DetailImageAdapter adapter;
	private ImageView iconView;
	/**
	 * Builds the whole view tree at once; urls may be null or empty, in which case the pager gets
	 * zero pages.
	 */
	public DetailView(Context context,WallInfo info,DetailInfo detailInfo,List urls){
		super(context);
		
		initView(context, info, detailInfo, urls);
	}

	private void initView(final Context context,final WallInfo info,DetailInfo detailInfo,List urls) {
		// Fill-viewport stretches the single child to the screen height when its content is
		// shorter, so the layout does not end in a gap.
		this.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
		this.setFillViewport(true);
		
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		//content
		iconView = new ImageView(context);
		// Sizes and margins are in dp and go through DeviceUtil.dipToPx; the icon is 50 by 50 dp.
		RelativeLayout.LayoutParams iconLayoutParams = new android.widget.RelativeLayout.LayoutParams(DeviceUtil.dipToPx(context, 50),DeviceUtil.dipToPx(context, 50));
		iconLayoutParams.topMargin = DeviceUtil.dipToPx(context, 19);
		iconLayoutParams.leftMargin = DeviceUtil.dipToPx(context, 19);
		iconLayoutParams.rightMargin = DeviceUtil.dipToPx(context, 19);
		iconLayoutParams.bottomMargin = DeviceUtil.dipToPx(context, 16);
		iconView.setLayoutParams(iconLayoutParams);
		// The ids 2001 to 2006 are anchors for the RelativeLayout rules below; each must stay
		// unique inside contentLayout or the rules attach to the wrong sibling.
		iconView.setId(2001);
		// The icon bitmap comes from detail_icon_Url through EventReporter.loadImage, not from
		// bundled drawables.
		EventReporter.INSTANCE.loadImage(context, detailInfo.detail_icon_Url, iconView,100,100);

		
		titleView = new TextView(context);
		RelativeLayout.LayoutParams titleParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Every text line is placed RIGHT_OF the icon (2001), which puts the four lines in one
		// column beside it.
		titleParams.addRule(RelativeLayout.RIGHT_OF, 2001);
		titleParams.topMargin = DeviceUtil.dipToPx(context, 19);
		titleView.setLayoutParams(titleParams);
		titleView.setTextColor(Color.rgb(52, 52, 53));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setSingleLine();
		titleView.setId(2002);
		titleView.setText(detailInfo.detail_first);

		
		secondView = new TextView(context);
		RelativeLayout.LayoutParams secondParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Lines two to four each sit BELOW the previous id (2002, then 2003, then 2004), so
		// changing one id breaks the rest of the chain.
		secondParams.addRule(RelativeLayout.BELOW, 2002);
		secondParams.addRule(RelativeLayout.RIGHT_OF, 2001);
		secondView.setLayoutParams(secondParams);
		secondView.setTextColor(Color.rgb(158, 158, 158));
		secondView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
		secondView.setSingleLine();
		secondView.setId(2003);
		secondView.setText(detailInfo.detail_second);
		

		
		thirdView = new TextView(context);
		RelativeLayout.LayoutParams thirdParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		thirdParams.addRule(RelativeLayout.BELOW, 2003);
		thirdParams.addRule(RelativeLayout.RIGHT_OF, 2001);
		thirdView.setLayoutParams(thirdParams);
		thirdView.setTextColor(Color.rgb(158, 158, 158));
		thirdView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
		thirdView.setSingleLine();
		thirdView.setId(2004);
		thirdView.setText(detailInfo.detail_third);
		
		
		fourthView = new TextView(context);
		RelativeLayout.LayoutParams fourthParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		fourthParams.addRule(RelativeLayout.BELOW, 2004);
		fourthParams.addRule(RelativeLayout.RIGHT_OF, 2001);
		fourthView.setLayoutParams(fourthParams);
		fourthView.setTextColor(Color.rgb(158, 158, 158));
		fourthView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
		fourthView.setSingleLine();
		fourthView.setId(2005);
		fourthView.setText(detailInfo.detail_fourth);
		

		
		smallButton = new Button(context);
		RelativeLayout.LayoutParams smallParams = new android.widget.RelativeLayout.LayoutParams(DeviceUtil.dipToPx(context, 46),DeviceUtil.dipToPx(context, 24));
		smallParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		smallParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		smallParams.rightMargin = DeviceUtil.dipToPx(context, 27);
		smallParams.bottomMargin = DeviceUtil.dipToPx(context, 20);
		smallButton.setLayoutParams(smallParams);
		// A negative top padding moves the label up inside the 24 dp tall button.
		smallButton.setPadding(0, DeviceUtil.dipToPx(context, -2), 0, 0);
		smallButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		smallButton.setGravity(Gravity.CENTER);
		smallButton.setId(2006);

		// Label rule: state 3 gives openText; otherwise isDownload == 1 on a PAGE_TYPE_LIST_SMALL
		// page gives downloadText; anything else gives detailSmallText. For example, state 0 with
		// isDownload 1 on a list-small page shows downloadText. Only the non-3 branch sets a text
		// color.
		if (info.state == 3) {
			smallButton.setText(SdkConfig.texts.openText);
			smallButton.setBackgroundDrawable(ImageLoader.fetchDrawable("detail_small_button.png"));
		} else {
			if (detailInfo.isDownload == 1 && info.page_type == YjfSDK.PAGE_TYPE_LIST_SMALL) {
				smallButton.setText(SdkConfig.texts.downloadText);
			} else {
				smallButton.setText(SdkConfig.texts.detailSmallText);
			}
			smallButton.setTextColor(Color.rgb(12, 90, 90));
			smallButton.setBackgroundDrawable(ImageLoader.fetchDrawable("detail_small_button.png"));
		}
		
		
		
		contentLayout = new RelativeLayout(context);
		// The content band has a fixed height of 85 dp; the small button is pinned to its
		// bottom-right corner with 27 dp and 20 dp margins.
		RelativeLayout.LayoutParams contentParams = new android.widget.RelativeLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,DeviceUtil.dipToPx(context, 85));
		contentLayout.setLayoutParams(contentParams);
	
		contentLayout.addView(iconView);
		contentLayout.addView(titleView);
		contentLayout.addView(secondView);
		contentLayout.addView(thirdView);
		contentLayout.addView(fourthView);
		contentLayout.addView(smallButton);
		contentLayout.setBackgroundDrawable(ImageLoader.fetchDrawable("detail_content_background.png"));
		
		// The order of addView calls on linearLayout sets the vertical order: content, divider,
		// info, upper frame, banner, lower frame, bottom button.
		linearLayout.addView(contentLayout);
		
		//info
		sixthView = new TextView(context);
		LinearLayout.LayoutParams sixthParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		sixthParams.topMargin = DeviceUtil.dipToPx(context, 6);
		sixthParams.leftMargin = DeviceUtil.dipToPx(context, 19);
		sixthParams.rightMargin = DeviceUtil.dipToPx(context, 50);
		sixthParams.bottomMargin = DeviceUtil.dipToPx(context, 1);
		sixthView.setLayoutParams(sixthParams);
		sixthView.setTextColor(Color.rgb(158, 158, 158));
		sixthView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		sixthView.setSingleLine();
		sixthView.setText(detailInfo.detail_sixth);
		
		
		// This horizontal row holds the sixth line; its 50 dp right margin keeps the text clear of
		// the right edge.
		LinearLayout buttonLayout = new android.widget.LinearLayout(context);
		android.widget.LinearLayout.LayoutParams buttonLayoutParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLayout.setLayoutParams(buttonLayoutParams);
		buttonLayout.setOrientation(android.widget.LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
		buttonLayout.addView(sixthView);
		
		
		seventhView = new TextView(context);
		LinearLayout.LayoutParams seventhParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		seventhParams.topMargin = DeviceUtil.dipToPx(context, 6);
		seventhParams.leftMargin = DeviceUtil.dipToPx(context, 19);
		seventhParams.rightMargin = DeviceUtil.dipToPx(context, 27);
		seventhParams.bottomMargin = DeviceUtil.dipToPx(context, 8);
		seventhView.setLayoutParams(seventhParams);
		seventhView.setTextColor(Color.rgb(158, 158, 158));
		seventhView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
		// The seventh line is not single-line, so long text wraps across the full width.
		seventhView.setText(detailInfo.detail_seventh);
		
		infoLayout = new LinearLayout(context);
		LinearLayout.LayoutParams infoParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		infoLayout.setLayoutParams(infoParams);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		
		infoLayout.addView(buttonLayout);
		infoLayout.addView(seventhView);
		
		LinearLayout dividerLayout = new LinearLayout(context);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
		dividerLayout.setLayoutParams(dividerParams);
		dividerLayout.setBackgroundColor(Color.rgb(158, 158, 158));
		// The divider is added before infoLayout even though it is built after it, so it sits
		// between the content band and the info section.
		linearLayout.addView(dividerLayout);
		

		linearLayout.addView(infoLayout);
		
		
		//banner
		ImagePager viewPager = new ImagePager(context);
		viewPager.setLayoutParams(new android.widget.LinearLayout.LayoutParams(DeviceUtil.dipToPx(context, 260),DeviceUtil.dipToPx(context, 260)));
		// The page count matches the URL count; for example, three URLs give three pages, while a
		// null or empty list gives 0.
		if (urls != null && urls.size() > 0) {
			viewPager.setPageCount(urls.size());
		} else {
			viewPager.setPageCount(0);
		}
		// adapter is still null on the constructor's only call, so a new DetailImageAdapter is
		// always created and attached here with urls as given.
		if (adapter == null) {
			adapter = new DetailImageAdapter(context, urls);
			viewPager.setAdapter(adapter);
		}

		// The listener updates this view's currentPage and dotViews, so both must be set up before
		// the first page change.
		viewPager.setOnPageChangeListener(new DetailPageChangeListener(this));
		
		LinearLayout dotLayout = new android.widget.LinearLayout(context);
		android.widget.LinearLayout.LayoutParams dotLayoutParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,DeviceUtil.dipToPx(context, 20));
		dotLayoutParams.topMargin = DeviceUtil.dipToPx(context, 10);
		dotLayout.setLayoutParams(dotLayoutParams);
		dotLayout.setOrientation(LinearLayout.HORIZONTAL);
		dotLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// dotViews holds one dot per URL in page order. Dot 0 starts highlighted to match
		// currentPage 0; with three URLs, dot 0 uses detail_point_down.png and dots 1 and 2 use
		// detail_point.png.
		dotViews = new ArrayList();
		if (urls != null && urls.size() > 0) {
			for (int i = 0; i < urls.size(); i++) {
				ImageView dotView = new ImageView(context);
				LinearLayout.LayoutParams dotParams = new android.widget.LinearLayout.LayoutParams(DeviceUtil.dipToPx(context, 20),DeviceUtil.dipToPx(context, 20));
				dotParams.leftMargin = DeviceUtil.dipToPx(context, 5);
				dotParams.rightMargin = DeviceUtil.dipToPx(context, 5);
				dotView.setLayoutParams(dotParams);
				if (i == 0) {
					dotView.setBackgroundDrawable(SdkConfig.drawables.get("detail_point_down.png"));
				} else {
					dotView.setBackgroundDrawable(SdkConfig.drawables.get("detail_point.png"));
				}
				dotViews.add(dotView);
				dotLayout.addView(dotView);
			}
		} else {
			ImageView dotView = new ImageView(context);
			LinearLayout.LayoutParams dotParams = new android.widget.LinearLayout.LayoutParams(DeviceUtil.dipToPx(context, 20),DeviceUtil.dipToPx(context, 20));
			dotParams.leftMargin = DeviceUtil.dipToPx(context, 5);
			dotParams.rightMargin = DeviceUtil.dipToPx(context, 5);
			dotView.setLayoutParams(dotParams);
			dotView.setBackgroundDrawable(SdkConfig.drawables.get("detail_point_down.png"));
		}
		
		
		// The upper frame (12 dp), the banner and the lower frame (24 dp) are stacked to frame the
		// pager with three background images.
		LinearLayout upperLayout = new LinearLayout(context);
		LinearLayout.LayoutParams upperParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,DeviceUtil.dipToPx(context, 12));
		upperLayout.setLayoutParams(upperParams);
		upperLayout.setBackgroundDrawable(ImageLoader.fetchDrawable("detail_image_top.png"));
		linearLayout.addView(upperLayout);
		
		
		bannerLayout = new LinearLayout(context);
		LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		bannerLayout.setLayoutParams(bannerParams);
		bannerLayout.setOrientation(LinearLayout.VERTICAL);
		bannerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// The padding is 20 dp on the left, top and right but 0 at the bottom, so the dot row sits
		// directly on the lower frame.
		bannerLayout.setPadding(DeviceUtil.dipToPx(context,20), DeviceUtil.dipToPx(context,20), DeviceUtil.dipToPx(context,20), 0);
		// Some drawables come from the SdkConfig.drawables map and others from
		// ImageLoader.fetchDrawable; both are looked up by file name.
		bannerLayout.setBackgroundDrawable(SdkConfig.drawables.get("detail_image_background.png"));
		bannerLayout.addView(viewPager);
		bannerLayout.addView(dotLayout);
		linearLayout.addView(bannerLayout);
	
		
		LinearLayout lowerLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lowerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,DeviceUtil.dipToPx(context, 24));
		lowerLayout.setLayoutParams(lowerParams);
		lowerLayout.setBackgroundDrawable(SdkConfig.drawables.get("detail_image_bottom.png"));
		linearLayout.addView(lowerLayout);
		
		//bigbutton
		bigButton = new Button(context);
		// The button is fixed at 124 by 34 dp; the 40 dp right padding against 10 dp on the left
		// moves the label left of center.
		LinearLayout.LayoutParams bigParams = new android.widget.LinearLayout.LayoutParams(DeviceUtil.dipToPx(context, 124),DeviceUtil.dipToPx(context, 34));
		bigParams.topMargin = DeviceUtil.dipToPx(context, 10);
		bigParams.bottomMargin = DeviceUtil.dipToPx(context, 10);
		bigButton.setLayoutParams(bigParams);
		bigButton.setPadding(DeviceUtil.dipToPx(context, 10), DeviceUtil.dipToPx(context, 0), DeviceUtil.dipToPx(context, 40), DeviceUtil.dipToPx(context, 5));
		bigButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		bigButton.setGravity(Gravity.CENTER);
		
		// Same rule as the small button with the "now" texts: state 3 gives openNowText,
		// isDownload == 1 on a list-small page gives installNowText, and anything else gives
		// detailBigText.
		if (info.state == 3) {
			bigButton.setText(SdkConfig.texts.openNowText);
			bigButton.setBackgroundDrawable(SdkConfig.drawables.get("detail_big_button.png"));
		} else {
			if (detailInfo.isDownload == 1 && info.page_type == YjfSDK.PAGE_TYPE_LIST_SMALL) {
				bigButton.setText(SdkConfig.texts.installNowText);
			} else {
				bigButton.setText(SdkConfig.texts.detailBigText);
			}
			bigButton.setBackgroundDrawable(SdkConfig.drawables.get("detail_big_button.png"));
		}
		
		bottomLayout = new android.widget.LinearLayout(context);
		android.widget.LinearLayout.LayoutParams bottomLayoutParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomLayout.setLayoutParams(bottomLayoutParams);
		bottomLayout.addView(bigButton);
		bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		linearLayout.addView(bottomLayout);
		
		// A ScrollView takes a single direct child, so everything is nested in linearLayout.
		this.addView(linearLayout);
	
		// Both listeners share the same WallInfo, so a state reset made through one button is seen
		// by the other.
		smallButton.setOnClickListener(new SmallButtonClickListener(this,info,context));
		
		bigButton.setOnClickListener(new BigButtonClickListener(this,info,context));
	}

	/**
	 * Index of the highlighted dot, starting at 0 to match the first dot's image; it is
	 * package-private so DetailPageChangeListener can update it.
	 */
	int currentPage = 0;
	List dotViews;

	/**
	 * Total absolute travel on each axis since the last ACTION_DOWN, summed step by step, so
	 * back-and-forth motion also counts.
	 */
	private float lastTouchDeltaX;
	private float lastTouchDeltaY;
	/**
	 * Position of the previous touch sample, used to measure each step.
	 */
	private float lastTouchX;
	private float lastTouchY;

	/**
	 * Decides whether the ScrollView takes over a gesture from its children, which include the
	 * image pager.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				// Each new gesture starts its totals from zero.
				lastTouchDeltaX = 0;
				lastTouchDeltaY = 0;
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE :
				float x = event.getX();
				float y = event.getY();
				// Example: a down at (100,200) followed by a move to (130,210) gives totals 30 and
				// 10, so false is returned and the pager keeps the touch. A further move to
				// (132,250) gives 32 and 50, so the ScrollView's own logic decides.
				lastTouchDeltaX += Math.abs(x - lastTouchX);
				lastTouchDeltaY += Math.abs(y - lastTouchY);
				lastTouchX = x;
				lastTouchY = y;
				// mostly horizontal drags are left to the image pager
				if (lastTouchDeltaX > lastTouchDeltaY) {
					return false;
				}
				break;
			default :
				break;
		}
		// Down events and mostly vertical moves are left to the ScrollView's normal interception.
		return super.onInterceptTouchEvent(event);
	}
	
}
