/*
 * Thin wrappers around java.io.File that delete a file or check that a path exists, each returning
 * File's result.
 */
package com.dranero.escore.sdk.util;

import android.content.Context;

import java.io.File;

public class FileUtil
{

    public static boolean deleteFile(String path)
    {
        return new File(path).delete();
    }

    public static boolean fileExists(Context context, String path)
    {
        return new File(path).exists();
    }
}
