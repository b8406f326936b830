/*
 * Holds one shared SDK object that stores the latest context and score notifier, saves the app
 * identity fields to preferences, and passes both to CoreManager during setup. Call getInstance
 * before initInstance, because save reads the stored context and CoreManager.init receives the
 * stored context and notifier. recordAppClose shuts the core down and then reports a close event.
 * setCoopInfo writes directly into a static config field.
 */
package com.dranero.escore.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranero.escore.core.CoreManager;
import com.dranero.escore.sdk.net.EventReporter;
import com.dranero.escore.sdk.util.IdentityUtil;
import com.dranero.escore.sdk.widget.UpdateScordNotifier;

/**
 * @function Save the initialization information and initialization SDK
 *
 */
public class YjfSDK
{

    /**
     * Public and static, so other classes can read the shared object without calling getInstance.
     */
    public static YjfSDK instance = null;

    private Context context = null;

    private UpdateScordNotifier updateScordNotifier = null;

    public static final int PAGE_TYPE_LIST_SMALL = 0;
    public static final int PAGE_TYPE__LIST_BIG = 1;
    public static final int PAGE_TYPE_GRID = 2;

    public static final int ADIMAGE_FLAG_PLAQUE_CROSS = 2;
    public static final int ADIMAGE_FLAG_PLAQUE_VERTICAL = 3;

    private YjfSDK()
    {
    }

    /**
     * Each call overwrites the context and notifier on the shared object, so the most recent
     * caller's values win. For example, if a second Activity calls this, later saves and
     * initInstance use that Activity and not the first.
     */
    public static YjfSDK getInstance(Context paramContext, UpdateScordNotifier paramUpdateScordNotifier)
    {

        if (instance == null)
        {
            instance = new YjfSDK();
        }
        instance.setContext(paramContext);
        instance.setUpdateScordNotifier(paramUpdateScordNotifier);
        return instance;
    }

    /**
     * Each key is edited and committed separately, which means four synchronous writes. If one
     * fails partway through, the keys written before it stay saved.
     */
    private void save(String yjfAppId, String appKey, String devId, String channel)
    {
        SharedPreferences localSharedPreferences = IdentityUtil.getPreferences(context);
        localSharedPreferences.edit().putString("YJF_APP_ID", yjfAppId).commit();
        localSharedPreferences.edit().putString("APP_KEY", appKey).commit();
        localSharedPreferences.edit().putString("DEV_ID", devId).commit();
        localSharedPreferences.edit().putString("APP_CHANNEL", channel).commit();
    }

    private void setContext(Context paramContext)
    {
        context = paramContext;
    }

    private void setUpdateScordNotifier(UpdateScordNotifier paramUpdateScordNotifier)
    {
        updateScordNotifier = paramUpdateScordNotifier;
    }

    public UpdateScordNotifier getUpdateScordNotifier()
    {
        return updateScordNotifier;
    }

    public void initInstance(String YjfAppId, String appKey, String devId, String channel)
    {
        // A null or empty app id skips the save and leaves the previously stored identity in
        // place. The core is still initialised in either case.
        if ((YjfAppId != null) && (!YjfAppId.equals("")))
        {
            save(YjfAppId, appKey, devId, channel);
        }
        CoreManager.init(context, updateScordNotifier);
    }

    public void recordAppClose()
    {
        CoreManager.close();

        EventReporter.INSTANCE.reportAppClose();
    }

    public void setCoopInfo(String coopInfo)
    {
        SdkConfig.coopInfo = coopInfo;
    }

}
