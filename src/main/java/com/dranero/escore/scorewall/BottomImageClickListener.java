/*
 * A click on the banner's lower image passes the ad at imageIndexB to DownloadManager's click
 * handling, with the activity's handler for updates.
 */
package com.dranero.escore.scorewall;

import android.view.View;

import com.dranero.escore.sdk.download.DownloadManager;
import com.dranero.escore.sdk.widget.WallInfo;

class BottomImageClickListener implements View.OnClickListener {
	final ShowWallActivity activity;

	BottomImageClickListener(ShowWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DownloadManager.getInstance(activity.handler).handleClick(activity,
				(WallInfo) activity.adsWithImages.get(activity.imageIndexB));
	}
}
