/*
 * UI-thread follow-up to a further-page load: shows the fetched list, allows the next page load
 * again, and starts the banner if it is not running and image ads exist.
 */
package com.dranero.escore.scorewall;

class WallRefreshTask implements Runnable {
	final WallLoadTask loadTask;

	WallRefreshTask(WallLoadTask loadTask) {
		this.loadTask = loadTask;
	}

	@Override
	public void run() {
		this.loadTask.activity.refreshList();
		this.loadTask.activity.canLoadMore = true;
		if (!loadTask.activity.flipperStarted
				&& loadTask.activity.adsWithImages != null
				&& loadTask.activity.adsWithImages.size() > 0) {
			loadTask.activity.showAdBanner();
		}
	}

}
