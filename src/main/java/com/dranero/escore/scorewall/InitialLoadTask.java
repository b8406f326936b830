package com.dranero.escore.scorewall;

class InitialLoadTask implements Runnable {
	final ShowWallActivity activity;

	InitialLoadTask(ShowWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.wallInfos = activity.requestAdList(
				ShowWallActivity.instance, ShowWallActivity.currentPage, 0, 1);
		if (activity.wallInfos != null) {
			// 4: the first page is there
			activity.handler.sendEmptyMessage(4);
		}
	}
}
