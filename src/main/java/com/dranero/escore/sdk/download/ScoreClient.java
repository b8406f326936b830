/*
 * Sends three score requests (query, consume and add), each posting form data with the device uuid
 * to the score service, plus the session id for changes. Each method parses the JSON reply and
 * reports to an optional UpdateScordNotifier. The first callback argument names the operation: 1
 * get, 2 consume, 3 add. HttpHelper returns the response bytes directly, so each method waits for
 * the reply on the calling thread.
 */
package com.dranero.escore.sdk.download;

import android.content.Context;

import com.ThousandFeet.net.engine.LogUtil;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.net.HttpHelper;
import com.dranero.escore.sdk.util.DeviceUtil;
import com.dranero.escore.sdk.util.IdentityUtil;
import com.dranero.escore.sdk.util.Util;
import com.dranero.escore.sdk.widget.UpdateScordNotifier;
import com.dranero.escore.sdk.widget.WallInfo;

import org.json.JSONObject;

public class ScoreClient {
    /**
     * While null, every result and failure is dropped.
     */
    private UpdateScordNotifier listener = null;

    public ScoreClient() {
    }

    public void getScoreFromServer(Context context) {
        // The 404 here is produced locally for "no network"; it does not come from the server.
        if (!DeviceUtil.isNetworkAvailable(context)) {
            if (listener != null)
                listener.updateScoreFailed(1, 404, "当前网络不可用, 请检查网络!");
        } else {
            String uuid = IdentityUtil.getUuid(context);
            byte[] result = HttpHelper.postRequest(context,
                    "https://sdk.scorewall.example/EScore_Service/visit/uuid_getScoreE.do",
                    "uuid=" + uuid);
            // A null response reports nothing to the listener.
            if (result != null) {
                try {
                    JSONObject returnJson = Util.Bytes2Json(result);
                    LogUtil.debug("[SDK]", "getScoreFromServer returnJson: " + returnJson.toString());
                    // Expects a reply of the form {"status": "ok" or "error", "data": {...}}.
                    // getJSONObject throws when data is missing, so that case goes to the catch
                    // block, not to the null check.
                    String status = returnJson.getString("status");
                    JSONObject data = returnJson.getJSONObject("data");

                    if (data != null) {
                        // A query changes nothing, so updateScore is passed as 0.
                        if (status.equalsIgnoreCase("ok")) {
                            int score = data.getInt("score");
                            String unit = data.getString("unit");
                            if (listener != null)
                                listener.updateScoreSuccess(1, score, 0, unit);
                        } else if (status.equalsIgnoreCase("error")) {

                            // Error replies with a blank message are not reported. Any status
                            // other than ok or error is also ignored.
                            int code = data.getInt("code");
                            String message = data.getString("message");
                            if ((message != null) && (!message.trim().equals("")))
                                if (listener != null)
                                    listener.updateScoreFailed(1, code, message);
                        }
                    }
                } catch (Exception e) {
                    // Parse and field errors are reported as code 400 with the generic network
                    // error text.
                    LogUtil.error("[ERR]", "getScoreFromServer: " + e);
                    if (listener != null)
                        listener.updateScoreFailed(1, 400, SdkConfig.texts.networkErrorText);
                }
            }
        }
    }

    /**
     * Same flow as getScoreFromServer, with operation code 2 and the session id and amount added
     * to the body.
     */
    public void consumeScoreFromServer(Context context, int consumeScore) {
        if (!DeviceUtil.isNetworkAvailable(context)) {
            if (listener != null)
                listener.updateScoreFailed(2, 404, "当前网络不可用, 请检查网络!");
        } else {
            String uuid = IdentityUtil.getUuid(context);
            String sid = IdentityUtil.getSid(context);
            byte[] result = HttpHelper.postRequest(context,
                    "https://sdk.scorewall.example/EScore_Service/visit/uuid_consumeScoreE.do",
                    "uuid=" + uuid + "&sid=" + sid
                            + "&consumeScore=" + consumeScore);
            if (result != null) {
                try {
                    JSONObject returnJson = Util.Bytes2Json(result);
                    LogUtil.debug("[SDK]", "consumeScoreFromServer returnJson: " + returnJson.toString());
                    String status = returnJson.getString("status");
                    JSONObject data = returnJson.getJSONObject("data");

                    if (data != null) {
                        if (status.equalsIgnoreCase("ok")) {
                            int score = data.getInt("score");
                            // The change amount comes from the server reply, not from
                            // consumeScore.
                            int updateScore = data.getInt("updateScore");
                            String unit = data.getString("unit");
                            if (listener != null)
                                listener.updateScoreSuccess(2, score, updateScore, unit);
                        } else if (status.equalsIgnoreCase("error")) {

                            int code = data.getInt("code");
                            String message = data.getString("message");
                            if ((message != null) && (!message.trim().equals("")))
                                if (listener != null)
                                    listener.updateScoreFailed(2, code, message);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error("[ERR]", "consumeScoreFromServer: " + e);
                    if (listener != null)
                        listener.updateScoreFailed(2, 400, SdkConfig.texts.networkErrorText);
                }
            }
        }
    }

    /**
     * Identifies the app by its id and page_type, the same values DownloadThread uses when it
     * reports.
     */
    public void addScoreFromServer(Context context, WallInfo info) {
        if (!DeviceUtil.isNetworkAvailable(context)) {
            if (listener != null)
                listener.updateScoreFailed(3, 404, "当前网络不可用, 请检查网络!");
        } else {

            String uuid = IdentityUtil.getUuid(context);
            String sid = IdentityUtil.getSid(context);
            byte[] result = HttpHelper.postRequest(context,
                    "https://sdk.scorewall.example/EScore_Service/visit/uuid_addScoreE.do",
                    "uuid=" + uuid + "&sid=" + sid
                            + "&id=" + info.id
                            + "&pageType=" + info.page_type);
            if (result != null) {
                try {
                    JSONObject returnJson = Util.Bytes2Json(result);
                    LogUtil.debug("[SDK]", "addScoreFromServer returnJson: " + returnJson.toString());
                    String status = returnJson.getString("status");
                    JSONObject data = returnJson.getJSONObject("data");

                    if (data != null) {
                        if (status.equalsIgnoreCase("ok")) {
                            int score = data.getInt("score");
                            // On success, reports the new total and the amount added with
                            // operation code 3.
                            int updateScore = data.getInt("updateScore");
                            String unit = data.getString("unit");
                            if (listener != null)
                                listener.updateScoreSuccess(3, score, updateScore, unit);
                        } else if (status.equalsIgnoreCase("error")) {

                            int code = data.getInt("code");
                            String message = data.getString("message");
                            if ((message != null) && (!message.trim().equals("")))
                                if (listener != null)
                                    listener.updateScoreFailed(3, code, message);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error("[ERR]", "addScoreFromServer: " + e);
                    if (listener != null)
                        listener.updateScoreFailed(3, 400, SdkConfig.texts.networkErrorText);
                }
            }
        }
    }

    /**
     * Replaces any previous listener; passing null turns callbacks off.
     */
    public void setListener(UpdateScordNotifier listener) {
        this.listener = listener;
    }
}
