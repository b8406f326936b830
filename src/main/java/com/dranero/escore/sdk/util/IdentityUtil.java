package com.dranero.escore.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class IdentityUtil
{

    public static SharedPreferences getPreferences(Context context)
    {
        // One private preferences file holds the login ids, the uuid and the sid.
        return context.getSharedPreferences("com.dranero.escore.sdk.SharedPreferences", Context.MODE_PRIVATE);
    }

    /**
     * @return this device's id, made once and kept
     */
    public static synchronized String getUuid(Context context)
    {
        // synchronized, so two threads cannot each make and store a different id on first use.
        SharedPreferences preferences = getPreferences(context);
        String uuid = preferences.getString("UUID", null);
        if (uuid == null)
        {
            uuid = UUID.randomUUID().toString();
            // commit writes at once, so the id is stored before any request sends it.
            preferences.edit().putString("UUID", uuid).commit();
        }
        return uuid;
    }

    /**
     * @return the session id of the last login, or "" before one
     */
    public static String getSid(Context context)
    {
        // Written by CoreManager's login on success.
        return getPreferences(context).getString("SID", "");
    }
}
