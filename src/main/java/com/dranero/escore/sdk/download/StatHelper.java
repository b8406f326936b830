package com.dranero.escore.sdk.download;

import android.content.Context;

import com.dranero.escore.sdk.net.HttpHelper;
import com.dranero.escore.sdk.util.IdentityUtil;

/**
 * @function Report a download event of an ad to the service: 5 = started, 0 = finished
 *
 */
public class StatHelper
{

    public static void report(Context context, int event, int id, int pageType)
    {
        // The reply is ignored, so a failed report is silent. sid is whatever the last login
        // stored.
        HttpHelper.postRequest(context,
                "https://sdk.scorewall.example/EScore_Service/visit/uuid_statE.do",
                "uuid=" + IdentityUtil.getUuid(context) + "&sid=" + IdentityUtil.getSid(context)
                        + "&event=" + event + "&id=" + id + "&pageType=" + pageType);
    }
}
