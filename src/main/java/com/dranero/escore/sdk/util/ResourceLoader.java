/*
 * Builds a map from file name to image for every public field of WallImageNames, each field
 * holding a file name. It fetches each image through ImageLoader and skips names with no image.
 * The map is returned to the caller and is not stored in SdkConfig here.
 */
package com.dranero.escore.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ThousandFeet.net.engine.LogUtil;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.ui.ImageLoader;
import com.dranero.escore.sdk.widget.WallImageNames;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Map;

public class ResourceLoader
{

    /**
     * @return the images that WallImageNames names, by file name
     */
    public static Map<String, Drawable> loadDrawables(Context context)
    {
        Map<String, Drawable> drawables = new Hashtable<String, Drawable>();
        WallImageNames names = new WallImageNames();
        try
        {
            // getFields returns only public fields. Each one must hold a String; otherwise the
            // cast throws, the loop stops with a partly filled map, and imagesLoaded stays false.
            for (Field field : WallImageNames.class.getFields())
            {
                String name = (String) field.get(names);
                Drawable drawable = ImageLoader.fetchDrawable(name);
                if (drawable != null)
                {
                    drawables.put(name, drawable);
                }
            }
            // Set once the loop ends without an exception, even when some images were missing.
            SdkConfig.imagesLoaded = true;
        } catch (Exception e)
        {
            LogUtil.error("[ERR]", "loadDrawables: " + e);
        }
        return drawables;
    }
}
