package com.dranero.escore.scorewall;

import android.content.Context;

import com.dranero.escore.core.CoreManager;
import com.dranero.escore.sdk.YjfSDK;
import com.dranero.escore.sdk.widget.UpdateScordNotifier;

/**
 * The host app's entry to the score wall: show it, query and consume the user's score. Each score
 * call logs in first (with what YjfSDK saved), then asks the service.
 */
public class ScoreWallSDK {

	public static ScoreWallSDK instance = null;

	Context context = null;

	UpdateScordNotifier updateScordNotifier = null;

	private ScoreWallSDK() {
	}

	/**
	 * There is one shared instance. Each call replaces its context and notifier, so the last
	 * caller's notifier hears later results.
	 */
	public static ScoreWallSDK getInstance(Context context, UpdateScordNotifier updateScordNotifier) {
		if (instance == null) {
			instance = new ScoreWallSDK();
		}
		instance.context = context;
		instance.updateScordNotifier = updateScordNotifier;
		return instance;
	}

	public UpdateScordNotifier getUpdateScordNotifier() {
		return updateScordNotifier;
	}

	public void showScoreWall() {
		ShowWallActivity.start(context, YjfSDK.PAGE_TYPE_LIST_SMALL);
	}

	public void getScore() {
		// Every score call starts a fresh login on a new thread through CoreManager.init.
		CoreManager.init(context, new ScoreQueryNotifier(this));
	}

	public void consumeScore(int consumeAmount) {
		// The amount travels with the notifier that handles the login's result.
		CoreManager.init(context, new ScoreConsumeNotifier(this, consumeAmount));
	}

}
