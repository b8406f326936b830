/*
 * Reports whether a package is installed by asking the PackageManager for its info; any exception,
 * such as a name not found, gives false.
 */
package com.dranero.escore.sdk.util;

import android.content.Context;

public class PackageUtil
{

    public static boolean isPackageInstalled(Context context, String packageName)
    {
        try
        {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e)
        {
            return false;
        }
    }
}
