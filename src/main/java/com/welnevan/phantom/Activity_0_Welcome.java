/*
 * Splash screen that shows the welcome layout, then after 800 ms opens Activity_1_LocalList and
 * finishes itself, so Back does not return here.
 */
package com.welnevan.phantom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

public class Activity_0_Welcome extends Activity {
	private final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// A 32-bit pixel format plus dithering keeps color gradients in the layout from banding.
		getWindow().setFormat(PixelFormat.RGBA_8888); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.activity_0_welcome);
		handler.postDelayed(new Runnable() {
	        public void run() {
	            /* Start the local list activity and close the welcome screen. */
	            Intent mainIntent = new Intent(Activity_0_Welcome.this,Activity_1_LocalList.class);
	            Activity_0_Welcome.this.startActivity(mainIntent);
	            Activity_0_Welcome.this.finish();
	        }
	    }, 800);
	}

	@Override
	protected void onDestroy() {
		// A null token clears every pending callback, so leaving early does not open the list
		// afterwards.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
