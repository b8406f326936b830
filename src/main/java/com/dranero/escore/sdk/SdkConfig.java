package com.dranero.escore.sdk;

import android.graphics.drawable.Drawable;

import com.dranero.escore.sdk.widget.WallStrings;

import java.util.Hashtable;
import java.util.Map;

/**
 * The SDK's shared settings and state.
 */
public class SdkConfig
{

    /**
     * Sent with the login as coopInfo only when it is not null.
     */
    public static String coopInfo = null;

    public static WallStrings texts = new WallStrings();

    /**
     * The SDK's images by file name (the names of WallImageNames), filled by ResourceLoader.
     */
    public static Map<String, Drawable> drawables = new Hashtable<String, Drawable>();

    /**
     * Set true by ResourceLoader once every name has been tried, even if some images were missing.
     */
    public static boolean imagesLoaded = false;

    public static int resultSize = 0;

    public static int pageCount = 0;

    /**
     * Set by CoreManager.init to the display width in pixels.
     */
    public static int screenWidth = 0;

}
