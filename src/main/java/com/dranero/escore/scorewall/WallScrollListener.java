/*
 * Drives paging from scrolling: onScroll records the last visible row, and when scrolling stops
 * with that row at the footer's position, it starts the next page or, on the last page, removes
 * the footer.
 */
package com.dranero.escore.scorewall;

import android.widget.AbsListView;

import com.dranero.escore.sdk.SdkConfig;

class WallScrollListener implements AbsListView.OnScrollListener {
	final ShowWallActivity activity;

	WallScrollListener(ShowWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		activity.visibleCount = visibleItemCount;
		activity.lastItemPosition = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int lastIndex = activity.adapter.getCount();
		if (scrollState == SCROLL_STATE_IDLE) {
			// The footer sits one past the data rows: with 10 ads it is row 10, so
			// lastItemPosition 10 equals getCount() 10.
			if (activity.lastItemPosition == lastIndex) {
				// canLoadMore stays false until WallRefreshTask runs, so a second stop at the
				// footer does not skip a page.
				if (activity.canLoadMore && activity.currentPage < SdkConfig.pageCount) {
					activity.canLoadMore = false;
					activity.currentPage++;
					// 1: loading a further page
					activity.loadState = 1;
					activity.startLoadMore();
				}

				else if (activity.currentPage == SdkConfig.pageCount) {
					activity.wallLayout.listView
							.removeFooterView(activity.footerView);
				}
			}
		}
	}
}
