/*
 * Backs the wall's list: every page passed to setWallInfos is appended to one Vector, so later
 * pages follow earlier ones. getView builds a new row on every call and ignores convertView. Each
 * row holds an icon that EventReporter loads asynchronously, a column of five single-line texts
 * from the ad's GeneralInfo, and a button labelled by the ad's state. The button sends its own ad
 * to DownloadManager.handleClick with the activity's handler, which is the same route the banner's
 * click listeners take.
 */
package com.dranero.escore.scorewall;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.download.DownloadManager;
import com.dranero.escore.sdk.net.EventReporter;
import com.dranero.escore.sdk.util.DeviceUtil;
import com.dranero.escore.sdk.widget.GeneralInfo;
import com.dranero.escore.sdk.widget.WallInfo;

import java.util.List;
import java.util.Vector;

/**
 * The wall's rows: icon, texts and a button labelled by the ad's state.
 */
class WallListAdapter extends BaseAdapter {
	final ShowWallActivity activity;
	/**
	 * A Vector is synchronized; it only grows, since nothing here removes from it.
	 */
	private final List wallInfos = new Vector();

	WallListAdapter(ShowWallActivity activity) {
		this.activity = activity;
	}

	List getWallInfos() {
		return wallInfos;
	}

	/**
	 * Appends a loaded page; null is ignored.
	 */
	void setWallInfos(List page) {
		if (page != null) {
			wallInfos.addAll(page);
		}
	}

	@Override
	public int getCount() {
		return wallInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return wallInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row's children come in a fixed order (icon, texts, button); the test helper takes
		// child 2 as the button.
		final WallInfo info = (WallInfo) wallInfos.get(position);
		LinearLayout row = new LinearLayout(activity);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int padding = DeviceUtil.dipToPx(activity, 8);
		row.setPadding(padding, padding, padding, padding);

		ImageView iconView = new ImageView(activity);
		// 48 dp is converted to pixels, e.g. 96 px at density 2.
		int iconSize = DeviceUtil.dipToPx(activity, 48);
		iconView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
		GeneralInfo gi = info.generalInfo;
		EventReporter.INSTANCE.loadImage(activity, gi.wall_icon_Url, iconView, iconSize, iconSize);
		row.addView(iconView);

		LinearLayout textLayout = new LinearLayout(activity);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		// A width of 0 with weight 1 lets the text column take whatever width the icon and button
		// leave.
		textLayout.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
		textLayout.setPadding(padding, 0, padding, 0);
		// The texts are shown top to bottom in this order, one TextView each.
		String[] lines = { gi.wall_left_first, gi.wall_left_second,
				gi.wall_left_third, gi.wall_desc, gi.wall_right };
		for (int i = 0; i < lines.length; i++) {
			TextView textView = new TextView(activity);
			textView.setTextColor(Color.rgb(52, 52, 53));
			textView.setSingleLine();
			textView.setText(lines[i]);
			textLayout.addView(textView);
		}
		row.addView(textLayout);

		// 0 not downloaded, 1 downloading, 2 downloaded, 3 installed
		String[] labels = { SdkConfig.texts.downloadText, SdkConfig.texts.downloadingText,
				SdkConfig.texts.downloadCompleteText, SdkConfig.texts.openText };
		Button button = new Button(activity);
		// A focusable button inside a ListView row would take focus away from the row, so focus is
		// turned off.
		button.setFocusable(false);
		// state indexes the labels above, so it must lie between 0 and 3.
		button.setText(labels[info.state]);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// info is captured per row, so each button acts on its own ad.
				DownloadManager.getInstance(activity.handler).handleClick(activity, info);
			}
		});
		row.addView(button);
		return row;
	}
}
