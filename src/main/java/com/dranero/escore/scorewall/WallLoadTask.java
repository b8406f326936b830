package com.dranero.escore.scorewall;

class WallLoadTask implements Runnable {
	final ShowWallActivity activity;

	WallLoadTask(ShowWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.wallInfos = activity.requestAdList(
				ShowWallActivity.instance, ShowWallActivity.currentPage, 0, 1);
		if (activity.loadState == 1) {
			activity.handler.post(new WallRefreshTask(this));
		}
	}
}
