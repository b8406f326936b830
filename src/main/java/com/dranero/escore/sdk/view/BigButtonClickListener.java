/*
 * Handles taps on the detail page's big button. A WallInfo in state 2 is first reset to 0, and a
 * WallInfo in state 0 or 3 is then passed with the context to DownloadManager.handleClick.
 */
package com.dranero.escore.sdk.view;

import android.content.Context;
import android.view.View;

import com.dranero.escore.core.CoreManager;
import com.dranero.escore.sdk.download.DownloadManager;
import com.dranero.escore.sdk.widget.WallInfo;

class BigButtonClickListener implements View.OnClickListener {

	final DetailView detailView;
	private final WallInfo info;
	private final Context context;
	
	BigButtonClickListener(DetailView detailView,
			WallInfo info,
			Context context) {
		this.detailView = detailView;
		this.info = info;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// state 2 is reset to 0 and its pending entry dropped
		if(info.state == 2)
		{
			info.state = 0;
			CoreManager.pendingMap.remove(String.valueOf(info.id));
		}
		// A state-2 WallInfo arrives here as state 0 and so is handled too; a tap in any other
		// state does nothing.
		if (info.state == 0
				|| (info.state == 3)) {
			DownloadManager.getInstance(null).handleClick(context, info);
		}
	}

}
