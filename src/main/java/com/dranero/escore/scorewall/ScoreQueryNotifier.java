/*
 * Chains a server score query onto an earlier score update, reporting to the SDK's notifier. A
 * failure is forwarded with operate id 1 and code 400.
 */
package com.dranero.escore.scorewall;

import com.dranero.escore.sdk.download.ScoreClient;
import com.dranero.escore.sdk.widget.UpdateScordNotifier;

class ScoreQueryNotifier implements UpdateScordNotifier {
	final ScoreWallSDK sdk;
	ScoreQueryNotifier(ScoreWallSDK sdk) {
		this.sdk = sdk;
	}
	@Override
	public void updateScoreFailed(int operate_id, int code, String error_detail) {
		if(sdk.updateScordNotifier!=null){
			sdk.updateScordNotifier.updateScoreFailed(1, 400, "查询失败!");	
		}

	}

	@Override
	public void updateScoreSuccess(int operate_id, int score, int changed,
			String unit) {
		// A fresh client per query; the SDK's notifier receives the server's result.
		ScoreClient scClient = new ScoreClient();
		scClient.setListener(sdk.updateScordNotifier);
		scClient.getScoreFromServer(sdk.context);

	}
}
