package com.dranero.escore.scorewall;

import android.view.View;

import com.dranero.escore.sdk.download.DownloadManager;
import com.dranero.escore.sdk.widget.WallInfo;

/**
 * A click on the banner's upper image passes the ad at imageIndexA to DownloadManager's click
 * handling, with the activity's handler for updates.
 */
class TopImageClickListener implements View.OnClickListener {
	final ShowWallActivity activity;

	TopImageClickListener(ShowWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DownloadManager.getInstance(activity.handler).handleClick(activity,
				(WallInfo) activity.adsWithImages.get(activity.imageIndexA));
	}
}
