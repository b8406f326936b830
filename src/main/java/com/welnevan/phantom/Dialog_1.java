/*
 * Activity used as a confirm box with two image buttons: cancel only closes it, while back also
 * closes the local list activity.
 */
package com.welnevan.phantom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class Dialog_1 extends Activity {
	ImageView iv_cancel,iv_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_layout);
		iv_cancel=(ImageView)findViewById(R.id.iv_cancel);
		iv_back=(ImageView)findViewById(R.id.iv_back);
		
		
		
		iv_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dialog_1.this.finish();
			}
		});
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Activity_1_LocalList.instance must be set when this runs; the list screen and
				// this box then close together.
				Activity_1_LocalList.instance.finish();
				Dialog_1.this.finish();
			}
		});
	}
}
