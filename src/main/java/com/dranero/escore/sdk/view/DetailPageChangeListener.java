/*
 * Keeps the detail view's indicator dots in step with the image pager, moving the highlighted dot
 * image from the old page's dot to the newly selected one.
 */
package com.dranero.escore.sdk.view;

import android.view.View;
import android.widget.ImageView;

import com.dranero.escore.sdk.SdkConfig;

class DetailPageChangeListener implements PageChangeListener {
	final DetailView detailView;
	
	DetailPageChangeListener(DetailView detailView) {
		this.detailView = detailView;
	}
	
	@Override
	public void onPageSelected(View view, int position) {
		// Reselecting the current page changes nothing; position and currentPage both index
		// dotViews, which has one dot per image URL.
		if (detailView.currentPage != position) {
			ImageView previousDot = (ImageView) detailView.dotViews.get(detailView.currentPage);
			previousDot.setBackgroundDrawable(SdkConfig.drawables.get("detail_point.png"));
			ImageView currentDot = (ImageView) detailView.dotViews.get(position);
			currentDot.setBackgroundDrawable(SdkConfig.drawables.get("detail_point_down.png"));
			detailView.currentPage = position;
		}
	}
	
}
