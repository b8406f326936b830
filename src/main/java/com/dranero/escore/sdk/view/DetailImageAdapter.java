/*
 * Supplies one image view per url to the detail page's ImagePager. Each view fits a 260 dp square
 * image, loaded asynchronously through EventReporter.
 */
package com.dranero.escore.sdk.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.dranero.escore.sdk.net.EventReporter;
import com.dranero.escore.sdk.util.DeviceUtil;

import java.util.List;

/**
 * One image page per url of the detail page's pager.
 */
public class DetailImageAdapter extends BaseAdapter {

	private final Context context;
	private final List urls;

	public DetailImageAdapter(Context context, List urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		// A null url list counts as zero pages.
		return urls == null ? 0 : urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is made on every call; ImagePager.setAdapter asks for each position once.
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		// 260 dp, e.g. 520 px at density 2, for both width and height.
		int size = DeviceUtil.dipToPx(context, 260);
		EventReporter.INSTANCE.loadImage(context, (String) urls.get(position), imageView, size, size);
		return imageView;
	}

}
