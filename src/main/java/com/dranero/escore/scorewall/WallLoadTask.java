/*
 * Worker-thread job that fetches the current page of small-list ads into the activity's wallInfos
 * and, only while a further-page load is running (loadState 1), posts WallRefreshTask to the UI
 * thread.
 */
package com.dranero.escore.scorewall;

import com.dranero.escore.sdk.YjfSDK;

class WallLoadTask implements Runnable {
	final ShowWallActivity activity;

	WallLoadTask(ShowWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.wallInfos = activity.requestAdList(
				ShowWallActivity.instance, ShowWallActivity.currentPage, YjfSDK.PAGE_TYPE_LIST_SMALL, 1);
		if (activity.loadState == 1) {
			activity.handler.post(new WallRefreshTask(this));
		}
	}
}
