/*
 * Loads the current page of small-list ads off the main thread into wallInfos, and sends message 4
 * only when the result is non-null.
 */
package com.dranero.escore.scorewall;

import com.dranero.escore.sdk.YjfSDK;

class InitialLoadTask implements Runnable {
	final ShowWallActivity activity;

	InitialLoadTask(ShowWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.wallInfos = activity.requestAdList(
				ShowWallActivity.instance, ShowWallActivity.currentPage, YjfSDK.PAGE_TYPE_LIST_SMALL, 1);
		if (activity.wallInfos != null) {
			// 4: the first page is there
			activity.handler.sendEmptyMessage(4);
		}
	}
}
