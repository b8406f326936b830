package com.dranero.escore.sdk.view;

import android.content.Context;
import android.widget.ViewFlipper;

/**
 * The wall's banner: its images take turns, each change animated.
 */
public class bannerView extends ViewFlipper {

	/**
	 * There is only the context constructor, so this view is made in code, not inflated from an
	 * XML layout.
	 */
	public bannerView(Context context) {
		super(context);
	}

}
