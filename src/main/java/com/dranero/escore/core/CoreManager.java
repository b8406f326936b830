/*
 * Keeps the SDK's process-wide state in statics (running download tasks, a pending map, the
 * notification manager, the application context) and logs in to the score-wall service. init
 * stores the context and notification manager and records the screen width. It then runs login on
 * a new thread, so the network call never blocks the caller, and the notifier hears the outcome on
 * that background thread. login posts the saved ids and the device uuid, and keeps the returned
 * session id in preferences, where IdentityUtil.getSid reads it for later requests. close drops
 * the download tasks through DownloadManager.
 */
package com.dranero.escore.core;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.ThousandFeet.net.engine.LogUtil;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.download.DownloadManager;
import com.dranero.escore.sdk.download.DownloadThread;
import com.dranero.escore.sdk.net.HttpHelper;
import com.dranero.escore.sdk.util.DeviceUtil;
import com.dranero.escore.sdk.util.IdentityUtil;
import com.dranero.escore.sdk.util.Util;
import com.dranero.escore.sdk.widget.UpdateScordNotifier;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * @function Keep the SDK's running state and log in to the score-wall service
 *
 */
public class CoreManager
{

    /**
     * The running downloads by task id.
     */
    public static final Hashtable<String, DownloadThread> downloadTasks = new Hashtable<String, DownloadThread>();

    public static final Map<String, Object> pendingMap = new Hashtable<String, Object>();

    public static NotificationManager notificationManager = null;

    public static Context context = null;

    public static void init(Context paramContext, final UpdateScordNotifier paramUpdateScordNotifier)
    {
        // The application context is kept, not the caller's, so the static does not pin an
        // activity; EventReporter.reportAppClose returns early while this is still null.
        context = paramContext.getApplicationContext();
        notificationManager = (NotificationManager) paramContext.getSystemService(Context.NOTIFICATION_SERVICE);
        SdkConfig.screenWidth = paramContext.getResources().getDisplayMetrics().widthPixels;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                login(context, paramUpdateScordNotifier);
            }
        }).start();
    }

    /**
     * @function Log in with what YjfSDK saved, keep the session id, then tell the notifier
     *
     */
    private static void login(Context context, UpdateScordNotifier notifier)
    {
        // Without a network no request is sent, and the notifier hears operation 0 failing with
        // code 404.
        if (!DeviceUtil.isNetworkAvailable(context))
        {
            if (notifier != null)
                notifier.updateScoreFailed(0, 404, "当前网络不可用, 请检查网络!");
            return;
        }
        SharedPreferences preferences = IdentityUtil.getPreferences(context);
        // postRequest returns null on any failure; Bytes2Json then throws, and the catch below
        // turns that into the 400 failure. A missing preference is sent as an empty value, e.g.
        // "appId=", and coopInfo is appended only when it is set.
        byte[] result = HttpHelper.postRequest(context,
                "https://sdk.scorewall.example/EScore_Service/visit/uuid_loginE.do",
                "appId=" + preferences.getString("YJF_APP_ID", "")
                        + "&appKey=" + preferences.getString("APP_KEY", "")
                        + "&devId=" + preferences.getString("DEV_ID", "")
                        + "&channel=" + preferences.getString("APP_CHANNEL", "")
                        + (SdkConfig.coopInfo != null ? "&coopInfo=" + SdkConfig.coopInfo : "")
                        + "&uuid=" + IdentityUtil.getUuid(context));
        try
        {
            JSONObject returnJson = Util.Bytes2Json(result);
            // Only a status of "ok", in any letter case, counts as success; another status, or a
            // missing field that makes getString throw, falls through to the failure below.
            if (returnJson.getString("status").equalsIgnoreCase("ok"))
            {
                // commit writes synchronously, so the sid is stored before the notifier hears
                // success.
                preferences.edit().putString("SID", returnJson.getJSONObject("data").getString("sid")).commit();
                if (notifier != null)
                    notifier.updateScoreSuccess(0, 0, 0, "");
                return;
            }
        } catch (Exception e)
        {
            LogUtil.error("[ERR]", "login: " + e);
        }
        // Reached on a non-ok status or after any exception above.
        if (notifier != null)
            notifier.updateScoreFailed(0, 400, SdkConfig.texts.loginFailedText);
    }

    public static void close()
    {
        DownloadManager.clearAllTasks();
    }
}
