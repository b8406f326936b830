package com.dranero.escore.sdk.util;

import org.json.JSONObject;

public class Util
{

    /**
     * Decodes a UTF-8 response body into a JSONObject; null or non-JSON input throws, which
     * callers catch.
     */
    public static JSONObject Bytes2Json(byte[] buf) throws Exception
    {
        return new JSONObject(new String(buf, "UTF-8"));
    }
}
