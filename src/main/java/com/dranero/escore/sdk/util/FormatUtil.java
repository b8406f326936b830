package com.dranero.escore.sdk.util;

import java.io.File;

public class FormatUtil
{

    /**
     * @return the bytes free for this program under path
     */
    public static long getAvailableSize(String path)
    {
        // The space this process may use, which can be less than the free space.
        return new File(path).getUsableSpace();
    }

    public static String formatPercentage(int percentage)
    {
        // For example, 42 gives "42%".
        return percentage + "%";
    }
}
