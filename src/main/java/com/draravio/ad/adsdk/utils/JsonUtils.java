/*
 * Serializes any object to JSON with a fresh Gson instance.
 */
package com.draravio.ad.adsdk.utils;

import com.google.gson.Gson;

public class JsonUtils {
    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
