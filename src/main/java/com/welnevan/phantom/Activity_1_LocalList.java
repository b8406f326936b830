/*
 * The app's main screen. It hands the app's ids to the score-wall SDK and lists the files of a
 * folder on external storage by name and size. A click on the ad image opens the wall. Back opens
 * Dialog_1 instead of leaving, and destroying the screen reports the app's close through the SDK.
 */
package com.welnevan.phantom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dranero.escore.scorewall.ShowWallActivity;
import com.dranero.escore.sdk.YjfSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_1_LocalList extends Activity {
	// Dialog_1 closes this activity through it.
	public static Activity_1_LocalList instance;
	// The app's ids at the score-wall service.
	private static final String YJF_APP_ID = "1024";
	private static final String APP_KEY = "phantom-key";
	private static final String DEV_ID = "2048";
	private static final String APP_CHANNEL = "default";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, so Dialog_1 can reach this screen as soon as it exists.
		instance = this;
		setContentView(R.layout.activity_1_locallist);
		// A null notifier is passed, so this screen supplies nothing to hear score results.
		YjfSDK.getInstance(this, null).initInstance(YJF_APP_ID, APP_KEY, DEV_ID, APP_CHANNEL);

		// One row a file of the folder, with its name and size; a missing folder lists nothing.
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// listFiles returns null when the folder is missing or is not a directory; subfolders are
		// listed too.
		File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.path)).listFiles();
		if (files != null) {
			for (File file : files) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("name", file.getName());
				// The size is shown in human units, e.g. MB, rather than raw bytes.
				row.put("size", Formatter.formatFileSize(this, file.length()));
				rows.add(row);
			}
		}
		((ListView) findViewById(R.id.list)).setAdapter(new SimpleAdapter(this, rows, R.layout.list,
				new String[] { "name", "size" }, new int[] { R.id.text, R.id.tv_size }));

		findViewById(R.id.ad_imgview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowWallActivity.start(Activity_1_LocalList.this, YjfSDK.PAGE_TYPE_LIST_SMALL);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back never closes the screen itself; the dialog is shown
		// instead.
		startActivity(new Intent(this, Dialog_1.class));
	}

	@Override
	protected void onDestroy() {
		// The close is reported before the activity is torn down.
		YjfSDK.getInstance(this, null).recordAppClose();
		super.onDestroy();
	}
}
