/*
 * Runs the app's own screens under Robolectric. It covers the welcome screen's delayed move to the
 * local list, the list of files in the app's storage folder with the SDK started beside it, the ad
 * image and Back leading to the wall and to Dialog_1, and the dialog's two buttons. Delays are
 * played out by idling the main looper, and SDK work is waited for with until.
 */
package com.welnevan.phantom;

import static com.dranero.escore.scorewall.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dranero.escore.scorewall.Host;
import com.dranero.escore.scorewall.ShowWallActivity;
import com.dranero.escore.sdk.util.IdentityUtil;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = Host.setUp();
	}

	@Test
	public void welcomeOpensLocalListAfter800ms() {
		Activity_0_Welcome welcome = Robolectric.buildActivity(Activity_0_Welcome.class).setup().get();
		// The welcome screen shows one content view and starts nothing until 800 ms of main-looper
		// time have passed.
		assertEquals(1, ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildCount());
		assertNull(shadowOf(welcome).peekNextStartedActivity());
		assertFalse(welcome.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertEquals(Activity_1_LocalList.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		// Back within the 800 ms: the list does not open after the app was left
		ActivityController<Activity_0_Welcome> left = Robolectric.buildActivity(Activity_0_Welcome.class).setup();
		left.get().onBackPressed();
		// Back and the rest of the lifecycle happen before the delay runs out, so idling the full
		// 800 ms afterwards must start nothing.
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	@Test
	public void localListShowsFilesAndOpensWallAndDialog() throws Exception {
		// The folder is R.string.path under external storage; two files of 1500 and 300000 bytes
		// give two rows.
		File folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.path));
		folder.mkdirs();
		Files.write(new File(folder, "a.mp4").toPath(), new byte[1500]);
		Files.write(new File(folder, "b.mp4").toPath(), new byte[300000]);
		ActivityController<Activity_1_LocalList> controller = Robolectric.buildActivity(Activity_1_LocalList.class).setup();
		Activity_1_LocalList list = controller.get();
		assertSame(list, Activity_1_LocalList.instance);

		ListView listView = list.findViewById(R.id.list);
		// Rows are keyed by file name, so their order is not checked; each size must read as
		// Formatter.formatFileSize gives it.
		Map<String, String> rows = new HashMap<>();
		ListAdapter adapter = listView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, listView);
			rows.put(((TextView) row.findViewById(R.id.text)).getText().toString(),
					((TextView) row.findViewById(R.id.tv_size)).getText().toString());
		}
		assertEquals(2, rows.size());
		assertEquals(Formatter.formatFileSize(context, 1500), rows.get("a.mp4"));
		assertEquals(Formatter.formatFileSize(context, 300000), rows.get("b.mp4"));

		// the SDK is initialised: its ids saved and a session
		assertEquals("1024", IdentityUtil.getPreferences(context).getString("YJF_APP_ID", null));
		// The app id is stored by the time setup returns, but the session arrives later, so the
		// test waits for it.
		until(() -> !IdentityUtil.getSid(context).isEmpty());

		list.findViewById(R.id.ad_imgview).performClick();
		assertEquals(ShowWallActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// Back on the list opens Dialog_1 and leaves the list open.
		list.onBackPressed();
		assertEquals(Dialog_1.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertFalse(list.isFinishing());

		// Destroying the list sends the app-close report for this uuid.
		controller.destroy();
		until(() -> Host.service.reports.contains("close " + IdentityUtil.getUuid(context)));
	}

	@Test
	public void localListOfMissingFolderIsEmpty() {
		Activity_1_LocalList list = Robolectric.buildActivity(Activity_1_LocalList.class).setup().get();
		// No folder was made, so the list has no rows.
		assertEquals(0, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void dialogCancelClosesItselfAndBackClosesList() {
		Activity_1_LocalList list = Robolectric.buildActivity(Activity_1_LocalList.class).setup().get();
		// Cancel in a dialog opened over the list closes only the dialog.
		Dialog_1 dialog = Robolectric.buildActivity(Dialog_1.class, new Intent(list, Dialog_1.class)).setup().get();
		dialog.findViewById(R.id.iv_cancel).performClick();
		assertTrue(dialog.isFinishing());
		assertFalse(list.isFinishing());

		Dialog_1 again = Robolectric.buildActivity(Dialog_1.class).setup().get();
		// Back in the dialog finishes both the dialog and the list still open beneath it.
		again.findViewById(R.id.iv_back).performClick();
		assertTrue(again.isFinishing());
		assertTrue(list.isFinishing());
	}
}
