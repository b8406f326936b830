/*
 * Chains a score consumption onto an earlier score update. On success it creates a ScoreClient
 * that consumes consumeAmount from the server and reports to the SDK's own notifier. On failure it
 * forwards a fixed failure to that notifier.
 */
package com.dranero.escore.scorewall;

import com.dranero.escore.sdk.download.ScoreClient;
import com.dranero.escore.sdk.widget.UpdateScordNotifier;

class ScoreConsumeNotifier implements UpdateScordNotifier {
	private final int consumeAmount;
	final ScoreWallSDK sdk;
	
	ScoreConsumeNotifier(ScoreWallSDK sdk, int consumeAmount) {
		this.sdk = sdk;
		this.consumeAmount = consumeAmount;
	}

	@Override
	public void updateScoreFailed(int operate_id, int code, String error_detail) {
		if(sdk.updateScordNotifier!=null){
			// Operate id 2 and code 400 are fixed here, and the incoming code and detail are
			// dropped.
			sdk.updateScordNotifier.updateScoreFailed(2, 400, "消耗失败!");	
		}

	}

	@Override
	public void updateScoreSuccess(int operate_id, int score, int changed,
			String unit) {
		ScoreClient scClient = new ScoreClient();
		scClient.setListener(sdk.updateScordNotifier);
		scClient.consumeScoreFromServer(sdk.context,
				this.consumeAmount);

	}

}
