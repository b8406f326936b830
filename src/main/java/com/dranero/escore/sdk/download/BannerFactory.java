/*
 * Builds a banner view containing one full-width placeholder image whose height, in dip, depends
 * on the banner type. The screen density is measured and cached in DeviceUtil on first use.
 */
package com.dranero.escore.sdk.download;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranero.escore.sdk.ui.ImageLoader;
import com.dranero.escore.sdk.util.DeviceUtil;
import com.dranero.escore.sdk.view.bannerView;

public class BannerFactory
{
    /**
     * Static and shared by all calls; each createBanner call sets it before reading it.
     */
    private static int bannerHeight;

    public static bannerView createBanner(Activity paramActivity, int bannerType)
    {
        // A density of zero means it has not been measured yet, so it is read once from the
        // default display.
        if (DeviceUtil.density == 0)
        {
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            ((WindowManager)paramActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
                    localDisplayMetrics);
            DeviceUtil.density = localDisplayMetrics.density;
        }

        // Type 1 gives a 126 dip banner; any other value, including unknown types, gives 50 dip.
        if (bannerType == 1)
        {
            bannerHeight = 126;
        } else
        {
            bannerHeight = 50;
        }
        ImageView localImageView = new ImageView(paramActivity);
        localImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dipToPx(paramActivity, bannerHeight)));
        localImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // The placeholder is chosen from the height, not the type, so it always matches the branch
        // taken above: 126 selects the taller image and 50 the shorter one.
        if (bannerHeight == 126)
        {
            localImageView.setImageDrawable(ImageLoader.fetchDrawable("banner_default_320x134.jpg"));
        } else
        {
            localImageView.setImageDrawable(ImageLoader.fetchDrawable("banner_default_320x80.jpg"));
        }
        bannerView localbannerView = new bannerView(paramActivity);
        // The container gets the same height as the image, so the banner takes the image's size.
        localbannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dipToPx(paramActivity, bannerHeight)));
        localbannerView.addView(localImageView);
        return localbannerView;

    }
}
