/*
 * Sends messages to the Android log at info or error level under one fixed tag; String.valueOf
 * turns a null message into the text "null".
 */
package com.draravio.ad.adsdk.utils;

/**
 * SDK 日志，统一用 draravio 标签
 */
public class RsLogUtils {
    private static final String TAG = "draravio";

    public static void i(String msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}
