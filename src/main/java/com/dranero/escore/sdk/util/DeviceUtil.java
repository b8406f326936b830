package com.dranero.escore.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtil
{

    public static float density = 0;

    /**
     * Converts dp to pixels, rounding to nearest, e.g. 5 dp at density 1.5 gives 7.5 + 0.5, so 8.
     */
    public static int dipToPx(Context context, float dip)
    {
        // Density is read once and cached; 0 means it has not been read yet.
        if (density == 0)
        {
            density = context.getResources().getDisplayMetrics().density;
        }
        return (int) (dip * density + 0.5F);
    }

    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // There is no active network when info is null.
        return (info != null) && info.isConnected();
    }
}
