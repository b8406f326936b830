/*
 * While the activity's flipperStarted flag stays true, this asks the activity's handler every 3 s
 * to show the next banner and advances the two image indices, so B stays one ahead of A modulo the
 * ad count.
 */
package com.dranero.escore.scorewall;

class BannerFlipTask implements Runnable {
	final ShowWallActivity activity;

	BannerFlipTask(ShowWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.flipperStarted) {
			// 8: show the next banner image
			activity.handler.sendEmptyMessage(8);
			try {
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
				return;
			}
			int size = activity.adsWithImages.size();
			// For example, with 3 ads and A at 2: A becomes 0 and B becomes 1.
			activity.imageIndexA = (activity.imageIndexA + 1) % size;
			activity.imageIndexB = (activity.imageIndexA + 1) % size;
		}
	}
}
