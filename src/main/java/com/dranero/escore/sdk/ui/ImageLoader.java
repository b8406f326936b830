/*
 * Reads an image file named by the caller from the class path folder /com/dranero/escore/res/ and
 * decodes it to a Drawable. It returns null when the file is absent or on any error, which is
 * logged.
 */
package com.dranero.escore.sdk.ui;

import android.graphics.drawable.Drawable;

import com.ThousandFeet.net.engine.LogUtil;

import java.io.InputStream;

public class ImageLoader
{

    /**
     * @return the SDK's image file of that name from the class path, or null
     */
    public static Drawable fetchDrawable(String name)
    {
        try
        {
            // The leading slash resolves the path from the class path root, not from this class's
            // package.
            InputStream in = ImageLoader.class.getResourceAsStream("/com/dranero/escore/res/" + name);
            if (in == null)
            {
                return null;
            }
            try
            {
                return Drawable.createFromStream(in, name);
            } finally
            {
                in.close();
            }
        } catch (Exception e)
        {
            LogUtil.error("[ERR]", "fetchDrawable: " + e);
            return null;
        }
    }
}
