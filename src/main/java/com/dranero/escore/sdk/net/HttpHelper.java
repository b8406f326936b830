/*
 * Sends one form POST and blocks until the reply or a 15 s timeout, so it must be called off the
 * main thread. It returns the body bytes only for HTTP 200; any other status or any exception
 * gives null, which callers such as CoreManager.login treat as failure.
 */
package com.dranero.escore.sdk.net;

import android.content.Context;

import com.ThousandFeet.net.engine.LogUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper
{

    /**
     * @function POST params to url
     * @return the response body, or null on failure
     */
    public static byte[] postRequest(Context context, String url, String params)
    {
        HttpURLConnection conn = null;
        try
        {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            // params are written exactly as given in UTF-8, so any encoding of values is up to the
            // caller.
            out.write(params.getBytes("UTF-8"));
            out.close();
            // Every status but 200, redirects included, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                return null;
            }
            InputStream in = conn.getInputStream();
            try
            {
                return in.readAllBytes();
            } finally
            {
                in.close();
            }
        } catch (Exception e)
        {
            LogUtil.error("[ERR]", "postRequest: " + e);
            return null;
        } finally
        {
            if (conn != null)
            {
                // The connection is released on every path, including the early returns.
                conn.disconnect();
            }
        }
    }
}
