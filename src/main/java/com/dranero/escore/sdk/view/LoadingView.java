/*
 * Builds a 50 dp tall list row that shows a loading label followed by a progress spinner, both
 * centered horizontally. The label text comes from SdkConfig.texts.loadingText.
 */
package com.dranero.escore.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.util.DeviceUtil;

public class LoadingView extends LinearLayout {

	private TextView loadingText;
	private ProgressBar progressBar;

	private LinearLayout rowLayout;

	public LoadingView(Context context) {
		super(context);
		initView(context);
	}

	
	
	private void initView(Context context) {
		// AbsListView.LayoutParams are the type a ListView expects for its rows, so this view can
		// be placed directly in a list.
		this.setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtil.dipToPx(context, 50)));
		
		
		rowLayout = new LinearLayout(context);
		LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		rowLayout.setLayoutParams(rowParams);
		// Center gravity keeps the label and spinner together in the middle of the row.
		rowLayout.setGravity(Gravity.CENTER);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		loadingText = new TextView(context);
		LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		loadingText.setLayoutParams(textParams);
		loadingText.setSingleLine();
		loadingText.setTextColor(Color.rgb(59, 62, 71));
		loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		loadingText.setText(SdkConfig.texts.loadingText);
		
		rowLayout.addView(loadingText);
		
		progressBar = new ProgressBar(context);
		LayoutParams progressParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// A 15 dp left margin separates the spinner from the label.
		progressParams.leftMargin = DeviceUtil.dipToPx(context, 15);
		progressBar.setLayoutParams(progressParams);
			

		rowLayout.addView(progressBar);
		
		// Index 0 puts the row first among this layout's children.
		this.addView(rowLayout, 0);
	}
	
}
