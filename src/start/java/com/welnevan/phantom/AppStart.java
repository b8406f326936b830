package com.welnevan.phantom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.ScoreWallService;

/**
 * The host's part of starting the app, as Android's launcher would: the service stand-in runs, a
 * device folder holds two videos, Activity_0_Welcome is launched, 800 ms pass, the activity it
 * starts comes to the front, and what that screen shows is printed.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		// Started first, so the login that the launched activities trigger has a service to reach.
		ScoreWallService.shared();
		File folder = new File(Environment.getExternalStorageDirectory(),
				RuntimeEnvironment.getApplication().getString(R.string.path));
		// Made before launch, because the list is built only once, in onCreate.
		folder.mkdirs();
		// The files are zero-filled, since only their names and sizes are shown.
		Files.write(new File(folder, "holiday.mp4").toPath(), new byte[2500000]);
		Files.write(new File(folder, "concert.mp4").toPath(), new byte[730000]);

		Activity welcome = Robolectric.buildActivity(Activity_0_Welcome.class).setup().get();
		System.out.println("launched: " + welcome.getClass().getSimpleName());
		// Advances the main looper's clock by 800 ms, so Activity_0_Welcome's delayed start runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		// Robolectric records the start instead of running it, so the activity is built here from
		// the recorded intent.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		Activity front = Robolectric.buildActivity(Activity_1_LocalList.class, next).setup().get();
		System.out.println("welcome finishing: " + welcome.isFinishing());
		System.out.println("in front: " + front.getClass().getSimpleName());
		ListView list = front.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row to read the texts from.
			android.view.View row = list.getAdapter().getView(i, null, list);
			System.out.println("  row: " + ((TextView) row.findViewById(R.id.text)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.tv_size)).getText());
		}
	}
}
