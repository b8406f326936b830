/*
 * An enum singleton that loads images for views and reports the app's close. loadImage sets a
 * cached bitmap at once on the calling thread. On a miss it starts one thread per call to
 * download, decode, scale and cache the image, then posts the bitmap to the main looper. The cache
 * is a synchronized map shared by those threads and is emptied only by release. reportAppClose
 * posts uuid and sid on its own thread using CoreManager.context.
 */
package com.dranero.escore.sdk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ThousandFeet.net.engine.LogUtil;
import com.dranero.escore.core.CoreManager;
import com.dranero.escore.sdk.util.IdentityUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the ads' images and reports the app's close to the service.
 */
public enum EventReporter
{
    INSTANCE;

    private final Map<String, Bitmap> images = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    /**
     * @function Show the image at url in view, scaled to width x height; fetched off the main
     * thread once, then kept until release().
     */
    public void loadImage(Context context, final String url, final ImageView view, final int width, final int height)
    {
        // The cache is keyed by url alone, so a later call gets the size of the first load; a 96
        // px icon reused at 520 px stays 96 px.
        Bitmap cached = images.get(url);
        if (cached != null)
        {
            view.setImageBitmap(cached);
            return;
        }
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    InputStream in = new URL(url).openStream();
                    Bitmap bitmap;
                    try
                    {
                        // decodeStream returns null for data it cannot decode; the scaling below
                        // then throws, and the catch logs it.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally
                    {
                        in.close();
                    }
                    final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    images.put(url, scaled);
                    // Views may only be changed on the main thread, so the bitmap is posted to the
                    // main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            view.setImageBitmap(scaled);
                        }
                    });
                } catch (Exception e)
                {
                    LogUtil.error("[ERR]", "loadImage: " + e);
                }
            }
        }).start();
    }

    public void release()
    {
        images.clear();
    }

    public void reportAppClose()
    {
        // Before CoreManager.init has run there is no context, and nothing is sent.
        final Context context = CoreManager.context;
        if (context == null)
        {
            return;
        }
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                HttpHelper.postRequest(context, "https://sdk.scorewall.example/EScore_Service/visit/uuid_appCloseE.do",
                        "uuid=" + IdentityUtil.getUuid(context) + "&sid=" + IdentityUtil.getSid(context));
            }
        }).start();
    }
}
