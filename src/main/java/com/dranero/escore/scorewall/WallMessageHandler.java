/*
 * Runs on the UI thread and applies updates sent by the wall's worker threads. Codes 0 to 3 find a
 * row by the message's mId and set its download state to that same number, with a toast on 2. Code
 * 4 shows the loaded list, starts the banner and applies the loaded title background. Codes 5 and
 * 6 drop the footer and toast the server message, and 5 also closes the wall; code 8 loads two
 * banner images and flips to the next animation pair. Exceptions in any case are logged instead of
 * propagating.
 */
package com.dranero.escore.scorewall;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.widget.Toast;

import com.ThousandFeet.net.engine.LogUtil;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.download.DownloadManager;
import com.dranero.escore.sdk.net.EventReporter;
import com.dranero.escore.sdk.widget.WallInfo;

class WallMessageHandler extends Handler {
	final ShowWallActivity wallActivity;

	WallMessageHandler(ShowWallActivity wallActivity) {
		this.wallActivity = wallActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 0: {
				// mId defaults to 0 when absent; when findWallInfo returns null the state is left
				// alone but the list still redraws.
				WallInfo info = DownloadManager.findWallInfo(
						msg.getData().getLong("mId", 0L),
						wallActivity.adapter.getWallInfos());
				if (info != null) {
					info.state = 0;
				}
				if (wallActivity.adapter != null) {
					wallActivity.adapter.notifyDataSetChanged();
				}
				break;
			}
			case 1: {
				WallInfo info = DownloadManager.findWallInfo(
						msg.getData().getLong("mId", 0L),
						wallActivity.adapter.getWallInfos());
				if (info != null) {
					info.state = 1;
				}
				if (wallActivity.adapter != null) {
					wallActivity.adapter.notifyDataSetChanged();
				}
				break;
			}
			case 2: {
				WallInfo info = DownloadManager.findWallInfo(
						msg.getData().getLong("mId", 0L),
						wallActivity.adapter.getWallInfos());
				if (info != null) {
					info.state = 2;
					Toast.makeText(ShowWallActivity.instance, info.title
							+ SdkConfig.texts.downloadCompleteText, Toast.LENGTH_LONG).show();
				}
				if (wallActivity.adapter != null) {
					wallActivity.adapter.notifyDataSetChanged();
				}
				break;
			}
			case 3: {
				WallInfo info = DownloadManager.findWallInfo(
						msg.getData().getLong("mId", 0L),
						wallActivity.adapter.getWallInfos());
				if (info != null) {
					info.state = 3;
				}
				if (wallActivity.adapter != null) {
					wallActivity.adapter.notifyDataSetChanged();
				}
				break;
			}
			case 4: {
				if (wallActivity.adsWithImages != null
						&& wallActivity.adsWithImages.size() > 0) {
					wallActivity.showAdBanner();
				}
				// The title background now comes from SdkConfig.drawables, which requestAdList
				// fills while images are not yet loaded.
				wallActivity.wallLayout.background = SdkConfig.drawables
						.get("wall_top_background.png");
				wallActivity.wallLayout.titleBar
						.setBackgroundDrawable(wallActivity.wallLayout.background);

				wallActivity.adapter.setWallInfos(wallActivity.wallInfos);
				// On the last page nothing more can load, so the loading footer is removed; with
				// pageCount 1 it goes right after the first page.
				if (ShowWallActivity.currentPage == SdkConfig.pageCount) {
					wallActivity.wallLayout.listView
							.removeFooterView(wallActivity.footerView);
				}
				wallActivity.adapter.notifyDataSetChanged();
				// Clearing the static flag lets a later wall start its own load.
				ShowWallActivity.isLoading = false;
				break;
			}
			case 5: {
				if (wallActivity.wallLayout != null) {
					wallActivity.wallLayout.listView
							.removeFooterView(wallActivity.footerView);
					String responseError = msg.getData().getString("message");
					// Blank messages show no toast, so only the footer is removed.
					if (responseError != null && !responseError.trim().equals("")) {
						Toast.makeText(ShowWallActivity.instance,
								responseError, Toast.LENGTH_LONG).show();
					}
				}
				ShowWallActivity.isLoading = false;
				// Unlike case 6, this closes the wall.
				ShowWallActivity.instance.finish();
				break;
			}
			case 6: {
				if (wallActivity.wallLayout != null) {
					wallActivity.wallLayout.listView
							.removeFooterView(wallActivity.footerView);
					String responseError = msg.getData().getString("message");
					if (responseError != null && !responseError.trim().equals("")) {
						Toast.makeText(ShowWallActivity.instance,
								responseError, Toast.LENGTH_LONG).show();
					}
				}
				ShowWallActivity.isLoading = false;
				break;
			}
			case 8: {
				// Loads the ads that imageIndexA and imageIndexB point at; an index past the end
				// of adsWithImages throws, and the catch logs it.
				EventReporter.INSTANCE.loadImage(wallActivity,
						((WallInfo) wallActivity.adsWithImages.get(wallActivity.imageIndexA)).adimage_url,
								wallActivity.topImage, 320,
								175);
				EventReporter.INSTANCE.loadImage(wallActivity,
						((WallInfo) wallActivity.adsWithImages.get(wallActivity.imageIndexB)).adimage_url,
						wallActivity.bottomImage, 320, 175);
				// With four sets flipIndex runs 0, 1, 2, 3, 0; since showAdBanner resets it to 0,
				// the first flip uses index 1, the slide-up pair.
				if (wallActivity.flipIndex < wallActivity.inAnimations.size() - 1) {
					wallActivity.flipIndex++;
				} else {
					wallActivity.flipIndex = 0;
				}
				wallActivity.wallLayout.banner
						.setInAnimation((Animation) wallActivity.inAnimations
								.get(wallActivity.flipIndex));
				wallActivity.wallLayout.banner
						.setOutAnimation((Animation) wallActivity.outAnimations
								.get(wallActivity.flipIndex));
				wallActivity.wallLayout.banner.showNext();
				break;
			}

			}
		} catch (Exception e) {
			LogUtil.error("[ERR]", "handler: " + e);
		}
		super.handleMessage(msg);
	}
}
