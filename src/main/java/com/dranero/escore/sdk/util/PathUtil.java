package com.dranero.escore.sdk.util;

import android.content.Context;
import android.os.Environment;

public class PathUtil
{

    public static String getDefaultPath()
    {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * @return the folder the offered apps are downloaded into, ending in "/"
     */
    public static String getDownloadPath(Context context)
    {
        // Always under external storage. The trailing slash lets file names be appended directly.
        return getDefaultPath() + "/escore/download/";
    }
}
