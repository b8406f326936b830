package com.dranero.escore.sdk.widget;

/**
 * Hears how a score operation ended. operate_id: 0 login, 1 query, 2 consume, 3 install reward.
 */
public interface UpdateScordNotifier {

	/**
	 * For login, code 404 means there is no network and 400 means any other failure.
	 */
	void updateScoreFailed(int operate_id, int code, String error_detail);

	/**
	 * A login success reports 0, 0, 0 and "".
	 */
	void updateScoreSuccess(int operate_id, int score, int changed, String unit);

}
