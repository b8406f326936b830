package com.dranero.escore.sdk.view;

import android.view.View;

/**
 * Hears that an ImagePager shows another page.
 */
public interface PageChangeListener {

	/**
	 * position is the new page's index, counted from 0.
	 */
	void onPageSelected(View view, int position);

}
