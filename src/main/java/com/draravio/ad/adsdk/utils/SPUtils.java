/*
 * Keeps values as strings in one private SharedPreferences file that put and get share.
 */
package com.draravio.ad.adsdk.utils;

import android.content.Context;

/**
 * SharedPreferences 里的字符串存取
 */
public class SPUtils {
    private static final String FILE_NAME = "draravio_sdk";

    public static void put(Context context, String key, Object object) {
        // apply writes to disk in the background; a null object is stored as the text "null", and
        // numbers or booleans as their text form.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, String.valueOf(object)).apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        // defaultObject must be a String or null, as it is cast before use; the value comes back
        // as stored text, not its original type.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, (String) defaultObject);
    }
}
