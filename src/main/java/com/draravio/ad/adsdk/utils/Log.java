/*
 * Forwards info and error messages to android.util.Log, keeping the caller's tag.
 */
package com.draravio.ad.adsdk.utils;

/**
 * SDK 自己的日志入口
 */
public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
