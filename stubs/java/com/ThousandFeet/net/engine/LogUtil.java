package com.ThousandFeet.net.engine;

import android.util.Log;

/**
 * Replacement for the outside download engine's logger (no registry serves that engine): it hands
 * each line to android.util.Log.
 */
public class LogUtil {
	public static void error(String tag, String message) {
		Log.e(tag, message);
	}

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}
}
